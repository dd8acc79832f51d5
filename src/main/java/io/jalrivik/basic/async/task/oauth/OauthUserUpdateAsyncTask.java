/*
 * Posts a user update request with a bearer token in the background and reports the outcome to a
 * callback on the UI thread. The token and request are fixed at construction; doInBackground sends
 * them to an update path scoped by the internal app id. Any exception is logged and turns into a
 * null result. onPostExecute forwards that result unchanged to the callback.
 */
package io.jalrivik.basic.async.task.oauth;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.OauthUserUpdateRequest;

public class OauthUserUpdateAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = OauthUserUpdateAsyncTask.class.getName();
    private Activity activity;
    private AsyncTaskCallBack asyncTaskCallBack;
    private OauthUserUpdateRequest oauthUserUpdateRequest;
    /**
     * Sent as the authorization for the update call; it is not validated before use.
     */
    private String token;

    public OauthUserUpdateAsyncTask(AsyncTaskCallBack asyncTaskCallBack, OauthUserUpdateRequest oauthUserUpdateRequest, Activity activity, String token) {
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.oauthUserUpdateRequest = oauthUserUpdateRequest;
        this.activity = activity;
        this.token = token;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object responseobject) {
        super.onPostExecute(responseobject);
        // Runs on the UI thread after doInBackground, and passes on null when the request threw.
        asyncTaskCallBack.onTaskCompleted(responseobject);
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object responseObject = null;
        try {
            // Whatever this call returns is passed straight through to the callback.
            responseObject = new RestClient(activity).postObjectEmptyResponseWithAuthorization(String.format("/business/%s/user/update", activity.getString(R.string.internal_app_id)), token, oauthUserUpdateRequest);
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        }
        return responseObject;
    }
}
