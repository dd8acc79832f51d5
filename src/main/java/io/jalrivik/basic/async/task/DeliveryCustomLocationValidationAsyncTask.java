/*
 * Posts a custom delivery location check for the preferred store, with the user's token, and hands
 * the raw result to a callback. onPreExecute shows the loading view, and doInBackground returns
 * the parsed CustomDeliveryValidationResponse, or null on any exception. onPostExecute passes that
 * value, null included, to AsyncTaskCallBack.onTaskCompleted. The loading view's visibility is not
 * changed again in this class.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import io.jalrivik.basic.async.task.topics.TopicsAsyncTask;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.CustomDeliveryValidationResponse;
import io.jalrivik.basic.rest.request.CustomDeliveryValidationRequest;
import io.jalrivik.basic.util.ContextHelper;

public class DeliveryCustomLocationValidationAsyncTask extends AsyncTask<String, Activity, Object> {
    private static final String TAG = TopicsAsyncTask.class.getSimpleName();

    private Context activity;
    private LinearLayout deliveryValidationLoadingView;
    private CustomDeliveryValidationRequest customDeliveryValidationRequest;
    private AsyncTaskCallBack asyncTaskCallBack;

    public DeliveryCustomLocationValidationAsyncTask(Context activity, CustomDeliveryValidationRequest customDeliveryValidationRequest, AsyncTaskCallBack asyncTaskCallBack, LinearLayout deliveryValidationLoadingView) {
        this.activity = activity;
        this.customDeliveryValidationRequest = customDeliveryValidationRequest;
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.deliveryValidationLoadingView = deliveryValidationLoadingView;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.deliveryValidationLoadingView.setVisibility(View.VISIBLE);

    }

    @Override
    protected Object doInBackground(String... strings) {

        Object result = null;

        try {
            String usertoken = ContextHelper.getUserToken(activity);

            // With a store id of 42, this gives /business/42/purchases/checkLocation.
            String url = String.format("/business/%s/purchases/checkLocation",
                    ContextHelper.getBusinessPreferredStore(activity));

            RestClient client = new RestClient(activity);

            result = client.postObjectWithAuthorization(url,usertoken,customDeliveryValidationRequest,CustomDeliveryValidationResponse.class);


        } catch (Exception e) {
            // The failure is logged and swallowed, so the callback receives null instead of an
            // exception.
            Log.e(TAG, "Error Occurred while getting custom delivery location : "+ e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // This runs on the UI thread, so the callback can update views directly.
        this.asyncTaskCallBack.onTaskCompleted(o);
    }
}
