/*
 * Loads bitmaps into ImageViews from an in-memory LRU cache, a disk directory of files named by
 * the MD5 of each URL, local file paths, or HTTP, and decodes them downsampled to a target width.
 * Background work runs on a 20-thread pool or on a fresh thread, and results come back as Messages
 * to a Handler built in the constructor, so handleMessage runs on that handler's looper thread.
 * Each ImageView's tag holds the URL it was last asked to show, and a finished load is displayed
 * only if the tag still matches. Downloaded images are re-encoded and written to the disk
 * directory. Size, progress bar, listener and fade settings are instance fields shared by every
 * load in flight.
 */
package com.selnerel.download;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.model.BitmapObj;
import com.sysarex.diantuTV.utils.BitmapUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.MD5;
import com.sysarex.diantuTV.utils.StreamUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoad implements Handler.Callback {

	/**
	 * Duration in milliseconds passed to TransitionDrawable.startTransition when a freshly
	 * downloaded image fades in.
	 */
	private static final int FADE_IN_TIME = 250;

	/**
	 * Message.what codes that tell handleMessage whether to call the CompleteListener or to
	 * display a drawable in its ImageView.
	 */
	private static final int load_listener_complete = 156777;
	private static final int load_complete = 156788;
	private static String TAG = ImageLoad.class.getSimpleName();
	/**
	 * Disk cache directory; getBitmapByUrl, saveBitmap and getLocalImgPath all name files by the
	 * MD5 of the full URL, with no extension.
	 */
	public static final String defaultImgDir = SDCardUtil.getStoragePath(File.separator + ".dgj");
	private static int maxMemory = (int) Runtime.getRuntime().maxMemory();

	/**
	 * Memory cache keyed by URL, with entry sizes counted in kilobytes through sizeOf.
	 */
	private LruCache<String, BitmapDrawable> inercachBitmap;
	private ExecutorService mExecutorService;
	private boolean isShowImgOnWifi = true;
	private boolean mFadeInBitmap = false;
	private ProgressBar mProgressBar;

	private int screenW;

	private boolean isShowLarge;
	private String localPath;
	private CompleteListener mCompleteListener;

	private Handler mHandler;

	/**
	 * Default target width is the device width minus a 10dp margin on each side;
	 * calculateInSampleSize reads only reqWidth, not reqHeight.
	 */
	private int reqWidth = DisplayUtil.getDeviceWidthHeight()[0] - DisplayUtil.dipToPixel(10) * 2;
	private int reqHeight = reqWidth * 2 / 3;
	private boolean needLoad;
	protected Resources mResources;

	public ImageLoad(Context con) {

		// Handler(Callback) binds to the looper of the constructing thread, which is where
		// handleMessage runs.
		mHandler = new Handler(this);

		// Heap limit in KB, matching sizeOf's units; for example a 192 MB heap gives 196608 KB and
		// a cache of 32768 KB.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// 使用内存的6分之一作为图片缓存
		final int cacheSize = maxMemory / 6;
		LogUtil.d("cacheSize", "分配的内存缓存大小==maxMemory is " + maxMemory + ",cacheSize is " + cacheSize);
		inercachBitmap = new LruCache<String, BitmapDrawable>(cacheSize) {

			@Override
			protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
				// Called on eviction, replacement and removal, so a recycling drawable learns that
				// the cache no longer holds it.
				if (RecyclingBitmapDrawable.class.isInstance(oldValue)) {
					// The removed entry is a recycling drawable, so
					// notify it
					// that it has been removed from the memory cache
					((RecyclingBitmapDrawable) oldValue).setIsCached(false);
				}

			}

			@Override
			protected int sizeOf(String key, BitmapDrawable bitmap) {
				// For example, a 100x100 ARGB_8888 bitmap is 40000 bytes, which gives 39 KB; tiny
				// bitmaps would round to 0, so they count as 1 and still use up cache space.
				int size = getBitmapSize(bitmap) / 1024;
				if (size == 0) {
					size = 1;
				}
				return size;
			}

		};

		// At most 20 MyThread tasks from loadImg run at once; the rest wait in the pool's queue.
		mExecutorService = Executors.newFixedThreadPool(20);
	}

	public void setShowImgOnWifi(boolean isShowImgOnWifi) {
	}

	public void setNeedLoad(boolean needLoad) {
		this.needLoad = true;
	}

	public void loadImage(final ImageView imgview, final String url, CompleteListener listener) {
		// The listener is one field, so a later call replaces the listener that pending loads will
		// report to.
		mCompleteListener = listener;
		imgview.setTag(url);
		new Thread() {
			public void run() {
				// getBitmapByUrl reads the URL back from the tag set above, not from the url
				// parameter.
				Bitmap bitmap = getBitmapByUrl(imgview);

				// The bitmap is re-encoded to bytes; data is null when decoding failed or the URL
				// has no dot.
				byte[] data = getBitmapByte(url, bitmap);

				Message msg = new Message();
				msg.what = load_listener_complete;
				BitmapObj bitmapObj = new BitmapObj();
				bitmapObj.url = url;
				bitmapObj.data = data;
				msg.obj = bitmapObj;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	public void setShowLarge(boolean isShowLarge, int screenW) {
		this.isShowLarge = isShowLarge;
		this.screenW = screenW;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;

	}

	public void setWidthHeight(int width, int height) {
		this.reqWidth = width;
		this.reqHeight = height;
	}

	public void setProgressBar(ProgressBar progressBar) {
		this.mProgressBar = progressBar;
	}

	public void loadImg(Context context, ImageView img, String url, int defaultImgId) {

		// 根据tag给图片加载不一样的图片
		img.setTag(url);

		// An empty URL shows the default image and then carries on through the checks below
		// instead of returning.
		if (StringUtil.isEmpty(url)) {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.default_head);
			img.setImageDrawable(new BitmapDrawable(bitmap));
		}

		// An existing non-HTTP file is decoded at full size, without sampling or caching, and set
		// as the background rather than the image.
		if (!StringUtil.isHttpUrl(url) && url != null) {
			File file = new File(url);
			if (file.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(url);
				img.setBackgroundDrawable(new BitmapDrawable(bitmap));
				LogUtil.d(TAG, "加载本地图片");

				return;
			}
		}

		BitmapDrawable bitmap = getBitmapFromInnercach(url);

		img.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// A memory hit is shown at once with no fade; a miss queues a background load only when
		// needLoad is set.
		if (bitmap != null) {
			mFadeInBitmap = false;
			displayImg(img, url, bitmap);
		} else {
			if (needLoad) {
				mExecutorService.execute(new MyThread(url, img));
			}
		}
	}

	/**
	 * Submitted to the pool as a Runnable; synchronized(this) locks only this task's own instance.
	 */
	private class MyThread extends Thread {
		String url;
		ImageView imgview;

		MyThread(String url, ImageView imgview) {
			this.url = url;
			this.imgview = imgview;
		}

		@Override
		public void run() {
			synchronized (this) {
				BitmapDrawable result = null;
				Bitmap bitmap = getBitmapByUrl(imgview);
				if (bitmap != null) {
					// Honeycomb and later get a plain BitmapDrawable; earlier versions get a
					// RecyclingBitmapDrawable so the cache can track it.
					if (Utils.hasHoneycomb())
						result = new BitmapDrawable(mResources, bitmap);
					else {
						result = new RecyclingBitmapDrawable(
								mResources, bitmap);
					}
					// The result is cached before the message is posted, so the next loadImg for
					// the same URL hits memory.
					addBitmapTocach(url, result);
				}

				BitmapObj bitmapObj = new BitmapObj();
				bitmapObj.bitmap = result;
				bitmapObj.url = url;
				bitmapObj.img = imgview;

				// Posted even when result is null; setImageBitmap ignores null, so the view stays
				// as it was.
				Message msg = new Message();
				msg.what = load_complete;
				msg.obj = bitmapObj;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * An HTTP URL uses the disk copy when one exists and downloads otherwise; any other non-empty
	 * tag is decoded as a local path.
	 */
	private Bitmap getBitmapByUrl(ImageView imgview) {
		Bitmap bitmap = null;

		String url = (String) imgview.getTag();

		if (StringUtil.checkStr(url)) {
			// 先从网络上尝试获取图片
			if (url.startsWith("http")) {
				// 先判断本地有没有图片
				String imgPath = defaultImgDir + File.separator + MD5.Md5(url);

				File imgFile = new File(imgPath);

				if (imgFile.exists()) {
					bitmap = decodeSampledBitmapFromLocalPath(imgPath);
				} else {
					bitmap = getInStream(url);
				}
			} else {
				bitmap = decodeSampledBitmapFromLocalPath(url);
			}
		}

		return bitmap;
	}

	/**
	 * Sends a GET and decodes the body only on status 200, returning null otherwise. An
	 * OutOfMemoryError during decode also yields null, and the connection is disconnected in every
	 * case.
	 */
	private Bitmap getInStream(String imgurl) {
		Bitmap bitmap = null;
		HttpURLConnection httpConn = null;
		try {
			URL url = new URL(imgurl);
			// 或得到HttpURLConnection实例
			httpConn = (HttpURLConnection) url.openConnection();
			httpConn.setRequestMethod("GET");
			
			int code = httpConn.getResponseCode();
			int contentLength = httpConn.getContentLength();
			if (200 != code) {

			} else {
				try {
					// Downloaded images switch the shared flag on, so they fade in when displayed.
					mFadeInBitmap=true;
					InputStream is = httpConn.getInputStream();
					bitmap = getBitmapByStream(is, contentLength, imgurl);

					saveBitmap(imgurl, bitmap);
				} catch (OutOfMemoryError e1) {
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * The format comes from the text after the last dot of the last path segment: ".../a.PNG"
	 * gives PNG, while ".../a.jpg?x=1" gives "jpg?x=1" and so JPEG. Both are written at quality
	 * 100, and a file that already exists is left as it is.
	 */
	private static void saveBitmap(String url, Bitmap bitmap) {
		if (StringUtil.checkStr(url)) {
			String imgName = url.substring(url.lastIndexOf("/") + 1);
			String format = imgName.substring(imgName.lastIndexOf(".") + 1);
			if (bitmap == null || bitmap.isRecycled()) {// 如果图片为空 或者已被回收，不存于本地
				return;
			}
			try {
				File imgFile = new File(defaultImgDir, MD5.Md5(url));
				if (!imgFile.exists()) {
					FileOutputStream fos = new FileOutputStream(imgFile);
					try {
						if (format != null && format.trim().equalsIgnoreCase("png")) {
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
						} else {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						}
						fos.flush();
					} finally {
						fos.close();
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private Bitmap getBitmapByStream(InputStream inputStream, int contentLength, String url) {
		Bitmap bitmap = null;
		try {
			// The whole body is buffered in memory so it can be decoded twice, once for bounds and
			// once for pixels.
			byte[] byteData = StreamUtil.readStream(inputStream);

			if (byteData != null && byteData.length > 0) {
				inputStream.close();
				bitmap = decodeSampledBitmapFromByte(byteData);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	private void displayImg(ImageView img, String url, BitmapDrawable bitmap) {
		if (StringUtil.checkStr(url)) {
			// Shows the drawable only if the view still wants this URL, since a recycled view may
			// have been re-tagged meanwhile.
			if (url.equals(img.getTag())) {
				if (url != img.getTag())
					return;
				if (mProgressBar != null) {
					mProgressBar.setVisibility(View.GONE);
				}
				setImageBitmap(img, bitmap);
			}
		}
	}

	private void addBitmapTocach(String url, BitmapDrawable bitmap) {
		if (StringUtil.checkStr(url) && bitmap != null) {
			// Marked as cached before the put, so the entryRemoved callback can clear the mark
			// later.
			if (RecyclingBitmapDrawable.class.isInstance(bitmap)) {
				((RecyclingBitmapDrawable) bitmap).setIsCached(true);
			}
			inercachBitmap.put(url, bitmap);
		}
	}

	private BitmapDrawable getBitmapFromInnercach(String url) {
		BitmapDrawable result;
		if (!StringUtil.checkStr(url)) {
			result = null;
		} else {
			// 尝试从内存缓存中查找
			result = inercachBitmap.get(url);

			// A cached drawable whose bitmap was recycled counts as a miss, though its entry stays
			// in the cache.
			if (result != null) {
				// 判断该缓存是否已经被回收
				Bitmap bitmap = result.getBitmap();
				if (bitmap == null || bitmap.isRecycled()) {
					result = null;
				}
			}
		}

		return result;
	}

	public boolean isExist(String netUrl) {
		String localpath = getLocalImgPath(netUrl);
		if (StringUtil.checkStr(localpath)) {
			File file = new File(localpath);
			return file.exists();
		}
		return false;
	}

	public String getLocalImgPath(String netUrl) {
		if (!StringUtil.checkStr(netUrl)) {
			return null;
		} else {
			// Same naming as the disk cache, so isExist reports whether a download has already
			// been saved.
			return defaultImgDir + File.separator + MD5.Md5(netUrl);
		}

	}

	public void clearCachBitmap() {
		if (inercachBitmap.size() != 0) {
			// evictAll calls entryRemoved for each entry, clearing the cached mark on recycling
			// drawables.
			inercachBitmap.evictAll();
		}
	}

	public void clearDiskCachBitmap() {
		FileUtil.deleteFiles(defaultImgDir);
	}

	@TargetApi(12)
	public static int getBitmapSize(BitmapDrawable value) {
		Bitmap bitmap = value.getBitmap();

		// From HC-MR1 onward use getByteCount()
		if (Utils.hasHoneycombMR1()) {

			// Returns bytes, which sizeOf converts to kilobytes.
			return bitmap.getByteCount();
		}

		// Pre HC-MR1
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	private byte[] getBitmapByte(String url, Bitmap bitmap) {
		byte[] data = null;
		if (StringUtil.checkStr(url) && bitmap != null) {
			// A URL without a dot returns null; the format is taken from after the last dot in the
			// whole URL.
			if (url.contains(".")) {
				String format = url.substring(url.lastIndexOf(".") + 1);
				// 将bitmap转换为byte
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				if ("PNG".equalsIgnoreCase(format)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				} else {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
				data = baos.toByteArray();
			}
		}
		return data;
	}

	public int calculateInSampleSize(final BitmapFactory.Options options) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		// 根据原始手机宽度进行缩放
		// 其他手机需要按照原bitmap图片的宽度的如下公式缩放
		int compressSize = 1;
		// The longer side is divided by reqWidth and rounded: a 2000x1500 image with reqWidth 700
		// gives 2.857, so 3, which the decoder lowers to the power of two 2. A reqWidth of zero or
		// less leaves 1.
		if (reqWidth > 0) {
			if (width > height) {
				compressSize = Math.round((float) width / (float) reqWidth);
			} else {
				compressSize = Math.round((float) height / (float) reqWidth);
			}
			if (compressSize <= 0) {
				compressSize = 1;
			}
		}

		return compressSize;
	}

	public Bitmap decodeSampledBitmapFromByte(byte[] data) {
		Bitmap bitmap = null;
		if (data != null && data.length > 0) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the dimensions, with no pixel allocation, so the sample size
			// can be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			final int inSampleSize = calculateInSampleSize(options);

			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		return bitmap;
	}

	public Bitmap decodeSampledBitmapFromLocalPath(String localpath) {
		Bitmap bitmap = null;
		if (StringUtil.checkStr(localpath) && !localpath.startsWith("http")) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// Same two-pass decode as decodeSampledBitmapFromByte; HTTP strings are refused and
			// give null.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(localpath, options);
			final int inSampleSize = calculateInSampleSize(options);

			options.inSampleSize = inSampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(localpath, options);
		}
		return bitmap;
	}

	private void setImageBitmap(ImageView imageView, BitmapDrawable bitmap) {
		if (bitmap != null) {
			if (mFadeInBitmap) {
				LogUtil.d(TAG, "显示图片===");
				// Fades from transparent to a new drawable wrapping the same bitmap over
				// FADE_IN_TIME.
				final TransitionDrawable td = new TransitionDrawable(
						new Drawable[] { new ColorDrawable(Color.TRANSPARENT),
								new BitmapDrawable(mResources, bitmap.getBitmap()),
						});
				imageView.setImageDrawable(td);
				td.startTransition(FADE_IN_TIME);
				imageView.setImageDrawable(td);
			} else {
				imageView.setImageDrawable(bitmap);
			}
		}
	}

	private void showLargeImg(Bitmap bitmap, ImageView imageView) {
		if (isShowLarge) {
			byte[] data = BitmapUtil.getBitmapByte(bitmap);
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();

			options.inJustDecodeBounds = false;
			// Height scales to keep the aspect ratio at screen width: screenW 1080 with an 800x600
			// bitmap gives 810. The view must sit in a RelativeLayout for these params.
			int showH = screenW * h / w;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenW, showH);

			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			imageView.setLayoutParams(params);
		}

	}

	@SuppressLint("NewApi")
	public long getCachSize() {
		long cachZie = 0;
		GetFileSize fileSize = new GetFileSize();
		try {
			// Bytes converted to whole megabytes with truncation; any exception reports 0.
			cachZie = fileSize.getFileSize(new File(defaultImgDir)) / (1024 * 1024);
		} catch (Exception e) {
			e.printStackTrace();
			cachZie = 0;
		}
		return cachZie;
	}

	private Bitmap getBitmapByLocal() {
		Bitmap bitmap = null;
		if (StringUtil.checkStr(localPath)) {
			File file = new File(localPath);
			if (file.exists()) {
				// Decoded at full size, without inSampleSize.
				bitmap = BitmapFactory.decodeFile(localPath);
			}
		}
		return bitmap;
	}

	public void resetParamsValue() {
		// Clears per-request state only; reqWidth, reqHeight and needLoad keep their values.
		mProgressBar = null;
		isShowLarge = false;
		mCompleteListener = null;
		screenW = 0;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (load_complete == msg.what) {
			BitmapObj obj = (BitmapObj) msg.obj;
			String url = obj.url;
			BitmapDrawable drawable = obj.bitmap;
			ImageView img = obj.img;
			if (img != null) {
				displayImg(img, url, drawable);
			}
		} else if (load_listener_complete == msg.what) {
			BitmapObj obj = (BitmapObj) msg.obj;
			if (mCompleteListener != null) {
				mCompleteListener.OnCompletionListener(obj.url, obj.data);
			}
		}

		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}

	public interface CompleteListener {
		/**
		 * data holds the re-encoded image bytes, or null when loading or encoding produced
		 * nothing.
		 */
		public void OnCompletionListener(String url, byte[] data);
	}
}
