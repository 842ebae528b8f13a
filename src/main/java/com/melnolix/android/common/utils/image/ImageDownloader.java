/*
 * Shows the bitmap for a URL in an ImageView, trying the memory cache first, then a local file,
 * then a network download. When `isRelease` is false, the local file is read on the calling
 * thread. Otherwise a background task reads the file or downloads, saves and caches the image. A
 * placeholder DownloadedDrawable on the view holds a weak link to its running task, so a reused
 * view cancels its old task and ignores late results. `mFileNameSet` records which file names are
 * on disk and gates every file read.
 */
package com.melnolix.android.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.melnolix.android.common.component.imageload.BaseAsyncTask;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * 图片异步下载工具类 复用，当图片View中要调用另外一个图片的时候，直接重复使用现在的对象
 * 
 */
public class ImageDownloader {

	private String path;

	private Context context;

	private ImageCache imageCache;

	private ImageFile imageFile;

	public boolean readCache = true;

	public boolean isRelease = true;

	public ImageDownloader(Context ctx, String path) {
		context = ctx;
		// A path containing "mnt/sdcard" is used as given; any other path is appended to
		// `ImageUtil.getSysPath(context)`.
		if (path.contains("mnt/sdcard"))
			this.path = path;
		else
			this.path = ImageUtil.getSysPath(context) + path;
		imageCache = ImageCache.getInstance();
		imageFile = new ImageFile(this.path);
	}
	public void downloadAsync(String url, ImageView imageView) {
		// A null view becomes a new, unattached ImageView, so the overload below can dereference
		// it. The load then only fills the disk and memory caches.
		ImageView imageviewTemp = imageView == null ? new ImageView(context) : imageView;
		downloadAsync(url, imageviewTemp,null);
	}
	public void downloadAsync(String url, ImageView imageView,IdownloadAsyncCallBack idownloadAsyncCallBack) {
		
		Bitmap bitmap = imageCache.getBitmapFromCache(url);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			if(idownloadAsyncCallBack != null)idownloadAsyncCallBack.getCallBackImage(bitmap, imageView);
			return;
		}
		// When true, the calling thread never touches the disk; the task's `getBitmap` does the
		// file read in the background instead.
		if (isRelease) {
			// False means this view is already loading this same URL, so no second task starts.
			if (cancelPotentialDownload(url, imageView)) {
				BitmapDownloaderTask task = new BitmapDownloaderTask(
						imageView,idownloadAsyncCallBack);
				DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
						task);
				// The placeholder must be set before `execute`, so `cancelPotentialDownload` and
				// `onPostExecute` can find this task through the view.
				imageView.setImageDrawable(downloadedDrawable);
				task.execute(url);
			}
		} else {
			// If the synchronous file read yields null, control falls through to a background
			// download below.
			SoftReference<Bitmap> rbmap = new SoftReference<Bitmap>(getLocalBitMap(url));

			if (rbmap.get() != null) {
				if (imageView != null) {
					imageView.setImageBitmap(rbmap.get());
					if(idownloadAsyncCallBack != null)idownloadAsyncCallBack.getCallBackImage(rbmap.get(), imageView);
				}
			} else {
				if (cancelPotentialDownload(url, imageView)) {
					BitmapDownloaderTask task = new BitmapDownloaderTask(
							imageView,idownloadAsyncCallBack);
					DownloadedDrawable downloadedDrawable = new DownloadedDrawable(
							task);
					imageView.setImageDrawable(downloadedDrawable);
					task.execute(url);
				}
			}
		}
	}

	public Set<String> getmFileNameSet() {
		return  imageFile.mFileNameSet;
	}

	/**
	 * Returns true when the caller should start a task. Example: a view loading "a" that is asked
	 * for "b" has its task cancelled and gets true; asked for "a" again, it gets false. The task's
	 * url is set only in `doInBackground`, so a task that has not started yet (url null) is
	 * cancelled.
	 */
	private static boolean cancelPotentialDownload(String url,
			ImageView imageView) {
		BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

		if (bitmapDownloaderTask != null) {
			String bitmapUrl = bitmapDownloaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				bitmapDownloaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}

	private static BitmapDownloaderTask getBitmapDownloaderTask(
			ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable) drawable;
				return downloadedDrawable.getBitmapDownloaderTask();
			}
		}
		return null;
	}

	/**
	 * Runs on the background thread. After a successful download it saves the file and caches the
	 * bitmap if `readCache` is set. It then adds the name to `mFileNameSet` so later file reads
	 * find it.
	 */
	private Bitmap getBitmap(String imageUrl) {
		String imgName = ImageUtil.getFileName(imageUrl);
		Bitmap bitmap = getLocalBitMap(imageUrl);

		if (bitmap == null) {
			bitmap = ImageUtil.bmpDownload(imageUrl);
			if (bitmap != null) {
				ImageUtil.bmpSave(context, path, imgName, bitmap);
				if(readCache)
					imageCache.addBitmapToCache(imageUrl, bitmap);
				imageFile.mFileNameSet.add(imgName);
			}
		}
		return bitmap;
	}

	private Bitmap getLocalBitMap(String imageUrl) {
		String imgName = ImageUtil.getFileName(imageUrl);
		Bitmap bitmap = null;

		// The disk is read only for names already in `mFileNameSet`; any other name returns null
		// without file access.
		if (!(bitmap != null) && imageFile.mFileNameSet.contains(imgName)) {
			bitmap = imageFile.getImage(path, imgName);
			if (bitmap != null) {
				if(readCache)
					imageCache.addBitmapToCache(imageUrl, bitmap);
			}
		}
		return bitmap;
	}

	
	
	public interface IdownloadAsyncCallBack {
		public void getCallBackImage(Bitmap bitmap,ImageView imageView);
	}
	
	
	class BitmapDownloaderTask extends BaseAsyncTask<String, Void, Bitmap> {

		private String url;
		/**
		 * A weak reference, so a pending task does not keep a discarded view alive.
		 */
		private WeakReference<ImageView> imageViewReference;
		private IdownloadAsyncCallBack idownloadAsyncCallBack;
		public BitmapDownloaderTask(ImageView imageView,IdownloadAsyncCallBack idownloadAsyncCallBack) {
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.idownloadAsyncCallBack = idownloadAsyncCallBack;
		}

		/**
		 * description：主要是处理实现异步处理图片下载。
		 * @参数一 String... params 参数
		 * @返回值 Bitmap 返回BitMap 图片参数
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bmp = null;
			try {
				// Stored here for `cancelPotentialDownload` to compare against, from the UI
				// thread.
				url = params[0];
				bmp = getBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return  bmp;
		}

		/**
		 * description：是运行在UI线程，在这里得到图片后显示在ImageView上。
		 * @参数一 Bitmap bitmap
		 * @返回值 void
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (isCancelled()) {
				return;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					BitmapDownloaderTask bitmapDownloaderTask = getBitmapDownloaderTask(imageView);

					// The identity check stops an older task from overwriting a view that has
					// since been given another URL.
					if (this == bitmapDownloaderTask&& bitmap != null) {
						imageView.setImageBitmap(bitmap);
						
						//回调，用：把imageView和bitmap给上一页面回掉
						if(idownloadAsyncCallBack != null)idownloadAsyncCallBack.getCallBackImage(bitmap, imageView);
					}
				}
			}
		}
	}

	/**
	 * A ColorDrawable used as the view's placeholder while loading, holding only a weak link to
	 * its task.
	 */
	static class DownloadedDrawable extends ColorDrawable {
		private WeakReference<BitmapDownloaderTask> bitmapDownloaderTaskReference;

		public DownloadedDrawable(BitmapDownloaderTask bitmapDownloaderTask) {
			bitmapDownloaderTaskReference = new WeakReference<BitmapDownloaderTask>(
					bitmapDownloaderTask);
		}

		public BitmapDownloaderTask getBitmapDownloaderTask() {
			return bitmapDownloaderTaskReference.get();
		}
	}

}
