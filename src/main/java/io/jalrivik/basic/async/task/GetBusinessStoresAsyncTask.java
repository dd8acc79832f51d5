/*
 * Loads the app's store list and decides how the user continues. doInBackground fetches the list,
 * adding the saved user token as authorization when there is one. onPostExecute then either shows
 * a renamed and reordered selectable list for several stores, or saves a single store as preferred
 * and starts business caching. On failure it shows an offline panel whose button starts the same
 * caching. The Realm instance, cache date helper and intent extras captured in the constructor are
 * passed on to BusinessCachingAsyncTask or to the adapter.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.adapter.BusinessStoresAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.rest.response.BusinessStoresResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.AsyncFlowHandler;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

/**
 * Async Task to call the backend API to get details of all the branches of the related app
 */

public class GetBusinessStoresAsyncTask extends AsyncTask<String,Activity,Object> {

    private Activity activity;
    private RecyclerView businessStores;
    private Realm realm;
    private LinearLayout progressView;
    private TextView progressText;
    private LinearLayout contentView;
    private String signInIntent;
    private BusinessCacheDateAccessHelper businessCacheDateAccessHelper;
    private LinearLayout errorContentView;
    private Button offlineLogin;
    private Map<String,String> intentExtraValues;

    private final static String TAG = GetBusinessStoresAsyncTask.class.getName();

