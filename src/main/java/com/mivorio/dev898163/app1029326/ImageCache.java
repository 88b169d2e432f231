/*
 * Caches loaded drawables per application, keyed by asset path. A miss hands loading to a
 * ThumbnailTask, which writes the result back through put. Access goes through the synchronized
 * getInstance.
 */
package com.mivorio.dev898163.app1029326;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.HashMap;
import java.util.Map;

/**
 * One per application: the loaded drawables, by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    private final Map<String, BitmapDrawable> drawables = new HashMap<>();

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        // A different application context replaces the instance, and the cached drawables are
        // dropped with it.
        if (instance == null || instance.context != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or starts the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String path, ThumbnailTask task) {
        BitmapDrawable drawable = drawables.get(path);
        if (drawable == null) {
            // Every miss starts a new task, so each call made before the first load finishes
            // starts another one. The caller gets null and relies on the task to fill the view.
            task.start(this);
        }
        return drawable;
    }

    /**
     * This is the write path used by ThumbnailTask when a load completes; a repeated path
     * overwrites the earlier entry.
     */
    void put(String path, BitmapDrawable drawable) {
        drawables.put(path, drawable);
    }

    Context getContext() {
        return context;
    }
}
