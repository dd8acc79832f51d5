/*
 * Runs the pre-checkout step of the cart screen. On the UI thread it swaps the checkout button for
 * a progress indicator. In the background it fetches the preferred store's business details and,
 * when the postal code cache is empty, downloads a postal code CSV and turns it into a JSON
 * string. Back on the UI thread it saves the details, then reports an error or offline state, or
 * passes through mobile number verification, a check of non-redeemed cart items against cached
 * products, and a collection-method choice before opening checkout. The prepared JSON is finally
 * written into the postal code cache by an asynchronous Realm transaction.
 */
package io.jalrivik.basic.async.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.activity.MobileNumberVerificationActivity;
import io.jalrivik.basic.adapter.CartListAdapter;
import io.jalrivik.basic.adapter.CartReOrderItemAdapter;
import io.jalrivik.basic.rest.RestClient;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.response.BusinessInfoResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.cart.CartReOrderHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.reorder.CartAddonReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonSubTypesReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartAddonTypeReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderChangedItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderItem;
import io.jalrivik.basic.util.helper.reorder.CartReOrderStatus;
import io.jalrivik.basic.util.helper.reorder.flow.ProductBasicDetailsReOrderHandler;
import io.realm.Realm;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The String params are not read; the Object result is a BusinessInfoResponse, an ErrorResponse,
 * or null when the request threw, and onPostExecute branches on which of these arrived.
 */
public class BusinessInfoPreCheckoutAsyncTask extends AsyncTask<String, Activity, Object>
{
    private static final String TAG = "BusinessInfoPreCheckoutAsyncTask";
    private static final String POSTAL_CODE_CSV_FIELD_ID = "id";
    private static final String POSTAL_CODE_CSV_FIELD_SUBURB = "suburb";
    private static final String POSTAL_CODE_CSV_FIELD_POSTAL_CODE = "postalCode";
    private static final String POSTAL_CODE_CSV_FIELD_STATE = "state";
    private static final String POSTAL_CODE_CSV_FIELD_COUNTRY = "country";
    private static final String POSTAL_CODE_CACHE_TAG = "PostalCodeCache";

    /**
     * Used both as the Context for helpers and as the host for dialogs and started activities, so
     * it must stay a live Activity until the dialogs are dismissed.
     */
    Activity taskActivity;
    /**
     * Both view areas are looked up in onPreExecute and reused by every later path, which relies
     * on AsyncTask calling onPreExecute before onPostExecute.
     */
    LinearLayout progressBarArea;
    LinearLayout checkOutButtonArea;
    private View rootView;
    private CartListAdapter adapter;
    private BusinessCacheHelper businessCacheHelper;
    /**
     * Set only when a BusinessInfoResponse arrives, before continueOrder runs, so
     * handleReOrderCartItems can pass it to the re-order handler.
     */
    private BusinessInfo businessInfo;
    /**
     * Reassigned in doInBackground and again in AddToPostalCodeCache; the success callback there
     * reads whichever instance this field holds at that moment.
     */
    private Realm realm;
    /**
     * Written on the background thread by downloadPostalCodeCSV and read on the UI thread by the
     * cache transaction; it stays null when no download ran or the download failed.
     */
    private String postalCodesJsonString;

    public BusinessInfoPreCheckoutAsyncTask(Activity activity, BusinessCacheHelper cacheHelper, CartListAdapter adapter, View rootView){
        taskActivity = activity;
        this.businessCacheHelper = cacheHelper;
        this.adapter = adapter;
        this.rootView = rootView;
    }

    @Override
    protected void onPreExecute() {
        showPreOrderScreenLoadView();
    }

