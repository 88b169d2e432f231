/*
 * A read-only content provider that serves files packaged in the app's assets, mapping each URI
 * path without its leading slash to an asset name. The open methods return AssetManager file
 * descriptors. Query returns a one-row cursor with the display name, the size when it is known, a
 * fixed JPEG MIME type and a _data column holding the last path segment. Writes change nothing and
 * return 0 or null. onCreate sets the AssetManager that every read depends on, so it must run
 * before any open or query.
 */
package com.mivorio.dev898163.app1029326;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/jpeg, whatever asset it names.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String relativePath = uri.getPath().substring(1);
        if (relativePath == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // AssetManager.openFd throws IOException for assets stored compressed in the package,
            // so only uncompressed assets can be opened this way.
            return assetManager.openFd(relativePath);
        } catch (IOException ex) {
            // Turns the IOException into the FileNotFoundException that the provider method is
            // declared to throw.
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String relativePath = uri.getPath().substring(1);
        if (relativePath == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            return assetManager.openFd(relativePath);
        } catch (IOException ex) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A size of 0 means unknown, so an empty asset is also reported without a _size column.
        long fileSize = 0;
        String relativePath = uri.getPath().substring(1);
        if (relativePath != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(relativePath);
                if (afd != null) {
                    fileSize = afd.getLength();
                    // Only the length is needed, so the descriptor is closed right after it is
                    // read.
                    afd.close();
                }
            } catch (IOException ex) {
                // The asset could not be read; the size is left unknown
            }
        }

        // The column names and the row values must stay in the same order and count, and each has
        // a variant with _size and one without.
        MatrixCursor matrixCursor = new MatrixCursor(fileSize == 0 ?
                new String[]{
                        "_display_name",
                        "mime_type",
                        "_data",
                } :
                new String[]{
                        "_display_name",
                        "_size",
                        "mime_type",
                        "_data",
                });
        matrixCursor.addRow(fileSize == 0 ?
                new Object[] {
                uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment(),
                } :
                new Object[] {
                        uri.getLastPathSegment(),
                        fileSize,
                        "image/jpeg",
                        uri.getLastPathSegment(),
                });
        return matrixCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static String buildOpenErrorMessage(Uri uri) {
        // Formats a string resource with the URI, which relies on the application instance being
        // available.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
