/*
 * Shows the app's bundled asset photos as a grid of thumbnails and lets the user open one, set it
 * as wallpaper or share it. The adapter reads thumbnail names from a string array and loads them
 * through an image cache. Each view holder sends taps to the activity through PhotoClickListener.
 * It also builds a long-press menu whose item id is the adapter position and whose group id picks
 * the action. Setting a wallpaper first checks write-storage permission, then copies the asset
 * into the public Pictures folder, finds or adds its MediaStore row and offers an attach-data
 * chooser, with WallpaperManager as the fallback. The wallpaperPending flag is shared by
 * setAsWallpaper and a broadcast receiver registered in onCreate and unregistered in onDestroy, so
 * the success toast only follows a direct set.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev898163.app1029326.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery216624 extends MivorioActivity implements PhotoClickListener {
    /**
     * Static, so every view holder reads the same value when deciding whether to offer a context
     * menu and its share entry.
     */
    private static boolean shareEnabled = true;
    /**
     * Worked out once when the class loads; when false, no wallpaper menu entry is added and the
     * wallpaper group is ignored.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    protected RecyclerView recyclerView;
    Gallery216624.PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the rationale dialog is shown, because the dialog's positive button passes
     * this field as the request code.
     */
    int permissionRequestCode;
    /**
     * Kept so onRequestPermissionsResult, which runs after the context menu is gone, still knows
     * which photo to use.
     */
    private int selectedPosition;
    /**
     * -1 means not yet computed; onCreate fills it from ScreenUtils only in that case.
     */
    int displayColumns = -1;
    private int lastPosition = -1;
    /**
     * True only while a direct WallpaperManager set is in progress; the receiver reads it to
     * decide whether to show the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery216624.WallpaperReceiver();
    /**
     * Pixel size of each square thumbnail, computed in onCreate from the display size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * Picks the layout manager in onCreate: 0 gives a list, 1 gives a grid with spacing.
     */
    private int layoutMode = 1;

    private static MivorioActivity.ThemeHelper themeHelper = new MivorioActivity.ThemeHelper();

    private Uri prepareImageUri(int position, boolean isWallpaper) {
        String photoFile = this.getPhotoPath(position);
        if (photoFile != "") {
            Uri result = Uri.parse(photoFile);
            if (result != null) {
                String fileName = result.getLastPathSegment();
                // The extension keeps its dot and comes from the last dot, so "a.b.png" gives
                // ".png".
                String fileExt = fileName.substring(fileName.lastIndexOf("."));
                // Wallpaper copies keep the source extension but share the base name "wallpaper",
                // so repeated sets produce wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExt = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        fileExt = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    fileExt = ".jpg";
                }

                File storageFolder;
                // getExternalStoragePublicDirectory exists from API 8; older builds build the same
                // Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Cars for MCPE Mod");
                } else {
                    storageFolder = new File(Environment.getExternalStorageDirectory() + File.separator
                            + "Pictures" + File.separator + "Cars for MCPE Mod");
                }

                // Create the storage directory if it does not exist
                if (!storageFolder.exists()) {
                    // The mkdirs result is not checked; if the folder can't be made, the later
                    // FileOutputStream throws and the IOException branch runs.
                    storageFolder.mkdirs();
                }

                String folderPath = storageFolder.getAbsolutePath();
                String resultPath = null;
                Uri externalUri = null;
                File targetFile = null;
                if (folderPath != null) {
                    resultPath = Gallery216624.uniqueFileUrl(folderPath, fileName, fileExt);
                }

                if (resultPath != null) {
                    externalUri = Uri.parse(resultPath);
                    if (externalUri != null) {
                        // getPath drops the scheme, leaving the absolute path for the File.
                        targetFile = new File(externalUri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which the catch below handles.
                        copyAssetToFile(getResources().getAssets().openFd(photoFile),
                                targetFile);
                        // The scan broadcast is asynchronous, so the MediaStore row may not exist
                        // yet when the caller looks for it.
                        sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, externalUri));
                        return externalUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is not offered: without the file, no row is made for it.
                        targetFile.delete();
                    }
                }
                // Reached only after a failed copy; setAsWallpaper then finds no row and no file,
                // so it offers nothing.
                return externalUri;
            }
        }
        return null;
    }

    /**
     * Tries name+ext, then name1+ext, name2+ext and so on until no file exists. If a folder holds
     * image.jpg and image1.jpg, the result ends in image2.jpg.
     */
    private static String uniqueFileUrl(String folderPath, String fileName, String ext) {
        int index = 0;

        String targetFileName = fileName + ext;
        File file = new File(folderPath, targetFileName);
        while (file.exists()) {
            index++;
            targetFileName = fileName + index + ext;
            file = new File(folderPath, targetFileName);
        }

        return "file://" + folderPath + File.separator + targetFileName;
    }

    /**
     * Streams the asset into dst in 8 KB chunks until read returns -1, then closes both streams in
     * finally. Any IOException is logged and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            int len;
            in = new BufferedInputStream(src.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output flushes its last partial buffer; without it the
                    // tail of the image would be lost.
                    out.close();
                }
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                throw ioexception;
            }
        }
    }

    /**
     * Maps a grid position to an asset path by prefixing the gallery folder to the string-array
     * entry, or returns "" for an empty entry. An index beyond the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String[] photos = this.getResources().getStringArray(R.array.Gallery216624_photo_files);
        if (!"".equals(photos[index])) {
            // The adapter uses the same position to index its thumbnail array, so the order of the
            // two arrays decides which full photo matches a thumbnail.
            return "Gallery216624/gallery_1029326_898163_216624/" + photos[index];
        }
        return "";
    }

    /**
     * Sets the photo at a position as wallpaper. It does nothing when wallpapers are disabled and
     * may end in a chooser, in a direct WallpaperManager set or in an error toast.
     */
    private void setAsWallpaper(int selectedPosition) {
        String photoPath = "";

        if (wallpaperEnabled) {
            // From Gingerbread, or when WallpaperCompat asks for it, the image goes through the
            // media store and a chooser; older builds set it directly in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.usesSetAsChooser()) {
                if (wallpaperEnabled) {
                    photoPath = this.getPhotoPath(selectedPosition);
                    if (photoPath != "") {
                        // wallpaperEnabled is always true here, so the copy is named "wallpaper".
                        Uri uriToSet = prepareImageUri(selectedPosition, wallpaperEnabled);

                        File imageFile = new File(uriToSet.getPath());
                        String imagePath = imageFile.getAbsolutePath();

                        // Looks up an existing MediaStore row by absolute file path in the DATA
                        // column, because the attach-data intent needs a content Uri rather than a
                        // file path.
                        Cursor cur = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID},
                                MediaStore.Images.Media.DATA + "=? ",
                                new String[]{imagePath}, null);

                        Uri returnUri = null;
                        if (cur != null && cur.moveToFirst()) {
                            int id = cur.getInt(cur
                                    .getColumnIndex(MediaStore.MediaColumns._ID));
                            returnUri = Uri.withAppendedPath(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    String.valueOf(id));
                        } else if (imageFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, imagePath);
                            returnUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cur != null) {
                            cur.close();
                        }

                        if (returnUri != null) {
                            // ACTION_ATTACH_DATA lets the user pick any app that can use the
                            // image, such as a wallpaper or contact-photo setter.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(returnUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            // The read and write grants let the chosen app open the content Uri.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();
                            try {
                                startActivity(chooser);
                                return;
                            } catch (ActivityNotFoundException anfe) {
                                // Activity not found
                                if (WallpaperCompat.hasAlternativePicker()) {
                                    WallpaperCompat.openAlternativePicker(this);
                                } else {
                                    try {
                                        if (photoPath != "") {
                                            try {
                                                // Set the flag so we show the correct message if we succeed
                                                wallpaperPending = true;
                                                try (InputStream in = this.getResources().getAssets().open(photoPath)) {
                                                    // The stream is read from the asset, not the copy,
                                                    // and try-with-resources closes it whether or not
                                                    // setStream succeeds.
                                                    WallpaperManager.getInstance(this).setStream(in);
                                                }

                                                getActivityTitleForAnalytics();
                                                return;
                                            } catch (IOException e) {
                                                // Cleared so a later wallpaper change made elsewhere
                                                // doesn't show the success toast.
                                                wallpaperPending = false;

                                                // Show error message that it failed
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                    } catch (NullPointerException npe) {
                                        // Argument was null somehow
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older builds without the chooser set the wallpaper directly from the asset
                // stream, with the same flag handling as the fallback above.
                photoPath = this.getPhotoPath(selectedPosition);
                if (photoPath != "") {
                    try {
                        // Set the flag so we show the correct message if we succeed
                        wallpaperPending = true;
                        try (InputStream in = this.getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }

                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        wallpaperPending = false;

                        // Show error message that it failed
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoClick(int position) {
        try {
            // Loaded by name, so if the detail class is absent the tap is silently ignored.
            Class contentClass = Class.forName("com.mivorio.dev898163.app1029326.Gallery216624_Content");
            Intent intent = new Intent(this, contentClass);
            // CLEAR_TOP finishes any activities above an existing detail screen in the task
            // instead of stacking a new copy on top of them.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The tapped adapter position goes to the detail screen under the key
            // "index_position".
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Reloads the ad into the same container and placement that onCreate uses.
        AdLoader.load(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Listens for ACTION_WALLPAPER_CHANGED so a direct set can be confirmed with a toast.
        this.registerReceiver(wallpaperReceiver, intentFilter);

        if (this.displayColumns == -1) {
            this.displayColumns = ScreenUtils.getColumnCount(this);
        }

        this.setToolbarTitle(R.string.Gallery216624_activity_title);

        this.recyclerView = this.findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Set table view size
            this.itemSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));
            this.spanCount = display.getWidth() / this.itemSize;
            double sizeRatio = (double) display.getWidth() / this.itemSize;
            // Rounds the column count up when the width doesn't divide evenly. On 1920x1080 the
            // size is 360, 1920/360 = 5 but the ratio is 5.33, so spanCount becomes 6.
            if (this.spanCount < sizeRatio) this.spanCount++;
            // Recalculate the item size based on the span count so the view covers the whole screen
            this.itemSize = display.getWidth() / this.spanCount;

            // Use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            this.recyclerView.setHasFixedSize(true);

            // Choose the layout manager: 0 is a list, 1 is a grid
            switch (layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // Specify an adapter
            adapter = new Gallery216624.PhotoIndexAdapter(this, itemSize, this);

            // Divide between items
            if (layoutMode == 1) {
                // Spacing is added only to the grid; the list layout has no decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(adapter);
        }

        // Set up the ad view
        AdLoader.load(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery216624_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isParentReachable() {
        // The parent screen is reachable only under the "material" theme.
        return themeHelper.isTheme(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity goes away.
        this.unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that the view holder put into the menu; the group id
        // selects the action.
        int selectedItem = item.getItemId();
        // NO_POSITION is what getAdapterPosition returns for a holder not bound to data.
        if (selectedItem != RecyclerView.NO_POSITION) {
            int itemGroup = item.getGroupId();
            switch (itemGroup) {
                case 1: // Wallpaper
                    if (wallpaperEnabled) {
                        // Stored for the rationale dialog's callback, which reads the field rather
                        // than a literal.
                        this.permissionRequestCode = 2;
                        // Kept for onRequestPermissionsResult, because the menu item won't exist
                        // when the permission result arrives.
                        selectedPosition = selectedItem;
                        int permissionCheck = ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // Without write-storage permission, the copy into Pictures can't be made,
                        // so the request comes first and the wallpaper is set from the result
                        // callback.
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            // True when the user has denied before without choosing not to be
                            // asked again, so an explanation is shown before asking.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery216624.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                                return;

                                            case DialogInterface.BUTTON_NEGATIVE:
                                                return;
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClick)
                                        .setNegativeButton(android.R.string.cancel, onClick)
                                        .create()
                                        .show();
                                // The wallpaper isn't set here; if the user accepts and grants
                                // permission, onRequestPermissionsResult sets it.
                                return true;
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // Permission has already been granted
                            // Set the wallpaper
                            setAsWallpaper(selectedItem);
                        }
                        // Both the request path and the granted path consume the menu event; on
                        // the request path, the wallpaper is set later under request code 2.
                        return true;
                    }
                    // With wallpapers disabled, control drops to the return true after the switch,
                    // so the event is still consumed.
                    break;
                // The view holders never add items with group 2, so this case only consumes the
                // event.
                case 2:
                    // Not handled
                    break;
                case 3: // Share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (this.shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            // The MIME type is always "image/jpeg", whatever the asset's
                            // extension.
                            shareIntent.setType("image/jpeg");

                            String photoPath = this.getPhotoPath(selectedItem);
                            if (photoPath != "") {
                                // The stream is a content URI under the app's provider authority
                                // with the asset path appended, so sharing copies nothing to
                                // storage.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev898163.app1029326.provider.FileAssetProvider/" + photoPath));

                                String shareTitle = getString(R.string.share_using);
                                shareIntent = Intent.createChooser(shareIntent, shareTitle);
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                            return true;
                        }
                    }
                    break;
                default:
                    // Groups other than 1, 2 and 3 go to the superclass.
                    return super.onContextItemSelected(item);
            }

            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Matches the request code 2 used by both the rationale dialog and the direct request.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the saved position, because this callback carries no menu item.
                    setAsWallpaper(selectedPosition);
                }
                // A denial or cancelled request, which gives empty arrays, ends here without any
                // message.
                return;
            }
        }

        // Any other request code is left to the superclass.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An inner class, so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a direct WallpaperManager set raises the flag, so wallpaper changes through the
            // chooser or by other apps show no toast.
            if (Gallery216624.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared after one toast, so further change broadcasts stay silent.
                Gallery216624.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Binds thumbnail names from a string array to square image cells. Each holder sends taps and
     * context-menu requests to the given listener.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private PhotoClickListener clickListener;
        int photoArrayId = R.array.Gallery216624_photo_index_files;
        String[] photoFiles;
        private ImageCache imageCache = null;
        private final LayoutInflater inflater;
        Resources resources;

        private int thumbSize;

        public PhotoIndexAdapter(Context context, int thumbSize, PhotoClickListener theListener) {
            this.inflater = LayoutInflater.from(context);
            // Thumbnails come from a shared ImageCache, which loads them through a ThumbnailTask
            // when the drawable is not ready.
            this.imageCache = ImageCache.getInstance(context);
            this.resources = context.getResources();
            // The item count and thumbnail paths come from this array, which differs from the
            // full-photo array used by getPhotoPath.
            this.photoFiles = this.resources.getStringArray(this.photoArrayId);
            this.thumbSize = thumbSize;
            this.clickListener = theListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Each holder gets the same square size and listener that were passed to the adapter.
            return new PhotoViewHolder(v, thumbSize, this.clickListener);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder myItemHolder = (PhotoViewHolder) holder;

            // Get element from your dataset at this position and replace the contents of the view with that element
            if (myItemHolder != null) {
                if (myItemHolder.thumbnail != null) {
                    // The thumbnail path uses the same asset folder prefix as getPhotoPath.
                    String fileNameStr = "Gallery216624/gallery_1029326_898163_216624/" + photoFiles[position];
                    ThumbnailTask task = new ThumbnailTask(myItemHolder.thumbnail, fileNameStr);
                    // The tag records which asset this view is waiting for; it is cleared at once
                    // when the cache already holds the drawable.
                    myItemHolder.thumbnail.setTag(fileNameStr);
                    // The cache gets both the key and the load task; a non-null result is shown
                    // straight away.
                    BitmapDrawable bd = this.imageCache.getDrawable(fileNameStr, task);
                    if (bd != null) {
                        myItemHolder.thumbnail.setImageDrawable(bd);
                        myItemHolder.thumbnail.setTag(null);
                    }
                }
            }
        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // One cell per entry in the thumbnail array, empty entries included.
            return photoFiles.length;
        }

        /**
         * Holds one thumbnail cell. It reports taps by adapter position and builds the long-press
         * menu that onContextItemSelected handles.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener listener = null;

            public PhotoViewHolder(View view, int thumbSize, PhotoClickListener theListener) {
                super(view);

                this.listener = theListener;

                view.setOnClickListener(this);
                // With both actions disabled, no context-menu listener is set, so a long press
                // opens nothing.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail to a thumbSize by thumbSize square, matching the item
                    // size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // During layout changes this can be RecyclerView.NO_POSITION (-1), which is
                    // passed to the listener unchanged.
                    int position = this.getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // This position becomes each menu item's id; onContextItemSelected ignores
                // NO_POSITION.
                int position = this.getAdapterPosition();

                // The parameters are group id, item id, order and title.
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Group 1 selects the wallpaper case in onContextItemSelected, and group 3
                    // below selects share.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
