/* Stand-in for the support library's GridLayoutManager: tells a RecyclerView to lay its items in rows of spanCount. */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        this.spanCount = spanCount;
    }
}
