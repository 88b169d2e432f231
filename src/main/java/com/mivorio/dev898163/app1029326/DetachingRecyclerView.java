/*
 * A RecyclerView that removes its adapter when it leaves the window.
 */
package com.mivorio.dev898163.app1029326;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    /**
     * Constructor used to create programmatically.
     */
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    /**
     * Called when inflating.
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called if a style is applied
     */
    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Swapping in a null adapter with true removes and recycles the current item views and
        // releases the adapter from this view. After reattaching, the view shows nothing until an
        // adapter is set again.
        swapAdapter(null, true);
    }
}