    /**
     * Hides the checkout button area and shows the progress area with a processing message; every
     * exit path of onPostExecute restores the opposite visibility.
     */
    private void showPreOrderScreenLoadView(){
        progressBarArea = (LinearLayout) ((Activity)taskActivity).findViewById(R.id.progressCircleArea);
        checkOutButtonArea = (LinearLayout) ((Activity)taskActivity).findViewById(R.id.checkoutBtnArea);
        TextView checkoutProcessingTxt = (TextView) ((Activity)taskActivity).findViewById(R.id.checkoutProcessingText);
        checkOutButtonArea.setVisibility(View.GONE);
        progressBarArea.setVisibility(View.VISIBLE);
        checkoutProcessingTxt.setText(taskActivity.getString(R.string.pre_order_screen_initiate_checkout));
    }

    @Override
    protected Object doInBackground(String... params)

    {
        Object response = null;

        try {

            // Builds a relative path with the preferred store id and the URL-encoded time zone;
            // for example a zone of America/New_York is sent as America%2FNew_York because
            // URLEncoder escapes the slash.
            final String SERVICE_URL = String.format("/business/%s/details", ContextHelper.getBusinessPreferredStore(taskActivity)) + "?timezone="
            + URLEncoder.encode(ContextHelper.getCurrentTimeZone(), "UTF-8");

            response = new RestClient(taskActivity).getObject(SERVICE_URL, BusinessInfoResponse.class);

            Log.d(TAG, "Received Request [" + response + "]");


            // Opens a Realm for this background thread and uses a local cache helper bound to it,
            // separate from the field, to check whether the postal code table still needs filling.
            realm = RealmDbConfiguration.getRealm(taskActivity);
            BusinessCacheHelper businessCacheHelper = new BusinessCacheHelper(realm);

            if (businessCacheHelper.isPostalCodeCacheEmpty()) {
                // The CSV download runs only on the first run against an empty cache, and on the
                // same background call as the details request, so it adds to the wait before
                // onPostExecute.
                downloadPostalCodeCSV();
            }

        } catch (Exception e) {

            // Any exception lands here; if it came after the details request, response already
            // holds that result and is still returned, so a failed postal code step does not hide
            // fetched details.
            Log.d(TAG, e.getMessage(), e.fillInStackTrace());
        }
        return response;
    }

