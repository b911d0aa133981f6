/*
 * Caches remote images and files on external storage, returning a local path at once when the file
 * is already there and otherwise downloading it on a background thread. When the download
 * finishes, it reports the local path through FileImageCallback on the thread that started the
 * request. The setMySrc overloads use loadImg to fill an ImageView straight away from the cache or
 * from a fallback, and the callback swaps in the image once it arrives. The floor-file loaders
 * download into a ".bak" sibling and copy it over the target. Every download goes through
 * loadImageFromUrl.
 */
package com.velnenia.enterance.Fragment;

import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.velnenia.constans.Constants;
import com.velnenia.utils.FunctionUtils;
import com.velnenia.utils.MyLogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncFileImageLoader {
	
	/**
	 * Read once at class load; each cached image path is this prefix plus the name
	 * FunctionUtils.getFileName derives from the URL.
	 */
	public static String baseImgPath = Environment.getExternalStorageDirectory().toString()+"/cmcc/file/";
	public static String floorFileName = "homefloor.xml";
	public static String CacheFileName = "filecache.xml";
	
	/**
	 * An empty path shows defaultDrawId, or clears the view when it is 0. Otherwise a cached file
	 * is shown at once, and an uncached one shows the default until the callback sets the
	 * downloaded file.
	 */
	public static void setMySrc(final ImageView logo,String logoImgPath,int logoImgType,final int defaultDrawId){
		
		if("".equalsIgnoreCase(logoImgPath)){
			if(defaultDrawId!=0){
				logo.setImageResource(defaultDrawId);
			}else{
				logo.setImageDrawable(null);
			}
		}else{
			// loadImg returns null when the file has to be downloaded, so the else branch below
			// shows the default in the meantime.
			String imageUrl = loadImg(logoImgPath,logoImgType,new FileImageCallback() {
				@Override
				public void imageLoaded(String imageUrl) {
					
					// The SD card is checked again at callback time because it may have been
					// removed while the download ran.
					boolean bExistSD = FunctionUtils.checkSDCard();
					if (bExistSD) {
						if(logo!=null){
							logo.setImageURI(Uri.parse(imageUrl));
						}
					}else{
						if(defaultDrawId!=0){
							logo.setImageResource(defaultDrawId);
						}else{
							logo.setImageDrawable(null);
						}
					}
				}
			});
			if(imageUrl!=null&&!"".equalsIgnoreCase(imageUrl)){
				logo.setImageURI(Uri.parse(imageUrl));
			}else{
				if(defaultDrawId!=0){
					logo.setImageResource(defaultDrawId);
				}else{
					logo.setImageDrawable(null);
				}
			}
		}
	}
	
	//replaceFilePath网络url文件替换为本地默认文件
	public static void setMySrc(final ImageView logo,String logoImgPath,int logoImgType,final String replaceFilePath){
		
		// Same flow as the overload above, but the fallback is a file under baseImgPath named
		// after replaceFilePath, or an empty view if that file is absent.
		if("".equalsIgnoreCase(logoImgPath)){
			String fileName = FunctionUtils.getFileName(replaceFilePath);
			if(fileExist(baseImgPath, replaceFilePath)){
				logo.setImageURI(Uri.parse(baseImgPath+fileName));
			}else{
				logo.setImageDrawable(null);
			}
		}else{
			
			String imageUrl = loadImg(logoImgPath,logoImgType,new FileImageCallback() {
				@Override
				public void imageLoaded(String imageUrl) {
					
					boolean bExistSD = FunctionUtils.checkSDCard();
					if (bExistSD) {
						if(logo!=null){
							logo.setImageURI(Uri.parse(imageUrl));
						}
					}else{
						String fileName = FunctionUtils.getFileName(replaceFilePath);
						if(fileExist(baseImgPath, replaceFilePath)){
							logo.setImageURI(Uri.parse(baseImgPath+fileName));
						}else{
							logo.setImageDrawable(null);
						}
					}
				}
			});
			if(imageUrl!=null&&!"".equalsIgnoreCase(imageUrl)){
				logo.setImageURI(Uri.parse(imageUrl));
			}else{
				String fileName = FunctionUtils.getFileName(replaceFilePath);
				if(fileExist(baseImgPath, replaceFilePath)){
					logo.setImageURI(Uri.parse(baseImgPath+fileName));
				}else{
					logo.setImageDrawable(null);
				}
				MyLogUtil.LogD(baseImgPath+fileName);
			}
		}
	}	
	
	/**
	 * False for a null or empty URL, or when there is no SD card; otherwise checks basePath plus
	 * the file name derived from the URL.
	 */
	public static boolean fileExist(String basePath, String imageUrl) {

		boolean result = false;
		if(imageUrl==null || "".equalsIgnoreCase(imageUrl)){
			return result;
		}
		String tFileName = FunctionUtils.getFileName(imageUrl);
		boolean bExistSD = FunctionUtils.checkSDCard();
		if (bExistSD) {
			File file = new File(basePath+ tFileName);
			if (file.exists()) {
				result = true;
			}
		}
		return result;
	}
	/**
	 * Like the overload above but takes a full local path as is.
	 */
	public static boolean fileExist(String localfilepath) {

		boolean result = false;
		if(localfilepath==null || localfilepath.length()==0){
			return result;
		}
		boolean bExistSD = FunctionUtils.checkSDCard();
		if (bExistSD) {
			File file = new File(localfilepath);
			if (file.exists()) {
				result = true;
			}
		}
		return result;
	}	
	
	/**
	 * Returns the cached local path, or null after starting a download. The callback fires only if
	 * the download succeeds, so on failure the caller keeps whatever it showed for the null
	 * result.
	 */
	public static String loadImg(final String imageUrl,final int imgUrlType,
			final FileImageCallback callback) {
		
		final String fileName = FunctionUtils.getFileName(imageUrl);
		
		boolean bExistSD = FunctionUtils.checkSDCard();
		if (bExistSD) {
			
			File file = new File(baseImgPath+fileName);
			File parentFile = file.getParentFile();
			// When the directory had to be created, the file cannot exist yet, so the existence
			// check is only made in the else branch.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			} else {
				if (file.exists()) {
					return baseImgPath+fileName;
				}
			}
		}
		
		// 子线程加载图片后回调，并用Handler消息机制，回到主线程显示图片
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(callback != null){
					callback.imageLoaded(baseImgPath+fileName);
				}
			}
		};
		// 开启子线程下载
		new Thread() {
			public void run() {
				// 执行耗时方法loadImageFromUrl
				boolean isSuccess = loadImageFromUrl(imageUrl,fileName,imgUrlType,baseImgPath);
				if(isSuccess){
					handler.sendMessage(handler.obtainMessage(0));
				}
			};
		}.start();
		// 本地无缓存时返回null，下载完成后通过回调通知
		return null;
	}

	//将网络文件下载到本地保存
	/*description：
	 * fileUrl:网络文件的名称
	 * baseLocalPath：本地路径前缀,加文件名为全路径
	 * */
	public static String loadFile(final String fileUrl, final int fileUrlType, final String baseLocalPath,
			final FileImageCallback callback) {
		
		// Same cache-or-download flow as loadImg, but the cache prefix is baseLocalPath, supplied
		// by the caller.
		final String fileName = FunctionUtils.getFileName(fileUrl);
		
		boolean bExistSD = FunctionUtils.checkSDCard();
		if (bExistSD) {
			
			File file = new File(baseLocalPath+fileName);
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			} else {
				if (file.exists()) {
					return baseLocalPath+fileName;
				}
			}
		}
		
		// 子线程加载文件后回调，并用Handler消息机制，回到主线程
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(callback != null){
					callback.imageLoaded(baseLocalPath+fileName);
				}
			}
		};
		// 开启子线程下载
		new Thread() {
			public void run() {
				// 执行耗时方法loadImageFromUrl
				boolean isSuccess = loadImageFromUrl(fileUrl,fileName,fileUrlType,baseLocalPath);
				if(isSuccess){
					handler.sendMessage(handler.obtainMessage(0));
				}
			};
		}.start();
		// 本地无缓存时返回null，下载完成后通过回调通知
		return null;
	}
	
	//删除已有文件，父目录不存在时创建父目录
	public static void deleteOrMakeDir(String strFile) {

		// A missing parent directory is created; otherwise an existing file is deleted. Errors are
		// only printed.
		try {
			File file = new File(strFile);
			File parentFile = file.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			} else {
				if (file.exists()) {
					boolean bdelete = file.delete();
					MyLogUtil.LogD("bdelete=" + bdelete);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//SD卡存在时，将网络文件先下载为.bak文件，成功后复制为目标文件
	/*description：
	 * fileUrl:网络文件的名称
	 * 
	 * */	
	public static void loadFloorFileToSDCard(final String fileUrl,final int fileUrlType,
			 final String baseLocalPath,final String fileName,
			final FileImageCallback callback) {
		// Without an SD card nothing happens and no callback is made.
		try {
			boolean bExistSD = FunctionUtils.checkSDCard();
			if (bExistSD) {

				// The target and the ".bak" copy are both deleted first, so the target is absent
				// until the copy below completes.
				String fileCache = fileName + ".bak";
				deleteOrMakeDir(baseLocalPath + fileName);
				deleteOrMakeDir(baseLocalPath + fileCache);

				// 子线程加载文件后回调，并用Handler消息机制，回到主线程
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (callback != null) {
							callback.imageLoaded(baseLocalPath + fileName);
						}
					}
				};
				// 开启子线程下载
				new Thread() {
					public void run() {
						// 执行耗时方法loadImageFromUrl
						boolean isSuccess = loadImageFromUrl(fileUrl,
								fileCache, fileUrlType, baseLocalPath);
						// The callback fires only after the download and the copy both succeed.
						if (isSuccess&&AsyncFileImageLoader.copyfile(new File(baseLocalPath + fileCache), 
								new File(baseLocalPath + fileName),true)) {
							handler.sendMessage(handler.obtainMessage(0));
						}
					};
				}.start();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//将网络文件先下载为.bak文件，成功后复制为目标文件
	/*description：
	 * fileUrl:网络文件的名称
	 * 
	 * */		
	public static void loadFloorFileToApp(final String fileUrl,final int fileUrlType,
			 final String baseLocalPath,final String fileName,
			final FileImageCallback callback) {
		// Same as loadFloorFileToSDCard without the SD check here. loadImageFromUrl still returns
		// false when there is no SD card, so no callback follows.
		try {
			String fileCache = fileName + ".bak";
			deleteOrMakeDir(baseLocalPath + fileName);
			deleteOrMakeDir(baseLocalPath + fileCache);

			// 子线程加载文件后回调，并用Handler消息机制，回到主线程
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (callback != null) {
						callback.imageLoaded(baseLocalPath + fileName);
					}
				}
			};
			// 开启子线程下载
			new Thread() {
				public void run() {
					// 执行耗时方法loadImageFromUrl
					boolean isSuccess = loadImageFromUrl(fileUrl,
							fileCache, fileUrlType, baseLocalPath);
					if (isSuccess&&AsyncFileImageLoader.copyfile(new File(baseLocalPath + fileCache), 
							new File(baseLocalPath + fileName),true)) {
						handler.sendMessage(handler.obtainMessage(0));
					}
				};
			}.start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Returns false for a null argument or for a source that is missing, not a regular file or
	 * unreadable, and also when copying throws; true once every byte is written.
	 */
	public static boolean copyfile(File fromFile, File toFile, Boolean rewrite ) {
        
		boolean result = false;
		if(fromFile==null || toFile==null){
			return result;
		}
		try {
        if (!fromFile.exists()||!fromFile.isFile()||!fromFile.canRead())
        {
            return result;
        }
        if (!toFile.getParentFile().exists())
        {
            toFile.getParentFile().mkdirs();
        }
        // An existing target is deleted only when rewrite is true.
        if (toFile.exists() && rewrite)
        {
            toFile.delete();
        }
           	 FileInputStream fosfrom = new FileInputStream(fromFile);  
           	 FileOutputStream fosto = new FileOutputStream(toFile);  
           	 byte[] bt = new byte[5*1024];  
           	 int c;  
           	 while ((c = fosfrom.read(bt)) > 0) { 
           		     fosto.write(bt, 0, c);  
           	 }  
           	fosfrom.close();  
           	fosto.close();  
           	result = true;
           }
           catch (Exception ex)
           {
               ex.printStackTrace();
           }
		return  result;   
    }
	/**
	 * Downloads to baseLocalPath + fileName and returns true only for a complete body. There is no
	 * network call without an SD card, and any exception or OutOfMemoryError is logged and yields
	 * false.
	 */
	protected static boolean loadImageFromUrl(String imageUrl,String fileName,int type,String baseLocalPath) {

		boolean result = false;
		try {

			String baseUrl = Constants.APP_DOMAIN;
			boolean bExistSD = FunctionUtils.checkSDCard();
			if (bExistSD) {
				String localFilePath = baseLocalPath+fileName;

				HttpClient client = new DefaultHttpClient();
				HttpGet get ;
				// Relative URLs are resolved by prefixing Constants.APP_DOMAIN.
				if (imageUrl.startsWith("http")) {
					get = new HttpGet(imageUrl);
				}else{
					get = new HttpGet(baseUrl+imageUrl);
				}
				FileOutputStream fos = null;
				InputStream is = null;
				try {
				HttpResponse response = client.execute(get);
				// Any status other than 200 leaves result false and creates no file.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					long fileSize = entity.getContentLength();
					is = entity.getContent();
					if (is != null) {

						fos = new FileOutputStream(localFilePath);
						byte[] buf = new byte[1024];
						int irecv = 0;
						int ch;
						while ((ch = is.read(buf)) != -1) {
							irecv += ch;
							fos.write(buf, 0, ch);
							int i = (int) ((irecv * 100) / fileSize);
						}

						// A Content-Length of 3000 with only 2048 bytes received fails. An unknown
						// length (-1) succeeds with whatever arrived.
						if (irecv == fileSize || fileSize < 0) {
							fos.flush();
							result = true;
						}
					} 
				}
				} finally {
					closeQuietly(fos);
					closeQuietly(is);
					// fos is non-null only once the output file has been created, so a partial
					// file is removed on failure.
					if (fos != null && !result) {
						new File(localFilePath).delete();
					}
					// A new client is built per call, so its connections are released here.
					client.getConnectionManager().shutdown();
				}
			}
		} catch (Exception e) {
			MyLogUtil.LogE(e.toString());
		} catch (OutOfMemoryError e) {

			MyLogUtil.LogE("loadImageFromUrl---" + e.toString());
		}
		return result;
	}

	/**
	 * Null is ignored and close errors are only logged, so the finally block above still deletes
	 * the partial file and shuts down the client.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (Exception e) {
			MyLogUtil.LogE(e.toString());
		}
	}

	// 图片/文件加载完成回调
	public interface FileImageCallback {
		/**
		 * Receives the local path (base path plus file name), not the remote URL.
		 */
		public void imageLoaded(String imageUrl);
	}
}
