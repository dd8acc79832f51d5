/*
 * Removes the current user's subscription to a topic by posting the unsubscription body to the
 * topics service on a background thread. doInBackground builds the request from the stored system
 * user id, which is sent as a header only when non-empty, and the stored user token. onPostExecute
 * hands the resulting TopicsResponse, or null when the request threw, to the callback on the UI
 * thread, so the callback must handle null.
 */
package io.jalrivik.basic.async.task.topics;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.TopicUnsubscriptionContent;
import io.jalrivik.basic.rest.response.TopicsResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;

import java.util.HashMap;

public class UnsubscribeFromTopicAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = TopicsAsyncTask.class.getSimpleName();
    private AsyncTaskCallBack asyncTaskCallBack;
    private String apiToken;
    private Context activity;
    private TopicUnsubscriptionContent topicUnsubscriptionContent;

    public UnsubscribeFromTopicAsyncTask(Context activity, TopicUnsubscriptionContent topicUnsubscriptionContent,
            String apiToken, AsyncTaskCallBack asyncTaskCallBack) {
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.apiToken = apiToken;
        this.activity = activity;
        this.topicUnsubscriptionContent = topicUnsubscriptionContent;
    }

    @Override
    protected Object doInBackground(String... params) {
        String url = Property.JALRIVIK_TOPICS_API_URL + "/notifications/v1/topics/unsubscribe";
        Log.d(TAG, url);

        HashMap<String, String> customHeaderParams = new HashMap<>();
        String internalUserId = ContextHelper.getTopicsSystemUserId(activity);

        // An empty or missing system user id leaves the header map empty rather than sending a
        // blank header.
        if (internalUserId != null && !internalUserId.equals("")) {
            customHeaderParams.put("X-System-User-Id", internalUserId);
        }

        // The token is looked up twice, and a null result becomes an empty string.
        String token = ContextHelper.getUserToken(activity) != null ? ContextHelper.getUserToken(activity) : "";
        Object topicsResponse;
        // Exceptions from the request are logged and turned into a null result. Failures in the
        // lookups above happen outside this try and are not caught here.
        try {
            topicsResponse = new RestClient(activity)
                    .postWithCustomHeaderParams(url, token, customHeaderParams, topicUnsubscriptionContent, TopicsResponse.class);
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
