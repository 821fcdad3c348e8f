package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's FinalBitmap (not the real library): one shared loader that fetches a
 * picture by URL on a worker thread, scales it to the asked size, keeps it in a small memory
 * cache and sets it on the ImageView on the main thread.
 */
public class FinalBitmap {
	private static FinalBitmap instance;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized FinalBitmap create(Context context) {
		if (instance == null) {
			instance = new FinalBitmap();
		}
		return instance;
	}

	public void clearCache() {
		cache.evictAll();
	}

	/** A width or height of 0 or less keeps the picture's own size. */
	public void display(final ImageView imageView, final String url, final int width, final int height,
			Bitmap loadingBitmap, final Bitmap loadfailBitmap) {
		final String key = url + "#" + width + "x" + height;
		Bitmap cached = cache.get(key);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		if (loadingBitmap != null) {
			imageView.setImageBitmap(loadingBitmap);
		}
		new Thread() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					InputStream is = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
						conn.disconnect();
					}
					if (bitmap != null && width > 0 && height > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					}
				} catch (Exception e) {
					bitmap = null;
				}
				if (bitmap != null) {
					cache.put(key, bitmap);
				}
				final Bitmap result = bitmap != null ? bitmap : loadfailBitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}
}