    @Override
    protected void onPostExecute(Object response) {

        if(response != null) {

            if (response instanceof BusinessInfoResponse) {

                BusinessInfoResponse businessInfoResponse = (BusinessInfoResponse) response;

                // The response is stored through three helper calls before any decision is made,
                // so later screens and the offline check can read it even if the user stops at a
                // dialog.
                BusinessHelper.saveBusinessInfo(taskActivity, businessInfoResponse);
                BusinessHelper.savePreferredBusinessInfo(taskActivity, businessInfoResponse);
                businessInfo = BusinessHelper.saveBusinessInfo(businessInfoResponse);
                checkMobileNumberVerification(businessInfo);
            }
            else if(response instanceof ErrorResponse){
                final ErrorResponse exception = (ErrorResponse) response;
                // Only these error codes get a specific reaction; any other ErrorResponse code
                // just restores the checkout button without a message.
                if (exception.getCode().equals("E2101")){
                    ContextHelper.displayToast(taskActivity.getString(R.string.business_info_E2001), (Activity)taskActivity);
                }
                else if(exception.getCode().equals("E2103") || exception.getCode().equals("E2110")){
                    showBusinessExpiredDialog();
                }
                progressBarArea.setVisibility(View.GONE);
                checkOutButtonArea.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // Null means the request threw, so an offline dialog is shown only when cached
            // categories exist, a non-empty user token is saved and business info was stored
            // earlier; otherwise a generic error toast appears.
            final Realm realm = RealmDbConfiguration.getRealm(taskActivity);
            BusinessCacheHelper cacheHelper = new BusinessCacheHelper(realm);

            String usertoken  = ContextHelper.getUserToken(taskActivity);

            if(cacheHelper.getAllCategory().size() > 0 && !"".equals(usertoken) && BusinessHelper.getBusinessInfo(taskActivity) != null){

               showOfflineErroDialog();
            }
            else{
                ContextHelper.displayToast(taskActivity.getString(R.string.error_500), (Activity)taskActivity);
            }
            progressBarArea.setVisibility(View.GONE);
            checkOutButtonArea.setVisibility(View.VISIBLE);
        }

        ((Activity)taskActivity).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (businessCacheHelper.isPostalCodeCacheEmpty()) {
                    AddToPostalCodeCache();
                }
            }
        });
    }

    /**
     * Restores the checkout button first because every branch below either leaves this screen or
     * opens a dialog over it.
     */
    private void checkMobileNumberVerification(BusinessInfo businessInfo){
        progressBarArea.setVisibility(View.GONE);
        checkOutButtonArea.setVisibility(View.VISIBLE);

        boolean mobileVerifiedState = ContextHelper.getMobileVerifiedState(taskActivity);

        if(!businessInfo.isConsumerMsisdnVerificationEnabled()){
            continueOrder(businessInfo);
        }
        else{

            // When verification is required and not yet done, the verification activity is started
            // with a purchase extra and the order flow stops here.
            if(!mobileVerifiedState){
                Intent i = new Intent(taskActivity, MobileNumberVerificationActivity.class);
                i.putExtra("MOBILE_VERIFICATION_PURCHASE_SEND", "MOBILE_VERIFICATION_PURCHASE_SEND");
                taskActivity.startActivity(i);
            }
            else{
                continueOrder(businessInfo);
            }

        }
    }

    /**
     * Redeemed items are left out of the re-order check; only when at least one remaining item is
     * removed or changed is the re-order dialog shown, otherwise the order goes straight to
     * proceedOrder.
     */
    private void continueOrder(BusinessInfo businessInfo){


        boolean isPickUpSupported = businessInfo.isPickUpSupported();
        boolean isDeliverySupported = deliveryEnabledCheck(businessInfo);
        boolean isReservationSupported = businessInfo.isReservationEnabled();

        List<CartItem> cartItems = CartHelper.getItems(taskActivity);
        // The cast requires CartHelper.getItems to return an ArrayList at runtime, otherwise a
        // ClassCastException is thrown.
        ArrayList<CartItem> nonRedeemableCartItems = getNonRedeemableCartItems((ArrayList<CartItem>) cartItems);

        if (nonRedeemableCartItems.size() > 0) {
            List<CartReOrderItem> cartReOrderChangedItems = handleReOrderCartItems((ArrayList<CartItem>) nonRedeemableCartItems);
            if (cartReOrderChangedItems.size() > 0) {
                showCartReOrderDialog(cartReOrderChangedItems, businessInfo);
            } else {
                proceedOrder(businessInfo, isPickUpSupported, isDeliverySupported, isReservationSupported);
            }
        } else {
            proceedOrder(businessInfo, isPickUpSupported, isDeliverySupported, isReservationSupported);
        }
    }

    /**
     * Keeps cart order and returns an empty list, never null, when the cart is empty or every item
     * is redeemed.
     */
    private ArrayList<CartItem> getNonRedeemableCartItems(ArrayList<CartItem> cartItems){
        ArrayList<CartItem> nonRedemmedItems = new ArrayList<>();

        for(CartItem cartItem: cartItems){
            if (!cartItem.isRedeemedItem()){
                nonRedemmedItems.add(cartItem);
            }
        }

        return nonRedemmedItems;
    }

    /**
     * The dialog's adapter receives the cart adapter and root view so it can update the visible
     * cart; cancel and close only dismiss and leave the cart unchanged.
     */
    private void showCartReOrderDialog(final List<CartReOrderItem> items , final BusinessInfo businessInfo){
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);
        View customView = taskActivity.getLayoutInflater().inflate(R.layout.cart_reorder_dialog, null);
        builder.setView(customView);
        RecyclerView reOrderItemslist = (RecyclerView) customView.findViewById(R.id.cartReorderItems);
        Button proceedButton = (Button) customView.findViewById(R.id.proceedButton);
        ImageView dialogCloseBtn = (ImageView) customView.findViewById(R.id.dialogCloseBtn);
        Button cancelButton = (Button)customView.findViewById(R.id.cancelButton);
        reOrderItemslist.setLayoutManager(new LinearLayoutManager(taskActivity, LinearLayoutManager.VERTICAL, false));
        CartReOrderItemAdapter reOrderItemAdapter = new CartReOrderItemAdapter(taskActivity);
        reOrderItemAdapter.setCartReOrderItems(items);
        reOrderItemAdapter.setAdapter(adapter);
        reOrderItemAdapter.setRootView(rootView);
        reOrderItemslist.setAdapter(reOrderItemAdapter);
        final AlertDialog dialogBox = builder.create();

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flags are recomputed from businessInfo at click time and not captured when the
                // dialog opens, though both read the same object.
                boolean isPickUpSupported = businessInfo.isPickUpSupported();
                boolean isDeliverySupported = deliveryEnabledCheck(businessInfo);
                boolean isReservationSupported = businessInfo.isReservationEnabled();

                updateShoppingCartReOrderItems(items);
                // When every listed item was removed there is nothing of the changed set left to
                // order, so the dialog closes without proceeding; an empty list would also count
                // as all removed.
                if(!isAllContainsRemovedItems(items)) {
                    proceedOrder(businessInfo, isPickUpSupported, isDeliverySupported, isReservationSupported);
                }
                dialogBox.dismiss();
            }
        });

        dialogCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });
        dialogBox.show();
    }

    /**
     * Neither pickup nor delivery shows a toast even if reservation is on; any two of the three
     * open the chooser; pickup alone goes to PICK_UP and delivery alone to DELIVER. For example
     * pickup true, delivery false, reservation false reaches the third branch.
     */
    private void proceedOrder(BusinessInfo businessInfo, boolean isPickUpSupported, boolean isDeliverySupported, boolean isReservationSupported)
    {


        if(!isDeliverySupported && !isPickUpSupported){
            ContextHelper.displayToast(taskActivity.getString(R.string.business_not_suuported_delivery_pickup), (Activity)taskActivity);
        }
        else if((isPickUpSupported && isDeliverySupported) ||
                (isPickUpSupported && isReservationSupported) ||
                (isReservationSupported && isDeliverySupported))
        {
            onCollectionMethodSelect(isReservationSupported);
        }
        else if(isPickUpSupported && !isDeliverySupported){

            onCheckoutProceed(CollectionMethod.PICK_UP.toString());
        }
        else if(!businessInfo.isPickUpSupported() && isDeliverySupported){
            onCheckoutProceed(CollectionMethod.DELIVER.toString());
        }
    }

    /**
     * Null delivery settings give false; a WORLD_WIDE range needs only the delivery flag, while
     * any other range also needs at least one supported area, so a flag of true with zero areas
     * gives false.
     */
    private boolean deliveryEnabledCheck(BusinessInfo businessInfo){
        boolean isDeliverySupported = false;
        if(businessInfo.getDeliverySettings() != null) {
            if (businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())) {
                if (businessInfo.isDeliverySupported()) {
                    isDeliverySupported = true;
                }
            } else if (businessInfo.isDeliverySupported() && (businessInfo.getDeliverySettings().getDeliverySupportedAreas().size() > 0)) {
                isDeliverySupported = true;
            }
        }

        return isDeliverySupported;

    }

    /**
     * Passes the chosen collection method name as an intent extra for the checkout screen.
     */
    private void onCheckoutProceed(String collectionMethod)
    {
        Intent mainPage = new Intent(taskActivity, CheckoutActivity.class);
        mainPage.putExtra("ORDER_COLLECTION_METHOD_INTENT",  collectionMethod);
        taskActivity.startActivity(mainPage);
    }

    /**
     * Looks up cached products for all given items, pairs each item with its product or null, and
     * collects a re-order entry for each missing product and for each changed product that
     * CartReOrderHelper accepts.
     */
    private List<CartReOrderItem> handleReOrderCartItems(ArrayList<CartItem> cartItems ){

        BusinessCacheHelper cacheHelper = businessCacheHelper;
        RealmResults<ProductCache> cartProducts = cacheHelper.getCartProducts(getCartProductIdList(cartItems));
        // A HashMap is used, so the order of entries, and thus the dialog rows, follows hashing
        // rather than cart order.
        Map<CartItem, ProductCache> cartReOrderItemsTest = getCartReOrderItems(cartProducts, cartItems);
        List<CartReOrderItem> cartReOrderChangedItems = new ArrayList<>();
        ProductBasicDetailsReOrderHandler productBasicDetailsReOrderHandler = new ProductBasicDetailsReOrderHandler();
        productBasicDetailsReOrderHandler.setBusinessInfo(businessInfo);

        for(CartItem item : cartReOrderItemsTest.keySet())
        {
            ProductCache productCache = cartReOrderItemsTest.get(item);
            if(productCache != null)
            {
                CartReOrderItem cartReOrderItem = productBasicDetailsReOrderHandler.validate(productCache, item);
                boolean isProductChangesButPriceNotChanged = CartReOrderHelper.isProductChangesButPriceNotChanged(cartReOrderItem, taskActivity);
                // An item is listed only when its status is not UNMODIFIED and the helper's check
                // returns true; unmodified items never appear in the dialog.
                if(!cartReOrderItem.getStatus().name().equals(CartReOrderStatus.UNMODIFIED.name()) && isProductChangesButPriceNotChanged){
                    cartReOrderChangedItems.add(cartReOrderItem);
                }
            }
            else{
                addRemovedItem(cartReOrderChangedItems, item);
            }
        }
        return cartReOrderChangedItems;
    }

    /**
     * Builds a REMOVED entry from the cart item alone since no cached product exists; the name
     * pair holds the old product name and null for the new value.
     */
    private void addRemovedItem(List<CartReOrderItem> cartReOrderChangedItems, CartItem item){
        CartReOrderItem cartReOrderItem = new CartReOrderItem();
        cartReOrderItem.setStatus(CartReOrderStatus.REMOVED);
        cartReOrderItem.setImage(item.getImage());
        cartReOrderItem.setProductId(item.getProductId());
        CartReOrderChangedItem stringCartReOrderChangedItem = new CartReOrderChangedItem<String>(item.getProductName(), null);
        cartReOrderItem.setName(stringCartReOrderChangedItem);
        cartReOrderChangedItems.add(cartReOrderItem);
    }

    /**
     * Each item is first mapped to null and replaced when a cached product has the same product
     * id, so items with no match keep null and are treated as removed; with several matches the
     * last one wins.
     */
    private Map<CartItem, ProductCache> getCartReOrderItems(RealmResults<ProductCache> cartProducts, ArrayList<CartItem> cartItems ) {
        Map<CartItem, ProductCache> cartItemProductCacheMap = new HashMap<CartItem, ProductCache>();

        for(CartItem item : cartItems){
            cartItemProductCacheMap.put(item, null);
            for(ProductCache productCache : cartProducts){
                if(item.getProductId().equals(productCache.getProductId())){
                    cartItemProductCacheMap.remove(item);
                    cartItemProductCacheMap.put(item, productCache);
                }
            }
        }

        return cartItemProductCacheMap;
    }

    /**
     * Matches re-order entries to stored cart items by product id, skipping items without an id;
     * removed items are deleted immediately while updated ones are collected and saved together
     * afterwards.
     */
    private void updateShoppingCartReOrderItems(final List<CartReOrderItem> cartReOrderItems){
        List<CartItem> updatedCartItems = new ArrayList<CartItem>();
        List<CartItem> itemsExistInCart = CartHelper.getItems(taskActivity);
        for(CartReOrderItem cartReOrderItem: cartReOrderItems){
            for(CartItem cartItem : itemsExistInCart){
                if(cartItem.getProductId() != null && cartItem.getProductId().equals(cartReOrderItem.getProductId())){
                    handleReOrderItemBasedOnStatus(updatedCartItems, cartReOrderItem, cartItem);
                }
            }
        }
        updateShoppingCart(updatedCartItems);
    }

    /**
     * Counts REMOVED entries and compares with the list size; for example three entries with two
     * removed gives false.
     */
    private boolean isAllContainsRemovedItems(List<CartReOrderItem> cartReOrderItems){
        int reOrderItemsSize = cartReOrderItems.size();
        int removedItemsCount = 0;

        for(CartReOrderItem reOrderItem : cartReOrderItems){
            if(reOrderItem.getStatus().equals(CartReOrderStatus.REMOVED)){
                removedItemsCount++;
            }
        }

        return reOrderItemsSize == removedItemsCount;
    }

    /**
     * Non-removed items get new addon prices and a new variant price parsed with Double.valueOf,
     * so a non-numeric new price throws NumberFormatException and the item must have a variant.
     */
    private void handleReOrderItemBasedOnStatus(List<CartItem> updatedCartItems, CartReOrderItem cartReOrderItem, CartItem cartItem){
        if(cartReOrderItem.getStatus().name().equals(CartReOrderStatus.REMOVED.name())){
            removeCartItem(cartItem);
        }
        else{
            CartItemVariant cartItemVariant = cartItem.getVariant();
            List<CartItemAddon> cartItemAddons = cartItem.getAddons();
            updatedCartItems.add(cartItem);
            updateAddons(cartReOrderItem, cartItemAddons);
            cartItemVariant.setPrice(Double.valueOf(cartReOrderItem.getVariants().getTypes().getPrice().getNewPrice()));
            cartItem.setVariant(cartItemVariant);
        }
    }

    /**
     * Removes by product id and addons with a null variant type sku, then redraws the cart view
     * from the returned list and marks the row removed in the adapter.
     */
    private void removeCartItem(CartItem cartItem) {
        ArrayList<CartItem> cartItems = CartHelper.removeItem(taskActivity, cartItem.getProductId(), null, cartItem.getAddons());
        CartHelper.renderCartView(taskActivity, rootView, cartItems);
        adapter.updateCart(cartItem, CartReOrderStatus.REMOVED);
    }

    private void updateAddons(CartReOrderItem cartReOrderItem, List<CartItemAddon> cartItemAddons){
        for(CartItemAddon cartItemAddon : cartItemAddons){
            matchAddon(cartReOrderItem, cartItemAddon);
        }
    }

    /**
     * Only addon types that have subtypes are searched; the cart addon's sku is compared with each
     * subtype's updated sku and, on a match, takes that subtype's new price, with a later match
     * overwriting an earlier one.
     */
    private void matchAddon( CartReOrderItem cartReOrderItem, CartItemAddon cartItemAddon){
       for(CartAddonReOrderItem cartAddonReOrderItem: cartReOrderItem.getAddons())
       {
           for(CartAddonTypeReOrderItem cartAddonTypeReOrderItem: cartAddonReOrderItem.getTypes()){
               if(cartAddonTypeReOrderItem.getSubtypes().size() > 0) {
                    for(CartAddonSubTypesReOrderItem cartAddonSubTypesReOrderItem : cartAddonTypeReOrderItem.getSubtypes()){
                       if(cartItemAddon.getAddonSku().equals(cartAddonSubTypesReOrderItem.getSku().getUpdated() )){
                            cartItemAddon.setPrice(Double.valueOf(cartAddonSubTypesReOrderItem.getPrice().getNewPrice()));
                       }
                   }
               }
           }
       }
    }

    /**
     * Each updated item is removed by product id, variant type sku and addons, then stored again
     * with its new prices; the returned list gets the item appended so the redrawn view shows it.
     */
    private void updateShoppingCart(List<CartItem> updatedCartItems){
        for(CartItem item : updatedCartItems){
            ArrayList<CartItem> cartItems = CartHelper.removeItem(taskActivity, item.getProductId(), item.getVariant().getTypeSku(), item.getAddons());
            cartItems.add(item);
            CartHelper.addItem(taskActivity, item);
            CartHelper.renderCartView(taskActivity, rootView, cartItems);
            adapter.updateCart(item, CartReOrderStatus.MODIFIED);
        }
        // A full refresh runs once after all items, in addition to the per-item updateCart calls.
        adapter.notifyDataSetChanged();
    }

    /**
     * The reservation button is shown only when reservation is enabled; each button opens checkout
     * with its own collection method and then dismisses the dialog.
     */
    private void onCollectionMethodSelect(boolean reservationEnabled){

        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);

        View customView = taskActivity.getLayoutInflater().inflate(R.layout.order_type_dialog_box, null);

        builder.setView(customView);
        final AlertDialog dialogBox = builder.create();

        // Dismissing by any route, including a button that starts checkout, makes the checkout
        // button area clickable again.
        dialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                checkOutButtonArea.setClickable(true);
            }
        });

        ImageView orderTypeDialogClose = (ImageView) customView.findViewById(R.id.orderTypeDialogClose);
        LinearLayout pickUpButton = (LinearLayout) customView.findViewById(R.id.pickUpButton);
        LinearLayout deliverButton = (LinearLayout) customView.findViewById(R.id.deliverButton);
        LinearLayout reservationButton = (LinearLayout) customView.findViewById(R.id.reservationButton);

        if(reservationEnabled){
            reservationButton.setVisibility(View.VISIBLE);
        }
        else{
            reservationButton.setVisibility(View.GONE);
        }

        orderTypeDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        pickUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckoutProceed(CollectionMethod.PICK_UP.toString());
                dialogBox.dismiss();

            }
        });

        deliverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckoutProceed(CollectionMethod.DELIVER.toString());
                dialogBox.dismiss();
            }
        });

        reservationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckoutProceed(CollectionMethod.DINE_IN.toString());
                dialogBox.dismiss();
            }
        });

        dialogBox.show();
    }

    /**
     * Builds the message from the app name and, when business info was stored earlier, appends the
     * first contact number, which requires that list to be non-empty.
     */
    private void showBusinessExpiredDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);

        View customView = taskActivity.getLayoutInflater().inflate(R.layout.common_message_dialog_box, null);

        builder.setView(customView);
        final AlertDialog dialogBox = builder.create();

        TextView commonDialogMessegeText = (TextView) customView.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = (LinearLayout) customView.findViewById(R.id.dialogBoxHeader);
        Button dialogBoxDoneBtn = (Button) customView.findViewById(R.id.dialogBoxDoneBtn);

        dialogBoxHeader.setVisibility(View.GONE);

        String message = String.format(taskActivity.getString(R.string.standalone_starter_screen_error_subscription_expired_1), taskActivity.getString(R.string.app_name));
        BusinessInfo info = BusinessHelper.getBusinessInfo(taskActivity);
        if(info  != null){
            message = message + String.format(taskActivity.getString(R.string.standalone_starter_screen_error_subscription_expired_2), info.getContactNumbers().get(0));
        }

        commonDialogMessegeText.setText(message);

        dialogBoxDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        dialogBox.show();
    }

    /**
     * Shows the no-connectivity message in the shared message layout with its header hidden; the
     * done button only dismisses.
     */
    private void showOfflineErroDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(taskActivity);

        View customView = taskActivity.getLayoutInflater().inflate(R.layout.common_message_dialog_box, null);

        builder.setView(customView);
        final AlertDialog dialogBox = builder.create();

        TextView commonDialogMessegeText = (TextView) customView.findViewById(R.id.commonDialogMessegeText);
        LinearLayout dialogBoxHeader = (LinearLayout) customView.findViewById(R.id.dialogBoxHeader);
        Button dialogBoxDoneBtn = (Button) customView.findViewById(R.id.dialogBoxDoneBtn);

        dialogBoxHeader.setVisibility(View.GONE);

        commonDialogMessegeText.setText(taskActivity.getString(R.string.standalone_starter_screen_error_no_internet_connectivity));

        dialogBoxDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        dialogBox.show();
    }


    /**
     * Returns ids in cart order with the same length as the list; a null product id is copied as
     * null.
     */
    private String[] getCartProductIdList(List<CartItem> cartItems){
        String[] prdouctIds = new String[cartItems.size()];

        for(int i = 0; i < cartItems.size(); i++){
            prdouctIds[i] = cartItems.get(i).getProductId();
        }
        return prdouctIds;
    }

    /**
     * Reads the CSV line by line, skips the header, maps the first five comma-separated columns to
     * the field names in order with double quotes stripped, and serialises the rows as an indented
     * JSON array. For example a row "7","Northside","1234","X","Y" becomes an object with id 7,
     * suburb Northside, postalCode 1234, state X and country Y.
     */
    private void downloadPostalCodeCSV() {

        Log.d(POSTAL_CODE_CACHE_TAG, "Downloading Postal Code CSV file...");

        URL data;
        try {
            data = new URL(Property.POSTAL_CODE_CSV_URL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // With a malformed URL data is null, so openConnection throws a NullPointerException
            // that the IOException handler below does not catch; it reaches the handler in
            // doInBackground instead.
            data = null;
        }
        try {
            /* Open a connection to that URL. */
            URLConnection urlConnection = data.openConnection();

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            String line;
            List<Map<String, String>> postalCodes = new ArrayList<>();
            ArrayList<String> fieldNames = getFieldNames();
            int lineCount = 0;

            Log.d(POSTAL_CODE_CACHE_TAG, "Reading Postal Code CSV file...");

            while ((line = bufferedReader.readLine()) != null) {
                // The split is on every comma, and columns are read by index, so a row with fewer
                // than five columns throws ArrayIndexOutOfBoundsException.
                String[] postalCodeData = line.split(",");

                // Skip the CSV header row
                if (lineCount == 0) {

                    // lineCount is only incremented for the first line, which is all the header
                    // check needs.
                    lineCount++;

                    continue;
                }

                Map<String, String> postalCode = new LinkedHashMap<String, String>();

                for (int fieldNameIndex = 0; fieldNameIndex < fieldNames.size(); fieldNameIndex++) {

                    postalCode.put(
                            fieldNames.get(fieldNameIndex),
                            postalCodeData[fieldNameIndex].replace("\"", "")
                    );
                }

                postalCodes.add(postalCode);
            }

            bufferedReader.close();

            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.enable(SerializationFeature.INDENT_OUTPUT);

            // The JSON keys come from getFieldNames, so they must match the PostalCodeCache field
            // names for the Realm import to fill them.
            postalCodesJsonString = objectMapper.writeValueAsString(postalCodes);

        } catch (IOException e) {
            Log.d(POSTAL_CODE_CACHE_TAG, "Error occured while reading CSV data");
            e.printStackTrace();
        }
    }

    /**
     * Order matters: position i names CSV column i, and these names become the JSON keys.
     */
    private ArrayList<String> getFieldNames() {

        ArrayList<String> fieldNames = new ArrayList<>();

            fieldNames.add(POSTAL_CODE_CSV_FIELD_ID);
            fieldNames.add(POSTAL_CODE_CSV_FIELD_SUBURB);
            fieldNames.add(POSTAL_CODE_CSV_FIELD_POSTAL_CODE);
            fieldNames.add(POSTAL_CODE_CSV_FIELD_STATE);
            fieldNames.add(POSTAL_CODE_CSV_FIELD_COUNTRY);

        return fieldNames;
    }

    /**
     * The insert runs in Realm's background transaction; success and error only log, and the
     * success log counts all PostalCodeCache rows, not only those just added.
     */
    private void AddToPostalCodeCache() {
        realm = RealmDbConfiguration.getRealm(taskActivity);

        realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                Log.d(POSTAL_CODE_CACHE_TAG, "Adding CSV data into PostalCodeCache...");
                realm.createOrUpdateAllFromJson(PostalCodeCache.class, postalCodesJsonString);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                Log.d(POSTAL_CODE_CACHE_TAG, "Number of items added into PostalCodeCache = " + realm.where(PostalCodeCache.class).count());
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                Log.d(POSTAL_CODE_CACHE_TAG, "Error occured while adding CSV data into PostalCodeCache");
            }
        });
    }

}
