package com.mivorio.dev898163.app1029326;

/**
 * Resource arrays that views read by their own name.
 */
public final class AppResources {
    private AppResources() {
    }

    public static final class Styleable {
        private Styleable() {
        }

        /**
         * Indices: 0 the aspect flags, 1 the height ratio, 2 the parent view id, 3 the width ratio.
         */
        public static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;
    }
}
