/*
 * Sends an OAuth login request off the main thread and hands the result to a callback on the UI
 * thread. doInBackground posts the stored request to a login path scoped by the app's internal id
 * and expects a SignUpResponse. Any exception is logged and becomes a null result. onPostExecute
 * passes whatever came back, including that null, to the callback.
 */
package io.jalrivik.basic.async.task.oauth;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.OauthUserLoginRequest;
import io.jalrivik.basic.rest.response.SignUpResponse;

public class OauthUserLoginAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = OauthUserLoginAsyncTask.class.getName();
    private OauthUserLoginRequest oauthUserLoginRequest;
    private Activity activity;
    private AsyncTaskCallBack asyncTaskCallBack;

    public OauthUserLoginAsyncTask(OauthUserLoginRequest oauthUserLoginRequest, Activity activity, AsyncTaskCallBack asyncTaskCallBack) {
        this.oauthUserLoginRequest = oauthUserLoginRequest;
        this.activity = activity;
        this.asyncTaskCallBack = asyncTaskCallBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected Object doInBackground(String... strings) {
        Object responseObject = null;
        try {
            // The path is filled with the internal_app_id string resource, so an id of "42" posts
            // to /business/42/user/oauth/login.
            responseObject = new RestClient(activity).postObject(String.format("/business/%s/user/oauth/login", activity.getString(R.string.internal_app_id)), oauthUserLoginRequest, SignUpResponse.class);
        } catch (Exception ex) {
            // The exception is swallowed here, so callers can only detect failure through the null
            // result.
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        }
        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);
        // The callback runs on the UI thread and must handle null as the failure case.
        asyncTaskCallBack.onTaskCompleted(responseObject);
    }
}
