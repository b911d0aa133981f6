package com.velnenia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 图片下载、解码和保存
 */
public class PicUtil {

	/**
	 * 下载并解码图片，按2的幂缩小到不超过 maxNumOfPixels 个像素（不大于 0 时不缩小）；失败返回 null
	 */
	public static Bitmap getBitmap(String url, int maxNumOfPixels) {
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		BitmapFactory.Options bounds = decodeBounds(data);
		int sampleSize = 1;
		if (maxNumOfPixels > 0) {
			while ((long) (bounds.outWidth / sampleSize) * (bounds.outHeight / sampleSize) > maxNumOfPixels) {
				sampleSize *= 2;
			}
		}
		return decode(data, sampleSize);
	}

	/**
	 * 下载并解码缩略图：按2的幂缩小，宽高仍不小于 reqWidth × reqHeight；失败返回 null
	 */
	public static Bitmap loadImageThumbnail(String url, int reqWidth, int reqHeight) {
		byte[] data = download(url);
		if (data == null) {
			return null;
		}
		BitmapFactory.Options bounds = decodeBounds(data);
		int sampleSize = 1;
		while (bounds.outWidth / (sampleSize * 2) >= reqWidth && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return decode(data, sampleSize);
	}

	public static Bitmap getBitmapByFile(File file) {
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 保存到文件：.png 存为PNG，其余存为JPEG（quality 0-100）
	 */
	public static void saveImageToSD(String filePath, Bitmap bitmap, int quality) throws IOException {
		Bitmap.CompressFormat format = filePath.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = new FileOutputStream(filePath);
		try {
			bitmap.compress(format, quality, out);
			out.flush();
		} finally {
			out.close();
		}
	}

	private static byte[] download(String url) {
		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			MyLogUtil.LogE("PicUtil download " + url + " " + e.toString());
			return null;
		}
	}

	private static BitmapFactory.Options decodeBounds(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		return options;
	}

	private static Bitmap decode(byte[] data, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
