/*
 * Shows a business's stores in a RecyclerView and switches the app's preferred store when a row is
 * tapped. The store list, the business to tag as last preferred, the intent extras and the
 * optional progress views all arrive through setters before display. A tap clears the old
 * preference and may reset the cart depending on the saved store name. It then saves the new
 * store's id, name and currency, and tells the server the preference for logged-in users. Last, it
 * starts a BusinessCachingAsyncTask whose AsyncFlowHandler redirects to MainActivity. Row
 * backgrounds are picked by position from top, middle and bottom drawables.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.async.task.BusinessCachingAsyncTask;
import io.jalrivik.basic.async.task.BusinessStorePreferredAsyncTask;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.util.AsyncFlowHandler;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessCacheDateAccessHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.realm.Realm;

import java.util.List;
import java.util.Map;

public class BusinessStoresAdapter extends RecyclerView.Adapter<BusinessStoresAdapter.BusinessStoresViewHolder> {

    private static String TAG = "io.jalrivik.basic.adapter.BusinessStoresAdapter";

    private Context ctx;
    private List<BusinessInfoResponse> businessStores;
    private BusinessInfoResponse preferredBusiness;
    private String signInIntent;
    /**
     * Opened once in the constructor and shared with every caching task that a tap starts.
     */
    private Realm realm;
    private BusinessCacheDateAccessHelper businessCacheDateAccessHelper;
    private Map<String, String> intentExtraValues;
    /**
     * Optional; when it is set, contentView and progressText are passed to the flow handler with
     * it.
     */
    private LinearLayout progressView;
    private LinearLayout contentView;
    private TextView progressText;

    public BusinessStoresAdapter(Context context) {
        this.ctx = context;
        this.realm = RealmDbConfiguration.getRealm(ctx);
        this.businessCacheDateAccessHelper = new BusinessCacheDateAccessHelper(ctx);
    }

    public void setSignInIntent(String signInIntent) {
        this.signInIntent = signInIntent;
    }

    public void setProgressView(LinearLayout progressView) {
        this.progressView = progressView;
    }

    public void setBusinessStores(List<BusinessInfoResponse> businessStores) {
        this.businessStores = businessStores;
    }

    public void setIntentExtraValues(Map<String, String> intentExtraValues) {
        this.intentExtraValues = intentExtraValues;
    }

    public void setPreferredBusiness(BusinessInfoResponse preferredBusiness) {
        this.preferredBusiness = preferredBusiness;
    }

    public void setProgressText(TextView progressText) {
        this.progressText = progressText;
    }

    public void setContentView(LinearLayout contentView) {
        this.contentView = contentView;
    }

    /**
     * A non-static inner class, so the click listener can read the adapter's ctx, businessStores,
     * realm and the views set through the setters.
     */
    public class BusinessStoresViewHolder extends RecyclerView.ViewHolder {

        TextView storeName, storeLocation, lastPreferredTag;
        LinearLayout mainView;
        View sepertor;

        public BusinessStoresViewHolder(View v) {
            super(v);
            this.storeName = (TextView) v.findViewById(R.id.storeName);
            this.mainView = (LinearLayout) v.findViewById(R.id.mainView);
            this.storeLocation = (TextView) v.findViewById(R.id.storeLocation);
            this.lastPreferredTag = (TextView) v.findViewById(R.id.lastAccessTag);
            this.sepertor = v.findViewById(R.id.sepertor);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // remove preference from earlier store
                    ContextHelper.clearPreferredStore(ctx);

                    // getAdapterPosition gives the row's position at click time, not the position
                    // at bind time.
                    BusinessInfoResponse businessInfoResponse = businessStores.get(getAdapterPosition());
                    // Compares the stored store name with the tapped store's name; the cart is
                    // reset whenever these differ.
                    if (!isValidForClearCart(businessInfoResponse)) {
                        CartHelper.resetCart(ctx);
                    }
                    // save context info
                    BusinessHelper.savePreferredBusinessInfo(ctx, businessInfoResponse);
                    // The new id and name are saved after the cart check, because that check must
                    // still read the previous store name.
                    ContextHelper.saveBusinessPreferredStore(ctx, businessInfoResponse.getBusinessId());
                    ContextHelper.saveBusinessPreferredStoreName(ctx, businessInfoResponse.getBusinessName());

                    // update context currency
                    updateBusinessCurrencyData(ctx, businessInfoResponse.getCurrency().getCode(), businessInfoResponse.getCurrency().getSymbol());

                    // Built before the server call; it carries the MainActivity redirection and
                    // any extras and progress views that were set.
                    AsyncFlowHandler asyncFlowHandler = getAsyncFlowHandler();

                    // set user's preference on server
                    if (isLoginUser()) {
                        // Runs only for logged-in users, as a separate task from the caching task
                        // started below.
                        setPreferredStore();
                    }

                    // start business info caching
                    businessCacheDateAccessHelper.updateServerSyncDate("");
                    // The caching task gets the adapter's shared realm and date helper, and the
                    // server sync date has just been updated.
                    BusinessCachingAsyncTask bct = new BusinessCachingAsyncTask(ctx, realm, businessCacheDateAccessHelper, asyncFlowHandler);
                    bct.execute("");
                }

                private boolean isValidForClearCart(BusinessInfoResponse businessInfoResponse) {
                    // True only when a stored store name exists and equals the tapped store's
                    // name; a null stored name counts as different, so the first choice of a store
                    // also resets the cart.
                    return ContextHelper.getBusinessPreferredStoreName(ctx) != null && ContextHelper.getBusinessPreferredStoreName(ctx).equals(businessInfoResponse.getBusinessName());
                }

                @NonNull
                private AsyncFlowHandler getAsyncFlowHandler() {
                    AsyncFlowHandler asyncFlowHandler = new AsyncFlowHandler();
                    asyncFlowHandler.setContext(ctx);
                    asyncFlowHandler.setRedirection(MainActivity.class);
                    // Extras and progress views are optional, and any left unset are not passed to
                    // the handler.
                    if (intentExtraValues != null) {
                        asyncFlowHandler.setIntentExtraValues(intentExtraValues);
                    }
                    if (progressView != null) {
                        asyncFlowHandler.setProgressBar(progressView);
                        asyncFlowHandler.setProgressRequired(true);
                        asyncFlowHandler.setContentView(contentView);
                        asyncFlowHandler.setProgressText(progressText);
                    }
                    return asyncFlowHandler;
                }
            });
        }
    }

    @Override
    public BusinessStoresViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params are set explicitly on the next line:
        // full width, wrap-content height.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_business_multistore_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BusinessStoresViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BusinessStoresViewHolder holder, int position) {
        BusinessInfoResponse businessInfo = this.businessStores.get(position);
        // Compares business ids with preferredBusiness; when preferredBusiness is null no tag is
        // shown.
        handleBusinessPreferredType(holder, businessInfo.getBusinessId());
        holder.storeName.setText(businessInfo.getBusinessName());
        holder.storeLocation.setText(businessInfo.getAddress());
        handleItemStyle(position, holder.mainView, holder.sepertor);
    }

    private void handleBusinessPreferredType(BusinessStoresViewHolder holder, String businessId) {
        if (preferredBusiness != null && preferredBusiness.getBusinessId().equals(businessId)) {
            holder.lastPreferredTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null store list yields zero rows.
        return businessStores != null ? businessStores.size() : 0;
    }

    private void handleItemStyle(int position, LinearLayout mainView, View sepertor) {
        // The first branch wins even with a single store, where position 0 is also the last index,
        // so that row gets the top style; the separator is shown on top and middle rows and left
        // unset on the last row.
        if (position == 0) {
            // first item
            mainView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.business_stores_listview_top_style));
            sepertor.setVisibility(View.VISIBLE);
        } else if (position == this.businessStores.size() - 1) {
            // last item
            mainView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.business_stores_listview_bottom_style));
        } else {
            // middle items
            mainView.setBackground(ContextCompat.getDrawable(ctx, R.drawable.business_stores_listview_middle_style));
            sepertor.setVisibility(View.VISIBLE);
        }
    }

    private void updateBusinessCurrencyData(Context ctx, String currencyCode, String currencySymbol) {
        ContextHelper.saveBusinessCurrencyCode(ctx, currencyCode);
        ContextHelper.saveBusinessCurrencySymbol(ctx, currencySymbol);
    }

    private boolean isLoginUser() {
        return !ContextHelper.getUserToken(ctx).equals("");
    }

    private void setPreferredStore() {
        BusinessStorePreferredAsyncTask bspt = new BusinessStorePreferredAsyncTask(ctx);
        bspt.execute("");
    }

}
