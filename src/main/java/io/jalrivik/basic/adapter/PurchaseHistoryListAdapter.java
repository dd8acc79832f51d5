/*
 * Binds a list of past purchases to list rows and opens a detail dialog for any purchase the user
 * taps. getView fills each row with a short transaction id, the total, the order type, the date
 * parts and a status badge, and hides rows for null or TEMPORARY purchases. A transaction id
 * passed to the constructor makes the matching row open its dialog by itself the first time that
 * row is bound. initOrderDetailDialogBox builds a fresh Dialog on each call, lists the purchase
 * entries together with rewards turned into zero-priced items, and fills the price breakdown,
 * hiding rows whose amounts are zero or absent. Its re-order button empties the cart, copies the
 * purchase entries into it through addReOrderItems and asks MainActivity to open the pre-order
 * screen, so the Context must be a MainActivity.
 */
package io.jalrivik.basic.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.rest.domain.CollectionMethod;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.domain.PurchaseHistory;
import io.jalrivik.basic.rest.domain.PurchaseHistoryReward;
import io.jalrivik.basic.rest.domain.PurchaseOrderItem;
import io.jalrivik.basic.rest.domain.PurchaseOrderItemAddon;
import io.jalrivik.basic.rest.domain.TaxTypes;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.rest.response.CheckoutResponse;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.Property;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.PurchaseHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.realm.Realm;
import io.realm.RealmList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression is needed because TAG is longer than the 23 characters Android lint allows
 * for log tags.
 */
@SuppressLint("LongLogTag")
public class PurchaseHistoryListAdapter extends BaseAdapter{
    /**
     * Tag for the debug messages logged when a purchase date string cannot be parsed.
     */
    public static final String TAG = "PurchaseHistoryListAdapter";
    /**
     * Used for inflating, for resources and for the cart helpers; the re-order handler casts it to
     * MainActivity.
     */
    Context ctx;
    LayoutInflater lInflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up on the next
     * bind after the adapter is notified.
     */
    List<PurchaseHistory> purchases;
    /**
     * Id of the purchase whose dialog should open without a tap; getView sets it to null after the
     * first match so later rebinds do not reopen it.
     */
    String transactionId;
    /**
     * These row view fields are reassigned on every getView call, so at any moment they hold the
     * views of the row bound most recently; the click and dismiss listeners read itemArea at the
     * time they run.
     */
    LinearLayout itemArea;
    TextView orderListTrxId;
    TextView orderListPrice;
    TextView orderType;
    TextView orderedItems;
    TextView poYear;
    TextView poDay;
    TextView poMonth;
    LinearLayout poStatusCompleted;
    TextView poStatusContent;
    /**
     * Backed by the Realm opened in the constructor; addReOrderItems uses it to look up cached
     * product details for cart images.
     */
    private BusinessCacheHelper businessCacheHelper;
    private Realm realm;
    /**
     * Position value exposed to callers through the getter and setter at the end of the class;
     * getView does not read it.
     */
    int selectedItem;

    /**
     * Takes the inflater from the context's system service, then opens a Realm through
     * RealmDbConfiguration and wraps it in BusinessCacheHelper for later product lookups.
     */
    public PurchaseHistoryListAdapter(Context context, List<PurchaseHistory> purchaseData,String transactionId) {
        ctx = context;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        purchases = purchaseData;
        this.transactionId = transactionId;
        realm = RealmDbConfiguration.getRealm(context);
        businessCacheHelper = new BusinessCacheHelper(realm);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        // The list must not be null, since the count comes straight from it.
        return purchases.size();
    }

