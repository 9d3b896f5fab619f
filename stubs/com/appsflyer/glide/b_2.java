package com.appsflyer.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Stand-in for the image loader (Glide's with(context).load(url).into(view), under its obfuscated names):
 * S(context).ce(url).b(view) decodes the image that the URL or file path names, off the main thread, and sets
 * it on the ImageView. Nothing more: no cache, no resizing, no placeholder.
 */
public final class b_2 {
    private String source;

    private b_2() {}

    public static b_2 S(Context context) {
        return new b_2();
    }

    public b_2 ce(String url) {
        source = url;
        return this;
    }

    /**
     * No earlier load into this view is cancelled, unlike Glide, so the last load to finish wins.
     */
    public void b(final ImageView view) {
        final String src = source;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = src.contains("://") ? new URL(src).openStream() : new FileInputStream(src)) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
