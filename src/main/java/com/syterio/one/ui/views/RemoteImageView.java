/*
 * Shows an image from a URL, trying a file in app storage first and then an HTTP download on a
 * background thread, whose result is posted back through a Handler. Downloads are downsampled and
 * saved as PNG files named from the URL, so later loads read them from disk. A static map of
 * per-tag bitmap maps acts as an in-memory cache: startCaching picks the current tag, stopCaching
 * clears it and releaseCache recycles one tag's bitmaps.
 */
package com.syterio.one.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.syterio.one.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class RemoteImageView extends ImageView
{
	private String mImageUrl;	
	/**
	 * A value of -1 means there is no fallback image, and onNotFound then clears the bitmap
	 * instead.
	 */
	private int mNotFoundImage; // Resource id
	/**
	 * Holds the current background load. setImageUrl sets it and cancel clears it, so a new URL
	 * stops the old load first.
	 */
	public LoadingThread mThread;
	
	// Static variables
	private static HashMap<String, HashMap<String, Bitmap>> sCache = new HashMap<String, HashMap<String, Bitmap>>();
	/**
	 * Tag of the map in sCache that new loads read from and write to. Null or empty turns caching
	 * off.
	 */
	private static String sCurrCacheTag;
	/**
	 * Because this is static, the flag from the most recent setImageUrl(url, show, compress) call
	 * sets the sample size for the next decode in any view.
	 */
	private static boolean mCompress;
	
	public RemoteImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Clears the current image, stores the compress flag shared by all views, then loads with no
	 * not-found image (-1).
	 */
	public void setImageUrl(String imageUrl, boolean show, boolean mCompress)
	{
		setImageDrawable(null);
		
		RemoteImageView.mCompress = mCompress;
		
		// Load without a not-found image
		setImageUrl(imageUrl, -1);
	}
	
	public void setImageUrl(String imageUrl, int notFoundImage)
	{
		// Save url and not-found image id
		mImageUrl = imageUrl;
		mNotFoundImage = notFoundImage;
		
		if (mImageUrl == null)
		{	// Not found
			onNotFound();
		}
		else
		{	
			// start loading, stop ongoing loading
			if (mThread != null)
			{
				Logger.l("already loading, cancel old load");
				cancel();
			}
							
			// Check for cache
			if (!TextUtils.isEmpty(sCurrCacheTag))
			{
				// A cache hit sets the bitmap at once on the calling thread and starts no thread.
				try
				{
					HashMap<String, Bitmap> map = sCache.get(sCurrCacheTag);
					if (map != null)
					{
						Bitmap bm = map.get(imageUrl);
						if (bm != null)
						{
							Logger.l("set image from cache");
							setImageBitmap(bm);
							setVisibility(VISIBLE);
							
							return;
						}
					}
				}
				catch (Exception e)
				{
					Logger.l(e);
				}
			}
			
			// The Handler inside LoadingThread is created here, on the calling thread, so results
			// are posted back to it. This must run on a thread with a Looper.
			mThread = new LoadingThread(imageUrl);
			mThread.start();
		}
	}	
	
	public void cancel()
	{
		Logger.l("cancel loading");
		
		try
		{
			if (mThread != null)
				mThread.interrupt();
		}
		catch (Exception e)
		{
			Logger.l(e);
		}
		
		// Besides the interrupt, the flag makes the posted result skip setting the bitmap, so a
		// late result cannot replace a newer image.
		if (mThread != null)
			mThread.cancel();
		mThread = null;
	}
	
	public static void startCaching(String cacheTag)
	{
		Logger.l("start caching " + cacheTag);
		
		sCurrCacheTag = cacheTag;
		
		if (sCache.get(cacheTag) == null)
		{
			Logger.l("create new cache map for " + cacheTag);
			
			sCache.put(cacheTag, new HashMap<String, Bitmap>());
		}
	}
	
	public static void stopCaching()
	{
		Logger.l("stop caching");
		
		sCurrCacheTag = null;
	}
	
	public static void releaseCache(String cacheTag)
	{
		Logger.l("release cache " + cacheTag);
		
		HashMap<String, Bitmap> map = sCache.get(cacheTag);
		if (map != null)
		{
			Iterator<String> iter = map.keySet().iterator();
			while (iter.hasNext())
			{
				String url = iter.next();
				
				Bitmap bm = map.get(url);
				if (bm != null)
				{
					Logger.l("recycle bm for " + url);
					bm.recycle();
				}
			}
			
			// The tag is kept with a null map, so a later startCaching for it builds a fresh map.
			// While the tag is current, loads skip caching.
			sCache.put(cacheTag, null);
		}
	}
	
	public static Bitmap downloadImageAsBitmap(Context context, String url)
	{				
		Logger.l("cacheImage " + url);
		
		Bitmap bm = loadFromFile(context, url);
		
		if (bm == null)
		{
			bm = downloadImage(context, url);
		}
		
		return bm;
	}
	
	public static void cacheImage(Context context, String url)
	{
		Logger.l("cacheImage " + url);
		
		Bitmap bm = loadFromFile(context, url);
		
		if (bm == null)
			bm = downloadImage(context, url);
		
		if (bm != null)
			bm.recycle();
	}
	
	public static void cleanImageFiles(Context context)
	{
		try
		{
			File[] files = context.getFilesDir().listFiles(new FilenameFilter()
			{
				public boolean accept(File dir, String file)
				{
					// Files saved by saveToFile match only when the URL ends in one of these
					// extensions, since the file name keeps the URL's ending.
					return (file.endsWith(".jpg") || file.endsWith(".gif") || file.endsWith(".png"));
				}
			});
			
			if (files != null)
			{
				for (int i = 0; i < files.length; i++)
				{
					Logger.l("Delete image cache file " + files[i].getName());
					context.deleteFile(files[i].getName());
				}
			}
		}
		catch (Exception e)
		{
			Logger.l("Error while cleanup old image files");
		}
	}
	
	private void onNotFound()
	{
		Logger.l("image not found");
		
		if (-1 == mNotFoundImage)
		{
			setImageBitmap(null);
		}
		else
		{
			setImageResource(mNotFoundImage);		

			setVisibility(VISIBLE);
		}
	}

	private static Bitmap loadFromFile(Context context, String imageUrl)
	{
		Bitmap retVal = null;
		
		InputStream input = null;
		
		try
		{
			// A missing file throws and the exception is swallowed, so null means the image was
			// neither found nor decodable, and the caller falls back to downloading.
			input = context.openFileInput(getFileName(imageUrl));
			
			retVal = BitmapFactory.decodeStream(input);
			
			Logger.l("load " + imageUrl + " from file");
		}
		catch (Exception e)
		{	
		}
		finally
		{
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
				}
			}
		}
		
		return retVal;
	}
	
	private static void saveToFile(Context context, String imageUrl, Bitmap bitmap)
	{
		try
		{
			Logger.l("save image to file");
			
			FileOutputStream output = context.openFileOutput(getFileName(imageUrl), Context.MODE_PRIVATE);
			// Saved as PNG whatever the source format. The quality value of 100 is ignored for
			// PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			output.close();
		}
		catch (Exception e)
		{
			Logger.l("Error while saving image to file");
			Logger.l(e);
		}
	}
	
	
	private static Bitmap downloadImage(Context context, String imageUrl)
	{
		Bitmap retVal = null;
		
		HttpURLConnection conn = null;
		try
		{
			Logger.l("download image " + imageUrl);
			
			URL url = new URL(imageUrl);
		
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(2000);
			conn.setDoInput(true);
			conn.connect();
		
			InputStream input = conn.getInputStream();
			
			try
			{
				retVal = createBitmap(input);
				
				Logger.l("Downloaded image = " + retVal);
				
				if (retVal != null)
				{
					// Save image as file
					saveToFile(context, imageUrl, retVal);
				}
			}
			catch (Exception e)
			{
				Logger.l(e.toString());
			}
			
			input.close();
			
		}
		catch (Exception e)
		{
			Logger.l(e.toString());
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
		
		return retVal;
	}
	
	private static Bitmap createBitmap(InputStream input)
	{
		Bitmap retVal = null;
		
		try
		{
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			byte[] data = new byte[1024];
			int size = input.read(data);
			// Reads the whole response into memory in 1024-byte chunks before decoding, stopping
			// when read returns -1 at the end of the stream.
			while (size > 0)
			{
				ostream.write(data, 0, size);
				size = input.read(data);
			}
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// An inSampleSize of 4 decodes at a quarter of the width and height, so a 2000x1600
			// image becomes 500x400; a value of 2 gives 1000x800.
			if (mCompress)
				options.inSampleSize = 4; // Compress 4x
			else
				options.inSampleSize = 2; // Compress 2x
			
			retVal = BitmapFactory.decodeByteArray(ostream.toByteArray(), 0, ostream.size(), options);
			retVal.compress(Bitmap.CompressFormat.JPEG, 70, ostream);
		
			ostream.close();
			
			data = null;
		}
		catch (Exception e)
		{
			Logger.l(e);
		}
		
		System.gc();
		
		return retVal;
	}
	
	private static String getFileName(String imageUrl)
	{
		// Skip past the "//" of the scheme
		int index = imageUrl.indexOf("//") + 2;
		if (-1 != index)
		{
			String retVal = imageUrl.substring(index);
			
			retVal = retVal.replace("&", "_");
			retVal = retVal.replace(";", "_");
			retVal = retVal.replace("/", "_");
			
			imageUrl = retVal;
		}
		
		return imageUrl;
	}	
	
	public Bitmap preLoadImage(Context context, String image_url)
	{
		Bitmap retVal = loadFromFile(context, image_url);
		
		if (null == retVal)
			retVal = downloadImage(context, image_url);
		return retVal;
	}
	
	public class CacheItem
	{
		public RemoteImageView mView;
		public Bitmap mBitmap;
	}

	public class LoadingThread extends Thread
	{
		private String mUrl;
		private Handler mHandler;
		private Bitmap mBitmap;
		/**
		 * Set by cancel and checked only in the posted Runnable, so the loading itself still runs
		 * to the end.
		 */
		private boolean mCancelled;

		public LoadingThread(String url)
		{
			mUrl = url;
			mHandler = new Handler();
		}

		public void cancel()
		{
			mCancelled = true;
		}

		public void run()
		{
			Logger.l("Start thread " + getId());

			// Check if image is already saved as file
			mBitmap = loadFromFile(getContext(), mUrl);

			if (null == mBitmap)
			{
				mBitmap = downloadImage(getContext(), mUrl);
			}

			// Runs 100 ms later on the Handler's thread. A cancelled bitmap is not shown, and a
			// null result calls onNotFound only when not cancelled.
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					if (mBitmap != null)
					{
						if (!mCancelled)
						{
							setImageBitmap(mBitmap);
							setVisibility(VISIBLE);

							// The cache tag is read when the result arrives, not when loading
							// started, so the bitmap goes into whichever map is current at that
							// moment.
							if (!TextUtils.isEmpty(sCurrCacheTag)) // put image in cache
							{
								HashMap<String, Bitmap> map = sCache.get(sCurrCacheTag);
								if (map != null)
									map.put(mUrl, mBitmap);
							}
						}
					}
					else if (!mCancelled)
						onNotFound();

					mBitmap = null;
				}
			}, 100);
		}
	}
}
