/*
 * Backs a list view with one row per topic, each showing the topic's name and description and a
 * switch that mirrors and changes the topic's selected flag. Toggling a switch builds a
 * subscription or unsubscription request and runs it on an async task. The task's callback either
 * marks the topic and replaces the subscribed list from the response, or flips the switch back
 * without firing its listener. The topics list passed in is kept by reference, so the caller sees
 * the selected flags set on its elements.
 */
package io.jalrivik.basic.adapter.topics;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.topics.SubscribeToTopicAsyncTask;
import io.jalrivik.basic.async.task.topics.UnsubscribeFromTopicAsyncTask;
import io.jalrivik.basic.fragment.notifications.TopicsListFragment;
import io.jalrivik.basic.rest.domain.Topic;
import io.jalrivik.basic.rest.domain.TopicSubscriptionContent;
import io.jalrivik.basic.rest.domain.TopicUnsubscriptionContent;
import io.jalrivik.basic.rest.response.TopicsResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.List;

public class TopicsListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    /**
     * Source of the rows, indexed by position; its elements get their selected flag changed when a
     * request succeeds.
     */
    private List<Topic> topics;
    /**
     * Replaced as a whole by the response's subscribed topics after each successful request.
     */
    private List<Topic> subscribedTopics;
    private TopicsListFragment topicsListFragment;

    /**
     * These hold the views of whichever row was bound last, not of a particular row; the async
     * callbacks below act on the switch that was toggled.
     */
    private LinearLayout topicListArea;
    private TextView topicTitle;
    private TextView topicContent;
    private SwitchCompat topicSwitch;

    /**
     * Keeps references to both lists rather than copies, and gets the inflater from the context
     * once for all rows.
     */
    public TopicsListAdapter(Context context,
                             List<Topic> topicsList,
                             List<Topic> subscribedTopics,
                             TopicsListFragment topicsListFragment) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.topics = topicsList;
        this.subscribedTopics = subscribedTopics;
        this.topicsListFragment = topicsListFragment;
    }

    @Override
    public int getCount() {
        // Rows map one-to-one to list positions, so this count sets how many positions getView is
        // asked for.
        return topics.size();
    }

    @Override
    public Topic getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the row position, not the topic, so it changes for a topic when the list
        // is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous topic's text, switch state, tag and listener;
        // everything is rebound below.
        View view = convertView;
        if (view == null) {
            // Inflated without attaching to the parent, because the list view attaches the
            // returned row itself.
            view = lInflater.inflate(R.layout.topics_list_item, parent, false);
        }
        final Topic topic = getItem(position);

        topicListArea = (LinearLayout) view.findViewById(R.id.topicListArea);
        topicTitle = (TextView) view.findViewById(R.id.topicTitle);
        topicContent = (TextView) view.findViewById(R.id.topicContent);
        topicSwitch = (SwitchCompat) view.findViewById(R.id.topicSwitch);

        // A null element hides the whole row area, so no stale text from a recycled view is shown.
        if (topic == null) {
            topicListArea.setVisibility(View.GONE);
        } else {
            topicListArea.setVisibility(View.VISIBLE);
            topicTitle.setText(topic.getName());
            topicContent.setText(topic.getDescription());

            // The old listener must be removed before setChecked; otherwise binding a recycled row
            // whose previous topic had a different state would fire it and send a request for that
            // other topic.
            topicSwitch.setOnCheckedChangeListener(null);
            // The tag records which topic the row shows now, so a reply arriving later can tell
            // whether this switch was reused for another topic.
            topicSwitch.setTag(R.id.topicSwitch, topic);
            topicSwitch.setChecked(topic.isSelected());

            topicSwitch.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // True means the user turned the switch on, so a subscribe request is
                            // sent; false sends an unsubscribe request.
                            if (isChecked) {

                                //send subscription request
                                TopicSubscriptionContent topicSubscriptionContent =
                                        new TopicSubscriptionContent(
                                                ContextHelper.getGcmToken(ctx),
                                                ctx.getString(R.string.internal_app_id),
                                                topic.getId(), "ANDROID");

                                // restored on the switch when the request fails
                                final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this;
                                // A new task is created for each toggle; the callback below
                                // receives whatever object the task hands back.
                                new SubscribeToTopicAsyncTask(ctx,
                                        topicSubscriptionContent,
                                        ContextHelper.getUserToken(ctx),
                                        new AsyncTaskCallBack() {
                                            @Override
                                            public void onTaskCompleted(
                                                    Object responseObject) {
                                                // Only a TopicsResponse counts as success; any other
                                                // object, null included, falls to the revert branch.
                                                if (responseObject instanceof TopicsResponse) {
                                                    TopicsResponse topicsResponse =
                                                            (TopicsResponse) responseObject;
                                                    // The element at the captured position and the
                                                    // captured topic are the same object unless the list
                                                    // changed between binding and the reply.
                                                    topics.get(position).setSelected(true);
                                                    // The subscribed list is replaced from the response
                                                    // rather than edited locally.
                                                    subscribedTopics = topicsResponse
                                                            .getSubscribeTopics();
                                                    topic.setSelected(true);
                                                } else if (buttonView.getTag(R.id.topicSwitch) == topic
                                                        && buttonView.isChecked() == isChecked) {
                                                    // The listener is detached while toggling back so
                                                    // that the undo does not send the opposite request.
                                                    // A row reused for another topic is left alone.
                                                    buttonView
                                                            .setOnCheckedChangeListener(
                                                                    null);
                                                    // Reverting only while the switch still shows
                                                    // isChecked also skips the case where the user has
                                                    // toggled it again; a failed subscribe turns the
                                                    // switch from on back to off.
                                                    buttonView.toggle();
                                                    // The same listener is put back so the next user
                                                    // toggle still sends a request for this topic.
                                                    buttonView
                                                            .setOnCheckedChangeListener(
                                                            onCheckedChangeListener);
                                                }
                                            }
                                        }
                                ).execute("");

                            } else {

                                //send unsubscription request
                                TopicUnsubscriptionContent topicSubscriptionContent =
                                        new TopicUnsubscriptionContent(
                                                ctx.getString(R.string.internal_app_id),
                                                topic.getId());

                                // restored on the switch when the request fails
                                final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = this;
                                // Unlike the subscription body, this one carries only the app id
                                // and the topic id.
                                new UnsubscribeFromTopicAsyncTask(ctx,
                                        topicSubscriptionContent,
                                        ContextHelper.getUserToken(ctx),
                                        new AsyncTaskCallBack() {
                                            @Override
                                            public void onTaskCompleted(
                                                    Object responseObject) {
                                                if (responseObject instanceof TopicsResponse) {
                                                    TopicsResponse topicsResponse =
                                                            (TopicsResponse) responseObject;
                                                    // Mirrors the subscribe branch, clearing the
                                                    // selected flag on both the list element and the
                                                    // captured topic.
                                                    topics.get(position).setSelected(false);
                                                    subscribedTopics = topicsResponse
                                                            .getSubscribeTopics();
                                                    topic.setSelected(false);
                                                } else if (buttonView.getTag(R.id.topicSwitch) == topic
                                                        && buttonView.isChecked() == isChecked) {
                                                    // Same revert as the subscribe branch, here from off
                                                    // back to on, without sending a subscribe request.
                                                    buttonView
                                                            .setOnCheckedChangeListener(
                                                                    null);
                                                    buttonView.toggle();
                                                    buttonView
                                                            .setOnCheckedChangeListener(
                                                            onCheckedChangeListener);
                                                }
                                            }
                                        }
                                ).execute("");
                            }
                        }
                    }
            );
        }

        return view;
    }
}
