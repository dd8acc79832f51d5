/* Stand-in for the support library's ViewCompat: hands on to the framework's View. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {
    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }
}
