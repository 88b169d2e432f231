package com.mivorio.dev898163.app1029326;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Tests the wallpaper and share flows from both screens. These cover the copy to Pictures,
 * permission requests and the rationale dialog, the fallbacks when no set-as handler exists, and
 * the share URIs. A fake media store is registered before each test.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    private static final String PHOTOS = "Gallery216624/gallery_1029326_898163_216624/";
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The device's media store for these tests: rows keyed by _data, as on a device that lets the
     * app name the file (Robolectric's own fake refuses _data).
     */
    public static class MediaRows extends ContentProvider {
        /**
         * Holds paths in insert order; position + 1 is the row id.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The projection must have exactly one column, because each row supplies one value.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The first selection argument is taken as the path to look up; no match gives an
            // empty cursor.
            int row = paths.indexOf(args[0]);
            if (row >= 0) {
                cursor.addRow(new Object[]{row + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id equals the list size, matching what query reports for this path.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        // Registering under MediaStore.AUTHORITY makes the app's media store calls reach
        // MediaRows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
    }

    private Gallery216624 index() {
        return Robolectric.buildActivity(Gallery216624.class).setup().get();
    }

    private Gallery216624_Content viewer() {
        // The viewer opens on position 1, so its current photo is photo_02.
        Intent intent = new Intent(app, Gallery216624_Content.class).putExtra("index_position", 1);
        return Robolectric.buildActivity(Gallery216624_Content.class, intent).setup().get();
    }

    /** Long-presses the view and picks the menu entry of that group, as the context menu does. */
    private static boolean longPress(Activity activity, View view, int group) {
        // A fresh menu is filled by the view's registered context-menu creator.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // The first item in the group is picked. In these tests group 1 leads to the wallpaper
            // flow and group 3 to sharing.
            if (item.getGroupId() == group) {
                return activity.onContextItemSelected(item);
            }
        }
        // false means the menu had no item in that group.
        return false;
    }

    private static View indexCell(Gallery216624 activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(position);
    }

    private static View viewerPage(Gallery216624_Content activity) {
        int current = activity.pager.getCurrentItem();
        return ((PhotoViewerFragment) activity.pagerAdapter.instantiateItem(activity.pager, current)).getView();
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    private byte[] read(Uri uri) throws Exception {
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    private static Intent chosen(Activity activity, String action) {
        // The next started activity must be a chooser; the intent it wraps is returned.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent intent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, intent.getAction());
        return intent;
    }

    @Test
    public void wallpaperFromIndexCopiesToPicturesAndOffersSetAs() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery216624 activity = index();
        // The copy goes into an app-named folder under the public Pictures directory.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Cars for MCPE Mod");

        assertTrue(longPress(activity, indexCell(activity, 2), 1));
        Intent setAs = chosen(activity, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", setAs.getType());
        assertNotNull(setAs.getData());
        // The first copy is named wallpaper.jpg and holds photo_03, from cell 2.
        assertArrayEquals(asset("photo_03.jpg"), Files.readAllBytes(new File(folder, "wallpaper.jpg").toPath()));

        assertTrue(longPress(activity, indexCell(activity, 0), 1));
        chosen(activity, Intent.ACTION_ATTACH_DATA);
        // A second copy does not overwrite; it gets the next numbered name.
        assertArrayEquals(asset("photo_01.jpg"), Files.readAllBytes(new File(folder, "wallpaper1.jpg").toPath()));
    }

    @Test
    public void wallpaperFromViewerMenus() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery216624_Content activity = viewer();

        // Both the options menu item and the page's context menu must reach the chooser.
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        chosen(activity, Intent.ACTION_ATTACH_DATA);

        assertTrue(longPress(activity, viewerPage(activity), 1));
        chosen(activity, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void wallpaperWithoutPermissionRequestsItAndDoesNothingOnDenial() {
        Gallery216624 index = index();
        longPress(index, indexCell(index, 0), 1);
        // Without the permission, a request with code 2 is made.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        // This drains any activity already queued, so the next check sees only what follows the
        // answer.
        shadowOf(index).getNextStartedActivity();
        index.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial starts nothing.
        assertNull(shadowOf(index).getNextStartedActivity());

        Gallery216624_Content viewer = viewer();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
        shadowOf(viewer).getNextStartedActivity();
        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());

        // A grant delivered through the callback continues to the chooser.
        viewer.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        chosen(viewer, Intent.ACTION_ATTACH_DATA);
    }

    @Test
    public void rationaleDialogAsksAgainOnOkOnly() {
        // With a rationale due, a dialog comes before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Gallery216624 index = index();
        Gallery216624_Content viewer = viewer();
        // Entry points taken by index: the index long press and the viewer menu.
        Runnable[] entries = {
                () -> longPress(index, indexCell(index, 0), 1),
                () -> shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper)};
        Activity[] screens = {index, viewer};
        for (int i = 0; i < screens.length; i++) {
            entries[i].run();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(app.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(app.getMainLooper()).idle();
            // The negative button closes the dialog without requesting.
            assertNull(shadowOf(screens[i]).getLastRequestedPermission());

            entries[i].run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(app.getMainLooper()).idle();
            // The positive button makes the request with code 2.
            assertEquals(2, shadowOf(screens[i]).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withoutSetAsHandlerUsesPickerElseSetsWallpaperDirectly() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes starting an intent that no activity resolves fail, so neither
        // handler exists here.
        shadowOf(app).checkActivities(true);
        Gallery216624_Content viewer = viewer();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With no set-as handler and no picker, nothing is started.
        assertNull(shadowOf(viewer).getNextStartedActivity());
        // The wallpaper is set directly through WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The system would send this broadcast after a change; here it is sent by hand.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(viewer.getMainLooper()).idle();
        // The screen reacts with the success toast.
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "picker.Pick";
        // Registering a resolver for SET_WALLPAPER gives the device a picker.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery216624 index = index();
        longPress(index, indexCell(index, 0), 1);
        // With a picker but still no set-as handler, the picker is started.
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void restrictedWallpaperLeftOutOfViewerMenus() {
        // isSetWallpaperAllowed false is what DeviceCapabilities.isWallpaperRestricted reads.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery216624_Content activity = viewer();

        assertNull(shadowOf(activity).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        // false from longPress shows that no group 1 item was added.
        assertFalse(longPress(activity, viewerPage(activity), 1));
        // Sharing stays available when wallpaper is restricted.
        assertNotNull(shadowOf(activity).getOptionsMenu().findItem(R.id.share));
    }

    @Test
    public void shareFromViewerOffersCopyThroughFileProvider() throws Exception {
        Gallery216624_Content activity = viewer();

        shadowOf(activity).clickMenuItem(R.id.share);
        Uri shared = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream comes from the app's .provider authority and holds a copy of the photo.
        assertEquals(app.getPackageName() + ".provider", shared.getAuthority());
        assertArrayEquals(asset("photo_02.jpg"), read(shared));

        assertTrue(longPress(activity, viewerPage(activity), 3));
        Uri again = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The context menu share gives the same bytes.
        assertArrayEquals(asset("photo_02.jpg"), read(again));
    }

    @Test
    public void shareFromIndexOffersAssetProviderUri() throws Exception {
        Gallery216624 activity = index();

        assertTrue(longPress(activity, indexCell(activity, 2), 3));
        Intent send = chosen(activity, Intent.ACTION_SEND);
        // From the index, the type is image/jpeg and the stream reads the asset's bytes.
        assertEquals("image/jpeg", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset("photo_03.jpg"), read(shared));
    }
}
