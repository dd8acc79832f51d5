/*
 * Shows a product list loaded by a background task, plus a premium feature banner. The banner's
 * close icon hides the banner, and its main area opens a dialog. The dialog text depends on
 * whether the subscription price string is "free". The dialog's activate button sends a
 * SubscriptionRequest through SubscriptionAsyncTask, which also receives the dialog and the root
 * view.
 */
package io.jalrivik.basic.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductListAdapter;
import io.jalrivik.basic.adapter.ProductListItem;
import io.jalrivik.basic.async.task.ItemAsyncTask;
import io.jalrivik.basic.async.task.SubscriptionAsyncTask;
import io.jalrivik.basic.rest.request.SubscriptionRequest;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;

import java.util.ArrayList;

/**
 * Creates the list of products
 * Not currently used.
 */
@Deprecated
public class ProductListFragment extends Fragment {
    ListView listView;
    ItemAsyncTask itemAsyncTask;
    TextView adapterMsg;
    ProductListAdapter adapter;
    /**
     * Banner that contains the main button and the close icon declared below.
     */
    LinearLayout premiumFeatureArea;
    LinearLayout premiumFeatureMainButton;
    LinearLayout premiumFeatureCloseBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        Log.d("ProductListFragment", "OnCreateView ProductListFragment");

        final View rootView = inflater.inflate(R.layout.product_list, container, false);

        //Defining Views
        listView = (ListView) rootView.findViewById(R.id.itemList);
        adapterMsg = (TextView) rootView.findViewById(R.id.adapterMsg);
        premiumFeatureArea = (LinearLayout) rootView.findViewById(R.id.premiumFeatureArea);
        premiumFeatureMainButton = (LinearLayout) rootView.findViewById(R.id.premiumFeatureAreaButton);
        premiumFeatureCloseBtn = (LinearLayout) rootView.findViewById(R.id.premiumFeatureCloseIcon);

        //Hide the unneeded views
        adapterMsg.setVisibility(View.GONE);

        //Listeners
        premiumFeatureCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner for this view only. Nothing is stored, so a newly created view
                // shows the banner again.
                premiumFeatureArea.setVisibility(View.GONE);
            }
        });

        premiumFeatureMainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder((getActivity()));
                LayoutInflater inflater = getActivity().getLayoutInflater();
                //Create View
                final View dialogView = inflater.inflate(R.layout.premium_feature_dialog_box, null);
                alertBuilder.setView(dialogView);
                // The dialog is created before the button listeners are set, so those listeners
                // can capture and dismiss it.
                final AlertDialog dialog = alertBuilder.create();

                //Get the views
                TextView dialogMessage = (TextView) dialogView.findViewById(R.id.premiumFeatureDialogMessage);


                //Set the text of the views
                String currencyAmount = Property.CURRENCY_SIGN  + " " + getString(R.string.premium_feature_dialog_subscription_charge_amount) + " " + getString(R.string.premium_feature_dialog_subscription_charge_frequency);
                // When the amount string is exactly "free", the free message is used. Otherwise
                // the charge text is formatted into the message; for example, amount "5" and
                // frequency "monthly" give the currency sign followed by " 5 monthly".
                String dialogMessageText = getString(R.string.premium_feature_dialog_subscription_charge_amount).equals("free") ? getString(R.string.premium_feature_free_dialog_message) : String.format(getString(R.string.premium_feature_dialog_message), currencyAmount);
                dialogMessage.setText(dialogMessageText);

                //Dialog Button Click Listener
                ImageView dialogCloseIcon = (ImageView) dialogView.findViewById(R.id.premiumFeatureDialogClose);
                dialogCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                    }
                });

                Button activatePremiumFeatureBtn = (Button) dialogView.findViewById(R.id.activatePremiumFeatureButton);
                activatePremiumFeatureBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Subscription Request
                        String appId = getString(R.string.internal_app_id);
                        SubscriptionRequest subscriptionRequest = new SubscriptionRequest();
                        subscriptionRequest.setAppId(appId);
                        // The subscriber number comes from the user number stored through
                        // ContextHelper, and the OS is sent as the fixed string "Android".
                        subscriptionRequest.setMsisdn(ContextHelper.retrieveUserNumber(getActivity()).getMobileNumber());
                        subscriptionRequest.setOs("Android");

                        // The task is given the dialog and the root view along with the request.
                        SubscriptionAsyncTask subscriptionAsyncTask = new SubscriptionAsyncTask(subscriptionRequest, getActivity(), dialog, rootView );
                        subscriptionAsyncTask.execute();
                    }
                });


                dialog.show();
            }
        });

        //Calling AsyncTask that loads the item list
        final ArrayList<ProductListItem> item = new ArrayList<ProductListItem>();
        // Starts loading the item list in the background, passing the activity, the adapter field
        // and the root view.
        itemAsyncTask = new ItemAsyncTask(getActivity(), adapter, rootView);
        itemAsyncTask.execute("");
        // The list view is given an adapter over an initially empty list.
        adapter = new ProductListAdapter(getActivity(), item);
        listView.setAdapter(adapter);

        return rootView;
    }

}
