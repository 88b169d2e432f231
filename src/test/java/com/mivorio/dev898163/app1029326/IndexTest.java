package com.mivorio.dev898163.app1029326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivorio.dev898163.app1029326.ads.AdPlacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests the index screen Gallery216624: thumbnails, layout spacing, the ad placement, taps into
 * the viewer, and dropping the adapter on detach.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexTest {

    /**
     * The child index is the adapter position only while every item is laid out, as in these
     * tests.
     */
    private static ImageView thumbnail(RecyclerView recycler, int position) {
        return recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void startShowsTitleSquareThumbnailsWithSpacingAndAd() throws Exception {
        Gallery216624 activity = Robolectric.buildActivity(Gallery216624.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // The expected cell count comes from the resource array that lists the photos.
        int count = activity.getResources().getStringArray(R.array.Gallery216624_photo_index_files).length;

        assertEquals("Photo Gallery", activity.getSupportActionBar().getTitle());
        // Every photo must be laid out as a child at once.
        assertEquals(count, recycler.getChildCount());
        // Glide delivers on its own threads, so the test waits until the last thumbnail has a
        // drawable.
        Looping.until(() -> thumbnail(recycler, count - 1).getDrawable() != null);
        for (int i = 0; i < count; i++) {
            ImageView thumbnail = thumbnail(recycler, i);
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // Thumbnails must be square and non-empty.
            assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
            assertTrue(thumbnail.getWidth() > 0);
        }
        View first = recycler.getChildAt(0);
        View second = recycler.getChildAt(1);
        // Decoration offsets lie outside child bounds, so spacing shows as a gap between the first
        // cell's right edge and the second's left edge.
        assertTrue(second.getLeft() > first.getRight());

        LinearLayout ad = activity.findViewById(R.id.contentAdLayout);
        assertEquals(1, ad.getChildCount());
        // The single ad child is identified by its AdPlacement tag.
        assertEquals(AdPlacement.CONTENT, ad.getChildAt(0).getTag());
    }

    @Test
    public void tapOpensViewerAtThatPhoto() {
        Gallery216624 activity = Robolectric.buildActivity(Gallery216624.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        recycler.getChildAt(1).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216624_Content.class.getName(), started.getComponent().getClassName());
        // The extra index_position carries the tapped position into the viewer.
        assertEquals(1, started.getIntExtra("index_position", -1));
    }

    @Test
    public void delayedAdLoadReloadsPlacementOnceShown() {
        // Only create() runs, so the decor view is not yet attached and the delayed load has not
        // run.
        ActivityController<Gallery216624> controller = Robolectric.buildActivity(Gallery216624.class).create();
        LinearLayout ad = controller.get().findViewById(R.id.contentAdLayout);
        assertEquals(1, ad.getChildCount());
        // Emptying the layout shows whether the posted reload refills it.
        ad.removeAllViews();

        // visible() attaches the window, which lets the posted onDelayedAdLoad run.
        controller.start().resume().visible();

        assertEquals(1, ad.getChildCount());
        assertEquals(AdPlacement.CONTENT, ad.getChildAt(0).getTag());
    }

    @Test
    public void recyclerDropsAdapterWhenLeavingWindow() {
        Gallery216624 activity = Robolectric.buildActivity(Gallery216624.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertNotNull(recycler.getAdapter());

        ((ViewGroup) recycler.getParent()).removeView(recycler);

        // Removing the view from its parent must clear the adapter.
        assertNull(recycler.getAdapter());
    }
}
