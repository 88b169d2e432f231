package com.mivorio.dev898163.app1029326;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests the viewer screen Gallery216624_Content: its start page, paging, the captions toggle
 * across pages and recreation, Up navigation, and the photo's measured size.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    /**
     * A null position leaves out the index_position extra, so the default start page is tested.
     */
    private static ActivityController<Gallery216624_Content> viewer(Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery216624_Content.class);
        if (position != null) {
            intent.putExtra("index_position", position);
        }
        return Robolectric.buildActivity(Gallery216624_Content.class, intent).setup();
    }

    private static View page(Gallery216624_Content activity, int position) {
        // instantiateItem is used to reach the fragment at a position and read its view.
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnIndexPositionOrFirstPage() {
        Gallery216624_Content activity = viewer(2).get();
        assertEquals(2, activity.pager.getCurrentItem());
        View page = page(activity, 2);
        assertEquals("Blue", text(page, R.id.title));
        assertEquals("A blue photo, square.", text(page, R.id.caption));
        // Captions start visible.
        assertEquals(View.VISIBLE, page.findViewById(R.id.caption).getVisibility());

        Gallery216624_Content first = viewer(null).get();
        // Without the extra, the viewer opens on page 0.
        assertEquals(0, first.pager.getCurrentItem());
        assertEquals("Red", text(page(first, 0), R.id.title));
    }

    @Test
    public void swipingShowsNextPhoto() {
        Gallery216624_Content activity = viewer(0).get();
        activity.pager.setCurrentItem(1, true);
        // The smooth scroll finishes only after its posted steps run on the looper.
        shadowOf(activity.getMainLooper()).idle();

        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals("Green", text(page(activity, 1), R.id.title));
    }

    @Test
    public void captionsToggleOnLivePagesAndSurviveRecreation() {
        ActivityController<Gallery216624_Content> controller = viewer(1);
        Gallery216624_Content activity = controller.get();

        // The captions menu item toggles the caption state.
        shadowOf(activity).clickMenuItem(R.id.captions);

        // The current page and both neighbours must change together, since all live pages follow
        // the state.
        assertEquals(View.GONE, page(activity, 1).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(activity, 0).findViewById(R.id.caption).getVisibility());
        assertEquals(View.GONE, page(activity, 2).findViewById(R.id.caption).getVisibility());

        // After recreation the pages are rebuilt, and the caption must still be hidden.
        Gallery216624_Content recreated = controller.recreate().get();
        assertEquals(View.GONE, page(recreated, 1).findViewById(R.id.caption).getVisibility());

        shadowOf(recreated).clickMenuItem(R.id.captions);
        // A second toggle restores visibility.
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void upGoesBackToIndex() {
        Gallery216624_Content activity = viewer(0).get();

        // android.R.id.home is the Up item that MivorioActivity handles by starting the parent
        // class.
        shadowOf(activity).clickMenuItem(android.R.id.home);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery216624.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void photoViewSizesToPhotoAspectRatio() throws Exception {
        Gallery216624_Content activity = viewer(0).get();
        ImageView photo = page(activity, 0).findViewById(R.id.photo);
        // The photo's intrinsic size is known only after Glide's load is posted back.
        Looping.until(() -> photo.getDrawable() != null);
        View page = page(activity, 0);
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));

        assertEquals(480, photo.getMeasuredWidth());
        // 480 wide by 320 high is a 3:2 ratio.
        assertEquals(320, photo.getMeasuredHeight());

        // A parent view id that no ancestor has leaves the bounds as they are.
        AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectMode, "width|height")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.parentViewId, "@id/title")
                .build());
        // It shares the loaded drawable, so its intrinsic size matches the photo's.
        capped.setImageDrawable(photo.getDrawable());
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(capped);
        capped.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Under the same measure spec, the height equals the photo's 320.
        assertEquals(320, capped.getMeasuredHeight());
    }
}
