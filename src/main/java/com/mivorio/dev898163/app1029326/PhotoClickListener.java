/*
 * Callback interface that receives the position of a tapped photo.
 */
package com.mivorio.dev898163.app1029326;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