    // элемент по позиции
    @Override
    public PurchaseHistory getItem(int position) {
        return purchases.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes order or
        // size.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // A recycled row may still carry the visibility, listener and texts of another purchase,
        // so every branch below has to set all of them again.
        if (view == null) {
            view = lInflater.inflate(R.layout.purchase_history_item, parent, false);
        }

        // заполняем view в соответствии с элементом списка
        final PurchaseHistory purchase = getItem(position);
        // Every lookup runs on every bind; no view holder is cached on the row.
        itemArea = view.findViewById(R.id.orderListItemArea);
        orderListTrxId = view.findViewById(R.id.orderListTrxId);
        orderListPrice = view.findViewById(R.id.orderListPrice);
        orderType = view.findViewById(R.id.poOrderType);
        orderedItems = view.findViewById(R.id.orderListItems);
        poMonth = view.findViewById(R.id.poMonth);
        poDay = view.findViewById(R.id.poDay);
        poYear = view.findViewById(R.id.poYear);
        poStatusCompleted = view.findViewById(R.id.poStatusCompleted);
        poStatusContent = view.findViewById(R.id.poStatusContent);
        // A hidden row is still returned, so the ListView keeps the same item count while the row
        // takes up no space.
        if (isInValidPurchase(purchase)) {
            itemArea.setVisibility(View.GONE);
        } else {
            orderedItems.setText(getPurchaseProductNames(purchase.getPurchaseEntries()));
            // Turning off clicks before opening the dialog stops a second tap from opening a
            // second dialog; the dialog's dismiss listener turns them back on.
            itemArea.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    itemArea.setClickable(false);
                    initOrderDetailDialogBox(purchase);
                }
            });
            // The stored id is checked for null first, so equals is only reached while an
            // auto-open is pending; the purchase's own transaction id must not be null.
            if (transactionId !=null && purchase.getTransactionId().equals(transactionId)) {
                initOrderDetailDialogBox(purchase);
                // clear it so the dialog opens automatically only once
                transactionId= null;
            }

            // Shows only the first eight characters after a hash sign, so every transaction id
            // must be at least eight characters long or substring throws.
            orderListTrxId.setText("#" + purchase.getTransactionId().substring(0, 8));
            // The double total goes through String.valueOf, then formatPrice, then
            // formatPriceWithCurrency, in that order.
            orderListPrice.setText(ContextHelper.formatPriceWithCurrency(ctx,
                    ContextHelper.formatPrice(String.valueOf(purchase.getTotalAmount()))));
            // Enum valueOf throws IllegalArgumentException unless both stored strings exactly
            // match a constant name of their enum.
            orderType.setText(getOrderType(view,
                            CollectionMethod.valueOf(purchase.getCollectionMethod()),
                            PaymentMethod.valueOf(purchase.getPaymentMethod())
                    )
            );
            // The map holds the keys day, month and year when the purchase date parses.
            Map<String, String> purchaseDateData = getFormattedDate(purchase.getPurchaseDate());
            poDay.setText(purchaseDateData.get("day"));
            // The month abbreviation is upper-cased for the badge, for example Mar becomes MAR in
            // an English locale.
            poMonth.setText(purchaseDateData.get("month").toUpperCase());
            poYear.setText(purchaseDateData.get("year"));
            poStatusCompleted.setVisibility(View.VISIBLE);
            // The status string is compared against each enum constant's toString; five known
            // statuses get their own drawable and text, and any other status falls through to the
            // void style.
            if(purchase.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.COMPLETED.toString())) {
                poStatusContent.setBackground(ctx.getResources().getDrawable(R.drawable.order_completed_lable_style));
                poStatusContent.setText(ctx.getResources().getText(R.string.my_purchases_screen_order_status_completed));
            }else if(purchase.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.READY.toString())) {
                poStatusContent.setBackground(ctx.getResources().getDrawable(R.drawable.order_ready_lable_style));
                poStatusContent.setText(ctx.getResources().getText(R.string.my_purchases_screen_order_status_ready));
            }else if(purchase.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.REJECTED.toString())) {
                poStatusContent.setBackground(ctx.getResources().getDrawable(R.drawable.order_rejected_lable_style));
                poStatusContent.setText(ctx.getResources().getText(R.string.my_purchases_screen_order_status_reject));
            }else if(purchase.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.ACCEPTED.toString())) {
                poStatusContent.setBackground(ctx.getResources().getDrawable(R.drawable.order_accepted_label_style));
                poStatusContent.setText(ctx.getResources().getText(R.string.my_purchases_screen_order_status_accept));
            }else if(purchase.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.PENDING.toString())) {
                poStatusContent.setBackground(ctx.getResources().getDrawable(R.drawable.order_pending_label_style));
                poStatusContent.setText(ctx.getResources().getText(R.string.my_purchases_screen_order_status_pending));
            }else{
                // Unknown statuses show their raw string, so a new server status still appears on
                // the badge without a matching resource.
                poStatusContent.setBackground(ctx.getResources().getDrawable(R.drawable.order_void_label_style));
                poStatusContent.setText(purchase.getPurchaseStatus());
            }
            // Set explicitly because this view may have been recycled from a hidden TEMPORARY row.
            itemArea.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * The null test must come first; the short-circuit keeps getPurchaseStatus from being called
     * on a null purchase. A non-null purchase must have a non-null status.
     */
    private boolean isInValidPurchase(PurchaseHistory purchase) {
        return purchase == null ||
                purchase.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.TEMPORARY.toString());
    }

    /**
     * Builds, fills and shows a new dialog for one purchase; nothing is cached between calls, so
     * each tap creates fresh views, listeners and a fresh QR bitmap.
     */
    private void initOrderDetailDialogBox(PurchaseHistory purchaseHistoryData){
        final Dialog mDialog = new Dialog(ctx);
        // requestWindowFeature must run before setContentView, or Android throws when the feature
        // is requested.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        mDialog.getWindow().setBackgroundDrawable((new ColorDrawable(android.graphics.Color.TRANSPARENT)));
        mDialog.setContentView(R.layout.purchase_history_detail_dialog_box);
        // Undoes the setClickable(false) from the row's click listener, so the row can be tapped
        // again once the dialog closes by any route.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                itemArea.setClickable(true);
            }
        });
        ListView orderItemsList = mDialog.findViewById(R.id.orderItems);

        List<PurchaseOrderItem> purchaseOrderItems = purchaseHistoryData.getPurchaseEntries();
        // A new list is built so that appending the reward items does not change the purchase's
        // own entry list, which the re-order button copies later.
        ArrayList<PurchaseOrderItem> fullPurchaseOrderItems = new ArrayList<PurchaseOrderItem>();
        fullPurchaseOrderItems.addAll(purchaseOrderItems);
        // Rewards go after the regular entries, so they appear at the end of the dialog's item
        // list.
        fullPurchaseOrderItems.addAll(convertRewardsPurchaseEntriesToPurchaseEntries(purchaseHistoryData.getRewards()));
        CheckoutProductListAdapter orderedItemsAdapter = new CheckoutProductListAdapter(ctx, fullPurchaseOrderItems);
        orderItemsList.setAdapter(orderedItemsAdapter);
        final LinearLayout orderDetailsArea = mDialog.findViewById(R.id.orderFullDetails);
        final LinearLayout qrCodeEnlargeArea = mDialog.findViewById(R.id.orderQRCodeEnlargeArea);
        LinearLayout orderDetailsHeaderLayout = mDialog.findViewById(R.id.order_details_header);
        TextView subTotalAmount = mDialog.findViewById(R.id.orderSubTotal);
        TextView taxAmount = mDialog.findViewById(R.id.taxAmount);
        LinearLayout taxArea = mDialog.findViewById(R.id.taxArea);
        TextView deliveryChargeAmount = mDialog.findViewById(R.id.deliveryChargeAmount);
        LinearLayout deliveryChargeArea = mDialog.findViewById(R.id.deliveryChargeView);
        TextView taxText = mDialog.findViewById(R.id.taxText);
        TextView discountAmount = mDialog.findViewById(R.id.discountAmount);
        TextView discountText = mDialog.findViewById(R.id.discountText);
        LinearLayout tipArea = mDialog.findViewById(R.id.tipArea);
        TextView tipText = mDialog.findViewById(R.id.tipText);
        TextView tipAmount = mDialog.findViewById(R.id.tipAmount);
        LinearLayout discountArea = mDialog.findViewById(R.id.discountView);
        LinearLayout promoArea = mDialog.findViewById(R.id.promoCodeView);
        TextView promoCodeDiscountPercentage = mDialog.findViewById(R.id.promoCodeDiscountText);
        TextView promoCodeDiscountAmount = mDialog.findViewById(R.id.promoCodeDiscountAmount);
        TextView serviceChargeAmount = mDialog.findViewById(R.id.serviceChargeAmount);
        LinearLayout serviceChargeArea = mDialog.findViewById(R.id.serviceChargeArea);
        LinearLayout deliveryExpectedTime = mDialog.findViewById(R.id.purchaseDeliveryTimeContent);
        TextView serviceChargeText = mDialog.findViewById(R.id.serviceChargeText);
        TextView grandTotal = mDialog.findViewById(R.id.grandTotalAmount);
        TextView trxIdInDetail = mDialog.findViewById(R.id.orderTrxId);
        TextView orderedPickedBy = mDialog.findViewById(R.id.orderPickedBy);
        TextView orderReadyTime = mDialog.findViewById(R.id.orderReadyTime);
        TextView collectionText = mDialog.findViewById(R.id.pickupDeliveryTimeHeader);
        TextView orderedTime = mDialog.findViewById(R.id.orderedTime);

        ImageView orderQrCode = mDialog.findViewById(R.id.orderQRCode);
        ImageView orderQrCodeEnlarged = mDialog.findViewById(R.id.orderQRCodeEnlarge);
        final Button reOrderPurchase = mDialog.findViewById(R.id.reOrderPurchase);
        // Shows or hides the re-order button before the header and values are filled.
        handleReOrder(reOrderPurchase);
        final Button orderFullDetailsBtn = mDialog.findViewById(R.id.orderFullDetailsBtn);

        TextView orderDetailsHeaderTitle = mDialog.findViewById(R.id.header_title);
        // Colours the dialog header and sets its title from the purchase status.
        updateHeaderBasedOnResult(purchaseHistoryData,orderDetailsHeaderLayout, orderDetailsHeaderTitle);

        // The dialog opens on the details view with the enlarged QR area hidden; the two listeners
        // near the end switch between these two areas.
        orderDetailsArea.setVisibility(View.VISIBLE);
        qrCodeEnlargeArea.setVisibility(View.GONE);
        // One bitmap built from the transaction id feeds both the small and the enlarged QR image.
        Bitmap bitmap = PurchaseHelper.getQRCode(purchaseHistoryData.getTransactionId());
        orderQrCode.setImageBitmap(bitmap);
        orderQrCodeEnlarged.setImageBitmap(bitmap);
        trxIdInDetail.setText("#" + purchaseHistoryData.getTransactionId().substring(0, 8));
        // formatPurchaseDate returns its input unchanged if it cannot parse it, so a malformed
        // date appears as the raw string.
        orderedTime.setText(formatPurchaseDate(purchaseHistoryData.getPurchaseDate()));
        if(BusinessHelper.isBusinessTaxInclusive(ctx)) {
            subTotalAmount.setText(ContextHelper.formatPriceWithCurrency(ctx,
                    ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getSubTotalAmount()))));
        }else{
            subTotalAmount.setText(ContextHelper.formatPriceWithCurrency(ctx,
                    ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getSubTotalAmount()))));
        }

        // The promo row is shown only when a promo exists and its percentage is above zero; the
        // {DC} placeholder in the label takes the formatted percentage and the amount gets a
        // leading minus.
        if (purchaseHistoryData.getPromo() != null && purchaseHistoryData.getPromo().getPercentage() > 0) {
            promoCodeDiscountPercentage.setText(ctx.getResources().getString(R.string.checkout_screen_promo_discount)
                        .replace("{DC}", ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getPromo().getPercentage()))));
            promoCodeDiscountAmount.setText("- " +
                        ContextHelper.formatPriceWithCurrency(ctx,
                                ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getPromo().getAmount()))));
        } else {
            promoArea.setVisibility(View.GONE);
        }

        // The tax row's label and visibility depend on whether the business prices include tax.
        showTaxValue(purchaseHistoryData, taxAmount, taxArea, taxText);
        // if no services charge - hide the row
        if (purchaseHistoryData.getServiceCharge().getAmount() > 0) {
            serviceChargeAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(ctx,
                    ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getServiceCharge().getAmount()))));
        } else {
            serviceChargeArea.setVisibility(View.GONE);
        }

        // if no tip - hide the row
        if (purchaseHistoryData.getTip()!= null && purchaseHistoryData.getTip().getAmount() > 0) {
            // Set visible here as well as hidden below, so the row's state never depends on the
            // layout default.
            tipArea.setVisibility(View.VISIBLE);
            tipAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(ctx,
                    ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getTip().getAmount()))));
        } else {
            tipArea.setVisibility(View.GONE);
        }

        // The label is filled even when the service charge row is hidden; {SC} gets String.valueOf
        // of the percentage, not the formatPrice form used for promo and discount.
        serviceChargeText.setText(
                ctx.getResources().getString(R.string.checkout_screen_service_charge)
                        .replace("{SC}", String.valueOf(purchaseHistoryData.getServiceCharge().getPercentage()))
        );

        // When product-level discounts exist, the row shows them added to the order discount under
        // a label with no percentage; for example an order discount of 2.5 and product discounts
        // of 1.5 give one row of 4.0 before formatting.
        if (purchaseHistoryData.getTotalProductDiscountAmount() > 0) {
            double discount = purchaseHistoryData.getDiscount().getAmount();
            discount += purchaseHistoryData.getTotalProductDiscountAmount();
            if (discount > 0) {
                discountText.setText(ctx.getResources().getString(R.string.checkout_screen_total_product_discount));
                discountAmount.setText(
                        "- " + ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(String.valueOf(discount)))
                );
            } else {
                discountArea.setVisibility(View.GONE);
            }
        } else {
            // With no product-level discounts, the row shows only the order discount, and its {DC}
            // placeholder takes the formatted discount percentage.
            if (purchaseHistoryData.getDiscount().getAmount() > 0) {
                discountText.setText(
                        ctx.getResources().getString(R.string.checkout_screen_discount)
                                .replace("{DC}", ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getDiscount().getPercentage())))
                );
                discountAmount.setText(
                        "- " + ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getDiscount().getAmount())))
                );
            } else {
                discountArea.setVisibility(View.GONE);
            }
        }

        // The grand total is the stored total amount, not a sum of the rows shown above it.
        grandTotal
                .setText(ContextHelper.formatPriceWithCurrency(ctx, ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getTotalAmount()))));
        // The collection method string is compared against the enum constant's name; any other
        // value takes the pickup branch.
        if (purchaseHistoryData.getCollectionMethod().equals(CollectionMethod.DELIVER.name())) {
            // Delivery purchases must carry delivery info, since its collector name and requested
            // time are read without a null check.
            orderedPickedBy.setText(purchaseHistoryData.getDeliveryInfo().getCollectorName());
            String expectedDeliveryTime = purchaseHistoryData.getDeliveryInfo().getRequestedDeliveryTime();
            // A null or empty requested delivery time hides the whole expected-time block rather
            // than showing a blank value.
            if (isValidDeliveryTime(expectedDeliveryTime)) {
                orderReadyTime.setText(formatPurchaseDate(expectedDeliveryTime));
            } else {
                deliveryExpectedTime.setVisibility(View.GONE);
            }
            // The delivery charge row is made visible first and then hidden again when the amount
            // is null or equals the empty string.
            deliveryChargeArea.setVisibility(View.VISIBLE);
            collectionText.setText(ctx.getResources().getString(R.string.my_purchases_screen_order_delivery_header));
            if(purchaseHistoryData.getDeliveryCharge().getAmount() == null || purchaseHistoryData.getDeliveryCharge().getAmount().equals("")){
                deliveryChargeArea.setVisibility(View.GONE);
            }else{
                deliveryChargeAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(ctx,
                        ContextHelper.formatPrice(String.valueOf(purchaseHistoryData.getDeliveryCharge().getAmount()))));
            }
        } else {
            // Pickup purchases never show a delivery charge, and the requested collection time is
            // shown without an emptiness check, so collection info must be present.
            collectionText.setText(ctx.getResources().getString(R.string.my_purchases_screen_order_pickup_header));
            deliveryChargeArea.setVisibility(View.GONE);
            orderedPickedBy.setText(purchaseHistoryData.getCollectionInfo().getCollectorName());
            orderReadyTime.setText(formatPurchaseDate(purchaseHistoryData.getCollectionInfo().getRequestedCollectionTime()));
        }

        // Tapping the small QR code swaps the details for the enlarged QR view; the full-details
        // button below swaps them back.
        orderQrCode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                orderDetailsArea.setVisibility(View.GONE);
                qrCodeEnlargeArea.setVisibility(View.VISIBLE);
            }
        });

        orderFullDetailsBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                qrCodeEnlargeArea.setVisibility(View.GONE);
                orderDetailsArea.setVisibility(View.VISIBLE);
            }
        });

        // The order of steps matters: the cart is emptied first so it ends up holding only this
        // purchase's entries, then the MainActivity cast opens the pre-order screen and the dialog
        // closes last. Reward items shown in the dialog are not added, because only
        // getPurchaseEntries is copied.
        reOrderPurchase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // reset the cart
                CartHelper.resetCart(ctx);
                // add purchase items to cart
                addReOrderItems(purchaseHistoryData.getPurchaseEntries());
                // open the menu page
                ((MainActivity) ctx).openPreOrderFragment();
                // close dialog
                mDialog.dismiss();
            }
        });
        // The dialog is shown only after every view and listener is set up.
        mDialog.show();
    }

    /**
     * Turns each reward into a redeemable order item with price and count of zero, the campaign id
     * as product id, the campaign title as product name and no add-ons; its variant name is built
     * from the product names of the reward's own entries. A null reward list gives an empty list,
     * so the dialog can append the result without a check.
     */
    private ArrayList<PurchaseOrderItem> convertRewardsPurchaseEntriesToPurchaseEntries(ArrayList<PurchaseHistoryReward> rewards) {
        ArrayList<PurchaseOrderItem> purchaseOrderItems = new ArrayList<>();
        if(rewards != null) {
            for (PurchaseHistoryReward reward : rewards) {
                PurchaseOrderItem purchaseOrderItem = new PurchaseOrderItem();
                purchaseOrderItem.setRedeemable(true);
                purchaseOrderItem.setVariantPrice(0);
                purchaseOrderItem.setCount(0);
                purchaseOrderItem.setProductId(reward.getCampaign().getCampaignId());//We store campaign id in productId
                String prodName = "";
                for (PurchaseOrderItem po : reward.getPurchaseEntries()) {
                    prodName = prodName + ", " + po.getProductName();
                }
                purchaseOrderItem.setVariantName(prodName);
                purchaseOrderItem.setAddOns(new ArrayList<PurchaseOrderItemAddon>());
                purchaseOrderItem.setProductName(reward.getCampaign().getCampaignTitle()); //product name is campaign title
                purchaseOrderItems.add(purchaseOrderItem);
            }
        }
        return purchaseOrderItems;
    }

    /**
     * Fills the tax row in one of two modes. When prices exclude tax, the label shows the
     * percentage only for BUSINESS_TAX_ONLY and uses a generic label otherwise, and the amount
     * gets a plus sign. When prices include tax, the amount is placed into the taxes-included
     * string through String.format. In both modes a tax amount of zero or less hides the row.
     */
    private void showTaxValue(PurchaseHistory purchase , TextView taxAmount, LinearLayout taxArea, TextView taxText){
        if (!BusinessHelper.isBusinessTaxInclusive(ctx)) {
            // The tax types value is compared with equals against the enum constant, so the tax
            // info and its tax types must not be null.
            if(purchase.getTaxInfo().getTaxTypes().equals(TaxTypes.BUSINESS_TAX_ONLY)) {
                taxText.setText(
                        ctx.getResources()
                                .getString(R.string.checkout_screen_tax)
                                .replace("{TX}", String.valueOf(purchase.getTaxInfo().getPercentage()))
                );
            }else {
                taxText.setText(ctx.getResources().getString(R.string.checkout_screen_tax_without_percentage));

            }
            if (purchase.getTaxInfo().getAmount() > 0) {
                taxAmount.setText("+ " + ContextHelper.formatPriceWithCurrency(ctx,
                        ContextHelper.formatPrice(String.valueOf(purchase.getTaxInfo().getAmount()))));
            } else {
                taxArea.setVisibility(View.GONE);
            }
        } else {
            taxText.setText(ctx.getResources().getString(R.string.checkout_screen_tax_included_percentage));
            if (purchase.getTaxInfo().getAmount() > 0) {
                // String.format fills the resource's format specifier with the already formatted
                // price and currency text.
                taxAmount.setText(String.format(ctx.getResources().getString(R.string.product_screen_taxes_included_text),
                        ContextHelper.formatPriceWithCurrency(ctx,
                                ContextHelper.formatPrice(String.valueOf(purchase.getTaxInfo().getAmount())))));
            } else {
                taxArea.setVisibility(View.GONE);
            }
        }

    }

    /**
     * A boolean resource decides whether re-ordering is offered, so it can be turned on or off per
     * build without code changes.
     */
    private void handleReOrder(Button reOrderPurchase){
            if(ctx.getResources().getBoolean(R.bool.purchase_re_ordering_enabled)) {
                reOrderPurchase.setVisibility(View.VISIBLE);
            }else{
                reOrderPurchase.setVisibility(View.GONE);
            }
    }
    /**
     * Maps the purchase status to a header colour and title, checking the same five statuses in
     * the same order as the row badge; any other status gets the void colour and the fixed void
     * title, not the raw status string.
     */
    private void updateHeaderBasedOnResult(PurchaseHistory purchaseHistoryData, LinearLayout orderDetailsHeaderLayout, TextView orderDetailsHeaderTitle) {
        orderDetailsHeaderLayout.setVisibility(View.VISIBLE);
            if (purchaseHistoryData.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.COMPLETED.toString())) {
                orderDetailsHeaderLayout.setBackgroundColor(ctx.getResources().getColor(R.color.order_status_completed));
                orderDetailsHeaderTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_completed_header_title));
            } else if (purchaseHistoryData.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.READY.toString())) {
                orderDetailsHeaderLayout.setBackgroundColor(ctx.getResources().getColor(R.color.order_status_ready));
                orderDetailsHeaderTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_ready_header_title));
            } else if (purchaseHistoryData.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.REJECTED.toString())) {
                orderDetailsHeaderLayout.setBackgroundColor(ctx.getResources().getColor(R.color.order_status_rejected));
                orderDetailsHeaderTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_rejected_header_title));
            } else if (purchaseHistoryData.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.ACCEPTED.toString())) {
                orderDetailsHeaderLayout.setBackgroundColor(ctx.getResources().getColor(R.color.order_status_accepted));
                orderDetailsHeaderTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_accepted_header_title));
            } else if (purchaseHistoryData.getPurchaseStatus().equals(CheckoutResponse.PurchaseOrderStatus.PENDING.toString())) {
                orderDetailsHeaderLayout.setBackgroundColor(ctx.getResources().getColor(R.color.order_status_pending));
                orderDetailsHeaderTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_pending_header_title));
            } else {
                orderDetailsHeaderLayout.setBackgroundColor(ctx.getResources().getColor(R.color.order_status_void));
                orderDetailsHeaderTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_void_header_title));
            }
    }

    /**
     * Builds one CartItem per purchase entry and adds each to the cart through CartHelper in list
     * order. The variant keeps the stored price, uses the variant name as both label and type
     * name, and uses the variant id as its SKU; the quantity is the entry count.
     */
    private void addReOrderItems(List<PurchaseOrderItem> purchaseEntries) {
        for (PurchaseOrderItem orderItem : purchaseEntries) {
            CartItem item = new CartItem();
            item.setProductId(orderItem.getProductId());
            CartItemVariant variant = new CartItemVariant();
            // The product may be missing from the cache; then the item is added without an image.
            ProductCache productCache = businessCacheHelper.getProductDetails(orderItem.getProductId());
            variant.setPrice(orderItem.getVariantPrice());
            variant.setLabel(orderItem.getVariantName());
            variant.setTypeName(orderItem.getVariantName());
            variant.setTypeSku(orderItem.getVariantId());
            item.setVariant(variant);
            item.setProductName(orderItem.getProductName());
            if(productCache != null) {
                RealmList<RealmString> images = productCache.getImages();
                // Only the first cached image is used, and an empty image list leaves the image
                // unset.
                if(images.size() > 0) {
                    item.setImage(images.get(0).getVal());
                }
            }
            item.setQuantity(orderItem.getCount());
            // The currency symbol comes from the business info loaded now, not from the currency
            // stored on the purchase.
            item.setCurrency(BusinessHelper.getBusinessInfo(ctx).getCurrency().getSymbol());
            List<CartItemAddon> itemAddons = new ArrayList<>();
            // Each add-on keeps its price, sub-type id as SKU, add-on name as label and sub-type
            // name, with the type name as its name.
            for (PurchaseOrderItemAddon orderAddon : orderItem.getAddOns()) {
                CartItemAddon addon = new CartItemAddon();
                addon.setPrice(orderAddon.getAddOnPrice());
                addon.setAddonSku(orderAddon.getAddOnSubTypeId());
                if (orderAddon.getAddOnSubTypeName().equals("[x1]")) {
                    addon.setName(orderAddon.getAddOnTypeName() );
                } else {
                    addon.setName(orderAddon.getAddOnTypeName() );

                }
                addon.setLabel(orderAddon.getAddOnName());
                addon.setSubTypeName(orderAddon.getAddOnSubTypeName());
                itemAddons.add(addon);
            }
            item.setAddons(itemAddons);
            CartHelper.addItem(ctx, item);
        }
    }

    /**
     * Builds display rows for a purchase. A variant name of "[base]", or "[base] - [base]" in any
     * letter case, shows the product name alone; "[base-keep]" appends " - Base"; any other
     * variant is appended after " - ", so Latte with Large becomes "Latte - Large". The price is
     * the entry's item price and the currency comes from the purchase.
     */
    private List<CheckoutProduct> convert2CheckoutProducts(PurchaseHistory purchase) {
        BusinessHelper.getBusinessInfo(ctx);
        List<CheckoutProduct> checkoutProducts = new ArrayList<>();
        CheckoutProduct tempCheckoutProduct;
        double price;
        for (PurchaseOrderItem product : purchase.getPurchaseEntries()) {
            tempCheckoutProduct = new CheckoutProduct();
            if(product.getVariantName().equals("[base]") || product.getVariantName().equalsIgnoreCase("[base] - [base]")) {
                tempCheckoutProduct.setProductName(product.getProductName());
            }else if(product.getVariantName().equals("[base-keep]")){
                tempCheckoutProduct.setProductName(product.getProductName() + " - Base");
            }else{
                tempCheckoutProduct.setProductName(product.getProductName() + " - " +product.getVariantName());
            }
            tempCheckoutProduct.setQuantity(product.getCount());
            tempCheckoutProduct.setCurrency(purchase.getCurrency().getSymbol());
            price = product.getItemPrice();
            String addOns = "";
            // Add-ons with the type name "None" are skipped; a "[x1]" sub-type gives "Name - Type"
            // and any other gives "Name - Type (Sub)", one per line, with trim removing the final
            // newline.
            for (PurchaseOrderItemAddon addon : product.getAddOns()) {
                if (!addon.getAddOnTypeName().equals("None")) {
                    if (addon.getAddOnSubTypeName().equals("[x1]")) {
                        addOns += addon.getAddOnName() + " - " + addon.getAddOnTypeName() + "\n";
                    } else {
                        addOns += String.format("%s - %s (%s)", addon.getAddOnName(), addon.getAddOnTypeName(), addon.getAddOnSubTypeName()) + "\n";
                    }
                }
            }
            tempCheckoutProduct.setAddOns(addOns.trim());
            tempCheckoutProduct.setPrice(price);
            checkoutProducts.add(tempCheckoutProduct);
        }
        return checkoutProducts;
    }

    /**
     * The separator is empty for the first name and ", " after it, so there is no leading comma:
     * Latte and Muffin give "Latte, Muffin", and an empty entry list gives an empty string.
     */
    private String getPurchaseProductNames(List<PurchaseOrderItem> purchaseEntries) {
        List<String> productNames = new ArrayList<>();
        for (PurchaseOrderItem purchaseEntry : purchaseEntries) {
            productNames.add(purchaseEntry.getProductName());
        }
        String separator = "";
        StringBuilder joinedProducts = new StringBuilder();
        for (String name : productNames) {
            joinedProducts.append(separator);
            joinedProducts.append(name);
            separator = ", ";
        }
        return joinedProducts.toString();
    }

    /**
     * Parses the stored date with PO_DATE_TIME_FORMAT and reformats it with
     * PO_UI_DATE_TIME_FORMAT. If parsing fails, it logs the error and returns the input unchanged.
     * New formatter instances are created on every call because SimpleDateFormat is not
     * thread-safe.
     */
    private String formatPurchaseDate(String purchaseDate) {
        SimpleDateFormat simpleDate = new SimpleDateFormat(Property.PO_DATE_TIME_FORMAT);
        SimpleDateFormat postFormatter = new SimpleDateFormat(Property.PO_UI_DATE_TIME_FORMAT);
        try {
            Date currentDate = simpleDate.parse(purchaseDate);
            purchaseDate = postFormatter.format(currentDate);
        } catch (ParseException e) {
            Log.d(TAG, "Error Occurred while converting date");
        }
        return purchaseDate;
    }

    /**
     * Returns day, month and year strings for the row badge: "dd" gives a two-digit day such as
     * 05, "MMM" gives a short month name in the default locale, and "yyyy" gives four digits. If
     * the date does not parse, the map comes back empty.
     */
    private Map<String, String> getFormattedDate(String purchaseDate) {
        SimpleDateFormat simpleDate = new SimpleDateFormat(Property.PO_DATE_TIME_FORMAT);
        Map<String, String> purchaseData = new HashMap<>();
        try {
            Date currentDate = simpleDate.parse(purchaseDate);
            SimpleDateFormat simpleDateDate = new SimpleDateFormat("dd");
            SimpleDateFormat simpleDateMonth = new SimpleDateFormat("MMM");
            SimpleDateFormat simpleDateYear = new SimpleDateFormat("yyyy");
            purchaseData.put("day", simpleDateDate.format(currentDate));
            purchaseData.put("month", simpleDateMonth.format(currentDate));
            purchaseData.put("year", simpleDateYear.format(currentDate));
        } catch (ParseException e) {
            Log.d(TAG, "Error Occurred while converting date");
        }
        return purchaseData;
    }

    /**
     * Joins the collection part and the payment part with " - ". Cash on collect gives cash on
     * delivery for DELIVER and cash on pickup for PICK_UP, and every other payment method gives
     * pay now; for example PICK_UP with CASH_ON_COLLECT yields the pickup text, then " - ", then
     * the cash on pickup text.
     */
    private String getOrderType(View view, CollectionMethod collectionMethod, PaymentMethod paymentMethod) {
        String orderType;
        orderType = (collectionMethod.equals(CollectionMethod.DELIVER))
                ? view.getResources().getString(R.string.my_purchases_screen_order_type_delivery)
                : view.getResources().getString(R.string.my_purchases_screen_order_type_pickup);
        orderType += " - ";
        orderType +=
                (paymentMethod.equals(PaymentMethod.CASH_ON_COLLECT) && collectionMethod.equals(CollectionMethod.DELIVER))
                        ? view.getResources().getString(R.string.my_purchases_screen_payment_type_cash_on_delivery)
                        : (paymentMethod.equals(PaymentMethod.CASH_ON_COLLECT) && collectionMethod.equals(CollectionMethod.PICK_UP))
                        ? view.getResources().getString(R.string.my_purchases_screen_payment_type_cash_on_pickup)
                        : view.getResources().getString(R.string.my_purchases_screen_payment_type_pay_now);
        return orderType;
    }

    /**
     * Treats null and the empty string the same, so either one hides the expected delivery time
     * block.
     */
    private boolean isValidDeliveryTime(String deliveryTime) {
        return deliveryTime != null && !deliveryTime.equals("");
    }

    /**
     * Returns the value last stored by setSelectedItem, or zero if it was never set.
     */
    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

}
