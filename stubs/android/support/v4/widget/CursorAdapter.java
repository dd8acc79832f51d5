/* Stand-in for the support library's CursorAdapter: hands on to the framework's CursorAdapter. */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorAdapter extends android.widget.CursorAdapter {
    public CursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }
}
