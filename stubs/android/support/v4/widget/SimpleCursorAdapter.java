/*
 * Stand-in for the support library's SimpleCursorAdapter: rows are inflated from the given layout
 * and each "from" column's text goes into the TextView of the matching "to" id.
 */
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SimpleCursorAdapter extends CursorAdapter {
    private final int layout;
    private final String[] from;
    private final int[] to;

    public SimpleCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, c, flags);
        this.layout = layout;
        this.from = from;
        this.to = to;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        for (int i = 0; i < to.length; i++) {
            View target = view.findViewById(to[i]);
            // Views other than TextViews are skipped; the library's adapter also fills ImageViews
            // and throws for other views.
            if (target instanceof TextView) {
                ((TextView) target).setText(cursor.getString(cursor.getColumnIndexOrThrow(from[i])));
            }
        }
    }
}
