/*
 * Gives each image view the bitmap for a url. A bitmap already kept is set at once. Otherwise one
 * of four shared worker threads downloads and decodes it, stores it in the static map and posts it
 * to the main looper. The per-loader map of pending urls is checked there before the image is set,
 * so a view handed another url in the meantime keeps the newer one.
 */
package com.dranefen.oktayusta.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads row images off the UI thread and sets them on it. Loaded bitmaps are kept by url, shared
 * by every loader, so a url is fetched once. A failed load leaves the view as it was.
 */
public class ImageLoader {

    /**
     * Static and unbounded: kept bitmaps stay for the life of the process, shared by every loader
     * instance.
     */
    private static final Map<String, Bitmap> onbellek = Collections
            .synchronizedMap(new HashMap<String, Bitmap>());
    /**
     * At most four downloads run at once across all loaders; further ones wait in the pool's
     * queue.
     */
    private static final ExecutorService yukleyiciler = Executors.newFixedThreadPool(4);

    // The url each view waits for, so a reused view shows only its latest image.
    private final Map<ImageView, String> bekleyenler = Collections
            .synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Results come back through the main looper because views may only be changed there.
     */
    private final Handler anaIs = new Handler(Looper.getMainLooper());

    /**
     * The context is not used.
     */
    public ImageLoader(Context context) {
    }

    public void DisplayImage(final String url, final ImageView imageView) {
        // Recorded before the cache lookup, so a slower load started earlier for another url will
        // not overwrite a cached image set now.
        bekleyenler.put(imageView, url);
        Bitmap bitmap = onbellek.get(url);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        yukleyiciler.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap yuklenen = indir(url);
                if (yuklenen == null) {
                    return;
                }
                // Stored before posting, so a later call for the same url is served from memory.
                onbellek.put(url, yuklenen);
                anaIs.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view has been asked for another url since, this result is dropped
                        // here but stays cached for that url; weak keys let a discarded view leave
                        // the map.
                        if (url.equals(bekleyenler.get(imageView))) {
                            imageView.setImageBitmap(yuklenen);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap indir(String url) {
        try {
            HttpURLConnection baglanti = (HttpURLConnection) new URL(url).openConnection();
            baglanti.setConnectTimeout(15000);
            baglanti.setReadTimeout(15000);
            InputStream giris = baglanti.getInputStream();
            // decodeStream gives null for data it cannot decode, which the caller treats like a
            // failed download.
            Bitmap bitmap = BitmapFactory.decodeStream(giris);
            giris.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
