/*
 * Reserves a stamp card reward by posting the given request to the stamp card service and passes
 * the result to the caller's callback. It mirrors CancelReservedStampCardAsyncTask: the same base
 * URL from Property, the same response type and a token supplied by the caller. Only the endpoint
 * and the request type differ. A caught exception is logged at debug level and turns into a null
 * result.
 */
package io.jalrivik.basic.async.task.rewards;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.rest.response.ReserveStampResponse;
import io.jalrivik.basic.util.Property;

public class ReserveStampCardAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = RewardsAsyncTask.class.getSimpleName();

    private String apiToken;

    private ReserveStampRequest reserveStampRequest;

    private AsyncTaskCallBack asyncTaskCallBack;

    private Activity activity;

    public ReserveStampCardAsyncTask(String apiToken, Activity activity,
                                     ReserveStampRequest reserveStampRequest, AsyncTaskCallBack asyncTaskCallBack) {

        this.asyncTaskCallBack = asyncTaskCallBack;
        this.apiToken = apiToken;
        this.activity = activity;
        this.reserveStampRequest = reserveStampRequest;

    }

    @Override
    protected Object doInBackground(String... params) {
        Object object = null;

        try {

            RestClient restClient = new RestClient(activity);
            // The reserve endpoint differs from the cancel endpoint only by the trailing /cancel
            // segment; both parse into ReserveStampResponse.
            object = restClient.postObjectOutsideWithAuthorization(
                    Property.APITIZER_STAMP_CARD_API_URL + "/stampcards/v1/rewards/reserve", apiToken, reserveStampRequest, ReserveStampResponse.class);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        return object;

    }

    @Override
    protected void onPostExecute(Object object) {

        super.onPostExecute(object);

        // The result is forwarded unchanged on the UI thread, including null after an exception,
        // so the callback decides how to handle failure.
        asyncTaskCallBack.onTaskCompleted(object);
    }
}
