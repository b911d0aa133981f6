/*
 * Loads bitmaps for a path through three tiers in order: a memory map of soft references, image
 * files kept by CacheUtils under a subdirectory chosen by load type, and finally a background
 * fetch. The constructor starts one worker thread that drains a task list guarded by the
 * runnable's monitor, and the plain load calls feed that list. The progress and thumbnail variants
 * instead hand a thread to ThreadPoolManager. Finished tasks return through handler or
 * downHandler, so callbacks run on the Looper thread that first called getInstance.
 */
package com.velnenia.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.velnenia.base.ApplicationEx;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsynImageLoader {
	
	/**
	 * Static but assigned in the constructor and keyed by path. Its soft references can be cleared
	 * by the collector, so a present key may still yield null.
	 */
	private static Map<String, SoftReference<Bitmap>> caches;
	/**
	 * A FIFO list that is read and written only while holding the runnable's monitor, which is the
	 * same monitor the worker waits on.
	 */
	private List<Task> taskQueue;
	/**
	 * Never set to false here, so the worker loop runs for the life of the process.
	 */
	private boolean isRunning = false;//是否启动线程的标志
	
	/**
	 * Carries one request to a worker and back to a handler. Which of callback, loadCallback and
	 * mapData is set depends on the entry point.
	 */
	class Task {
		String path;
		String dir;
		ImageCallback callback;
		ImageLoadCallback loadCallback;
		Bitmap bitmap;
		Map<Object, Object> mapData;
		@Override
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.path.equals(path);
		}
	}
	
	/**
	 * Field initializers run before this body, so runnable and both handlers already exist when
	 * the worker thread starts.
	 */
	private AsynImageLoader() {
		caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		taskQueue =  new ArrayList<Task>();
		isRunning = true;//设置可运行标志
		new Thread(runnable).start();
	}
	
	private static AsynImageLoader asynImageLoader = null;
	/**
	 * Synchronized so that only one loader and one worker thread are created. The handlers bind to
	 * the calling thread's Looper, which that thread must have.
	 */
	public static synchronized AsynImageLoader getInstance() {
		if(asynImageLoader == null) {
			asynImageLoader = new AsynImageLoader();
		}
		return asynImageLoader;
	}
	
	public interface ImageCallback {
		void loadImage(String path, Bitmap bitmap);
	}
	
	public interface ImageLoadCallback {
		//开始下载
		void start(int fileSize);
		//下载中接口
		void loading(int downloadSize, int fileSize);
		/*成功返回下载图片接口*/
		void success(String path, Bitmap bitmap);
		/*下载图片失败*/
		void error();
	}
	
	public void showImageAsyn(ImageView imageView, String imageUrl, int defaultImage) {
		showImageAsyn(imageView, imageUrl, defaultImage, 0);
	}
	
	public Bitmap loadImageAsyn(String path, ImageCallback callback) {
		return loadImageAsyn(path, callback, 0);
	}
	
	/**
	 * The tag is set first so the callback can later tell whether the view has been reused for
	 * another URL. The default image shows until a queued load completes.
	 */
	public void showImageAsyn(ImageView imageView, String imageUrl, int defaultImage, int loadType) {
		imageView.setTag(imageUrl);
		Bitmap bitmap = loadImageAsyn(imageUrl, getImageCallback(imageView, defaultImage), loadType);
		if (bitmap == null) {
			imageView.setImageResource(defaultImage);
		} else {
			imageView.setImageBitmap(bitmap );
		}
	}
	
	/**
	 * Returns a bitmap at once from memory or disk, and in that case callback is not invoked.
	 * Otherwise it queues a task, returns null, and the callback later receives the bitmap, or
	 * null on failure.
	 */
	public Bitmap loadImageAsyn(String path, ImageCallback callback, int loadType) {
		Bitmap bitmap  =  null;
		
		if (caches.containsKey(path)) {//从除sd卡内存缓存读取
			SoftReference<Bitmap> rf = caches.get(path);
			// A cleared reference is removed from the map, and the lookup falls through to disk.
			bitmap = rf.get();
			if(bitmap != null)
				return bitmap;
			else
				caches.remove(path);
		}
		
		String dir = null;
		// Picks the disk subdirectory, and unknown types fall back to images. For example,
		// loadType 1 reads and saves under "/cache/icon".
		switch (loadType) {
		case 0:
			dir = "/cache/images";
			break;
		case 1:
			dir = "/cache/icon";
			break;
		case 2:
			dir = "/cache/fixed_images";
			break;
		default:
			dir = "/cache/images";
			break;
		}
		
		bitmap = CacheUtils.getImage(path, dir);
		if (bitmap != null) {//从sd卡缓存读取
			MyLogUtil.LogD("", "sd卡缓存存在" + path);
			caches.put(path, new SoftReference<Bitmap>(bitmap));
		} else {//从网络请求
			// A fixed image already sitting in the temporary images directory is copied into
			// fixed_images and returned, with no download.
			if (loadType == 2) {//固定图片，从临时缓存拿
				bitmap = CacheUtils.getImage(path, "/cache/images");
				if (bitmap != null) {
					CacheUtils.saveBitmap(bitmap, path, "/cache/fixed_images");
					caches.put(path, new SoftReference<Bitmap>(bitmap));
					return bitmap;
				}
			}
			
			Task task = new Task();
			task.path = path;
			task.dir = dir;
			task.callback = callback;
			// Check and add happen under the worker's monitor, and notify wakes the worker if it
			// is waiting on an empty queue.
			synchronized (runnable) {
				if (!taskQueue.contains(task)) {
					taskQueue.add(task);
					runnable.notify();
				}
			}
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Looks only in "/cache/images". On a miss it returns null and reports start, progress,
	 * success or error to loadCallback through downHandler.
	 */
	public Bitmap loadImageWithLoadingAsyn(String path, ImageLoadCallback loadCallback) {
		Bitmap bitmap =  null;
		if (caches.containsKey(path)) {//从除sd卡内存缓存读取
			SoftReference<Bitmap> rf = caches.get(path);
			bitmap = rf.get();
			if(bitmap != null) {
				MyLogUtil.LogD("", "return image in cache" + path);
				return bitmap;
			}
			else
				caches.remove(path);
		}
		
		bitmap = CacheUtils.getImage(path, "/cache/images");
		if (bitmap == null) {//从网络请求
			Task task = new Task();
			task.path = path;
			task.dir = "/cache/images";
			task.loadCallback = loadCallback;
			
			ThreadPoolManager.getInstance().addTask(new PicDownProgressThread(task));
			
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * 获取缩略图
	 * @param path
	 * @param reqWidth
	 * @param reqHeight
	 * @param callback
	 * @return
	 */
	public Bitmap loadImageWithImgThumbnailAsyn(String path, int reqWidth, int reqHeight, ImageCallback callback){
		Bitmap bitmap =  null;
		if (caches.containsKey(path)) {//从除sd卡内存缓存读取
			SoftReference<Bitmap> rf = caches.get(path);
			bitmap = rf.get();
			if(bitmap != null) {
				MyLogUtil.LogD("", "return image in cache" + path);
				return bitmap;
			}
			else
				caches.remove(path);
		}
		
		bitmap = CacheUtils.getImage(path, "/cache/images");
		if (bitmap == null) {//从网络请求
			Task task = new Task();
			task.path = path;
			task.dir = "/cache/images";
			task.callback = callback;
			Map<Object, Object> map = new HashMap<Object, Object>();
			// Non-positive sizes default to 200. For example, reqWidth 0 and reqHeight 150 become
			// 200 and 150.
			map.put("reqWidth", 0 < reqWidth ? reqWidth : 200);
			map.put("reqHeight", 0 < reqHeight ? reqHeight : 200);
			task.mapData = map;
	
			ThreadPoolManager.getInstance().addTask(new LoadThumbnailThread(task));
			
			bitmap = null;
		}
		return bitmap;
	}
	
	/**
	 * Runs on a pool thread. It posts the task to handler whether or not decoding succeeded, so
	 * the callback also sees a null bitmap.
	 */
	public class LoadThumbnailThread extends Thread{
		private Task task;
		
		public LoadThumbnailThread(Task task){
			this.task = task;
		}
		@Override
		public void run() {
			int reqWidth = (Integer) task.mapData.get("reqWidth");
			int reqHeight = (Integer) task.mapData.get("reqHeight");
			task.bitmap = PicUtil.loadImageThumbnail(task.path, reqWidth, reqHeight);
			if (task.bitmap != null) {
				// The thumbnail is cached under the full path, so any later lookup of that path
				// gets the thumbnail.
				caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));
                CacheUtils.saveBitmap(task.bitmap, task.path, task.dir);
			}
			if(handler != null) {
				Message msg = handler.obtainMessage();
				msg.obj = task;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	/**
	 * When the view's tag no longer equals the delivered path, the view now shows another URL and
	 * falls back to the default resource.
	 */
	private ImageCallback getImageCallback(final ImageView imageView, final int defaultImage) {
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Bitmap bitmap) {
				if (bitmap != null) {
					if(path.equals(imageView.getTag().toString())) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(defaultImage);
					}
				} else {
					imageView.setImageResource(defaultImage);
				}
			}
		};
	}

	/**
	 * Runs on the Looper the handler was bound to, so callbacks may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Task task = (Task) msg.obj;
			if (task != null && task.callback != null) {
				task.callback.loadImage(task.path, task.bitmap);
			}
		}
	};
	
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Drains the queue, then waits only if the queue is still empty under the same lock
			// producers use. A task added in between is picked up on the next pass rather than
			// missed.
			while(isRunning) {
				Task task;
				while((task = pollTask()) != null) {
					// The second argument is the screen area in pixels, for example 1080 by 1920
					// gives 2073600.
					task.bitmap = PicUtil.getBitmap(task.path, ApplicationEx.mScreenWidth * ApplicationEx.mScreenHeight );
					if (task.bitmap != null) {
						CacheUtils.saveBitmap(task.bitmap, task.path, task.dir);
						caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));						
					}
					// Posted even when bitmap is null, so the callback can show its default.
					if(handler != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				synchronized (this) {
					try {
						if (taskQueue.isEmpty())
							this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};
	
	private Task pollTask() {
		synchronized (runnable) {
			// Removes the oldest task, or returns null when nothing is queued.
			return taskQueue.isEmpty() ? null : taskQueue.remove(0);
		}
	}
	
	/**
	 * Message codes for downHandler are 0 for start with the size, 1 for progress, 2 for success
	 * and 3 for error.
	 */
	private class PicDownProgressThread extends Thread {
		Task task;
		public PicDownProgressThread(Task task) {
			this.task = task;
		}
		@Override
		public void run() {
			InputStream is = null;
			try {
				// This is a process-wide system property, so it also affects later URL connections
				// elsewhere in the app.
				System.setProperty("http.keepAlive", "false");
				URL u = new URL(task.path);
				URLConnection conn = u.openConnection();
				conn.connect();
				is = conn.getInputStream();
				int fileSize = conn.getContentLength(); // 根据响应获取文件大小
				// An unknown length such as -1 is reported as an error, because progress needs a
				// total.
				if (fileSize <= 0) {
					Message msg = downHandler.obtainMessage();
					msg.obj = task;
					msg.what = 3;
					downHandler.sendMessage(msg);
				} else if (is == null) {
					Message msg = downHandler.obtainMessage();
					msg.obj = task;
					msg.what = 3;
					downHandler.sendMessage(msg);
				} else {
					Message msg = downHandler.obtainMessage();
					msg.what = 0;
					msg.obj = task;
					msg.arg1 = fileSize;
					downHandler.sendMessage(msg);
					
					byte[] buf = new byte[1024];
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					int readSize = 0;
					int numRead = 0;
					// One progress message is sent per read. For example, a 5000-byte body read
					// through the 1024-byte buffer yields at least five messages, ending with arg1
					// at 5000.
					while ((numRead = is.read(buf)) != -1) {
						readSize += numRead;
						out.write(buf, 0, numRead);
						// 下载进度
						// 发送Handler
						msg = downHandler.obtainMessage();
						msg.what = 1;
						msg.obj = task;
						msg.arg1 = readSize;
						msg.arg2 = fileSize;
						downHandler.sendMessage(msg);
					}
					
					Bitmap bitmap = PicUtil.getBitmap(task.path, ApplicationEx.mScreenWidth * ApplicationEx.mScreenHeight );
					msg = downHandler.obtainMessage();
					// task.bitmap is set before sending, because the handler reads it from the
					// task. Success is signalled before the disk and memory caches are written.
					task.bitmap = bitmap;
					msg.what = 2;
					msg.obj = task;
					downHandler.sendMessage(msg);
					CacheUtils.saveBitmap(bitmap, task.path, task.dir);
					caches.put(task.path, new SoftReference<Bitmap>(bitmap));
					
					out.close();
					is.close();
				}
			} catch (Exception e) {
				Message msg = downHandler.obtainMessage();
				msg.what = 3;
				msg.obj = task;
				downHandler.sendMessage(msg);
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}
	
	/**
	 * Only tasks from loadImageWithLoadingAsyn arrive here, and their loadCallback must be
	 * non-null.
	 */
	final Handler downHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Task task = (Task) msg.obj;
			switch (msg.what) {
			case 0:
				task.loadCallback.start(msg.arg1);
				break;
			case 1:
				task.loadCallback.loading(msg.arg1, msg.arg2);
				break;
			case 2:
				task.loadCallback.success(task.path, task.bitmap);
				break;
			case 3:
				task.loadCallback.error();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 对图片进行伸缩
	 * @param bm
	 * @return
	 */
	private Bitmap zoomBitmap(Bitmap bm){
		int w = bm.getWidth();
		int h = bm.getHeight();
		
		float scaleWidth = 1f;
		float scaleHeight = h / (ApplicationEx.mScreenHeight * 4);
		
		// 对图片进行伸缩
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		// new一个新的Bitmap
		Bitmap resizeBmp = Bitmap.createBitmap(bm, 0, 0, w, ApplicationEx.mScreenHeight * 4, matrix, true);
		return resizeBmp;
	}
}
