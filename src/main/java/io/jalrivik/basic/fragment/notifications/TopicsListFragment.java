/*
 * Loads the topics and their subscription state, then shows one of three panes: the list, an empty
 * notice or a server-error notice. onCreateView inflates a data-bound layout, starts a
 * TopicsAsyncTask and returns the root at once. The result arrives later in the callback, which
 * saves the system user id and hands a TopicsResponse to onResponseSuccess. That method marks a
 * topic as selected when its id appears among the subscribed topics and binds the list to a
 * TopicsListAdapter.
 */
package io.jalrivik.basic.fragment.notifications;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.topics.TopicsListAdapter;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.topics.TopicsAsyncTask;
import io.jalrivik.basic.databinding.TopicsListViewBinding;
import io.jalrivik.basic.rest.domain.Topic;
import io.jalrivik.basic.rest.response.TopicsResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.ArrayList;
import java.util.List;

public class TopicsListFragment extends Fragment {

    /**
     * Kept as a field so the later callback and onResponseSuccess switch the panes of the same
     * inflated layout.
     */
    TopicsListViewBinding topicsListViewBinding;

    public TopicsListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        topicsListViewBinding = DataBindingUtil.inflate(inflater, R.layout.topics_list_view, container, false);

        AsyncTaskCallBack asyncTaskCallBack = new AsyncTaskCallBack() {
            @Override
            public void onTaskCompleted(Object result) {
                // The task can finish after the fragment has left its activity; with no activity
                // there is nowhere to save or show the result, so it is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (result != null) {
                    if (result instanceof TopicsResponse) {
                        TopicsResponse response = (TopicsResponse) result;
                        ContextHelper.saveTopicsSystemUserId(getActivity(), response.getSystemUserId());
                        onResponseSuccess(topicsListViewBinding.topicsListOrder, response);
                    } else {
                        // A non-null result that is not a TopicsResponse is handled like a null
                        // one: only the error pane stays visible.
                        topicsListViewBinding.topicsError500.setVisibility(View.VISIBLE);
                        topicsListViewBinding.topicsContent.setVisibility(View.GONE);
                        topicsListViewBinding.topicsEmpty.setVisibility(View.GONE);
                    }
                } else {
                    topicsListViewBinding.topicsError500.setVisibility(View.VISIBLE);
                    topicsListViewBinding.topicsContent.setVisibility(View.GONE);
                    topicsListViewBinding.topicsEmpty.setVisibility(View.GONE);
                }
            }
        };
        new TopicsAsyncTask(getActivity(), asyncTaskCallBack).execute("");

        return topicsListViewBinding.getRoot();
    }

    private void onResponseSuccess(ListView ordersListView, TopicsResponse response) {
        topicsListViewBinding.topicsError500.setVisibility(View.GONE);
        // A null or empty topic list shows the empty pane; at least one topic shows the content
        // pane and builds the adapter.
        if (response.getTopics() == null || response.getTopics().isEmpty()) {
            topicsListViewBinding.topicsContent.setVisibility(View.GONE);
            topicsListViewBinding.topicsEmpty.setVisibility(View.VISIBLE);
        } else {
            topicsListViewBinding.topicsContent.setVisibility(View.VISIBLE);
            topicsListViewBinding.topicsEmpty.setVisibility(View.GONE);
            topicsListViewBinding.topicsListOrder.setVisibility(View.VISIBLE);
            List<Topic> topicsList = new ArrayList<>();
            if (response.getTopics() != null) {
                topicsList = response.getTopics();
            }
            List<Topic> subscribedTopicsList = new ArrayList<>();
            if (response.getSubscribeTopics() != null) {
                subscribedTopicsList = response.getSubscribeTopics();
            }

            // Each topic's flag is cleared, then set if its id equals any subscribed id; e.g.
            // topics with ids 1, 2, 3 and a subscription to id 2 leave only topic 2 selected. The
            // inner loop stops at the first match, so the work is at most topics times
            // subscriptions comparisons.
            for (int i=0; i<topicsList.size();i++){
                topicsList.get(i).setSelected(false);
                for (int j=0;j<subscribedTopicsList.size();j++){
                    if(topicsList.get(i).getId().equals(subscribedTopicsList.get(j).getId())){
                        topicsList.get(i).setSelected(true);
                        break;
                    }
                }
            }


            ordersListView.setAdapter(new TopicsListAdapter(getActivity(), topicsList, subscribedTopicsList, this));
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

}
