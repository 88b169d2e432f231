/*
 * Loads one asset image asynchronously for ImageCache. start builds a Glide request from the
 * cache's context, decodes the image to a Bitmap, and wraps it as a drawable. The drawable is
 * stored in the cache and set on the view only if the view still shows that path.
 */
package com.mivorio.dev898163.app1029326;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads an asset as a bitmap through Glide. The result goes into the cache, and onto the view
 * only while the view's tag still names the path.
 */
public class ThumbnailTask {
    private final ImageView view;
    private final String path;

    public ThumbnailTask(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    void start(final ImageCache cache) {
        // The cache holds the application context, so the request follows the application
        // lifecycle and not a screen's.
        Glide.with(cache.getContext())
                .load(Uri.parse("file:///android_asset/" + path))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                        // The drawable is cached even when the view has moved on, so later
                        // requests for this path find it.
                        cache.put(path, drawable);
                        // A recycled view tagged with another path keeps its current image.
                        if (path.equals(view.getTag())) {
                            view.setImageDrawable(drawable);
                        }
                    }
                });
    }
}
