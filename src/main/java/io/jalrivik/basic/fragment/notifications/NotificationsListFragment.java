/*
 * Shows a notification list that loads as soon as its view is built and reloads on each swipe-down
 * gesture. onCreateView reads an optional message id from the arguments, wires the pull-to-refresh
 * listener and starts one UserNotificationsAsyncTask; each later refresh starts a new task with
 * the same id.
 */
package io.jalrivik.basic.fragment.notifications;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.UserNotificationsAsyncTask;

public class NotificationsListFragment extends Fragment {

    /**
     * Stays -1 only when the fragment has no argument bundle at all; with a bundle that lacks the
     * key, Bundle.getLong yields 0 instead.
     */
    long messageId = -1;

    public NotificationsListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.notification_list_view, container, false);

        if (getArguments() != null) {
            messageId = getArguments().getLong("GCM_MESSAGE_ID");
        }

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshPage);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.theme_main_color), getActivity().getResources().getColor(R.color.theme_main_color_dark));

        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        new UserNotificationsAsyncTask(getActivity(), rootView, messageId, swipeRefreshLayout).execute("");
                    }
                }
        );


        // The initial load passes null where the refresh listener passes the SwipeRefreshLayout.
        new UserNotificationsAsyncTask(getActivity(), rootView, messageId, null).execute("");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
