/*
 * Builds a notifications screen as a view pager with a messages tab, plus a topics tab only when
 * the business info lists the topics plugin. A message id argument passes through to the messages
 * list fragment. The tab strip is hidden when only the messages tab exists.
 */
package io.jalrivik.basic.fragment.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.jalrivik.basic.R;
import io.jalrivik.basic.fragment.notifications.NotificationsListFragment;
import io.jalrivik.basic.fragment.notifications.TopicsListFragment;
import io.jalrivik.basic.rest.domain.PluginSummary;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.widget.ViewPagerAdapter;

public class NotificationsFragment extends Fragment {
    public ViewPager messagesViewPager;
    /**
     * -1 is kept only when the fragment has no arguments bundle. It is still forwarded, so the
     * messages list always receives this key.
     */
    long messageId = -1;
    private TabLayout messagesTabLayout;
    private NotificationsListFragment notificationsListFragment;
    private TopicsListFragment topicsListFragment;
    private boolean isTopicsEnabled;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.notifications_and_topics_view, container, false);

        if (getArguments() != null) {
            // getLong returns 0 when a non-null bundle lacks the key, so in that case 0 replaces
            // the -1 default.
            messageId = getArguments().getLong("GCM_MESSAGE_ID");
        }

        messagesViewPager = (ViewPager) rootView.findViewById(R.id.messagesViewPager);
        messagesTabLayout = (TabLayout) rootView.findViewById(R.id.messagesTabLayout);
        notificationsListFragment = new NotificationsListFragment();

        // The flag is recomputed from the current business info each time the view is created, so
        // a value from an earlier view is never reused.
        isTopicsEnabled = false;
        BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getActivity());
        if (businessInfo.getPluginSummary() != null && !businessInfo.getPluginSummary().isEmpty()) {
            for (PluginSummary summary : businessInfo.getPluginSummary()) {
                // The id must match exactly, and the first match ends the scan. A null or empty
                // summary list leaves topics disabled.
                if (summary.getId().equals("Jalrivik-Notification-Topics")) {
                    isTopicsEnabled = true;
                    break;
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putLong("GCM_MESSAGE_ID", messageId);
        notificationsListFragment.setArguments(bundle);

        // The child fragment manager ties the tab fragments to this fragment's lifecycle rather
        // than the activity's.
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(
                getChildFragmentManager());
        // Tabs follow the order they are added: messages is always page 0, and topics is page 1
        // when present.
        viewPagerAdapter.addFragment(notificationsListFragment,
                getString(R.string.user_notifications_messages_tab_title));

        if (isTopicsEnabled) {
            topicsListFragment = new TopicsListFragment();
            viewPagerAdapter.addFragment(topicsListFragment, getString(R.string.user_notifications_topics_tab_title));
        }

        messagesViewPager.setAdapter(viewPagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        messagesTabLayout.setupWithViewPager(messagesViewPager);

        if (!isTopicsEnabled) {
            // With only the messages page, the strip is hidden but the pager still shows that
            // page.
            messagesTabLayout.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title on every resume restores it whenever this fragment comes back to the
        // foreground.
        getActivity().setTitle(R.string.user_notifications_screen_title);
    }
}
