/*
 * A GridLayoutManager whose span count adapts to the attached RecyclerView's width. Callers set a
 * requested count through setSpanCount. On attach, or after the first global layout if the width
 * is still zero, computeSpanCount derives an adjusted count in landscape. That result goes
 * straight to the superclass, so the requested count is kept. The RecyclerView is held weakly and
 * is cleared on detach, so the manager does not keep the view alive.
 */
package com.mivorio.dev898163.app1029326;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * A one-shot listener that removes itself on its first callback and then applies the count
     * computed now that the view has a width.
     */
    protected final class SpanUpdateListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanUpdateListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onGlobalLayout() {
            // Before Jelly Bean (API 16) only the older, misspelled removal method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            // Calls the superclass setter directly so the computed count does not overwrite
            // requestedSpanCount.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(requestedSpanCount));
        }
    }

    protected int requestedSpanCount;
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        super.setSpanCount(computeSpanCount(requestedSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Only counts set from outside are kept as requested. Computed counts go straight to the
        // superclass, so later computations start from the requested count again.
        requestedSpanCount = spanCount;
    }

    protected final int computeSpanCount(int requestedSpanCount) {
        RecyclerView recyclerView = recyclerViewRef.get();
        if (recyclerView == null)
            return requestedSpanCount;

        // A width of zero means the view has not been laid out yet, so the requested count is used
        // for now and the listener recomputes it after layout.
        if (recyclerView.getWidth() == 0) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanUpdateListener(recyclerView));
            return requestedSpanCount;
        }

        Context context = recyclerView.getContext();
        if (ScreenUtils.isLandscape(context)) {
            int bestSpanCount = requestedSpanCount;
            int screenWidth = recyclerView.getWidth();
            int screenHeight = ScreenUtils.getScreenHeight(context);
            // The cell edge that the requested count would give if its cells spanned the screen
            // height, which the loop tries to match across the width.
            int targetSquareDim = screenHeight / requestedSpanCount;
            int previousDiff = Integer.MAX_VALUE;
            int minNonReducingDiff = Integer.MAX_VALUE;
            // Try up to 9 span counts, stopping once the difference starts growing again
            for (int currentSpanCount = requestedSpanCount; currentSpanCount < requestedSpanCount + 9;
                 ++currentSpanCount) {
                // For example, with a width of 1920, a height of 1080 and a request of 3, the
                // target is 360 and the diffs are 280, 120, 24 and then 40. At 40 the diff grows,
                // so the loop stops and returns 5.
                int diff = Math.abs((screenWidth / currentSpanCount) - targetSquareDim);
                if (diff < minNonReducingDiff) {
                    minNonReducingDiff = diff;
                    bestSpanCount = currentSpanCount;
                } else if (diff > previousDiff) {
                    break;
                }
                previousDiff = diff;
            }
            return bestSpanCount;
        }
        // In portrait the requested count is used unchanged.
        return requestedSpanCount;
    }
}
