/*
 * Shows the members of a group order as rows, each with an initial badge and the member's full
 * name. Rows are inflated only when no recycled view is passed in. The list and context come from
 * the constructor and are read on each bind.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;

import java.util.ArrayList;

public class GroupOrderMemberListAdapter extends BaseAdapter {

    public static final String TAG = "GroupOrderMemberListAdapter";
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<GroupOrderMember> members;
    View rootView;

    public GroupOrderMemberListAdapter(Context context, ArrayList<GroupOrderMember> members,
                                       View rootView) {

        this.ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.members = members;
        // Stored by the constructor alongside the list.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;


        if (view == null)
            view = lInflater.inflate(R.layout.group_ordering_fragment_member_item, parent, false);

        // getItem returns the element at this index of the member list held by reference.
        final GroupOrderMember member = getItem(position);
        // The badge is built from the name's first character, upper-cased using the default
        // locale. charAt(0) throws StringIndexOutOfBoundsException on an empty name, so every
        // member needs a non-empty name. Example: a name starting with "m" gives the badge "M".
        TextView memberProfileLetterText = (TextView) view.findViewById(R.id.memberProfileLetter);
        TextView memberNameText = (TextView) view.findViewById(R.id.memberNameText);
        LinearLayout removeMemberButton = (LinearLayout) view.findViewById(R.id.removeMemberButton);

        // first letter of the name as the profile badge
        memberProfileLetterText.setText(String.valueOf(member.getName().charAt(0)).toUpperCase());
        memberNameText.setText(member.getName());

        return view;
    }
}
