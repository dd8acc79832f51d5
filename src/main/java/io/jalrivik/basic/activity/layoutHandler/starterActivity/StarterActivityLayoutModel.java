package io.jalrivik.basic.activity.layoutHandler.starterActivity;

import android.app.Activity;
import android.view.View;

import io.jalrivik.basic.R;

/**
 * Picks the starter screen's layout from the category view theme and sets up its views: the
 * business is loading, the buttons come when it is loaded.
 */
public class StarterActivityLayoutModel {
    private String theme;
    private Activity activity;

    public StarterActivityLayoutModel(String theme, Activity activity) {
        this.theme = theme;
        this.activity = activity;
    }

    public int getLayoutResource() {
        return R.layout.activity_standalone_starter_screen;
    }

    public void configure(Activity activity) {
        activity.findViewById(R.id.businessLoadingView).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.buttonSet).setVisibility(View.GONE);
    }
}
