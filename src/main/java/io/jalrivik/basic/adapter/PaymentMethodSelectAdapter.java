/*
 * Shows the supported payment options inside an AlertDialog and starts checkout with the one
 * tapped. The constructor keeps only entries whose id PaymentProviders.get maps to one of seven
 * providers. getCount, getItem and getView all read that filtered list. Tapping a row switches on
 * the same provider lookup. The matching start method then sets a provider-specific payment method
 * on the CheckoutActivity, dismisses the dialog and calls doCheckout with PAY_NOW, in that order.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.CheckoutActivity;
import io.jalrivik.basic.rest.domain.PaymentMethod;
import io.jalrivik.basic.rest.domain.PaymentSelectionMethod;
import io.jalrivik.basic.util.PaymentProviders;

import java.util.LinkedList;
import java.util.List;

/**
 * Bind view from the model based on adapter pattern
 * AlertDialog will be used for showing the payment providers available for PayNow payment
 */

public class PaymentMethodSelectAdapter extends BaseAdapter {

    /**
     * Used to get the layout inflater and the localized label shown for the "tap-cas" entry.
     */
    private Context ctx;

    private List<PaymentSelectionMethod> paymentMethods;

    private LayoutInflater lInflater;

    /**
     * The dialog hosting this list; each start method dismisses it before checkout begins.
     */
    private AlertDialog dialogBox;

    /**
     * Receives setPaymentMethod and then doCheckout from every start method.
     */
    private CheckoutActivity checkoutActivity;

    public PaymentMethodSelectAdapter(Context context, CheckoutActivity activity, List<PaymentSelectionMethod> paymentMethods, AlertDialog dialogBox){
        ctx =context;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dialogBox =dialogBox;
        this.checkoutActivity =activity;
        // Filtering happens once, into a new list, so entries added to the caller's list later
        // never appear in the dialog.
        this.paymentMethods = getSupportedPaymentSelectionMethods(paymentMethods);

    }

    @NonNull
    private List<PaymentSelectionMethod> getSupportedPaymentSelectionMethods(List<PaymentSelectionMethod> paymentMethods) {
        List<PaymentSelectionMethod> filteredPaymentMethods =new LinkedList<PaymentSelectionMethod>();
        for(int i=0;i<paymentMethods.size();i++){
            // An entry is supported only when paymentTypeValidator accepts its id.
            if(paymentTypeValidator(paymentMethods.get(i).getId())){
                filteredPaymentMethods.add(paymentMethods.get(i));
            }
        }
        return filteredPaymentMethods;
    }

    // return the number of supported payment methods for display
    @Override
    public int getCount() {

        // Counts the filtered list, so every position used by getItem and getView indexes that
        // list and not the caller's.
        return paymentMethods.size();
    }

    // selected item
    @Override
    public Object getItem(int i) {
        return paymentMethods.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable across data changes.
        return position;
    }

    /**
     * UI rendering
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because the filtered list only contains PaymentSelectionMethod objects.
        final PaymentSelectionMethod paymentSelectionMethod = (PaymentSelectionMethod) getItem(position);
        View view = convertView;
        // A recycled row is reused as is; its label and click listener are reset below, so it
        // never keeps the previous method's data.
        if (convertView == null) {
            view = lInflater.inflate(R.layout.payment_method_item, parent, false);
        }

        TextView paymentName = (TextView) view.findViewById(R.id.paymentName);
        LinearLayout paymentType =(LinearLayout)view.findViewById(R.id.paymentType);

        //Payment method name text
        if(paymentSelectionMethod.getId().equals("tap-cas")){
            paymentName.setText(ctx.getString(R.string.payment_method_dialog_box_cas_payment));
        }else{
            paymentName.setText(paymentSelectionMethod.getHeader());
        }



        // The listener is replaced on every bind, so it always captures the method for the row's
        // current position.
        paymentType.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only validated ids reach this list, so each id matches one of these
                        // cases; every case starts its provider and returns.
                        switch (PaymentProviders.get(paymentSelectionMethod.getId())){
                            case PAYCORP :
                                startPayCorpPayment();
                                return;
                            case APRIVA :
                                startAprivaPayment();
                                return;
                            case NMI :
                                startNMIPayment();
                                return;
                            case TAP_CASS:
                                startCasPayment();
                                return;
                            case IPG_PAYMENT:
                                startIpgPayment();
                                return;
                            case CREDIT_CALL:
                                startWorldPayPayment();
                                return;
                            case JALRIVIK_PGW:
                                startJalrivikPGWPayment();
                                return;
                        }

                    }
                }
        );

        return view;
    }

    private void startPayCorpPayment(){
        Log.d("Payment Type ","paycorp");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_PAY_CORP.toString());
        // The dialog is dismissed before doCheckout so it is already gone when checkout proceeds;
        // the same order is kept in every start method.
        dialogBox.dismiss();
        // The chosen provider is carried by setPaymentMethod; doCheckout itself always receives
        // PAY_NOW.
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());

    }

    private void startAprivaPayment(){
        Log.d("Payment Type ","apriva");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_APRIVA.name());
        dialogBox.dismiss();
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());

    }

    private void startWorldPayPayment(){
        Log.d("Payment Type ","worldpay");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_WORLD_PAY.name());
        dialogBox.dismiss();
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());
    }

    private void startJalrivikPGWPayment(){
        Log.d("Payment Type ","Jalrivik PGW");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_JALRIVIK_PGW.name());
        dialogBox.dismiss();
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());
    }

    private void startNMIPayment(){
        Log.d("Payment Type ","NMI");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_NMI.name());
        dialogBox.dismiss();
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());

    }

    private void startCasPayment(){
        Log.d("Payment Type ","tap-cass");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_CAS.toString());
        dialogBox.dismiss();
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());
    }

    private void startIpgPayment(){
        Log.d("Payment Type ","ipg-payment");
        checkoutActivity.setPaymentMethod(PaymentMethod.PAY_WITH_IPG.toString());
        dialogBox.dismiss();
        checkoutActivity.doCheckout(PaymentMethod.PAY_NOW.name());
    }

    /**
     * Accepts exactly the seven providers handled in the click switch. It rejects ids that
     * PaymentProviders.get maps to null or to any other constant. Adding a provider needs a case
     * here, a case in the click switch and a start method, or its rows are either hidden or do
     * nothing when tapped.
     */
    private boolean paymentTypeValidator(String paymentTypeId){
        PaymentProviders paymentProviderType =PaymentProviders.get(paymentTypeId);
        if ( paymentProviderType !=null ){
            switch (paymentProviderType){
                case PAYCORP :
                    return true;
                case APRIVA :
                    return true;
                case NMI :
                    return true;
                case TAP_CASS:
                    return true;
                case IPG_PAYMENT:
                    return true;
                case CREDIT_CALL:
                    return true;
                case JALRIVIK_PGW:
                    return true;
            }
        }
        return false;
    }
}
