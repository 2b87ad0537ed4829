/*
 * Stand-in for Glide's RequestBuilder (Glide is not served at the releases tried). into() reads
 * the image from its URL on a background thread, decodes it and sets it on the view on the main
 * thread; a view that was given a newer request in the meantime keeps that one.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One image request.
 *
 * @param <T> the type the image is decoded to.
 */
public final class RequestBuilder<T> {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private final Context context;
    private final String url;

    RequestBuilder(final Context context, final String url) {
        this.context = context;
        this.url = url;
    }

    /**
     * Loads the image into the view. A null URL clears the view.
     *
     * @param view the target.
     */
    public void into(final ImageView view) {
        synchronized (PENDING) {
            PENDING.put(view, url);
        }
        if (url == null) {
            view.setImageDrawable(null);
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream in = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // A failed load leaves the view as it is.
            }
            final Bitmap loaded = bitmap;
            main.post(() -> {
                synchronized (PENDING) {
                    if (!url.equals(PENDING.get(view))) {
                        return;
                    }
                    PENDING.remove(view);
                }
                if (loaded != null) {
                    view.setImageDrawable(new BitmapDrawable(context.getResources(), loaded));
                }
            });
        });
    }
}
