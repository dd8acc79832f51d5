/*
 * Loads the product summaries of one category for the preferred store and drives two views of the
 * activity's layout. productsLayoutMessage is hidden when the task starts and productsLoadingView
 * is hidden when it ends. A ProductSummaryResponse is passed to onResponseSuccess. Any other
 * outcome, including a null result from a logged exception, shows the message layout again.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.ConnectionRefusedException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.response.ProductSummaryResponse;
import io.jalrivik.basic.util.ContextHelper;

public class ProductsSummaryAsyncTask extends AsyncTask<String, Context, Object> {

    private static final String TAG = "ProductsSummaryAsyncTask";
    /**
     * Must be set through setCategoryId before execute; String.format turns an unset id into the
     * text null in the URL.
     */
    private String categoryId;
    private Activity taskActivity;
    Context rootView;
    private Button retryBtn;

    public ProductsSummaryAsyncTask(Activity taskActivity, Context rootView) {

        this.taskActivity = taskActivity;
        this.rootView = rootView;
        retryBtn = (Button)taskActivity.findViewById(R.id.retryBtn);
    }

    /**
     * The view lookups here and in onPostExecute need these ids in the activity's current layout;
     * a missing id makes the setVisibility call fail.
     */
    @Override
    protected void onPreExecute() {
        ((LinearLayout)taskActivity.findViewById(R.id.productsLayoutMessage)).setVisibility(View.GONE); //hide message
    }

    @Override
    protected Object doInBackground(String... params) {

        Object result= null;
        try {

            // For store s1 and category c9 the request goes to
            // /business/s1/categories/c9/products, without authorization.
            String url = String.format("/business/%s/categories/%s/products", ContextHelper.getBusinessPreferredStore(taskActivity), getCategoryId());
            RestClient client = new RestClient(taskActivity);
            result = client.getObject(url, ProductSummaryResponse.class);

        } catch (RestException ex){
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        } catch (ConnectionRefusedException ex){
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        }
        Log.d("JSON","JSON object recieved in Async Task >> Initial String\n" + result);
        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        ((LinearLayout)taskActivity.findViewById(R.id.productsLoadingView)).setVisibility(View.GONE);//hide progress

        if(result != null) {
            if (result instanceof ProductSummaryResponse) {
                ProductSummaryResponse productSummaryResponse = (ProductSummaryResponse) result;
                Log.d(TAG,"result >> " + result.toString());
                onResponseSuccess(productSummaryResponse);
            } else {
                ((LinearLayout)taskActivity.findViewById(R.id.productsLayoutMessage)).setVisibility(View.VISIBLE); //show message
            }
        } else {
            Log.d(TAG, taskActivity.getString(R.string.internal_error));
            ((LinearLayout)taskActivity.findViewById(R.id.productsLayoutMessage)).setVisibility(View.VISIBLE); //show message
        }
    }
    private void onResponseSuccess(ProductSummaryResponse result){
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
