/*
 * Subclasses the support FileProvider without adding anything, so it behaves exactly like
 * FileProvider.
 */
package com.mivorio.dev898163.app1029326;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
