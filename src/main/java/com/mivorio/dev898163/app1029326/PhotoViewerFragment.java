/*
 * One viewer page. newInstance packs the image path, title, caption and caption state into the
 * arguments. onCreateView builds the page from those arguments and asks the cache for the photo.
 * setCaptionState writes the new state back into the arguments, so a page restored later shows the
 * last state. The cache reference is a plain field and is not saved with the fragment.
 */
package com.mivorio.dev898163.app1029326;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption, shown while the caption state is
 * on. The state lives in the arguments, so it is kept when the page is restored.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_IMAGE_URL = "imageUrl";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_STATE = "captionState";

    private ImageCache cache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String imageUrl, String title, String caption,
                                                  boolean captionState, ImageCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_URL, imageUrl);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_STATE, captionState);
        fragment.setArguments(args);
        // This field is not in the arguments, so a fragment restored by the system starts with it
        // null.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This covers restored fragments by falling back to the app-wide cache.
        if (cache == null) {
            cache = ImageCache.getInstance(getActivity());
        }
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);

        String imageUrl = args.getString(ARG_IMAGE_URL);
        ImageView photo = page.findViewById(R.id.photo);
        // The tag is set before the request, because ThumbnailTask sets the drawable only while
        // the tag still equals this path.
        photo.setTag(imageUrl);
        // The result is null until the first load finishes; the task then sets the photo itself.
        BitmapDrawable drawable = cache.getDrawable(imageUrl, new ThumbnailTask(photo, imageUrl));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }

        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = page.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // This runs after captionView is assigned; before that, applying the state is a no-op.
        applyCaptionState();

        // A long press on the page opens the hosting activity's context menu.
        getActivity().registerForContextMenu(page);
        return page;
    }

    /**
     * Applies a changed state; an unchanged one only when forced.
     */
    public void setCaptionState(boolean captionState, boolean forceUpdate) {
        Bundle args = getArguments();
        // Example: with true stored, (true, false) does nothing, (false, false) stores and hides,
        // and (true, true) reapplies even though nothing changed.
        if (forceUpdate || captionState != args.getBoolean(ARG_CAPTION_STATE)) {
            // The state is stored even when no view exists yet, so a later onCreateView applies
            // it.
            args.putBoolean(ARG_CAPTION_STATE, captionState);
            applyCaptionState();
        }
    }

    private void applyCaptionState() {
        if (captionView != null) {
            // GONE, unlike INVISIBLE, frees the caption's space in the layout.
            captionView.setVisibility(getArguments().getBoolean(ARG_CAPTION_STATE) ? View.VISIBLE : View.GONE);
        }
    }
}
