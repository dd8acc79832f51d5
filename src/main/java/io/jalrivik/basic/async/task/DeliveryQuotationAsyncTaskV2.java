/*
 * Posts the same delivery quotation request as DeliveryQuotationAsyncTask but leaves all UI to the
 * caller. No views are touched. The result goes straight to AsyncTaskCallBack.onTaskCompleted on
 * the UI thread: a DeliveryQuotationResponse on success, or null when any exception was caught.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.DeliveryQuotationRequest;
import io.jalrivik.basic.rest.response.DeliveryQuotationResponse;
import io.jalrivik.basic.util.ContextHelper;

public class DeliveryQuotationAsyncTaskV2 extends AsyncTask<String, Activity, Object> {

    /**
     * This matches the tag in DeliveryQuotationAsyncTask, so both tasks log under one name.
     */
    private static final String TAG = "DeliveryQuotationAsyncTask";
    private Activity taskActivity;
    private DeliveryQuotationRequest deliveryQuotationRequest;
    private AsyncTaskCallBack asyncTaskCallBack;

    public DeliveryQuotationAsyncTaskV2(Activity taskActivity, DeliveryQuotationRequest deliveryQuotationRequest, AsyncTaskCallBack asyncTaskCallBack) {
        this.taskActivity = taskActivity;
        this.deliveryQuotationRequest = deliveryQuotationRequest;
        this.asyncTaskCallBack = asyncTaskCallBack;
    }

    @Override
    protected Object doInBackground(String... strings) {
        Object result = null;
        try {
           String url = String.format("/business/%s/purchases/delivery/quotations",
                    ContextHelper.getBusinessPreferredStore(taskActivity));

            Log.d(TAG,url);

            RestClient client = new RestClient(taskActivity);

            // With a store id of 42, this posts to /business/42/purchases/delivery/quotations with
            // the user token. A failure leaves result null.
            result = client.postObjectWithAuthorization(url,ContextHelper.getUserToken(taskActivity),deliveryQuotationRequest,DeliveryQuotationResponse.class);

        } catch (Exception e) {
            Log.d(TAG,e.getMessage(),e.fillInStackTrace());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        asyncTaskCallBack.onTaskCompleted(o);
    }
}
