/*
 * Binds product search suggestion rows from a Cursor. Each row shows a product name and an image,
 * loaded from a URL column when that column is non-null and replaced by a default drawable
 * otherwise.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SimpleCursorAdapter;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ImageLoadHelper;

public class ItemSearchAdapter extends SimpleCursorAdapter {

    public ItemSearchAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Because bindView is overridden without calling super, the from/to mapping given to the
        // constructor does not drive these two views. Binding depends only on column positions.
        TextView productName = (TextView) view.findViewById(R.id.productName);
        ImageView productImage = (ImageView) view.findViewById(R.id.productImage);
        // column 1 holds the product name, column 2 the image URL
        productName.setText(cursor.getString(1));

        // Only null falls back to default_image. An empty but non-null string still goes to
        // ImageLoadHelper.
        if (cursor.getString(2) != null) {
            Log.d("ProductList", "Loading Image for URL [" + cursor.getString(2) + "]");
            ImageLoadHelper.loadImage(cursor.getString(2), productImage);
        } else {
            Log.d("ProductList", "Invalid Image for URL [" + cursor.getString(2) + "]");
            productImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_image));
        }
    }
}
