/*
 * Fetches the item list for the app id while a cancelable progress dialog is shown, then fills the
 * given ListView through a new ProductListAdapter. Each item is also stored by item id in the
 * shared ContextHelper.itemsMap. A failed request or an unexpected result shows a toast and
 * replaces the list with an empty-results message. After a successful load, the premium feature
 * area appears when push notifications are required and no subscription is active.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.ProductListAdapter;
import io.jalrivik.basic.adapter.ProductListItem;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.ItemApiBean;
import io.jalrivik.basic.rest.request.ItemRequest;
import io.jalrivik.basic.rest.response.ItemResponse;
import io.jalrivik.basic.util.ContextHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;

public class ItemAsyncTask extends AsyncTask<String, Context, Object> {

    private final static String TAG = "ItemAsyncTask";
    ProductListAdapter taskAdapter;
    ProgressDialog dialog;
    ListView taskListView;
    TextView adapterMsg;
    private Activity taskActivity;
    LinearLayout premiumFeatureArea;
    boolean isPushNotificationEnable;


    public ItemAsyncTask(Activity activity, ProductListAdapter aListAdapter, View view) {
        taskActivity = activity;
        taskAdapter  = aListAdapter;
        // These views are found in the passed view rather than the activity, so that view must
        // contain itemList, adapterMsg and premiumFeatureArea.
        taskListView = (ListView) view.findViewById(R.id.itemList);
        adapterMsg   = (TextView) view.findViewById(R.id.adapterMsg);

        premiumFeatureArea = (LinearLayout) view.findViewById(R.id.premiumFeatureArea);
        // Read once, at construction, from a boolean resource.
        isPushNotificationEnable = taskActivity.getResources().getBoolean(R.bool.push_notification_required);
    }

    @Override
    protected void onPreExecute() {
        //Set up a progress dialog to show the items are loading

        dialog = new ProgressDialog(taskActivity);
        dialog.setMessage(taskActivity.getString(R.string.product_list_async_task_executing));
        dialog.setIndeterminate(true);
        // If the user cancels the dialog, nothing cancels the task, so the request continues and
        // onPostExecute still runs.
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected Object doInBackground(String... strings) {
        ItemRequest itemRequest = new ItemRequest();
        itemRequest.setAppId(ContextHelper.getBusinessPreferredStore(taskActivity));

        String appId = taskActivity.getString(R.string.internal_app_id);
        Object itemResponse = null;

        try {
            // Example: app id "abc" gives "/jalrivik/app/getItemsList?appId=abc".
            itemResponse = new RestClient(taskActivity).getObject("/jalrivik/app/getItemsList?appId=" + appId, ItemResponse.class);
        } catch (ConnectTimeoutException e1) {

        } catch (Exception e) {
            // Both catches leave itemResponse null; a connect timeout is caught without logging.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }

        Log.d("JSON", "JSON object recieved in Async Task  \n >> " + itemResponse);

        Log.d("JSON", "JSON object recieved in Async Task >> Initial String\n" + itemResponse);

        return itemResponse;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        dialog.dismiss();

        // Null results and results of any other type get the same toast and empty-results message.
        if (result != null) {
            if (result instanceof ItemResponse) {

                ItemResponse response = (ItemResponse) result;
                Log.d(TAG, "result >> " + response.getStatusCode());

                onResponseSuccess(response);

                // The premium area appears only after a successful load, when no subscription is
                // active and the push notification flag is on.
                if (!ContextHelper.isSubscriptionActivated(taskActivity) &&
                        isPushNotificationEnable) {
                    premiumFeatureArea.setVisibility(View.VISIBLE);
                }

            } else {
                Log.d(TAG, taskActivity.getString(R.string.internal_error));
                ContextHelper.displayToast(taskActivity.getString(R.string.internal_error), taskActivity);
                setAdapterMessage(taskActivity.getString(R.string.item_list_empty_results));
            }

        } else {
            Log.d(TAG, taskActivity.getString(R.string.internal_error));
            ContextHelper.displayToast(taskActivity.getString(R.string.internal_error), taskActivity);
            setAdapterMessage(taskActivity.getString(R.string.item_list_empty_results));
        }
    }

    private void onResponseSuccess (ItemResponse response){

        ArrayList<ProductListItem> productList = new ArrayList<ProductListItem>();
        List<ItemApiBean> productApiBeans = response.getItems();
        loadItems(productList, productApiBeans);

        // The empty message hides the list, but the adapter is still set on the hidden list below.
        if (productList.isEmpty()) {
            setAdapterMessage(taskActivity.getString(R.string.item_list_empty_results));
        }

        // Replaces the adapter passed to the constructor; from here on the field refers to the new
        // one.
        taskAdapter = new ProductListAdapter(taskActivity, productList);
        taskListView.setAdapter(taskAdapter);
    }

    private void loadItems(ArrayList<ProductListItem> productList,
                                  List<ItemApiBean> productResponses){
        // A null item list leaves productList empty, which leads to the empty-results message.
        if (productResponses != null) {
            for (ItemApiBean product : productResponses) {

                ProductListItem produceListItem = new ProductListItem(product.getItemId(), product.getItemName(), product.getItemImage(), product.getItemDescription(), product.getPrice());
                productList.add(produceListItem);

                // When two items share an id, the later one overwrites the earlier one in
                // itemsMap.
                ContextHelper.itemsMap.put(product.getItemId(), produceListItem);
            }
        }
    }

    /**
     * Swaps the list for the message view, so only one of the two is visible.
     */
    private void setAdapterMessage(String message) {
        adapterMsg.setVisibility(View.VISIBLE);
        taskListView.setVisibility(View.GONE);
        adapterMsg.setText(message);
    }
}
