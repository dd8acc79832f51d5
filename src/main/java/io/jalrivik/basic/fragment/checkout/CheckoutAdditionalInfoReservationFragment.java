/*
 * Builds the dine-in reservation step of checkout: a form with a reservation time, a customer name
 * prefilled from the signed-in account, free-text comments and a preferred seating area. Taps on
 * the time views go to CheckoutAdditionalCommonHelper, which holds the same time views and writes
 * the chosen time back into them. Taps on the area views open a list dialog built from a fixed set
 * of three areas. Picking an area closes that list and opens a details dialog, where a party size
 * from 1 up to the area's seat limit is chosen and the result is written as text into the area
 * view. The getters at the end let the inherited checkout flow read this form's views and current
 * text.
 */
package io.jalrivik.basic.fragment.checkout;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.CheckoutDineInSizeSelectionAdapter;
import io.jalrivik.basic.adapter.DineInAreaSelectionAdapter;
import io.jalrivik.basic.rest.domain.SessionAccount;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CheckoutDineInSizeSelectionFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the delivery fragment's contract but uses its own layout and views; the parent reads the
 * form only through the getters overridden at the end.
 */
public class CheckoutAdditionalInfoReservationFragment extends
        CheckoutAdditionalInfoDeliveryFragment {

    private static String LOG_ACTIVITY = CheckoutAdditionalInfoReservationFragment.class.getSimpleName();
    private TextView orderTimeTxt;
    private EditText orderCollectorName;
    private EditText additionalComments;
    private TextView orderTimeChoose;
    private TextView chooseDineInArea;
    private TextView chooseDineInAreaView;
    /**
     * Set in onCreateView and used later by the dialogs for inflaters, resources and toasts. The
     * dialogs therefore need onCreateView to have run first, which holds because only listeners
     * set up there open them.
     */
    private Activity currentActivity;

    public CheckoutAdditionalInfoReservationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.checkout_fragment_additional_notes_reservation,
                container, false);
        // Needs an arguments bundle with this key set before the fragment is attached; with no
        // bundle, getArguments() returns null and this line throws.
        String orderCollectionMethod = getArguments().getString("ORDER_COLLECTION_METHOD_INTENT");
        currentActivity = getActivity();

        orderTimeTxt = (TextView) view.findViewById(R.id.orderReadyTime);
        orderTimeChoose = (TextView) view.findViewById(R.id.orderTimeChoose);
        chooseDineInArea = (TextView) view.findViewById(R.id.chooseDineInArea);
        chooseDineInAreaView = (TextView) view.findViewById(R.id.chooseDineInAreaView);
        TextView orderReadyTimeHeader = (TextView) view.findViewById(R.id.orderReadyTimeHeader);
        TextView orderCollectorNameTitle = (TextView) view.findViewById(R.id.orderCollectorNameTitleText);

        // Replaces the shared layout's captions with dine-in wording, so the same XML works as a
        // reservation form.
        orderReadyTimeHeader.setText(currentActivity.getResources().getString(R.string.checkout_add_info_screen_time_dine_in_area_reserve_time));
        orderTimeTxt.setHint(currentActivity.getResources().getString(R.string.checkout_add_info_screen_instructions_order_dine_in_hint));
        orderCollectorNameTitle.setText(getString(R.string.checkout_add_info_screen_customer_caption_dine_in));
        orderCollectorName = (EditText) view
                .findViewById(R.id.orderCollectorName);
        additionalComments = (EditText) view
                .findViewById(R.id.additionalComments);

        // The helper receives the same views held in the fields, so any time it picks lands in
        // orderTimeTxt, which getOrderReadyTimeTxt reads later.
        final CheckoutAdditionalCommonHelper checkoutAdditionalCommonHelper = new CheckoutAdditionalCommonHelper(currentActivity, orderCollectionMethod, orderTimeTxt,
                orderCollectorName, additionalComments);
        SessionAccount userAccountDetails = ContextHelper.getUserAccountDetails(currentActivity);
        // Prefills the name field with the account's first name; the user can still edit it before
        // the getters read it.
        orderCollectorName.setText(userAccountDetails.getFirstName());

        // Clears any hint the layout defines for the comments field.
        additionalComments.setHint("");
        // Read once each time the view is created and captured by both time listeners, so a change
        // to the business settings takes effect only when the view is rebuilt.
        final int maxPickupPreparationTime = BusinessHelper.getBusinessInfo(currentActivity).getPickUpSetting().getMinimumOrderPreparationTimeInMinutes();

        orderTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time text and its chooser label open the same picker with the same
                // arguments, so either tap gives the same result.
                checkoutAdditionalCommonHelper.timeSelectionPicker(maxPickupPreparationTime, null, null, orderTimeTxt, orderTimeChoose);
            }
        });
        orderTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkoutAdditionalCommonHelper.timeSelectionPicker(maxPickupPreparationTime, null, null, orderTimeTxt, orderTimeChoose);
            }
        });
        chooseDineInArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Either area view opens the list, and the result always lands in
                // chooseDineInArea; getSeats builds a new list on every tap.
                showDineInAreaSelectionDialog("Preferred Dine In Area ", chooseDineInArea, getSeats());
            }
        });
        chooseDineInAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDineInAreaSelectionDialog("Preferred Dine In Area ", chooseDineInArea, getSeats());
            }
        });
        return view;
    }

    // Fixed list of dine-in areas offered for reservation
    private List<CheckoutDineInSizeSelectionFormat> getSeats() {
        // The order of the adds below fixes the list positions: 0 Balcony, 1 Courtyard, 2 3rd
        // Floor. The list dialog maps a tapped row back to its entry through
        // pickerValues.get(position).
        List<CheckoutDineInSizeSelectionFormat> checkoutDineInSizeSelectionFormats = new ArrayList<>();

        CheckoutDineInSizeSelectionFormat checkoutDineInSizeSelectionFormat = new CheckoutDineInSizeSelectionFormat();
        checkoutDineInSizeSelectionFormat.setId(1);
        checkoutDineInSizeSelectionFormat.setMaximumAllowedSeats(5);
        checkoutDineInSizeSelectionFormat.setAreaName("Balcony");
        checkoutDineInSizeSelectionFormat.setSubTitle("Our Balcony is the best balcony in paris");
        checkoutDineInSizeSelectionFormat.setDineInAreaImage("https://pixabay.com/static/uploads/photo/2016/07/27/08/03/eating-1544792_960_720.jpg");

        CheckoutDineInSizeSelectionFormat checkoutDineInSizeSelectionFormat1 = new CheckoutDineInSizeSelectionFormat();
        checkoutDineInSizeSelectionFormat1.setId(1);
        checkoutDineInSizeSelectionFormat1.setMaximumAllowedSeats(6);
        checkoutDineInSizeSelectionFormat1.setAreaName("Courtyard");
        checkoutDineInSizeSelectionFormat1.setSubTitle("Our courtyard is surrounded by an aromatic flower garden, making it an intimate area to have a dinner for two.");
        checkoutDineInSizeSelectionFormat1.setDineInAreaImage("https://pixabay.com/static/uploads/photo/2016/09/14/18/35/beer-garden-1670028_960_720.jpg");

        CheckoutDineInSizeSelectionFormat checkoutDineInSizeSelectionFormat2 = new CheckoutDineInSizeSelectionFormat();
        checkoutDineInSizeSelectionFormat2.setId(3);
        checkoutDineInSizeSelectionFormat2.setMaximumAllowedSeats(3);
        checkoutDineInSizeSelectionFormat2.setAreaName("3rd Floor");
        checkoutDineInSizeSelectionFormat2.setSubTitle("3rd Floor has a beautiful view");
        checkoutDineInSizeSelectionFormat2.setDineInAreaImage("https://pixabay.com/static/uploads/photo/2016/08/29/21/24/cafe-1629208_960_720.jpg");

        checkoutDineInSizeSelectionFormats.add(checkoutDineInSizeSelectionFormat);
        checkoutDineInSizeSelectionFormats.add(checkoutDineInSizeSelectionFormat1);
        checkoutDineInSizeSelectionFormats.add(checkoutDineInSizeSelectionFormat2);

        return checkoutDineInSizeSelectionFormats;
    }

    private void showDineInAreaSelectionDialog(String dialogTitle, final TextView targetView, final List<CheckoutDineInSizeSelectionFormat> pickerValues) {
        AlertDialog.Builder deliverySelectDialog = new AlertDialog.Builder(getContext());
        // Inflated with no parent because the dialog supplies its own window once setView is
        // called.
        final View dialogView = currentActivity.getLayoutInflater().inflate(R.layout.checkout_fragment_additional_notes_reservation_area_dialog, null);

        deliverySelectDialog.setView(dialogView);
        // The dialog is created before the listeners are attached so the click handlers can
        // capture it and dismiss it.
        final AlertDialog deliverySelectDialogBox = deliverySelectDialog.create();
        final ListView dineInAreaList = (ListView) dialogView.findViewById(R.id.dineInAreaList);
        final ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        final TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.dialogTitle);
        // Passes the first word of the current area text to the adapter as the current choice; for
        // example, "Balcony for 4 People" gives "Balcony".
        DineInAreaSelectionAdapter selectionAdapter = new DineInAreaSelectionAdapter(getContext(), pickerValues, targetView.getText().toString().split(" ", 2)[0]);
        dialogTitleView.setText(dialogTitle);
        dineInAreaList.setAdapter(selectionAdapter);
        dineInAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same list the adapter was built from, so the
                // row and the item always match.
                CheckoutDineInSizeSelectionFormat checkoutDineInSizeSelectionFormat = pickerValues.get(position);
                // The list dialog is dismissed before the details dialog opens, so only one dialog
                // is on screen.
                deliverySelectDialogBox.dismiss();
                showDineInAreaFullDetailsDialog(checkoutDineInSizeSelectionFormat, targetView);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverySelectDialogBox.dismiss();
            }
        });
        deliverySelectDialogBox.show();
    }


    /**
     * Shows one area's image, name and subtitle above a horizontal row of party sizes. Select
     * writes "<area> for <n> People" into targetView once a size is chosen; Cancel clears the
     * text.
     */
    private void showDineInAreaFullDetailsDialog(final CheckoutDineInSizeSelectionFormat checkoutDineInSizeSelectionFormat, final TextView targetView) {
        AlertDialog.Builder dineAreaPicker = new AlertDialog.Builder(getContext());
        final View dialogView = currentActivity.getLayoutInflater().inflate(R.layout.checkout_fragment_additional_notes_reservation_picker_dialog, null);
        final TextView areaName = (TextView) dialogView.findViewById(R.id.areaName);
        final TextView areaNameSubTitle = (TextView) dialogView.findViewById(R.id.areaNameSubTitle);
        final KenBurnsView dineAreaImage = (KenBurnsView) dialogView.findViewById(R.id.dineAreaImage);
        final RecyclerView dineInSizeSelectorView = (RecyclerView) dialogView.findViewById(R.id.dineInSizeSelectorView);
        Button cancelButton = (Button) dialogView.findViewById(R.id.cancelDineArea);
        Button selectButton = (Button) dialogView.findViewById(R.id.selectDineArea);
        dineInSizeSelectorView.setLayoutManager(new LinearLayoutManager(currentActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // Party sizes come from calculateAvailableSeats, so an area with a limit of 6 shows the
        // choices 1 to 6.
        final CheckoutDineInSizeSelectionAdapter checkoutDineInSizeSelectionAdapter = new CheckoutDineInSizeSelectionAdapter(calculateAvailableSeats(checkoutDineInSizeSelectionFormat), getActivity());
        dineInSizeSelectorView.setAdapter(checkoutDineInSizeSelectionAdapter);
        // The image is loaded from the area's stored address into the animated image view; the
        // text fields are filled right after.
        ImageLoadHelper.loadImage(checkoutDineInSizeSelectionFormat.getDineInAreaImage(), dineAreaImage);
        areaName.setText(checkoutDineInSizeSelectionFormat.getAreaName());
        areaNameSubTitle.setText(checkoutDineInSizeSelectionFormat.getSubTitle());

        dineAreaPicker.setView(dialogView);
        // Created before the button listeners so both handlers can capture and dismiss it.
        final AlertDialog dineArea = dineAreaPicker.create();
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value of -1 means no party size is selected yet; the dialog stays open and
                // only a toast is shown.
                if (checkoutDineInSizeSelectionAdapter.getmSelectedItem() == -1) {
                    ContextHelper.displayToast(currentActivity.getResources().getString(R.string.checkout_reservation_place_order), currentActivity);
                } else {
                    // The adapter's selected value becomes the party size in the text; for
                    // example, Courtyard with 4 gives "Courtyard for 4 People".
                    targetView.setText(checkoutDineInSizeSelectionFormat.getAreaName() + " for " + (checkoutDineInSizeSelectionAdapter.getmSelectedItem()) + " People");
                    dineArea.dismiss();
                }

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears the area text, which drops any area chosen earlier as well as the
                // one on screen.
                targetView.setText("");
                dineArea.dismiss();
            }
        });
        dineArea.show();
    }

    /**
     * Builds the labels from "1" up to the area's seat limit, inclusive. A limit of 3 gives "1",
     * "2", "3"; a limit of 0 or less gives an empty list.
     */
    private List<String> calculateAvailableSeats(CheckoutDineInSizeSelectionFormat checkoutDineInSizeSelectionFormat) {
        List<String> availableSeats = new ArrayList<>();
        for (int i = 1; i <= checkoutDineInSizeSelectionFormat.getMaximumAllowedSeats(); i++) {
            availableSeats.add(String.valueOf(i));
        }
        return availableSeats;
    }

    /**
     * The overrides below let the inherited checkout code read this layout's views instead of the
     * delivery ones.
     */
    @Override
    public TextView getOrderReadyTimeTextView() {
        return orderTimeTxt;
    }

    @Override
    public TextView getOrderPickerTextView() {
        // The picker view handed to the parent is the customer name field.
        return orderCollectorName;
    }

    @Override
    public String getOrderReadyTimeTxt() {
        // String.valueOf turns the field's live CharSequence into a plain String snapshot for the
        // caller.
        return String.valueOf(orderTimeTxt.getText());
    }

    @Override
    public String getOrderPickerName() {
        return String.valueOf(orderCollectorName.getText());
    }

    @Override
    public String getAdditionalComments() {
        // Returns whatever the user typed into the comments field.
        return String.valueOf(additionalComments.getText());
    }

    @Override
    public String getOrderCollectorName() {
        // Reads the same name field as getOrderPickerName, so both methods return the same text.
        return String.valueOf(orderCollectorName.getText());
    }
}
