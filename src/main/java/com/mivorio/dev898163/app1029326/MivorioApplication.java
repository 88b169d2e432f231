/*
 * Keeps the running application in a static field so that code without a context can reach it.
 */
package com.mivorio.dev898163.app1029326;

import android.app.Application;

/**
 * The manifest's application; getInstance() hands it to code that has no context of its own.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }
}
