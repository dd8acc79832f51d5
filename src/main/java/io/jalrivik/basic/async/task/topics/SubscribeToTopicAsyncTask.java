/*
 * Posts a topic subscription for the current user to the topics service on a background thread and
 * hands the outcome to a callback. The caller builds the task with a context, the subscription
 * body and the callback, then executes it. doInBackground assembles the URL, an optional user-id
 * header and the stored user token. onPostExecute then forwards the parsed TopicsResponse, or null
 * if the request threw, to the callback on the UI thread.
 */
package io.jalrivik.basic.async.task.topics;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.TopicSubscriptionContent;
import io.jalrivik.basic.rest.response.TopicsResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;

import java.util.HashMap;

public class SubscribeToTopicAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = TopicsAsyncTask.class.getSimpleName();
    private AsyncTaskCallBack asyncTaskCallBack;
    private String apiToken;
    private Context activity;
    private TopicSubscriptionContent topicSubscriptionContent;

    public SubscribeToTopicAsyncTask(Context activity, TopicSubscriptionContent topicSubscriptionContent, String apiToken,
            AsyncTaskCallBack asyncTaskCallBack) {
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.apiToken = apiToken;
        this.activity = activity;
        this.topicSubscriptionContent = topicSubscriptionContent;
    }

    @Override
    protected Object doInBackground(String... params) {
        String url = Property.JALRIVIK_TOPICS_API_URL + "/notifications/v1/topics/subscribe";
        Log.d(TAG, url);

        HashMap<String, String> customHeaderParams = new HashMap<>();
        // The header is added only when a non-empty system user id is stored; otherwise the
        // request goes out with no user-id header.
        String internalUserId = ContextHelper.getTopicsSystemUserId(activity);

        if (internalUserId != null && !internalUserId.equals("")) {
            customHeaderParams.put("X-System-User-Id", internalUserId);
        }

        // A missing token is sent as an empty string rather than null.
        String token = ContextHelper.getUserToken(activity) != null ? ContextHelper.getUserToken(activity) : "";
        Object topicsResponse;
        // Only the request sits inside the try, so an exception while reading the stored id or
        // token is not caught here. An exception from the request itself is logged and becomes a
        // null result.
        try {
            topicsResponse = new RestClient(activity)
                    .postWithCustomHeaderParams(url, token, customHeaderParams, topicSubscriptionContent, TopicsResponse.class);
        } catch (Exception e) {
            topicsResponse = null;
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        return topicsResponse;
    }

    @Override
    protected void onPostExecute(final Object topicsResponse) {
        super.onPostExecute(topicsResponse);
        asyncTaskCallBack.onTaskCompleted(topicsResponse);
    }
}