    public GetBusinessStoresAsyncTask(Activity activity,
                                      RecyclerView businessStores,
                                      LinearLayout progressView,
                                      String signInIntent,
                                      LinearLayout contentView,
                                      Map<String,String> intentExtraValues){

        this.activity = activity;
        // These three views are looked up in the activity rather than passed in, so its layout
        // must already be set and must contain checkoutProcessingText, buttonSetOfflineMode and
        // offlineLogin.
        this.progressText = (TextView) activity.findViewById(R.id.checkoutProcessingText);
        this.businessStores = businessStores;
        this.progressView = progressView;
        this.contentView = contentView;
        this.signInIntent = signInIntent;
        // Opened on the thread that builds the task and later handed to the caching task.
        this.realm = RealmDbConfiguration.getRealm(activity);
        this.businessCacheDateAccessHelper = new BusinessCacheDateAccessHelper(activity);
        this.errorContentView = (LinearLayout) activity.findViewById(R.id.buttonSetOfflineMode);
        this.offlineLogin = (Button) activity.findViewById(R.id.offlineLogin);
        this.intentExtraValues = intentExtraValues;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(String... strings) {

        Object obj = null;

        try{

            //replace in app url with dynamic string
            String fullUrl = String.format("/business/%s/stores/details",activity.getResources().getString(R.string.internal_app_id));

            Log.d(TAG,fullUrl);

            String token = ContextHelper.getUserToken(activity);

            // A missing or empty token falls back to an unauthenticated request.
            if (isValidToken(token)) {
                 obj = new RestClient(activity).getObjectWithAuthorization(fullUrl, token, BusinessStoresResponse.class);
            } else {
                 obj = new RestClient(activity).getObject(fullUrl, BusinessStoresResponse.class);
            }

        }catch (Exception e){
           // An exception leaves obj null, which leads to the offline choice.
           Log.d(TAG,e.getMessage(),e.fillInStackTrace());
        }

        return obj;
    }

    /**
     * Returns true only for a non-null, non-empty token; a token of only spaces counts as valid.
     */
    private boolean isValidToken(String token) {

        if (token != null && !token.equals("")) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        //hide progress view
        progressView.setVisibility(View.GONE);

        // A null result, meaning the request threw, shows the error panel with the offline option.
        if (obj !=null){

            if (obj instanceof BusinessStoresResponse) {

                BusinessStoresResponse businessStoresResponse = (BusinessStoresResponse) obj;

                //read stored summery
                List<BusinessInfoResponse> stores = businessStoresResponse.getStoredSummaries();

                // An empty store list matches neither branch, so the only visible change is the
                // hidden progress view.
                if (stores.size() > 1){ //display multiple stores

                       handleMultiStoreBusiness(businessStoresResponse);

                }else if(stores.size() == 1){ //only one store exist

                         BusinessInfoResponse businessInfo =  stores.get(0);
                         handleSingleBusinessStore(businessInfo);
                    }

            } else {

                ErrorResponse errorResponse = (ErrorResponse) obj;

                // Any result that is not a store list leads to the same offline choice as a failed
                // request.
                showOfflineChoice();


            }
        } else {
            showOfflineChoice();
        }

    }

    /**
     * Shows the error panel in place of the content and sets the offline button's listener,
     * replacing any listener set by an earlier call.
     */
    private void showOfflineChoice() {
        errorContentView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);

        offlineLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offline path goes straight to caching and leaves the saved preferred store
                // unchanged.
                handelOfflineBusiness();
            }
        });
    }

    private void handleMultiStoreBusiness(BusinessStoresResponse businessStoresResponse){

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity,
                                                  LinearLayoutManager.VERTICAL,false);


        businessStores.setLayoutManager(linearLayoutManager);
        BusinessStoresAdapter businessStoresAdapter = new BusinessStoresAdapter(activity);
        BusinessInfoResponse preferredBusiness = businessStoresResponse.getPreferredBusiness();

        // Names are rewritten in place on the response's own list, so the adapter receives the
        // shortened names.
        updateBusinessStoreName(businessStoresResponse.getStoredSummaries());

        if (preferredBusiness !=null) {
            // If the preferred id matches no store, the stores keep their original order.
            reScheduleList(businessStoresResponse.getStoredSummaries(), preferredBusiness.getBusinessId(), businessStoresAdapter);
        }
        // The list is set again after reordering, so the adapter ends up with the final order
        // whether or not a match was found.
        businessStoresAdapter.setBusinessStores(businessStoresResponse.getStoredSummaries());

        businessStoresAdapter.setPreferredBusiness(preferredBusiness);
        businessStoresAdapter.setIntentExtraValues(intentExtraValues);

        businessStoresAdapter.setProgressView(progressView);
        businessStoresAdapter.setContentView(contentView);
        businessStoresAdapter.setProgressText(progressText);

        // The adapter's sign-in intent is left unset when none was given.
        if (signInIntent!=null){
            businessStoresAdapter.setSignInIntent(signInIntent);
        }

        businessStores.setAdapter(businessStoresAdapter);
        businessStoresAdapter.notifyDataSetChanged();

    }

    private void updateBusinessStoreName(List<BusinessInfoResponse> businessInfoResponseList){

        // Example via getConvertedName: "Main St [Downtown]" becomes "Downtown".
        for (BusinessInfoResponse businessInfoResponse:businessInfoResponseList){

            businessInfoResponse.setBusinessName(getConvertedName(businessInfoResponse.getBusinessName()));
        }
    }
    private void reScheduleList(List<BusinessInfoResponse> businessStoreList,
                                String businessId,BusinessStoresAdapter businessStoresAdapter){

        // Moves the first store whose id equals the preferred id to position 0; break runs right
        // after the list changes, so the loop never continues over the modified list. Example: ids
        // [A, B, C] with preferred C become [C, A, B].
        for (BusinessInfoResponse businessInfoResponse: businessStoreList){

            if (businessInfoResponse.getBusinessId().equals(businessId)){

                businessStoreList.remove(businessInfoResponse);
                businessStoreList.add(0,businessInfoResponse);
                businessStoresAdapter.setBusinessStores(businessStoreList);
                businessStoresAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * The single store replaces any earlier preferred store before the caching task starts.
     */
    private void handleSingleBusinessStore(BusinessInfoResponse businessInfoResponse){
        //clear preferred store
        ContextHelper.clearPreferredStore(activity);
        //set preferred store
        ContextHelper.saveBusinessPreferredStore(activity,businessInfoResponse.getBusinessId());

        //Start Business caching Async task
        AsyncFlowHandler asyncFlowHandler = new AsyncFlowHandler();
        asyncFlowHandler.setContext(activity);
        // After caching, the flow handler redirects to MainActivity; extras are passed on only
        // when they are non-null.
        asyncFlowHandler.setRedirection(MainActivity.class);

        if(intentExtraValues !=null){
            asyncFlowHandler.setIntentExtraValues(intentExtraValues);
        }

        BusinessCachingAsyncTask businessCachingAsyncTask =
                new BusinessCachingAsyncTask(activity,realm,
                        businessCacheDateAccessHelper,asyncFlowHandler);

        businessCachingAsyncTask.execute("");

    }

    /**
     * Starts the same caching as handleSingleBusinessStore but does not touch the saved preferred
     * store.
     */
    private  void handelOfflineBusiness(){
        //Start Business caching Async task
        AsyncFlowHandler asyncFlowHandler = new AsyncFlowHandler();
        asyncFlowHandler.setContext(activity);
        asyncFlowHandler.setRedirection(MainActivity.class);

        if(intentExtraValues !=null){
            asyncFlowHandler.setIntentExtraValues(intentExtraValues);
        }

        BusinessCachingAsyncTask businessCachingAsyncTask =
                new BusinessCachingAsyncTask(activity,realm,
                        businessCacheDateAccessHelper,asyncFlowHandler);

        businessCachingAsyncTask.execute("");
    }
    /*  If the name contains square brackets this method returns the name
        only with in square brackets.

        Otherwise this method will return the same name as in the parameter
     */
    private static String getConvertedName(String name){

        // Example: "Shop [Central]" splits on "[" into "Shop " and "Central]", then on "]" into
        // "Central". Only the text after the first "[" up to the next "]" is kept, so "A [B] [C]"
        // gives "B".
        if (name.contains("[")){

            String[] splitted =  name.split("\\[");
            splitted =  splitted[1].split("\\]");

            return splitted[0];

        }else{
            return name;
        }

    }
}
