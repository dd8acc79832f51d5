/* Stand-in for the support library's ResourcesCompat: hands on to the framework's Resources. */
package android.support.v4.content.res;

import android.content.res.Resources;

public class ResourcesCompat {
    public static int getColor(Resources res, int id, Resources.Theme theme) {
        return res.getColor(id, theme);
    }
}
