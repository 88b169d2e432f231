/*
 * Measures an ImageView so its box follows the drawable's intrinsic aspect ratio, with an
 * attribute choosing whether width, height or both drive the size. The constructor reads the mode
 * bits, an optional ancestor id and two ratios from styled attributes once into final fields.
 * onMeasure works out the content space from the measure specs and padding, and may shrink it to a
 * scaled size of a matching ancestor. It then hands EXACTLY specs built from the drawable's
 * proportions to ImageView's own measuring. Without a drawable, with no mode bit set, or with a
 * non-positive intrinsic size on the driving side, the incoming specs pass through unchanged.
 */
package com.mivorio.dev898163.app1029326;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    private final boolean heightDriven;
    private final boolean widthDriven;
    /**
     * The fraction of the matching ancestor's width used as a cap on the content width, before
     * padding is taken off.
     */
    private final double widthRatio;
    private final double heightRatio;
    private final int parentViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every attribute here, so later changes to the styled attributes have no effect on an
     * existing view.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.AspectRatioImageView,
                        defStyle, 0);
        // aspectMode is a flag set. Bit 1 lets width drive the height, and bit 2 lets height
        // drive the width. With both bits set the image fits inside both bounds. The default of 0
        // keeps plain ImageView measuring.
        widthDriven = (typedArray.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1)
                == 1;
        heightDriven = (typedArray.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2)
                == 2;
        // NO_ID means no ancestor cap is applied.
        parentViewId = typedArray.getResourceId(R.styleable.AspectRatioImageView_parentViewId, View.NO_ID);
        // Both ratios default to 1, and with both at 1 the ancestor search is skipped even when
        // parentViewId is set.
        widthRatio = typedArray.getFloat(
                R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = typedArray.getFloat(
                R.styleable.AspectRatioImageView_heightRatio, 1f);
        // The values are already copied into final fields, so the TypedArray can be returned to
        // the pool at once.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Get View Dimensions
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int horizPadding = getPaddingLeft() + getPaddingRight();
        final int vertPadding = getPaddingTop() + getPaddingBottom();

        // The maximum allowable size for this view to occupy:
        // the smaller of this view's own space and the scaled size of the matching ancestor
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - horizPadding;
        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vertPadding;

        if (parentViewId != View.NO_ID) {
            // The cap only takes effect when a ratio scales the ancestor, since an unscaled
            // ancestor would not be smaller than the given space.
            if (widthRatio != 1 || heightRatio != 1) {
                View parentView;
                View currentView = this;
                // Only the first ancestor with a matching id counts. If none matches, the maxima
                // stay at the spec sizes minus padding. The walk ends below the first parent that
                // is not a View, such as the window's root.
                while ((parentView = currentView.getParent() instanceof View
                        ? (View) currentView.getParent() : null) != null) {
                    if (parentView.getId() == parentViewId) {
                        double parentMaxWidth, parentMaxHeight;
                        ViewGroup.LayoutParams layoutParams = parentView.getLayoutParams();
                        if (layoutParams != null) {
                            // A positive fixed layout width wins, while MATCH_PARENT (-1) and
                            // WRAP_CONTENT (-2) fall back to the ancestor's last measured width.
                            // For example, with a width of 400, a ratio of 0.5 and 20 of padding,
                            // the cap is 400 * 0.5 - 20 = 180.
                            parentMaxWidth = layoutParams.width > 0 ?
                                    layoutParams.width :
                                    parentView.getMeasuredWidth();
                            parentMaxWidth *= widthRatio;
                            parentMaxWidth -= horizPadding;

                            // Follows the same rule as the width, a fixed positive height or else
                            // the measured height, scaled and then reduced by the vertical
                            // padding.
                            if (layoutParams.height > 0) {
                                parentMaxHeight = layoutParams.height;
                                parentMaxHeight *= heightRatio;
                                parentMaxHeight -= vertPadding;
                            } else {
                                parentMaxHeight = parentView.getMeasuredHeight();
                                parentMaxHeight *= heightRatio;
                                parentMaxHeight -= vertPadding;
                            }

                            // A cap can only tighten a maximum. A non-positive cap, such as one
                            // from an ancestor that has not been measured yet (size 0), is
                            // ignored.
                            if (parentMaxWidth > 0 && maxWidth > parentMaxWidth) {
                                maxWidth = parentMaxWidth;
                            }
                            if (parentMaxHeight > 0 && maxHeight > parentMaxHeight) {
                                maxHeight = parentMaxHeight;
                            }
                        }
                        break;
                    } else {
                        currentView = parentView;
                    }
                }
            }
        }

        // Size the view from the drawable's intrinsic aspect ratio
        Drawable drawable = getDrawable();
        if (drawable != null) {
            if (widthDriven && heightDriven) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Takes the smaller scale factor so the image fits both bounds. With maxima of
                    // 300 by 200 and a 100 by 100 drawable, the factors are 3 and 2, so the
                    // content becomes 200 by 200. Adding 0.5 before the int cast rounds to the
                    // nearest pixel.
                    double scaleFactor = Math.min(Math.abs(maxWidth / intrinsicWidth),
                            Math.abs(maxHeight / intrinsicHeight));

                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + intrinsicWidth * scaleFactor) + horizPadding,
                                    MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (0.5 + intrinsicHeight * scaleFactor) + vertPadding,
                                    MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (widthDriven) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    // The width spec passes through, and the height is derived from maxWidth. For
                    // example, a maxWidth of 300 with a 400 by 200 drawable gives 300 * 200 / 400
                    // = 150, plus the vertical padding.
                    super.onMeasure(
                            widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (0.5 + maxWidth * drawable.getIntrinsicHeight() / intrinsicWidth) + vertPadding,
                                    MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (heightDriven) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    // Mirrors the width-driven case, keeping the height spec and deriving the
                    // width as maxHeight times the drawable's width over its height, plus the
                    // horizontal padding.
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int) (0.5 + maxHeight * drawable.getIntrinsicWidth() / intrinsicHeight) + horizPadding,
                                    MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                // Mode 0, with neither bit set, leaves measuring entirely to ImageView.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
