package com.mivorio.dev898163.app1029326;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.d.a;

public class GlideConfiguration implements a {

    @Override
    public final void a(GlideBuilder builder) {
        // Decode images as ARGB_8888, using four bytes per pixel with full color and alpha.
        builder.decodeFormat = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}
