/*
 * Shows the pickup version of checkout's additional-info screen. It inflates the pickup layout and
 * builds a CheckoutAdditionalCommonHelper over its order-time, collector-name and comments views.
 * Either of two views opens that helper's time dialog. The getters inherited from
 * CheckoutAdditionalInfoDeliveryFragment are overridden to read this fragment's own views, so they
 * work only after onCreateView has run.
 */
package io.jalrivik.basic.fragment.checkout;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.DeliveryTimeDayConverter;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.ButtonActionHandleHelper;

public class CheckoutAdditionalInfoPickupFragment extends CheckoutAdditionalInfoDeliveryFragment {

    private static String LOG_ACTIVITY = CheckoutAdditionalInfoPickupFragment.class.getSimpleName();
    private Activity currentActivity;
    private TextView orderTimeTxt;
    private EditText additionalComments;
    private EditText orderCollectorName;
    private TextView orderTimeChoose;
    private String collectionMethod;
    private ButtonActionHandleHelper buttonActionHandleHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.checkout_fragment_additional_notes_pickup, container, false);
        currentActivity = getActivity();
        // Needs fragment arguments holding the collection method under this key; the same value
        // goes to the helper.
        String orderCollectionMethod = getArguments().getString("ORDER_COLLECTION_METHOD_INTENT");
        setCollectionMethod(orderCollectionMethod);
        collectionMethod = orderCollectionMethod;

        buttonActionHandleHelper = new ButtonActionHandleHelper();
        orderTimeTxt = (TextView) view.findViewById(R.id.orderReadyTime);
        orderTimeChoose = (TextView) view.findViewById(R.id.orderTimeChoose);
        TextView orderReadyTimeHeader = (TextView) view.findViewById(R.id.orderReadyTimeHeader);
        TextView orderCollectorNameTitle = (TextView) view.findViewById(R.id.orderCollectorNameTitleText);
        // The caption's placeholder is filled with "Order".
        orderReadyTimeHeader.setText(String.format(currentActivity.getResources().getString(R.string.checkout_add_info_screen_time_caption), "Order"));
        orderTimeTxt.setHint(currentActivity.getResources().getString(R.string.checkout_add_info_screen_instructions_order_pick_hint));
        orderCollectorNameTitle.setText(getString(R.string.checkout_add_info_screen_customer_caption_pickup));
        orderCollectorName = (EditText) view.findViewById(R.id.orderCollectorName);
        additionalComments = (EditText) view.findViewById(R.id.additionalComments);



        // The helper keeps references to these views and writes the chosen time and the prefilled
        // name into them. The comments hint and name are set at once.
        final CheckoutAdditionalCommonHelper checkoutAdditionalCommonHelper = new CheckoutAdditionalCommonHelper(currentActivity, orderCollectionMethod, orderTimeTxt, orderCollectorName, additionalComments);
        checkoutAdditionalCommonHelper.updateAdditionalComments();

        // The pickup minimum preparation time, in minutes, from business settings. It is also
        // passed as maxPreparationTime, the window in which the dialog suggests a later time.
        final int maxPickupPreparationTime = BusinessHelper.getBusinessInfo(currentActivity).getPickUpSetting().getMinimumOrderPreparationTimeInMinutes();
        final String preparationTimeMessage = String.format(currentActivity.getResources().getString(R.string.checkout_add_info_screen_time_dialogbox_order_preparation_time), DeliveryTimeDayConverter.convertDays(maxPickupPreparationTime));

        orderTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the view before opening the dialog. The dialog's dismiss listener
                // re-enables it, so taps while the dialog is open do nothing.
                orderTimeTxt.setClickable(false);
                // Passes null as the extra note, along with both clickable views so the dialog can
                // re-enable them.
                checkoutAdditionalCommonHelper.timeSelectionPicker(maxPickupPreparationTime, preparationTimeMessage, null, orderTimeTxt,orderTimeChoose);
                buttonActionHandleHelper.handleDoubleTapButton(orderTimeTxt);

            }
        });

        // The second view opens the same dialog with identical arguments.
        orderTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderTimeChoose.setClickable(false);
                checkoutAdditionalCommonHelper.timeSelectionPicker(maxPickupPreparationTime, preparationTimeMessage,  null, orderTimeTxt,orderTimeChoose);
                buttonActionHandleHelper.handleDoubleTapButton(orderTimeChoose);

            }
        });
        return view;
    }

    @Override
    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }


    @Override
    public String getAdditionalComments() {
        return String.valueOf(additionalComments.getText());
    }
    @Override
    public String getOrderReadyTimeTxt() {

        return String.valueOf(orderTimeTxt.getText());
    }
    @Override
    public String getOrderPickerName() {

        return String.valueOf(orderCollectorName.getText());
    }
    @Override
    public TextView getOrderReadyTimeTextView() {
        return this.orderTimeTxt;
    }
    /**
     * Returns the collector-name EditText, which is a TextView subclass.
     */
    @Override
    public TextView getOrderPickerTextView() {
        return this.orderCollectorName;
    }

    @Override
    public String getOrderCollectorName() {
        return  String.valueOf(orderCollectorName.getText());
    }
}
