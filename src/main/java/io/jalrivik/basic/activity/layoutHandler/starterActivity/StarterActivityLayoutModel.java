package io.jalrivik.basic.activity.layoutHandler.starterActivity;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.R;

/**
 * Picks the starter screen's layout once, at construction, from the category view theme (the
 * counterpart of CategoryListFragmentLayoutModel), and sets up its views: the business is
 * loading, the buttons come when it is loaded.
 */
public class StarterActivityLayoutModel {
    private String theme;
    private int layoutResource;

    public StarterActivityLayoutModel(String theme, Activity activity) {
        this.theme = theme;
        // The layout is fixed here. Changing the theme afterwards does not change it.
        this.layoutResource = getCorrectLayout();
    }

    /**
     * Unknown names fall back to theme one, as the category list does.
     */
    private int getCorrectLayout() {
        // A null theme throws NullPointerException at this switch. Names are matched
        // case-sensitively, so "Theme2" gets theme one.
        switch (theme) {
            case "theme2":
                return R.layout.activity_standalone_starter_screen_v2;
            case "theme3":
                return R.layout.activity_standalone_starter_screen_v3;
            default:
                return R.layout.activity_standalone_starter_screen;
        }
    }

    public int getLayoutResource() {
        return layoutResource;
    }

    /**
     * Call only after setContentView with getLayoutResource(). Every layout variant needs
     * businessLoadingView and buttonSet, or findViewById returns null here.
     */
    public void configure(Activity activity) {
        activity.findViewById(R.id.businessLoadingView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.buttonSet).setVisibility(View.GONE);
    }
}
