/*
 * Stand-in for the Decoder.BASE64Decoder class of a repackaged Base64 jar that no registry
 * serves. commons-codec does the decoding; line breaks in the text are skipped.
 */
package Decoder;

import org.apache.commons.codec.binary.Base64;

import java.io.IOException;

public class BASE64Decoder {

	public byte[] decodeBuffer(String text) throws IOException {
		return Base64.decodeBase64(text);
	}
}
