/* Stand-in for the support library's ActionBar: a thin wrapper over the platform action bar. */
package android.support.v7.app;

import android.graphics.drawable.Drawable;

public class ActionBar {
    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        actionBar.setHomeAsUpIndicator(indicator);
    }

    public void setHomeAsUpIndicator(int resId) {
        actionBar.setHomeAsUpIndicator(resId);
    }

    public void setHomeActionContentDescription(int resId) {
        actionBar.setHomeActionContentDescription(resId);
    }
}
