/*
 * Fetches the full details of one product for the preferred store and shows its HTML description
 * in a given TextView. onPostExecute always swaps the loading view for the content view, whether
 * or not the request succeeded. Only on success does it fill in the description and write it to
 * the business cache. Every exception is logged and becomes a null result.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.rest.ConnectionRefusedException;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.RestException;
import io.jalrivik.basic.rest.response.ProductDetailResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.widget.UlTagHandler;

public class ProductDetailsAsyncTask extends AsyncTask<String, Context, Object> {

    private static final String TAG = "ProductDetailsAsyncTask";
    private String productId;
    private Activity taskActivity;
    private LinearLayout contentView;
    private LinearLayout loadingView;
    private TextView description;
    private BusinessCacheHelper businessCacheHelper;

    public ProductDetailsAsyncTask(Activity taskActivity, String productId, LinearLayout loadingView, LinearLayout contentView, TextView description, BusinessCacheHelper businessCacheHelper) {
        this.taskActivity = taskActivity;
        this.productId = productId;
        this.loadingView= loadingView;
        this.contentView = contentView;
        this.description = description;
        this.businessCacheHelper = businessCacheHelper;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(String... params) {
        Object result= null;
        try {
            // For store s1 and product p7 the request goes to /business/s1/products/p7; it carries
            // no auth token.
            String url = String.format("/business/%s/products/%s", ContextHelper.getBusinessPreferredStore(taskActivity), productId);
            RestClient client = new RestClient(taskActivity);
            result = client.getObject(url, ProductDetailResponse.class);
        } catch (RestException ex){
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        } catch (ConnectionRefusedException ex){
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        } catch (Exception ex) {
            Log.d(TAG, ex.getMessage(), ex.fillInStackTrace());
        }
        return result;
    }


    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        // Runs before the result check, so a failed load still shows the content view with
        // whatever description text it already held.
        loadViewHandle();
        if(result != null && result instanceof ProductDetailResponse){
            Log.d(TAG, "Getting product Details Success");
            ProductDetailResponse response = (ProductDetailResponse)result;
            // The description is parsed as HTML with no image getter, and tags the framework does
            // not handle are passed to UlTagHandler.
            Spanned spanned = Html.fromHtml(response.getDescription(), null, new UlTagHandler());
            description.setText(spanned);
            // The cache stores the raw HTML string under the product id, not the rendered text.
            businessCacheHelper.updateProductDescription(productId, response.getDescription());
        }
    }

    private void loadViewHandle(){
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }
}
