/*
 * Writer and reader for one message layout: 16 random bytes in the clear, then AES/CTS ciphertext
 * of UTF-8 text whose first line is a numeric user id. The writer builds the message in memory.
 * The reader reads the prefix back and uses it as both key and IV, as the writer did.
 */
package com.velnenia.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Report {
	public static class ReportReader extends BufferedReader {
		private Long m_userId;

		public static ReportReader create(InputStream istrm) throws IOException {
			byte[] nonce = new byte[16];
			int off = 0;
			// Loops because read may return fewer bytes than asked; a stream ending before 16
			// bytes is rejected.
			while (off < 16) {
				int n = istrm.read(nonce, off, 16 - off);
				if (n < 0) {
					throw new IOException("数据格式错误01");
				}
				off += n;
			}

			ReportReader rv = null;

			// Every exception here, including the format error below, is only printed. Cipher
			// setup failures return null, while an empty or non-numeric first line returns a
			// reader whose getUserId is null.
			try {
				Cipher cipher = Cipher.getInstance("AES/CTS/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(nonce,
						"AES"), new IvParameterSpec(nonce));

				CipherInputStream cistrm = new CipherInputStream(istrm, cipher);
				rv = new ReportReader(new InputStreamReader(cistrm, "UTF-8"));

				String userId = rv.readLine();
				if (userId == null || "".equals(userId)) {
					throw new IOException("数据格式错误02");
				}
				rv.m_userId = Long.valueOf(userId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rv;
		}

		private ReportReader(Reader rd) {
			super(rd);
		}

		public Long getUserId() {
			return m_userId;
		}
	}

	public static class ReportWriter extends PrintWriter {

		private static Random prng = new SecureRandom();

		private ByteArrayOutputStream m_ostrm;

		public static ReportWriter create(Long num) throws IOException {
			byte[] nonce = new byte[16];
			prng.nextBytes(nonce);

			ByteArrayOutputStream ostrm = new ByteArrayOutputStream();
			ostrm.write(nonce);

			ReportWriter rv = null;
			try {
				Cipher cipher = Cipher.getInstance("AES/CTS/NoPadding");
				cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(nonce,
						"AES"), new IvParameterSpec(nonce));

				rv = new ReportWriter(ostrm, cipher);
				// A zero id writes an empty first line, which ReportReader rejects as a format
				// error.
				if (num == 0) {
					rv.println("");
				} else {
					rv.println(num);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rv;
		}

		private ReportWriter(ByteArrayOutputStream ostrm, Cipher cipher) {
			super(new CipherOutputStream(ostrm, cipher));
			m_ostrm = ostrm;
		}

		/**
		 * Output passes through the PrintWriter buffer and the cipher, which holds back its final
		 * blocks until closed. Call close() first to get the complete message.
		 */
		public byte[] toByteArray() {
			return m_ostrm.toByteArray();
		}
	}
}
