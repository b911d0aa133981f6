/*
 * Keeps a file cache under ApplicationEx.appSdCardPath, with images in subdirectories and text
 * responses in "/cache/data", each named by FileUtils.getFileName(url). Each successful read
 * stamps the file's modification time with the current time, so that time acts as last use. Text
 * expiry depends on the network state. Saving a bitmap first prunes the oldest 40 percent of
 * "/cache/images" when that folder exceeds 50 MB or free space is low. Fixed text entries own the
 * fixed_images files named in their content and delete them when they are replaced or removed.
 */
package com.velnenia.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import com.velnenia.base.ApplicationEx;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**   
 * @Description: <pre> Web数据缓存</pre>
 * 
 */
public class CacheUtils {
	/**
	 * 缓存大小 Mega Bytes
	 */
	private final static int CACHE_SIZE = 50;

	private static final String TAG = CacheUtils.class.getName();

	/**
	 * Byte multipliers; the directory limit is 50 * MB, or 52428800 bytes.
	 */
	private static final int MB = 1024 * 1024;
	private static final int KB = 1024;
	/**
	 * 低于此空间不存
	 */
	private final static int FREE_SD_SPACE_NEEDED_TO_CACHE = 50;
	
	/**
	 * Expiry ages in milliseconds: 300000 on WiFi and 3600000 on mobile.
	 */
	public final static int CONFIG_CACHE_WIFI_TIMEOUT = 300 * 1000;// 5分钟
	public final static int CONFIG_CACHE_MOBILE_TIMEOUT = 3600 * 1000;// 1小时

	/**
	 * 获取缓存图片
	 * @param url
	 * @param dir
	 * @return 
	 */
	public static Bitmap getImage(final String url, final String dir) {
		// Returns null when url or the storage root is null. A file that fails to decode is
		// deleted, so the next call goes to the network.
		Bitmap bmp = null;
		if (url == null) {
			return bmp;
		}
		if (ApplicationEx.appSdCardPath == null) {
			return null;
		}
		String path = ApplicationEx.appSdCardPath + dir
				+ File.separator + FileUtils.getFileName(url);
		File file = new File(path);
		if(file.exists() ){
			bmp = PicUtil.getBitmapByFile(file);
			if (bmp != null) {
				// 读取完之后更新得到的缓存的时间
				CacheUtils.updateFileTime(path);
				return bmp;
			} else {
				// 当得到的bmp为空时应该删除该cacheFile
				file.delete();
			}
		}
		return bmp;
	}

