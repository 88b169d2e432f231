/*
 * Robolectric tests for a layout manager's span count under different screen qualifiers, and for
 * AudioItem's Parcel round trip.
 */
package com.mivorio.dev898163.app1029326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {

    /**
     * Attaches the manager before the first layout (width unknown) or after it (width known), the
     * latter as many times as asked.
     */
    private static int spanCount(boolean beforeLayout, int attaches) {
        // The activity is a plain Activity, so only the RecyclerView and its manager are under
        // test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // The constructor receives 3 as the requested span count.
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        if (beforeLayout) {
            recycler.setLayoutManager(manager);
        }
        activity.setContentView(recycler);
        // Idling the main looper runs the pending layout pass, after which the width is known.
        shadowOf(Looper.getMainLooper()).idle();
        // The loop runs only in the after-layout case, each time detaching and reattaching the
        // same manager.
        for (int i = 0; !beforeLayout && i < attaches; i++) {
            recycler.setLayoutManager(null);
            recycler.setLayoutManager(manager);
        }
        return manager.getSpanCount();
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
    public void gridKeepsRequestedSpansInPortrait() {
        // At mdpi, 1080x1920 dp gives 1080x1920 px.
        assertEquals(3, spanCount(false, 1));
        assertEquals(3, spanCount(true, 1));
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void gridRaisesSpansInLandscapeAsItsExampleSays() {
        // At mdpi, 1920x1080 dp gives 1920x1080 px.
        assertEquals(5, spanCount(false, 1));
        assertEquals(5, spanCount(true, 1));
        // Each attach starts again from the requested count, not from the last computed one.
        assertEquals(5, spanCount(false, 2));
    }

    /**
     * Reading from an empty parcel gives an item with default fields. Writing it, rewinding, and
     * reading again must use up exactly the written bytes, so the read and write orders agree.
     */
    @Test
    public void audioItemRoundTripsThroughParcel() {
        Parcel parcel = Parcel.obtain();
        AudioItem item = AudioItem.CREATOR.createFromParcel(parcel);
        item.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        assertEquals(parcel.dataSize(), parcel.dataPosition());
        assertEquals(2, AudioItem.CREATOR.newArray(2).length);
        parcel.recycle();
    }
}
