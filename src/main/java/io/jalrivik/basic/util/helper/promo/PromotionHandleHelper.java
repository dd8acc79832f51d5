/*
 * Wires the checkout screen's promo-code apply button. On a click it reads the current cart total
 * and the upper-cased code, then reserves the code through an async task. If a promo code is
 * already saved for the activity, the old reservation is rolled back first. The constructor looks
 * up every view from the given root view, so the root must contain the apply button's id or
 * setting its listener fails.
 */
package io.jalrivik.basic.util.helper.promo;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.async.task.promo.PromoCodeReserveAsyncTask;
import io.jalrivik.basic.async.task.promo.PromoCodeRollBackAsyncTask;
import io.jalrivik.basic.fragment.checkout.OrderSummaryFragment;
import io.jalrivik.basic.rest.request.PromoCodeReserveRequest;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.PromoCodeSaveItem;

public class PromotionHandleHelper {
    private static String LOG = PromotionHandleHelper.class.getName();

    private CheckoutActivity checkoutActivity;
    private View rootView;
    private OrderSummaryFragment orderSummaryFragment;

    private EditText promoCode;
    private TextView promoCodeApplyBtn;
    private TextView promoDiscountValue;
    private TextView promoCodeSuccessValue;
    private TextView promoSubHeader;
    private LinearLayout promoDiscountArea;
    private LinearLayout progressCircleArea;

    /**
     * Code from the latest click, upper-cased; it is set before the empty check, so it can hold an
     * empty string, and it is null before any click.
     */
    private String promoCodeValue;

    public PromotionHandleHelper(CheckoutActivity checkoutActivity, View rootView, OrderSummaryFragment orderSummaryFragment) {
        this.checkoutActivity = checkoutActivity;
        this.rootView = rootView;
        this.orderSummaryFragment = orderSummaryFragment;

        // Runs init at once, so views are bound and the listener set as soon as the helper exists;
        // calling init again rebinds views and replaces the listener.
        this.init();
    }

    public void init() {
        this.promoCode = (EditText) rootView.findViewById(R.id.promoCode);
        this.promoCodeSuccessValue = (TextView) rootView.findViewById(R.id.promoCodeSuccessValue);
        this.promoCodeApplyBtn = (TextView) rootView.findViewById(R.id.applyPromoCode);
        this.promoDiscountValue = (TextView) rootView.findViewById(R.id.promoDiscountValue);
        this.promoSubHeader = (TextView) rootView.findViewById(R.id.promo_code_sub_header);
        this.promoDiscountArea = (LinearLayout) rootView.findViewById(R.id.promoDiscountArea);
        this.progressCircleArea = (LinearLayout) rootView.findViewById(R.id.progressArea);

        this.promoCodeApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is read at click time, so the reservation uses the cart as it stands
                // at that moment.
                double total = CartHelper.getTotal(checkoutActivity);

                // Upper-casing uses the default locale, e.g. "save10" becomes "SAVE10"; spaces are
                // not trimmed.
                String promoCodeText = promoCode.getText().toString().toUpperCase();

                setPromoCodeValue(promoCodeText);

                PromoCodeReserveRequest promoCodeReserveRequest = new PromoCodeReserveRequest(total, promoCodeText);
                // Built before the empty check because the empty branch also uses this task to
                // show its error dialog.
                PromoCodeReserveAsyncTask promoCodeReserveAsyncTask = new PromoCodeReserveAsyncTask(
                        promoCodeReserveRequest,
                        progressCircleArea,
                        promoDiscountArea,
                        checkoutActivity,
                        promoCodeApplyBtn,
                        promoDiscountValue,
                        promoCodeSuccessValue,
                        promoCode,
                        orderSummaryFragment
                );


                // Only a non-empty code is sent; a field holding only spaces still counts as
                // non-empty.
                if(promoCodeText != null && !promoCodeText.equals("")){
                    //Check if there is existing promo code
                    if(ContextHelper.getPromoCodeItem(checkoutActivity) != null){
                        //Rollback old promo code
                        rollBackOldPromoCode(promoCodeReserveAsyncTask);
                    }else{
                        // With no saved code, the reservation starts at once.
                        promoCodeReserveAsyncTask.execute("");
                    }

                }else{
                    promoCodeReserveAsyncTask.showErrorDialog(checkoutActivity.getString(R.string.checkout_promo_code_empty_error));
                }
            }
        });
    }

    /**
     * Passes the pending reserve task to the rollback task together with the saved reservation id,
     * so starting the new reservation is left to the rollback task; this method never executes the
     * reserve task itself. The saved item is read again here, and if it is null nothing runs, so
     * the click reserves nothing.
     */
    private void rollBackOldPromoCode(PromoCodeReserveAsyncTask promoCodeReserveAsyncTask) {
        PromoCodeSaveItem promoCodeSaveItem = ContextHelper.getPromoCodeItem(checkoutActivity);
        if(promoCodeSaveItem != null){
            PromoCodeRollBackAsyncTask promoCodeRollBackAsyncTask = new PromoCodeRollBackAsyncTask(promoCodeSaveItem.getPromoReservationId(), checkoutActivity, promoCodeReserveAsyncTask);
            promoCodeRollBackAsyncTask.execute("");
        }
    }

    public String getPromoCodeValue() {
        return promoCodeValue;
    }

    public void setPromoCodeValue(String promoCodeValue) {
        this.promoCodeValue = promoCodeValue;
    }
}
