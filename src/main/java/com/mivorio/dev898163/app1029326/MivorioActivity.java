/*
 * Shared lifecycle for the app's screens: subclasses answer the abstract questions, and onCreate
 * uses the answers in a fixed order. First the theme overrides, then the layout and toolbar, then
 * the Up wiring, and last a post to the decor view. onOptionsItemSelected repeats the same parent
 * checks, so the Up arrow appears only when it also works.
 */
package com.mivorio.dev898163.app1029326;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's screens: applies the detail overrides style, sets the layout and its toolbar,
 * offers Up to the first parent class that is not this screen, and posts the delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an activity's theme belongs to a family, by its style name.
     */
    public static class ThemeHelper {
        /**
         * The match is case-insensitive and by substring, using Locale.ROOT so that no device
         * locale changes the lowercasing. A missing activity entry or theme resource counts as no
         * match instead of throwing.
         */
        public boolean isTheme(Activity activity, String name) {
            try {
                int theme = activity.getPackageManager()
                        .getActivityInfo(activity.getComponentName(), 0).getThemeResource();
                String themeName = activity.getResources().getResourceEntryName(theme);
                return themeName.toLowerCase(Locale.ROOT).contains(name.toLowerCase(Locale.ROOT));
            } catch (PackageManager.NameNotFoundException | android.content.res.Resources.NotFoundException e) {
                return false;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isDetailActivity()) {
            // The style is applied before super.onCreate and before the layout, so AppCompat and
            // the inflated views read the overridden attributes. The true flag lets it replace
            // values the theme already sets.
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // When isToolbarEnabled is true, the subclass's layout must contain R.id.toolbar.
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar actionBar = getSupportActionBar();
            // Up is shown only when a parent class other than this screen exists and the subclass
            // allows reaching it.
            if (actionBar != null && isParentReachable() && getParentClassName() != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // A runnable posted to the decor view runs only after the view is attached and the queued
        // work before it is done. The ad reload therefore waits until the screen is shown, not
        // just created.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                onDelayedAdLoad();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String parentClassName = getParentClassName();
        // The conditions match those in onCreate, so a visible Up arrow is always handled here.
        if (item.getItemId() == android.R.id.home && isParentReachable() && parentClassName != null) {
            Intent intent = new Intent();
            intent.setClassName(this, parentClassName);
            // CLEAR_TOP brings an existing parent instance forward and closes the screens above
            // it; finish also ends this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleResId) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            // Without an action bar, the title falls back to the activity title.
            setTitle(titleResId);
        }
    }

    /**
     * The style applied over the theme of a detail screen.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Called once the screen has been shown; screens reload their ad placement here.
     */
    public void onDelayedAdLoad() {
    }

    /**
     * Returns the first listed class that is not this screen's class. With {A, B} in screen A this
     * gives B. A list holding only the own class, or an empty list, gives null, and then no Up is
     * offered.
     */
    private String getParentClassName() {
        for (String className : getParentClassNamesArray()) {
            if (!className.equals(getClass().getName())) {
                return className;
            }
        }
        return null;
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean getHandleCustomWindowColor();
}
