/*
 * Array adapter that draws navigation drawer rows from a list of DrawerItem objects. It inflates
 * the row layout only when no recycled view is offered, and caches the label and icon in a holder
 * stored as the view's tag. On every bind it picks colors and icon by comparing the row position
 * with selectedItem. The selected row gets a darkened theme background, the selected text color
 * and the item's selected icon.
 */
package io.jalrivik.basic.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;

import java.util.List;

/**
 * Drawer Adapter Class
 *
 */

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    /**
     * Starts at 0, so the first row shows as selected until setSelectedItem is called.
     */
    int selectedItem;
    Context context;
    List<DrawerItem> drawerItemList;
    int layoutResID;

    /**
     * Only stores the index; rows pick it up the next time getView binds them.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public CustomDrawerAdapter(Context context, int layoutResourceID,
                               List<DrawerItem> listItems) {

        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerItemHolder drawerHolder;
        View view = convertView;

        if (view == null) {
            // The cast to Activity needs the adapter to be built with an Activity context; any
            // other Context type fails here with ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();

            view = inflater.inflate(layoutResID, parent, false);
            drawerHolder.ItemName = (TextView) view
                    .findViewById(R.id.drawer_item_text);
            drawerHolder.icon = (ImageView) view.findViewById(R.id.drawer_icon);

            view.setTag(drawerHolder);

        } else {
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        DrawerItem dItem = (DrawerItem) this.drawerItemList.get(position);

        // Both branches set background, text color and icon, because a recycled view still carries
        // the colors of the row it last showed.
        if (position == selectedItem) {

            view.setBackgroundColor(ColorHandler.setDarkerColor(view.getResources().getColor(R.color.theme_main_color), 0.7f));
            drawerHolder.ItemName.setTextColor(view.getResources().getColor(
                    R.color.sidenav_item_area_text_selected));
            drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                    dItem.getSelectedImgResID()));
        } else {
            view.setBackgroundColor(view.getResources().getColor(R.color.theme_main_color));
            drawerHolder.ItemName.setTextColor(view.getResources().getColor(
                    R.color.sidenav_item_area_text));
            drawerHolder.icon.setImageDrawable(view.getResources().getDrawable(
                    dItem.getImgResID()));

        }

        drawerHolder.ItemName.setText(dItem.getItemName());

        return view;
    }

    private static class DrawerItemHolder {
        TextView ItemName;
        ImageView icon;
    }
}
