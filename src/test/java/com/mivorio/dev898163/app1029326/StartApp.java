/*
 * Finds the activity that the manifest exposes for the launcher intent in this package. It builds
 * that activity with the same intent, waits for all thumbnails, and renders the window to a PNG.
 * NATIVE graphics mode is needed for the drawing to produce real pixels.
 */
package com.mivorio.dev898163.app1029326;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, as a device does from the launcher: run with
 * mvn test -Dtest=StartApp. Prints the title and the thumbnails shown, and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Counts laid-out cells whose thumbnail already has a drawable.
     */
    private static int shown(RecyclerView recycler) {
        int shown = 0;
        for (int c = 0; c < recycler.getChildCount(); c++) {
            ImageView thumbnail = recycler.getChildAt(c).findViewById(R.id.thumbnail);
            if (thumbnail.getDrawable() != null) {
                shown++;
            }
        }
        return shown;
    }

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // The launcher activity is resolved from the manifest, not named, so a change of entry
        // screen is picked up.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> activityClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        RecyclerView recycler = activity.findViewById(R.id.recycler);
        int count = recycler.getAdapter().getItemCount();
        // All adapter items must be laid out as children; otherwise the count is never reached and
        // Looping fails.
        Looping.until(() -> shown(recycler) == count);
        System.out.println("Title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + shown(recycler));

        View window = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's size after setup's layout.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, normally the project root under mvn.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window: " + png.getAbsolutePath());
    }
}
