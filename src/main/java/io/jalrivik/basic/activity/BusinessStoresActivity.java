package io.jalrivik.basic.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.GetBusinessStoresAsyncTask;
import io.jalrivik.basic.util.ContextHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Store picker of a multi-store business: lists the stores; a tap makes that store the preferred
 * one, caches its catalogue and opens the main screen with the extras this screen was started with.
 */
public class BusinessStoresActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_stores);

        RecyclerView businessStores = (RecyclerView) findViewById(R.id.businessStoresList);
        LinearLayout progressView = (LinearLayout) findViewById(R.id.businessStoresProgressView);
        LinearLayout contentView = (LinearLayout) findViewById(R.id.businessStoresContentView);

        // Passed on to the main screen once a store is chosen.
        Map<String, String> intentExtraValues = new HashMap<>();
        // Only these two extras are passed on, and only when present; a missing key is left out of
        // the map rather than stored as null.
        for (String key : new String[]{ContextHelper.MAIN_ACTIVITY_FRAG_INTENT, ContextHelper.MOBILE_VERIFICATION_PURCHASE_SEND}) {
            if (getIntent().getStringExtra(key) != null) {
                intentExtraValues.put(key, getIntent().getStringExtra(key));
            }
        }
        // Handed to the task on its own and may be null.
        String signInIntent = getIntent().getStringExtra(ContextHelper.STORE_ACTIVITY_SIGN_IN_FRAG_INTENT);

        new GetBusinessStoresAsyncTask(this, businessStores, progressView, signInIntent, contentView,
                intentExtraValues).execute("");
    }
}
