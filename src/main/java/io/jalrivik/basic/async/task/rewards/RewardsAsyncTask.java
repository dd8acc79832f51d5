/*
 * Fetches the user's stamp card rewards for one business from the stamp card service and delivers
 * the result through a callback. doInBackground builds a GetUserRewardsRequest holding the
 * business id given to the constructor and posts it with the caller's token, expecting a
 * RewardsResponse. Any exception is logged at debug level and leaves the result null.
 * onPostExecute then passes whatever was returned straight to the callback.
 */
package io.jalrivik.basic.async.task.rewards;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.request.GetUserRewardsRequest;
import io.jalrivik.basic.rest.response.RewardsResponse;
import io.jalrivik.basic.util.Property;

public class RewardsAsyncTask extends AsyncTask<String, Activity, Object> {

    private static final String TAG = RewardsAsyncTask.class.getSimpleName();

    private Activity activity;

    private AsyncTaskCallBack asyncTaskCallBack;

    private String businessPreferredStore;

    private String apiToken;


    public RewardsAsyncTask(Activity activity, String businessPreferredStore, String apiToken, AsyncTaskCallBack asyncTaskCallBack) {
        this.activity = activity;
        this.asyncTaskCallBack = asyncTaskCallBack;
        this.businessPreferredStore = businessPreferredStore;
        this.apiToken = apiToken;
    }

    @Override
    protected Object doInBackground(String... params) {
        Object object = null;

        try {
            String uriPath = Property.APITIZER_STAMP_CARD_API_URL + "/stampcards/v1/rewards";

            // The business id is sent in the POST body rather than in the URL, unlike the promo
            // tasks, which put it in the path.
            GetUserRewardsRequest getUserRewardsRequest = new GetUserRewardsRequest();
            getUserRewardsRequest.setBusinessId(businessPreferredStore);

            // Only the target URL is logged; the token and request body are not written out.
            Log.d(TAG, uriPath);
            RestClient restClient = new RestClient(activity);
            object = restClient.postObjectOutsideWithAuthorization(uriPath, apiToken, getUserRewardsRequest, RewardsResponse.class);

        } catch (Exception e) {
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        return object;

    }

    @Override
    protected void onPostExecute(Object object) {

        super.onPostExecute(object);

        // The callback also receives null after a failure, so it must check the type before
        // casting to RewardsResponse.
        asyncTaskCallBack.onTaskCompleted(object);
    }
}
