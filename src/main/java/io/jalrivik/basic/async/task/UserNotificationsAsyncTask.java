/*
 * Fetches the user's notification inbox from the topics API and drives a notification screen
 * through loading, content, empty and server-error states. The constructor looks up every view
 * once from the given root view. swipeRefreshLayout selects the loading indicator: when it is
 * null, the task shows and hides its own loading view; otherwise it stops the swipe spinner when
 * done. doInBackground returns the parsed response, or null on any exception. onPostExecute either
 * shows the error view or hands the response to onResponseSuccess, which toggles content against
 * empty and installs a fresh list adapter.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.UserNotificationListAdapter;
import io.jalrivik.basic.rest.ConnectionRefusedException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.domain.GetTopicsBusiness;
import io.jalrivik.basic.rest.response.UserNotificationResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;

import java.util.HashMap;

public class UserNotificationsAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "UserNotificationsAsyncTask";

    private Activity taskActivity;
    private ListView taskListView;
    private ProgressDialog dialog;
    private UserNotificationListAdapter userNotificationListAdapter;

    private LinearLayout contentView;
    private LinearLayout error500View;
    private LinearLayout contentEmptyView;
    private LinearLayout progressView;
    private long messageId;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * messageId is only passed through to the list adapter; swipeRefreshLayout may be null.
     */
    public UserNotificationsAsyncTask(Activity taskActivity, View activityRootView, long messageId, SwipeRefreshLayout swipeRefreshLayout) {
        this.taskActivity = taskActivity;
        this.taskListView = (ListView) activityRootView.findViewById(R.id.notificationListOrder);

        this.contentView = (LinearLayout) activityRootView.findViewById(R.id.notificationContent);
        this.error500View = (LinearLayout) activityRootView.findViewById(R.id.notificationError500);
        this.contentEmptyView = (LinearLayout) activityRootView.findViewById(R.id.notificationEmpty);
        this.progressView = (LinearLayout) activityRootView.findViewById(R.id.notificationLoadingView);
        this.messageId = messageId;
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // A swipe-triggered refresh already shows its own spinner, so the full loading view is
        // used only when no swipe layout was given.
        if (swipeRefreshLayout == null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Object doInBackground(String... params) {

        try {
            // The request body carries only the app id read from resources.
            GetTopicsBusiness topicsBusiness = new GetTopicsBusiness(taskActivity.getString(R.string.internal_app_id));

            HashMap<String, String> headers = new HashMap<>();
            String systemUserId = ContextHelper.getTopicsSystemUserId(taskActivity);
            // The header is added only for a non-null, non-empty id; otherwise the request is sent
            // without it.
            if (systemUserId != null && !systemUserId.equals("")) {
                headers.put("X-System-User-Id", systemUserId);
            }

            // Defaults to an empty string, so a missing token is sent as "" rather than null.
            String user_token = "";
            if (ContextHelper.getUserToken(taskActivity) != null) {
                user_token = ContextHelper.getUserToken(taskActivity);
            }

            String url = Property.JALRIVIK_TOPICS_API_URL + "/notifications/v1/topics/notifications";
            Log.d(TAG, "Sending Request To [" + url + "]");

            RestClient restClient = new RestClient(taskActivity);
            // Returns straight from the try; all three catch blocks only log and fall through to
            // the null return.
            return restClient.postWithCustomHeaderParams(url, user_token, headers, topicsBusiness, UserNotificationResponse.class);
        } catch (RestException restException) {
            Log.d(TAG, restException.getMessage(), restException.fillInStackTrace());
        } catch (ConnectionRefusedException connectionRefusedException) {
            Log.d(TAG, connectionRefusedException.getMessage(), connectionRefusedException.fillInStackTrace());
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        super.onPostExecute(object);
        if (swipeRefreshLayout == null) {
            progressView.setVisibility(View.GONE);
        }
        // The spinner is stopped only if it is still running, so calling from a non-swipe load
        // does nothing here.
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        if (null != object) {
            if (object instanceof UserNotificationResponse) {
                UserNotificationResponse userNotificationResponse = (UserNotificationResponse) object;
                onResponseSuccess(userNotificationResponse);
            } else {
                // A non-null result of another type shows the same error view as a null result.
                error500View.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                contentEmptyView.setVisibility(View.GONE);
            }
        } else {
            error500View.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            contentEmptyView.setVisibility(View.GONE);
        }
    }

    private void onResponseSuccess(UserNotificationResponse userNotificationResponse) {
        error500View.setVisibility(View.GONE);
        // getConsumerInboxEntries must not be null; an empty list shows the empty view instead of
        // the list.
        if (userNotificationResponse.getConsumerInboxEntries().isEmpty()) {
            contentView.setVisibility(View.GONE);
            contentEmptyView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentEmptyView.setVisibility(View.GONE);
        }

        // A new adapter is built even for an empty list, replacing whatever the list showed
        // before.
        userNotificationListAdapter = new UserNotificationListAdapter(taskActivity, userNotificationResponse.getConsumerInboxEntries(), messageId);
        taskListView.setAdapter(userNotificationListAdapter);

    }
}
