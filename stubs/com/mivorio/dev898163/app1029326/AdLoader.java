package com.mivorio.dev898163.app1029326;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev898163.app1029326.ads.AdPlacement;

/**
 * Stand-in for the ad network's loader, which is not rebuilt here: load() puts one plain
 * placeholder view for the placement into the layout, in place of what was there.
 */
public final class AdLoader {
    private AdLoader() {
    }

    public static void load(Activity activity, LinearLayout layout, AdPlacement placement) {
        if (layout == null) {
            return;
        }
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad: " + placement.name());
        placeholder.setTag(placement);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setTextColor(Color.BLACK);
        layout.removeAllViews();
        layout.addView(placeholder);
    }
}
