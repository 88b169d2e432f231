/*
 * Shows the bundled asset photos in a swipeable pager with one fragment per page, plus a caption
 * toggle, sharing, and a "set as wallpaper" action. The photo list comes from one string array
 * resource, which getPhotoPath, getCount and getItem all index, so a page position is also a file
 * index. Caption visibility is a single activity-wide flag; it is pushed into page fragments on
 * scroll, on selection and on toggle, and it is kept across recreation under "CaptionState". The
 * wallpaper path first needs storage write permission (request code 2), then copies the asset into
 * public Pictures and hands it to a "set as" chooser, falling back to WallpaperManager. A receiver
 * registered in onCreate and unregistered in onDestroy shows a success toast only when a
 * WallpaperManager set is pending.
 */
package com.mivorio.dev898163.app1029326;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev898163.app1029326.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery216624_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * setAsWallpaper sets this to 2 and the rationale dialog reads it. onRequestPermissionsResult
     * matches the literal 2, so the values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Static and shared by all instances; in this class it is used only by isParentReachable to
     * test for the material theme.
     */
    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    /**
     * Created once in the constructor, so registerReceiver in onCreate and unregisterReceiver in
     * onDestroy act on the same instance.
     */
    private final BroadcastReceiver wallpaperReceiver;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int pageIndex;
    /**
     * When true, onCreate moves the pager to the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean restorePosition;
    /**
     * Fixed for the activity's lifetime. When false, the wallpaper menu items are not shown and
     * applyWallpaper does nothing.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    /**
     * The caption state for a fresh launch. When false, onCreateOptionsMenu also removes the
     * captions toggle.
     */
    private boolean captionsDefault;
    /**
     * Set to true just before a WallpaperManager set and cleared on IOException or by the
     * receiver. A wallpaper change made by the chooser path or by another app therefore shows no
     * toast.
     */
    private boolean wallpaperPending;
    /**
     * The caption visibility applied to every page. getItem copies it into each new fragment, and
     * the scroll and selection callbacks re-apply it to existing ones.
     */
    private boolean captionState;
    /**
     * Set in onCreate before the adapter is created, so every fragment that getItem builds
     * receives the same non-null cache.
     */
    private ImageCache imageCache;

    public Gallery216624_Content() {
        this.pageIndex = -1;
        this.restorePosition = true;
        this.wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
        this.shareEnabled = true;
        this.captionsDefault = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperPending = false;
        this.captionState = captionsDefault;
        this.imageCache = null;
    }

    /**
     * Copies the asset photo at index into a folder under the public Pictures directory and asks
     * the media scanner to index it. destUri is assigned before the copy; an IOException during the
     * copy deletes the partial file, so callers find no file there. Returns null only when the
     * photo path is empty.
     */
    private Uri copyToPictures(int index, boolean isWallpaper) {

        Uri destUri = null;

        String assetStr = this.getPhotoPath(index);
        if(assetStr != "") {

            Uri assetUri = Uri.parse(assetStr);
            if(assetUri != null) {

                int lastIndex;
                String filename = assetUri.getLastPathSegment();
                // The extension keeps its dot, for example "car.png" gives ".png"; the wallpaper
                // branch below recomputes it the same way.
                String extension = filename.substring(filename.lastIndexOf("."));

                String root = null;
                // getExternalStoragePublicDirectory exists only from FROYO on. Older builds build
                // the same Pictures path from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                }
                else {
                    root = Environment.getExternalStorageDirectory().toString() + File.separator + "Pictures";
                }

                // All copies go into one app-named subfolder; mkdirs also creates any missing
                // parent folders.
                root += File.separator + "Cars for MCPE Mod";
                File dir = new File(root);
                if(!dir.exists()) dir.mkdirs();

                String fullPath = dir.getAbsolutePath();
                // Wallpaper copies are always named "wallpaper" plus the asset's extension, so
                // repeated sets give wallpaper.png, wallpaper1.png and so on through
                // uniqueFileUri. Ordinary copies keep the asset's own name.
                if(isWallpaper) {

                    if(filename != null && !"".equals(filename)) {

                        lastIndex = filename.lastIndexOf(".");
                        extension = filename.substring(lastIndex);
                        filename = "wallpaper";

                    } else {

                        extension = ".jpg";
                        filename = "wallpaper";
                    }


                } else {

                    if(filename == null || "".equals(filename)) {

                        extension = ".jpg";
                        filename = "image";
                    }
                }

                // create unique file
                if (fullPath != null) fullPath = uniqueFileUri(fullPath, filename, extension);
                if (fullPath != null) {

                    destUri = Uri.parse(fullPath);
                    File dest = null;
                    if (destUri != null) {

                        dest = new File(destUri.getPath());
                    }

                    if (dest != null) {

                        // copy main image
                        try {

                            // openFd works only for assets stored uncompressed in the package;
                            // otherwise it throws an IOException, which the catch below handles.
                            AssetFileDescriptor fd = this.getResources().getAssets().openFd(assetStr);
                            copyAssetToFile(fd, dest);

                            // notify media scanner
                            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
                            // The scan is asynchronous, so the file may not be in MediaStore yet
                            // when this method returns; applyWallpaper handles that case by
                            // inserting the row itself.
                            sendBroadcast(mediaScanIntent);

                        } catch (IOException e) {
                            e.printStackTrace();
                            dest.delete();
                        }
                    }
                }
            }
        }
        return destUri;
    }

    private static String uniqueFileUri(String basePath, String baseName, String extension) {

        String uniqueName = baseName + extension;
        File tmpFile = new File(basePath, uniqueName);

        int nameIndex = 0;
        while (tmpFile.exists()) {

            ++nameIndex;
            uniqueName = baseName + nameIndex + extension;
            tmpFile = new File(basePath, uniqueName);
        }

        return "file://" + basePath + File.separator + uniqueName;
    }

    /**
     * If write permission is already granted, the current page is applied at once. Otherwise
     * permission is requested, optionally after a rationale dialog, and onRequestPermissionsResult
     * applies whichever page is current when the grant arrives.
     */
    private void setAsWallpaper() {

        this.permissionRequestCode = 2;
        boolean hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {

            // Android returns true here after an earlier denial, so the dialog explains the
            // request first; Cancel leaves everything unchanged.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String message = this.getString(R.string.file_save_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialog, int which) {
                        switch (which)
                        {

                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery216624_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery216624_Content.this.permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                AlertDialog alert = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                alert.show();
            }
            else
            {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {

            int index = pager.getCurrentItem();
            applyWallpaper(index);
        }
    }

    /**
     * instantiateItem returns the adapter's existing fragment for the position, or builds one
     * through getItem, so this can create a fragment for a neighbouring page. The bounds check
     * drops -1 and the position past the last page.
     */
    private void updateFragment(int index, boolean captionState, boolean forceUpdate) {

        if (index >= 0 && index < pagerAdapter.getCount()) {

            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, index);
            if (fragment != null) {

                fragment.setCaptionState(captionState, forceUpdate);
            }
        }
    }

    /**
     * Copies the asset in 8 KB chunks, closes both streams in finally, and rethrows any
     * IOException so that copyToPictures can delete the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            byte[] buffer = new byte[8192];
            int len = -1;

            while ((len = in.read(buffer)) != -1) {

                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {

                if (in != null) in.close();
                if (out != null) out.close();

            } catch (IOException ioe) {

                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) { }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe both the page at position and the next one are visible, so both get the
        // caption state. On the last page, position + 1 is out of range and updateFragment ignores
        // it.
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.e = null;
        // Re-applies the current caption state to the page that has just settled.
        updateFragment(position, captionState, false);
    }

    // ===========================================================
    // MivorioActivity Overrides
    // ===========================================================

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery216624_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps the unpinned detail styles for their pinned variants; any other style from the
        // parent is returned unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();

        // For photo detail activity, support pinned variation
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {

            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {

            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }
        return detailOverridesResId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // The up/parent navigation is offered only when the material theme is active.
        return themeHelper.isTheme(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The check guards against the -1 value before the position is used to share or set a
        // wallpaper.
        int index = pager.getCurrentItem();
        if (index == -1) return super.onContextItemSelected(item);

        // Group ids match those used in onCreateContextMenu
        switch (item.getGroupId()) {

            case 1:
                if (this.wallpaperEnabled) this.setAsWallpaper();
                return true;
            // Consumed with no action; onCreateContextMenu adds no item in this group.
            case 2:
                return true;
            case 3:
                if (this.shareEnabled) {
                    Intent intent = createShareChooser(index);
                    if (intent != null) startActivity(intent);
                }
                return true;

            default: return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Gallery216624_activity_title);

        // A saved value takes priority over the default. A bundle without the key yields true.
        if (savedInstanceState != null) {
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        else this.captionState = this.captionsDefault;

        // Obtained before the adapter is set on the pager, because the adapter's getItem passes
        // this cache to each new fragment.
        this.imageCache = ImageCache.getInstance(this);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered for the whole activity lifetime; the matching unregister is in
        // onDestroy.
        registerReceiver(this.wallpaperReceiver, intentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);

        // Converts 16 dp to pixels and truncates, for example 32 px at density 2.0 or 24 px at
        // 1.5.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.pagerAdapter);

        this.pager.setOnPageChangeListener(this);

        if (this.restorePosition) {

            int pageIndex = -1;
            Bundle extras = this.getIntent().getExtras();

            if (extras != null) {

                // Without the extra the value stays -1, and the pager stays on page 0.
                pageIndex = extras.getInt("index_position", -1);
            }

            if (pageIndex != -1) {

                this.pager.setCurrentItem(pageIndex, false);
            }
        }

        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, view, menuInfo);

        // Both entries share item id 0 and order 0, so onContextItemSelected can tell them apart
        // only by group id.
        int itemId = 0;
        int order = 0;

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if(this.wallpaperEnabled) {
            menu.add(1, itemId, order, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, itemId, order, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        // The menu is inflated from XML and then trimmed by the feature flags. The share item is
        // added in code with R.id.share so that onOptionsItemSelected routes it.
        if (menu != null) {

            if (this.captionsDefault == false) {
                menu.removeItem(R.id.captions);
            }

            if (this.wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem!= null) shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            if(shareItem!= null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.load(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.captions: {

                // The current page is updated with forceUpdate true. Other live pages get the new
                // state without forcing, and pages created later read captionState in getItem.
                captionState = !captionState;
                int index = this.pager.getCurrentItem();

                updateFragment(index, captionState, true);

                for(int i = 0; i < this.pagerAdapter.getCount(); ++i) {

                    // Only update fragments that already exist
                    Fragment pageFragment = null;
                    // Destroyed pages keep a map entry whose referent is cleared, so both the
                    // reference and its target are null-checked before use.
                    WeakReference<Fragment> weakRef = this.pagerAdapter.pageFragments.get(i);
                    if (weakRef != null) {
                        pageFragment = weakRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) pageFragment;
                    if(i != index && fragment!= null) {

                        fragment.setCaptionState(captionState, false);
                    }
                }

            } return true;

            case R.id.set_as_wallpaper: this.setAsWallpaper(); return true;
            case R.id.share: {
                Intent chooser = this.createShareChooser(pager.getCurrentItem());
                if (chooser != null) this.startActivity(chooser);
            } return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode)
        {

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;

            // An empty grantResults array, as for a cancelled request, or a denial leaves the
            // wallpaper unchanged.
            case 2:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

                    int index = pager.getCurrentItem();
                    applyWallpaper(index);
                }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and default as onCreate, so either restore path gives the same
            // caption state.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // The key must match the reads in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }


    // ===========================================================
    // Other Method Additions
    // ===========================================================

    private Intent createShareIntent(int index) {

        // Copies the asset into the app's private files directory under the current time in
        // milliseconds plus the asset's extension, for example "1234567890123.png". It then
        // exposes the file as a content URI through the package name + ".provider" authority. Any
        // failure during the copy or the URI lookup returns null, and callers then skip
        // startActivity.
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetStr = this.getPhotoPath(index);
            if (assetStr != "") {
                String extension = assetStr.substring(assetStr.lastIndexOf("."));

                String tempFilename = System.currentTimeMillis() + extension;
                File sharedFile = new File(this.getFilesDir(), tempFilename);

                try {
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    try (InputStream inputStream = this.getAssets().open(assetStr);
                         FileOutputStream outputStream = new FileOutputStream(sharedFile)) {

                        // The loop ends when read returns -1 at the end of the asset.
                        while ((bytesRead = inputStream.read(buffer, 0, buffer.length)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }

                    Context context = this.getApplicationContext();

                    Uri uri = FileProviderWrapper.getUriForFile(context, this.getPackageName() + ".provider", sharedFile);
                    // The read grant lets the receiving app open the content URI without holding
                    // storage permission itself.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;
                } catch (Exception e) { return null; }
            }
        }

        return null;
    }

    /**
     * Returns null when sharing is disabled or the copy failed; otherwise wraps the share intent
     * in a chooser titled by R.string.share_using.
     */
    private Intent createShareChooser(int index) {
        if (shareEnabled) {
            Intent intent = createShareIntent(index);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a page index to an asset path by prefixing the gallery's asset folder to the array
     * entry. An out-of-range index or a blank entry gives "", and callers test for that before
     * using the path.
     */
    private String getPhotoPath(int index) {

        String[] filenames = getResources().getStringArray(R.array.Gallery216624_photo_files);

        if (index < 0 || index >= filenames.length || "".equals(filenames[index])) {
            return "";
        }

        return "Gallery216624/gallery_1029326_898163_216624/" + filenames[index];
    }


    /**
     * Uses the chooser path on GINGERBREAD and above, or when WallpaperCompat requests it.
     * Otherwise it streams the asset straight into WallpaperManager. Either way nothing happens
     * when wallpaper support is off or the photo path is empty.
     */
    private void applyWallpaper(int index) {

        if (this.wallpaperEnabled) {

            // On API 9 and above, or when WallpaperCompat uses a chooser, hand the image to a
            // "set as" chooser. Otherwise set it directly through WallpaperManager.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperCompat.usesSetAsChooser()) {

                if (this.wallpaperEnabled) {

                    String assetStr = this.getPhotoPath(index);
                    if (assetStr != "") {

                        // wallpaperEnabled is true in this branch, so the copy always uses the
                        // "wallpaper" file name.
                        Uri uri = this.copyToPictures(index, wallpaperEnabled);

                        // Find the id for the image
                        File file = new File(uri.getPath());
                        String filePath = file.getAbsolutePath();

                        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                        Cursor c = getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

                        if ((c != null) && c.moveToFirst()) {

                            int columnIndex = c.getColumnIndex(MediaStore.Images.Media._ID);
                            int id = c.getInt(columnIndex);
                            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

                        } else if (file.exists()) {

                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else {

                            uri = null;
                        }

                        if (c != null) c.close();

                        if (uri == null) return;

                        // ACTION_ATTACH_DATA with the "mimeType" extra is the "set as" request;
                        // the read and write grants let the picked app open the MediaStore URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");

                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));

                        // The chooser is started with FLAG_ACTIVITY_NEW_TASK, so the picked app
                        // runs in its own task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try {

                                this.startActivity(chooser);
                            } catch (ActivityNotFoundException e) {

                                // Used only when no app handles the chooser. WallpaperCompat's own
                                // picker is tried first, and the direct WallpaperManager set is
                                // the last resort.
                                if (WallpaperCompat.hasAlternativePicker()) {

                                    WallpaperCompat.openAlternativePicker(this);
                                } else {
                                    try {
                                        String assetStr2 = this.getPhotoPath(index);
                                        if (assetStr2 != "") {

                                            try {

                                                // Set before setStream so that the WALLPAPER_CHANGED
                                                // broadcast the set triggers finds it true and shows
                                                // the success toast.
                                                wallpaperPending = true;
                                                try (InputStream is = this.getResources().getAssets().open(assetStr2)) {
                                                    WallpaperManager manager = WallpaperManager.getInstance(this);
                                                    manager.setStream(is);
                                                }

                                                getActivityTitleForAnalytics();

                                            } catch (IOException e2) {

                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) { }
                                }
                            }
                    }
                }

            } else {


                // Older platforms set the asset stream directly, without copying it to Pictures.
                String assetStr = this.getPhotoPath(index);
                if (assetStr != "") {
                    try {

                        wallpaperPending = true;
                        try (InputStream is = this.getResources().getAssets().open(assetStr)) {
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(is);
                        }

                        this.getActivityTitleForAnalytics();

                    } catch (IOException e) {

                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    // ===========================================================
    // Inner Classes
    // ===========================================================
    private final class WallpaperSetReceiver extends BroadcastReceiver {

        private WallpaperSetReceiver() {}

        @Override
        public final void onReceive(Context context, Intent intent) {

            // Clearing the flag after the toast means later wallpaper changes stay silent until
            // the next direct set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * FragmentStatePagerAdapter keeps only nearby pages alive. This map gives the caption
         * toggle a way to reach them through weak references without holding them in memory.
         */
        Map<Integer, WeakReference<Fragment>> pageFragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // The map entry is kept, but its reference is cleared, so lookups see a null referent
            // for destroyed pages.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakRef = pageFragments.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the resource array on every call; the page count equals the number of photo
            // file entries.
            return getResources().getStringArray(R.array.Gallery216624_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {

            // Builds the page from the filename, title and caption arrays at the same index, so
            // the titles and captions arrays must be at least as long as the filenames array. The
            // fragment takes the caption state current at creation time.
            Resources resources = Gallery216624_Content.this.getResources();
            String root = "Gallery216624/gallery_1029326_898163_216624/";
            PhotoViewerFragment fragment = null;

            if(resources != null) {

                String[] filenames = resources.getStringArray(R.array.Gallery216624_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery216624_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery216624_photo_captions);

                if (filenames != null && titles != null && captions != null) {

                    String imageUrl = root + filenames[position];
                    String title = titles[position];
                    String caption = captions[position];


                    fragment = PhotoViewerFragment.newInstance(imageUrl, title, caption, captionState, imageCache);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {

            // super returns the restored or existing fragment, or a new one from getItem. Any
            // older reference for this position is cleared and replaced so the map tracks the live
            // instance.
            Object returnVal = super.instantiateItem(container, position);

            if (returnVal != null) {

                PhotoViewerFragment fragment = (PhotoViewerFragment) returnVal;
                WeakReference<Fragment> weakRef = pageFragments.get(position);

                if (weakRef != null) {

                    weakRef.clear();
                }

                pageFragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return returnVal;
        }
    }
}
