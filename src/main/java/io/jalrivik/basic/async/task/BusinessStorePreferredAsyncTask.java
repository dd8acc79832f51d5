/*
 * Tells the server which store the user prefers by posting an empty authorized request to a path
 * built from the app id and the saved preferred store id. The result is only logged: a
 * BusinessStoresResponse counts as success, any other object as failure, and null is passed over.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.Request;
import io.jalrivik.basic.rest.response.BusinessStoresResponse;
import io.jalrivik.basic.util.ContextHelper;

public class BusinessStorePreferredAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = BusinessStorePreferredAsyncTask.class.getName();
    private Context activity;

    public BusinessStorePreferredAsyncTask(Context activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... params) {
        Object responseObject;
        try {
            // App id 7 and store 42 give /business/7/stores/42/preferred.
            String resourcePath = String.format("/business/%s/stores/%s/preferred",
                    activity.getResources().getString(R.string.internal_app_id),
                    ContextHelper.getBusinessPreferredStore(activity));
            Log.d(TAG, resourcePath);
            String token = ContextHelper.getUserToken(activity);

            // Empty body as no request is required here
            Request req = new Request();
            responseObject = new RestClient(activity).postObjectWithAuthorization(resourcePath,
                    token, req, BusinessStoresResponse.class);

        } catch (Exception e) {
            // Any exception yields null, which onPostExecute passes over without logging.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
            responseObject = null;
        }
        return responseObject;
    }

    @Override
    protected void onPostExecute(Object responseObject) {
        super.onPostExecute(responseObject);
        if (responseObject != null) {
            if (responseObject instanceof BusinessStoresResponse) {
                Log.d(TAG, "Setting Preferred Store Successfully");
            } else {
                Log.d(TAG, "Failed to Set Preferred Store");
            }
        }
    }
}
