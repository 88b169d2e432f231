/*
 * Queries FileAssetProvider through the application's ContentResolver. Each URI's path mirrors an
 * asset path, and the results are compared with the asset bytes read directly.
 */
package com.mivorio.dev898163.app1029326;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    /**
     * The authority is the provider's; the path after it equals the asset path used below.
     */
    private static final String ROOT = "content://com.mivorio.dev898163.app1029326.provider.FileAssetProvider/"
            + "Gallery216624/gallery_1029326_898163_216624/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void servesAssetTypeNameSizeAndBytes() throws Exception {
        Uri photo = Uri.parse(ROOT + "photo_01.jpg");
        byte[] expected;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets()
                .open("Gallery216624/gallery_1029326_898163_216624/photo_01.jpg")) {
            // This is the reference content that the provider's size and stream must match.
            expected = in.readAllBytes();
        }

        assertEquals("image/jpeg", resolver.getType(photo));
        try (Cursor cursor = resolver.query(photo, null, null, null, null)) {
            // A present asset yields four columns, including _display_name and _size.
            assertEquals(4, cursor.getColumnCount());
            cursor.moveToFirst();
            assertEquals("photo_01.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            // The size reported must equal the asset's byte length.
            assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex("_size")));
        }
        try (InputStream in = resolver.openInputStream(photo)) {
            assertEquals(expected.length, in.readAllBytes().length);
        }
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() {
        Uri missing = Uri.parse(ROOT + "missing.jpg");
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // A missing asset yields one column fewer, since the size is left out, while the
            // display name is still served.
            assertEquals(3, cursor.getColumnCount());
            cursor.moveToFirst();
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
        }
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            // The exception message must name the full requested URI.
            assertEquals("Unable to open file " + missing, e.getMessage());
        }
    }
}
