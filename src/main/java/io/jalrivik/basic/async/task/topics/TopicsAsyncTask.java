/*
 * Fetches the topics for this app from the topics service on a background thread and delivers them
 * to a callback. The request body carries the app id read from the activity's string resources.
 * The headers carry the stored system user id when one is present, and the call uses the stored
 * user token. onPostExecute passes the TopicsResponse, or null on any failure, to the callback on
 * the UI thread.
 */
package io.jalrivik.basic.async.task.topics;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.GetTopicsBusiness;
import io.jalrivik.basic.rest.response.TopicsResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;

import java.util.HashMap;

public class TopicsAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = "TopicsAsyncTask";
    private Activity taskActivity;
    private AsyncTaskCallBack asyncTaskCallBack;

    public TopicsAsyncTask(Activity taskActivity, AsyncTaskCallBack asyncTaskCallBack) {
        this.taskActivity = taskActivity;
        this.asyncTaskCallBack = asyncTaskCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... params) {
        Object topicsResponse;
        // Unlike the subscribe and unsubscribe tasks, the URL, header and token lookups are also
        // inside the try, so any exception in them yields a null result too.
        try {
            String url = Property.JALRIVIK_TOPICS_API_URL + "/notifications/v1/topics";
            Log.d(TAG, url);

            HashMap<String, String> customHeaderParams = new HashMap<>();
            String internalUserId = ContextHelper.getTopicsSystemUserId(taskActivity);

            if (internalUserId != null && !internalUserId.equals("")) {
                customHeaderParams.put("X-System-User-Id", internalUserId);
            }

            // A null token becomes an empty string before the request is sent.
            String token = ContextHelper.getUserToken(taskActivity) != null ? ContextHelper.getUserToken(taskActivity) : "";
            topicsResponse = new RestClient(taskActivity)
                    .postWithCustomHeaderParams(url,
                            token,
                            customHeaderParams,
                            new GetTopicsBusiness(taskActivity.getString(R.string.internal_app_id)), TopicsResponse.class);
        } catch (Exception e) {
            topicsResponse = null;
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        return topicsResponse;
    }


    @Override
    protected void onPostExecute(final Object response) {
        super.onPostExecute(response);
        asyncTaskCallBack.onTaskCompleted(response);
    }


}