	/**
	 * 读缓存
	 * @param url 
	 * @return txt文件数据
	 */
	public static String getUrlCache(String url) {
		String str = null;
		if (url == null) {
			return str;
		}
		String path = ApplicationEx.appSdCardPath + "/cache/data/" + FileUtils.getFileName(url);
		File file = new File(path);
		if(file.exists() && file.isFile()) {
			// Age in milliseconds; it is negative when the modification time lies in the future.
			// For example, a file 6 minutes old (360000 ms) is deleted on WiFi (state 1) but still
			// read on mobile (state 2). With state 0 no rule applies, so stale files are returned.
			long expiredTime = System.currentTimeMillis() - file.lastModified();
			MyLogUtil.LogD(TAG, file.getAbsolutePath() + " expiredTime:" + expiredTime / (1000 * 60) + "min");
			// networkState: 0 无网络, 1 使用WIFI超时, 2 使用移动网络超时
			if(ApplicationEx.networkState != 0 && expiredTime < 0) {//本地修改过时间
				FileUtils.deleteFile(file);
			}
			else if (ApplicationEx.networkState == 1 && expiredTime > CONFIG_CACHE_WIFI_TIMEOUT) {
				FileUtils.deleteFile(file);
			}
			else if (ApplicationEx.networkState == 2 && expiredTime > CONFIG_CACHE_MOBILE_TIMEOUT) {
				FileUtils.deleteFile(file);
			} else {
				try {
					str = FileUtils.readTextFile(file);
					// Touching the file on read restarts its expiry window.
					updateFileTime(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} 
		return str;
	}

	/**
	 * 读固定缓存，不判断过期时间
	 * @param url
	 * @return txt文件数据
	 */
	public static String getFixedUrlCache(String url) {
		// Same directory as the expiring cache, but read regardless of age.
		String str = null;
		if (url == null) {
			return str;
		}
		String path = ApplicationEx.appSdCardPath + "/cache/data" + File.separator + FileUtils.getFileName(url);
		File file = new File(path);
		if(file.exists() && file.isFile()) {
			try {
				str = FileUtils.readTextFile(file);
				updateFileTime(path);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

	/**
	 * 创建缓存文件
	 * @param url
	 * @return file
	 */
	public static File createCacheFile(final String url) {
	    // Returns a File handle without creating the file, or null when the root is unknown. The
	    // directory is made only while media is mounted.
	    File cacheFile = null;
	    if (ApplicationEx.appSdCardPath != null) {
	    	File cacheDir = new File(ApplicationEx.appSdCardPath + "/cache/images");
	    	if (!cacheDir.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    		cacheDir.mkdirs();
	    	}
	    	cacheFile = new File(cacheDir, FileUtils.getFileName(url));
	    }
	    return cacheFile;
	  }

	/**
	 * 写缓存
	 * @param data
	 * @param url
	 */
	public static void setUrlCache(String data, String url) {
		if (ApplicationEx.appSdCardPath != null) {
	    	File cacheDir = new File(ApplicationEx.appSdCardPath + "/cache/data");
	    	if (!cacheDir.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    		cacheDir.mkdirs();
	    	}
	    	File file = new File(ApplicationEx.appSdCardPath + "/cache/data/" + FileUtils.getFileName(url));
			// Write failures are logged and swallowed, so callers get no signal.
			try {
				FileUtils.writeTextFile(file, data);
			} catch (IOException e) {
				MyLogUtil.LogD(TAG, "write " + file.getAbsolutePath() + " data failed!");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * 写固定缓存
	 * @param data
	 * @param url
	 */
	public static void setFixedUrlCache(String data, String url) {
		if (ApplicationEx.appSdCardPath != null) {
	    	File cacheDir = new File(ApplicationEx.appSdCardPath + "/cache/data");
	    	if (!cacheDir.exists() && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	    		cacheDir.mkdirs();
	    	}
	    	// The old entry for this url, along with the fixed images it references, is removed
	    	// before the new data is written.
	    	File file = new File(cacheDir, FileUtils.getFileName(url));
			try {
				//清理已有的缓存
				removeFixedCache(url);
				FileUtils.writeTextFile(file, data);
			} catch (IOException e) {
				MyLogUtil.LogD(TAG, "write " + file.getAbsolutePath() + " data failed!");
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	}

	/**
	 * 清除固定缓存
	 * @param url
	 */
	public static void removeFixedCache(String url) {
		if (url == null) {
			return;
		}
		File file = new File(ApplicationEx.appSdCardPath + "/cache/data" + File.separator + FileUtils.getFileName(url));
		if(file.exists() && file.isFile()) {
			// An IOException while reading leaves both the text file and its images in place.
			try {
				String result = FileUtils.readTextFile(file);//清理图片
				List<String> imgUrls = getFilterImg(result);
				if (imgUrls != null && imgUrls.size() > 0) {
					for (String img : imgUrls) {
						File imgFile = new File(ApplicationEx.appSdCardPath + "/cache/fixed_images", FileUtils.getFileName(img));
						if(imgFile.exists() && imgFile.isFile()) {
							FileUtils.deleteFile(imgFile);
						}
					}
				}
				FileUtils.deleteFile(file);//清理web文件
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提取数据里面的图片url
	 * @param str
	 * @return
	 */
	public static List<String> getFilterImg(String str) {
		List<String> url=new ArrayList<String>();
		// Matches http and https URLs, and every match is kept.
		Pattern pattern = Pattern.compile("http(s)?://([\\w-]+\\.)+[\\w-]+(/[\\w- ./?%&=]*)?");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			url.add(matcher.group(0));
		}
		// Returns null rather than an empty list when nothing matches, so callers must check for
		// null.
		List<String> imageUrls = null;
		if (url.size() > 0) {
			imageUrls = new ArrayList<String>();
			for (String imgUrl : url) {
				if (imgUrl.contains("/120")) {
				} else if (imgUrl.contains("/180")) {
				}
				imageUrls.add(imgUrl);
			}
		}
		return imageUrls;
	}

	/**
	 * 存储bitmap
	 * @param bm
	 * @param url
	 */
	public static void saveBitmap(final Bitmap bm, final String url, final String dir) {
		// Prunes "/cache/images" on every save, whatever dir is. Nothing is saved when free space
		// is below 50, including when freeSpaceOnSd reports -1.
		if (bm == null) {
			return;
		}
		if (ApplicationEx.appSdCardPath == null) {
			return;
		}
		//清空旧的缓存文件
		removeCache(ApplicationEx.appSdCardPath + "/cache/images");
		String path = ApplicationEx.appSdCardPath + dir;
		if (FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			
			MyLogUtil.LogD(TAG, "sd空间不足");
			
			return;
		}
		
		String filename = FileUtils.getFileName(url);
		
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		try {	
			PicUtil.saveImageToSD(path + File.separator + filename, bm, 100);
		} catch (IOException e) {
			MyLogUtil.LogD(TAG, e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 清理缓存中过期的文件使用LRU算法
	 * @param dirPath
	 * @return
	 */
	private static boolean removeCache(String dirPath) {
		File dir = new File(dirPath);
		File[] files = dir.listFiles();
		// A missing or unlistable directory counts as success.
		if (files == null) {
			return true;
		}
		
		if(!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)){
			return false;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			dirSize += files[i].length();
		}

		if (dirSize > CACHE_SIZE * MB || FREE_SD_SPACE_NEEDED_TO_CACHE > freeSpaceOnSd()) {
			// The oldest files come first after the sort. For example, 10 files remove 5, since
			// (int)(4.0 + 1) = 5, and 1 file removes 1.
			int removeFactor = (int) ((0.4 * files.length) + 1);// 清理40%的缓存文件
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor; i++) {
				if (files != null && files.length > 0) {
					files[i].delete();
				}
			}
						
		}
		
		// Reports false when free space is still 50 or less after pruning.
		if (freeSpaceOnSd() <= CACHE_SIZE) {
			return false;
		}

		return true;
	}

	/**
	 * 更新文件缓存时间
	 * @param path
	 */
	public static void updateFileTime(final String path) {
		File file = new File(path);
		long newModifiedTime = System.currentTimeMillis();
		file.setLastModified(newModifiedTime);
	}

	/**
	 * 计算sdcard上的剩余空间
	 * @return
	 */
	private static int freeSpaceOnSd() {
		// -1 passes through unchanged. Otherwise the value is divided by 1024, so 204800 becomes
		// 200.
		long sdFreeMB = FileUtils.getFreeDiskSpace();
		if(sdFreeMB != -1) {
			return ((int) sdFreeMB) / KB;
		}
		return -1;
	}

	/**
	 * 文件按照修改时间排序比较器，用于根据最后修改时间由远至近排序
	 */
	public static class FileLastModifSort implements Comparator<File> {
		/**
		 * Orders files oldest first, so index 0 holds the least recently modified file.
		 */
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}

}
