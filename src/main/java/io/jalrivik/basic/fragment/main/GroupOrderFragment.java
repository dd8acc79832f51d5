/*
 * Shows the group-order members kept by GroupOrderHelper and lets the user add more. Each add
 * saves through the helper and then rebuilds the list from what the helper returns. Starting
 * activates the order and swaps the main content for CategoryListFragment.
 */
package io.jalrivik.basic.fragment.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.GroupOrderMemberListAdapter;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;

import java.util.ArrayList;

/**
 * Sets up a group order: the people ordered for are added one by one, then the group order is
 * started and the menu opens, where each item is ordered for one of them.
 */
public class GroupOrderFragment extends Fragment {

    private ListView membersList;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.group_ordering_fragment, container, false);
        membersList = (ListView) rootView.findViewById(R.id.groupOrderMembers);
        final EditText memberName = (EditText) rootView.findViewById(R.id.groupOrderMemberName);

        rootView.findViewById(R.id.groupOrderAddMemberBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are trimmed and blank ones ignored, so "  " adds nobody and leaves the
                // text field as typed.
                String name = memberName.getText().toString().trim();
                if (!name.isEmpty()) {
                    GroupOrderHelper.addMember(getContext(), name);
                    memberName.setText("");
                    // The list is re-read from GroupOrderHelper rather than appended locally, so
                    // it shows exactly what was stored.
                    showMembers();
                }
            }
        });

        rootView.findViewById(R.id.groupOrderStartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GroupOrderHelper.activateOrder(getContext());
                // Replacing without addToBackStack leaves no back-stack entry, so this screen is
                // not kept behind the menu.
                getFragmentManager().beginTransaction()
                        .replace(R.id.main_content_layout, new CategoryListFragment())
                        .commit();
            }
        });

        showMembers();
        return rootView;
    }

    private void showMembers() {
        ArrayList<GroupOrderMember> members = new ArrayList<>();
        GroupOrderInfo groupOrderInfo = GroupOrderHelper.getGroupOrderInfo(getContext());
        // With no stored group order yet, the member list is empty instead of dereferencing null.
        if (groupOrderInfo != null) {
            members.addAll(groupOrderInfo.getMembers());
        }
        // A new adapter is built on each call, and it also receives the root view.
        membersList.setAdapter(new GroupOrderMemberListAdapter(getActivity(), members, rootView));
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.group_ordering_screen_title);
    }
}
