/*
 * Feeds a list widget with group-order members, one row per member, showing each member's name and
 * either a selected or an unselected icon. The context and list come from the constructor, and
 * rows read the list when they are drawn, so a changed member shows the next time getView runs for
 * its row.
 */
package io.jalrivik.basic.adapter.add2cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;

import java.util.List;

public class CartGroupOrderMemberListAdapter extends BaseAdapter {

    public static final String TAG = CartGroupOrderMemberListAdapter.class.getSimpleName();
    Context ctx;
    LayoutInflater lInflater;
    List<GroupOrderMember> members;
    View rootView;

    /**
     * Keeps the caller's list itself, so later edits to it change what getCount and getView
     * report; members must not be null, since getCount calls size on it.
     */
    public CartGroupOrderMemberListAdapter(Context context, List<GroupOrderMember> members, View rootView) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.members = members;
        this.rootView = rootView;

    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public GroupOrderMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the third member has id 2.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Reuses a recycled row when one is passed in and inflates a new one otherwise; the child
        // views are looked up again on every call.
        if(convertView == null){
            convertView = lInflater.inflate(R.layout.add_2_cart_dialog_group_order_member_dialog_item, parent, false);
        }

        GroupOrderMember item = getItem(position);

        TextView memberName = (TextView) convertView.findViewById(R.id.memberName);
        ImageView memberSelected = (ImageView) convertView.findViewById(R.id.memberSelected);
        ImageView memberUnselected = (ImageView) convertView.findViewById(R.id.memberUnselected);

        memberName.setText(item.getName());

        // Exactly one of the two icons is visible; GONE also removes the hidden icon from layout.
        if(item.isSelected()){
            memberSelected.setVisibility(View.VISIBLE);
            memberUnselected.setVisibility(View.GONE);
        }else{
            memberSelected.setVisibility(View.GONE);
            memberUnselected.setVisibility(View.VISIBLE);
        }

        return convertView;
    }



}
