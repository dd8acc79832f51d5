/*
 * Stand-in for the support library's AppCompatActivity: a FragmentActivity using the platform
 * action bar, so its theme must be a platform theme with an action bar (for example
 * @android:style/Theme.Material.Light.DarkActionBar); without one getSupportActionBar() is null.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    public ActionBar getSupportActionBar() {
        android.app.ActionBar actionBar = getActionBar();
        return actionBar == null ? null : new ActionBar(actionBar);
    }
}
