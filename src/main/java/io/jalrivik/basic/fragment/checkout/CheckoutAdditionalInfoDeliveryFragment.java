/*
 * Runs the delivery step of checkout. It collects a delivery address, a delivery time, a recipient
 * name, comments and, for some businesses, a shipping quotation, and reports each accepted address
 * or quote to the host activity as a DeliveryInfoRequest. Non-world-wide businesses use the local
 * address dialog, which matches picked states, cities or zips against the business's supported
 * delivery areas, or asks the server in radius mode. World-wide quotation businesses use a
 * country-based dialog that reads suburbs and states from a postal code cache and requests quotes.
 * The shared fields deliveryLocation, deliverAreaId, deliverySupportedArea and
 * selectedDeliveryChargesQuotation gate the time picker and the quote fetch, and the last accepted
 * values refill a dialog when it is reopened.
 */
package io.jalrivik.basic.fragment.checkout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.CityPickerAdapter;
import io.jalrivik.basic.adapter.CountryPickerAdapter;
import io.jalrivik.basic.adapter.CustomDeliveryChargesAdapter;
import io.jalrivik.basic.adapter.DeliveryLocationAdapter;
import io.jalrivik.basic.adapter.DeliveryLocationCacheAdapter;
import io.jalrivik.basic.adapter.DeliveryQuotationPickerAdapter;
import io.jalrivik.basic.adapter.StatePickerAdapter;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.CurrentLocationReverseGeoCodingTask;
import io.jalrivik.basic.async.task.DeliveryCustomLocationValidationAsyncTask;
import io.jalrivik.basic.async.task.DeliveryQuotationAsyncResponse;
import io.jalrivik.basic.async.task.DeliveryQuotationAsyncTask;
import io.jalrivik.basic.async.task.DeliveryQuotationAsyncTaskV2;
import io.jalrivik.basic.async.task.ZipCodeAsyncResponse;
import io.jalrivik.basic.rest.domain.AddressTemplate;
import io.jalrivik.basic.rest.domain.CheckoutItem;
import io.jalrivik.basic.rest.domain.Country;
import io.jalrivik.basic.rest.domain.CountryView;
import io.jalrivik.basic.rest.domain.CustomDeliveryValidationResponse;
import io.jalrivik.basic.rest.domain.DeliveryChargesQuotation;
import io.jalrivik.basic.rest.domain.DeliveryLocation;
import io.jalrivik.basic.rest.domain.DeliveryLocationCache;
import io.jalrivik.basic.rest.domain.DeliverySupportedAreaType;
import io.jalrivik.basic.rest.domain.State;
import io.jalrivik.basic.rest.domain.cache.PostalCodeCache;
import io.jalrivik.basic.rest.request.CustomDeliveryValidationRequest;
import io.jalrivik.basic.rest.request.DeliveryInfoRequest;
import io.jalrivik.basic.rest.request.DeliveryQuotationRequest;
import io.jalrivik.basic.rest.request.DeliverySupportedArea;
import io.jalrivik.basic.rest.response.DeliveryQuotationResponse;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.ZipCodePlace;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.DeliveryTimeDayConverter;
import io.jalrivik.basic.util.GpsLocationListener;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessDeliveryChangeType;
import io.jalrivik.basic.util.helper.BusinessDeliveryLocationHelper;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.ButtonActionHandleHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.dao.BusinessInfo;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.realm.Realm;
import io.realm.RealmResults;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckoutAdditionalInfoDeliveryFragment extends Fragment implements ZipCodeAsyncResponse, DeliveryQuotationAsyncResponse {

    private static String LOG_ACTIVITY = "CheckoutAdditionalInfoDeliveryFragment";
    private static String COMMA_SEPARATOR_DELIVERY_AREA_NAME = ", ";
    private TextView orderReadyTimeTxt;
    private TextView orderTimeChoose;
    private TextView selectedShippingMethodText;
    private EditText orderCollectorName;
    private EditText additionalComments;
    private Activity currentActivity;
    private TextView orderDeliveryLocation;
    /**
     * Set from the fragment arguments in onCreateView before any helper is built; the helper
     * itself receives the same value through a local variable.
     */
    private String collectionMethod;

    private BusinessCacheHelper businessCacheHelper;
    private BusinessInfo businessInfo;
    /**
     * Built in onCreateView only when the business has delivery settings; the local dialog's
     * state, locality and area-id lookups all go through it.
     */
    private BusinessDeliveryLocationHelper businessDeliveryLocationHelper;

    /**
     * Each click handler first makes its view unclickable, does its work and then hands the view
     * to handleDoubleTapButton.
     */
    private ButtonActionHandleHelper buttonActionHandleHelper;

    /**
     * Becomes true when the current-location option is tapped in the local dialog, and nothing in
     * this class sets it back to false. Outside radius mode it sends validateDeliveryLocation down
     * the free-text route.
     */
    private boolean isCurrentLocationSelected = false;

    /**
     * The area accepted by the local or radius route of validateDeliveryLocation. For
     * non-world-wide businesses the time picker and fetchDeliveryQuote refuse to run while it is
     * null.
     */
    private DeliverySupportedArea deliverySupportedArea;

    /**
     * The last accepted address. It is set to null each time the local dialog opens, is rebuilt on
     * acceptance, and is sent both to the host and in quotation requests.
     */
    private DeliveryLocation deliveryLocation;

    /**
     * Written by the quotation picker and by updateResponse. World-wide businesses cannot open the
     * time picker until it is non-null.
     */
    private DeliveryChargesQuotation selectedDeliveryChargesQuotation;

    /**
     * Set to true when the local dialog accepts an address, by any of its three routes; the
     * world-wide dialog does not change it.
     */
    private boolean isDeliveryChargeDefined = false;

    /**
     * Owns the time-picker logic and the comment field setup; it is given the time, name and
     * comment views at creation.
     */
    private CheckoutAdditionalCommonHelper checkoutAdditionalCommonHelper;

    /**
     * Result of the last postal-code lookup in the world-wide dialog; getCityList reads it to
     * build the suburb list.
     */
    private RealmResults<PostalCodeCache> postalCodeCache;
    private Realm realm;
    private EditText zipCode;
    private EditText cityEditValue;
    private TextView editCity;
    private TextView wwStateValue;
    /**
     * Suburbs for the current postal code, shown by the suburb picker. It is emptied when the code
     * stops matching and when a different state is picked.
     */
    private List cityList;

    /**
     * The fields from here down to countryValue hold the last accepted address parts. They stay
     * null until the first acceptance, and the updateLastAccessValues overloads copy the non-null
     * ones back into a reopened dialog.
     */
    private String addressLineOne;
    private String addressLineTwo;

    private String stateValue;
    private String cityValue;
    private String countryValue;

    /**
     * Starts empty. The local city and zip pickers refuse to open while it is empty. It is set by
     * the state picker, by updateDefaultValue and on each acceptance.
     */
    private String selectedState = "";

    private TextView chooseLocation;

    private String zipCodeUpdatedValue;

    /**
     * Both layouts are found only when the world-wide dialog is built. The country picker and the
     * seven-argument updateLastDeliveryAddress toggle them, so that dialog must have been built
     * first.
     */
    private LinearLayout editCityView;
    private LinearLayout selectableCity;

    /**
     * Two fixed decimals with an optional integer part: 15 formats as "15.00" and 0.5 as ".50". It
     * is used only for minimum order amounts in messages.
     */
    private DecimalFormat df = new DecimalFormat("#.00");
    
    /**
     * Id of the delivery area currently chosen. Pickers, defaults, the cached-address refill and
     * the radius server reply change it, and it goes to the host and into minimum order lookups.
     */
    private String deliverAreaId;

    /**
     * The host activity, cast in onAttach; every address and quote change is reported through it.
     */
    OnDeliveryAddressSelectionListener onDeliveryAddressSelectionListener;

    /**
     * Looked up by country code before a state list is fetched; a missing entry makes the
     * world-wide state picker call ContextHelper.getStateList instead.
     */
    private Map<String, List<State>> countryStates = new HashMap<>();

    private LinearLayout deliveryLocationView;

    /**
     * True until the local dialog is first dismissed. The first open fills defaults from the first
     * supported area, and later opens refill the last accepted values.
     */
    private boolean isInitialPageOpen = true;

    /**
     * Delivery charge of the area chosen by updateDefaultValue; nothing else in this class writes
     * it.
     */
    private double deliveryChargeAmount;

    /**
     * Country chosen in the world-wide dialog. It is reset to the business country each time that
     * dialog opens, then changed by the country picker or the last-address refill.
     */
    private CountryView selectedCountry;

    /**
     * State object picked in the world-wide state picker or derived from the postal code cache;
     * its name becomes the state of the accepted world-wide address.
     */
    private State userSelectedState;

    /**
     * Stored by the ZipCodeAsyncResponse callback update.
     */
    private ZipCodePlace selectedZipCodeLocation;

    /**
     * Fails at attach time with a descriptive ClassCastException when the host context does not
     * implement OnDeliveryAddressSelectionListener, instead of failing later when the first
     * address is reported.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onDeliveryAddressSelectionListener = (OnDeliveryAddressSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnDeliveryAddressSelectionListener");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and wires every click handler. It expects the arguments bundle to carry
        // ORDER_COLLECTION_METHOD_INTENT.
        View view = inflater.inflate(R.layout.checkout_fragment_additional_notes_delivery, container, false);

        currentActivity = getActivity();
        Bundle arguments = getArguments();
        String collectionMethod = arguments.getString("ORDER_COLLECTION_METHOD_INTENT");
        setCollectionMethod(collectionMethod);

        // The Realm instance backs the business cache helper and the postal-code cache count
        // logged by the location click handler.
        realm = RealmDbConfiguration.getRealm(currentActivity);
        businessCacheHelper = new BusinessCacheHelper(realm);
        buttonActionHandleHelper = new ButtonActionHandleHelper();
        cityList = new ArrayList<>();

        orderReadyTimeTxt = (TextView) view.findViewById(R.id.orderReadyTime);
        LinearLayout deliveryTimeView = (LinearLayout) view.findViewById(R.id.deliveryTimeView);
        LinearLayout shippingView = (LinearLayout) view.findViewById(R.id.shippingView);
        orderTimeChoose = (TextView) view.findViewById(R.id.orderTimeChoose);
        selectedShippingMethodText = (TextView) view.findViewById(R.id.selectedShippingMethodText);
        chooseLocation = (TextView) view.findViewById(R.id.chooseLocation);
        TextView orderReadyTimeHeader = (TextView) view.findViewById(R.id.orderReadyTimeHeader);
        TextView orderCollectorNameTitle = (TextView) view.findViewById(R.id.orderCollectorNameTitleText);
        String timeCaption = currentActivity.getResources().getString(R.string.checkout_add_info_screen_time_caption);
        deliveryLocationView = (LinearLayout) view.findViewById(R.id.deliveryLocationView);
        orderDeliveryLocation = (TextView) view.findViewById(R.id.deliveryLocation);

        // Read once here into the field. Several methods fetch a fresh copy through
        // BusinessHelper.getBusinessInfo instead of using this field.
        businessInfo = BusinessHelper.getBusinessInfo(currentActivity);

        if (businessInfo.getDeliverySettings() != null) {
            businessDeliveryLocationHelper = new BusinessDeliveryLocationHelper(businessInfo.getDeliverySettings().getDeliverySupportedAreas());
        }

        orderReadyTimeTxt.setHint(currentActivity.getResources().getString(R.string.checkout_add_info_screen_instructions_delivery_pick_hint));
        // The time caption is a format string whose placeholder is filled with "Delivery".
        orderReadyTimeHeader.setText(String.format(timeCaption, "Delivery"));

        orderCollectorNameTitle.setText(getString(R.string.checkout_add_info_screen_customer_caption_delivery));
        deliveryLocationView.setVisibility(View.VISIBLE);
        orderCollectorName = (EditText) view.findViewById(R.id.orderCollectorName);
        additionalComments = (EditText) view.findViewById(R.id.additionalComments);

        // Quotation-enabled businesses use a different hint on the recipient name field.
        if(businessInfo.getDeliverySettings().isDeliveryQuotationCheckEnabled()){
            orderCollectorName.setHint(getString(R.string.checkout_add_info_screen_instructions_user_hint));
        }

        checkoutAdditionalCommonHelper = new CheckoutAdditionalCommonHelper(currentActivity, collectionMethod,
                orderReadyTimeTxt, orderCollectorName, additionalComments);
        // Runs after the helper is constructed, because it works on the comment view handed to
        // that constructor.
        checkoutAdditionalCommonHelper.updateAdditionalComments();

        if (!getResources().getBoolean(R.bool.display_time_picker)) {
            deliveryTimeView.setVisibility(View.GONE);
        }

        // Clickability is turned off first so a second tap cannot open a second dialog. The
        // delivery-type dialog's dismiss listener turns it back on.
        orderReadyTimeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderReadyTimeTxt.setClickable(false);
                showDeliveryTypeDialogBox();
                buttonActionHandleHelper.handleDoubleTapButton(orderReadyTimeTxt);
            }
        });

        // Opens the same delivery-type flow as the time text above.
        orderTimeChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderTimeChoose.setClickable(false);
                showDeliveryTypeDialogBox();
                buttonActionHandleHelper.handleDoubleTapButton(orderTimeChoose);
            }
        });

        // Only visible for quotation-enabled businesses outside world-wide range; it fetches and
        // lists shipping options for the accepted address.
        shippingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shippingView.setClickable(false);
                fetchDeliveryQuote();
                buttonActionHandleHelper.handleDoubleTapButton(shippingView);
            }
        });

        // Loaded once and captured by both location click handlers, so the world-wide country
        // picker always shows this list.
        final List<CountryView> countries = ContextHelper.getCountryList(getContext());

        orderDeliveryLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderDeliveryLocation.setClickable(false);
                // World-wide range with quotation checks enabled uses the country-based dialog;
                // every other setup uses the local area dialog.
                if (businessInfo.getDeliverySettings().isDeliveryQuotationCheckEnabled() && businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())) {
                    onPickWorldWideDeliveryLocation(view, countries);
                } else {
                    onPickDeliveryLocation(view);
                }
                buttonActionHandleHelper.handleDoubleTapButton(orderDeliveryLocation);
            }
        });

        chooseLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseLocation.setClickable(false);
                // Only logs whether the postal code cache is empty or how many entries it holds;
                // the dialog opens in either case.
                if (businessCacheHelper.isPostalCodeCacheEmpty()) {
                    Log.d("PostalCodeCache", "PostalCodeCache empty!");
                } else {
                    Log.d("PostalCodeCache", "no of items in PostalCodeCache = " + realm.where(PostalCodeCache.class).count());
                }
                // Same dialog choice as the delivery location text, so either view opens the
                // matching address dialog.
                if (businessInfo.getDeliverySettings().isDeliveryQuotationCheckEnabled() && businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())) {
                    onPickWorldWideDeliveryLocation(view, countries);
                } else {
                    onPickDeliveryLocation(view);
                }
                buttonActionHandleHelper.handleDoubleTapButton(chooseLocation);
            }
        });

        // With quotation enabled, world-wide range shows the time row and hides the shipping row,
        // and any other range does the reverse. Without quotation the time row shows and the
        // shipping row hides.
        if(businessInfo.getDeliverySettings().isDeliveryQuotationCheckEnabled()){
            if(businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())){
                deliveryTimeView.setVisibility(View.VISIBLE);
                shippingView.setVisibility(View.GONE);
            }else{
                deliveryTimeView.setVisibility(View.GONE);
                shippingView.setVisibility(View.VISIBLE);
            }
        }else {
            deliveryTimeView.setVisibility(View.VISIBLE);
            shippingView.setVisibility(View.GONE);
        }

        buttonActionHandleHelper.handleDoubleTapButton(orderDeliveryLocation);

        return view;
    }

    /**
     * World-wide businesses need a chosen quotation before picking a time; all others need an
     * accepted delivery area. Otherwise the user is told to set an address first.
     */
    private void showDeliveryTypeDialogBox() {
        if (BusinessHelper.getBusinessInfo(currentActivity).getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())) {
            if(selectedDeliveryChargesQuotation != null) {
                showWorldWideTimePicker();
            }else{
                Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.checkout_empty_delivery_address_notification),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (deliverySupportedArea != null) {
            handleTimeFunction();
        } else {
            Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.checkout_empty_delivery_address_notification),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only while no local area is set. It uses the world-wide preparation time: when the
     * helper's current-time check passes, the now-or-later dialog opens; otherwise the time picker
     * opens directly with no hint.
     */
    private void showWorldWideTimePicker() {
        if (deliverySupportedArea == null) {
            int maxDeliveryTimeInMinutes = getWorldWideMaxPreparationTime();
            if (checkoutAdditionalCommonHelper.isCurrentTimeValidate((int) maxDeliveryTimeInMinutes)) {
                timeSelectionMethodPicker(deliverySupportedArea);
            } else {
                checkoutAdditionalCommonHelper.timeSelectionPicker((int) maxDeliveryTimeInMinutes,
                        null, "", orderReadyTimeTxt, orderTimeChoose);
            }
        }
    }

    /**
     * Uses the first supported area's maximum delivery time, truncated to whole minutes, and 0
     * when there are no areas; 90.0 gives 90.
     */
    private int getWorldWideMaxPreparationTime() {
        List<DeliverySupportedArea> deliverySupportedAreas = BusinessHelper.getBusinessInfo(currentActivity).getDeliverySettings().getDeliverySupportedAreas();
        return deliverySupportedAreas.size() > 0 ? (int) deliverySupportedAreas.get(0).getMaxDeliveryTimeInMinutes() : 0;
    }

    /**
     * The helper's current-time check decides between the now-or-later dialog and a direct time
     * picker. The direct picker gets a hint built from the area's short name and its maximum time
     * converted by DeliveryTimeDayConverter.
     */
    private void handleTimeFunction() {
        if (checkoutAdditionalCommonHelper.isCurrentTimeValidate((int) deliverySupportedArea.getMaxDeliveryTimeInMinutes())) {
            timeSelectionMethodPicker(deliverySupportedArea);
        } else {
            final int buildGapTime = (int) deliverySupportedArea.getMaxDeliveryTimeInMinutes();

            String addressShortName = getAddressShortName(deliverySupportedArea);

            String hintMessage = String.format(currentActivity.getResources().getString(R.string.delivery_now_type_hint),
                    addressShortName, DeliveryTimeDayConverter.convertDays(deliverySupportedArea.getMaxDeliveryTimeInMinutes()));
            checkoutAdditionalCommonHelper.timeSelectionPicker(buildGapTime, hintMessage,
                    addressShortName, orderReadyTimeTxt, orderTimeChoose);
        }
    }

    public boolean isDeliveryChargeDefined() {
        return isDeliveryChargeDefined;
    }

    public String getAdditionalComments() {
        return String.valueOf(additionalComments.getText());
    }

    /**
     * Each text getter converts the widget text with String.valueOf, so an empty field yields an
     * empty string.
     */
    public String getOrderReadyTimeTxt() {
        return String.valueOf(orderReadyTimeTxt.getText());
    }

    public String getOrderPickerName() {
        return String.valueOf(orderCollectorName.getText());
    }

    /**
     * Null until an address is accepted, and reset to null each time the local dialog opens.
     */
    public DeliveryLocation getSelectedDeliveryLocation() {
        return deliveryLocation;
    }

    public TextView getOrderReadyTimeTextView() {
        return this.orderReadyTimeTxt;
    }

    public TextView getDeliveryLocationTextView() {
        return orderDeliveryLocation;
    }

    public TextView getDeliveryQuotationTextView() {
        return selectedShippingMethodText;
    }

    public TextView getOrderPickerTextView() {
        return this.orderCollectorName;
    }

    public String getOrderCollectorName() {
        return String.valueOf(orderCollectorName.getText());
    }

    public void setCollectionMethod(String collectionMethod) {
        this.collectionMethod = collectionMethod;
    }

    /**
     * Returns the same field as getDeliveryLocationId.
     */
    public String getDeliverySupportAreaId(){
        return this.deliverAreaId;
    }

    /**
     * Opens the local address dialog. It first clears the shown address, its error,
     * deliveryLocation and the chosen time, so an old address or time is not kept while a new one
     * is picked. deliverAreaId and deliverySupportedArea are left as they were.
     */
    public void onPickDeliveryLocation(View view) {
        orderDeliveryLocation.setText("");
        orderDeliveryLocation.setError(null);

        deliveryLocation = null;
        orderReadyTimeTxt.setText("");

        // A fresh copy that shadows the field for the rest of this method.
        final BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(currentActivity);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_add_info_delivery_location_dialog_box, null);
        builder.setView(dialogView);
        final AlertDialog deliveryLocationBox = builder.create();
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.add2CartDialogClose);
        Button setLocationButton = (Button) dialogView.findViewById(R.id.setDeliveryLocationReady);
        Button addressBookButton = (Button) dialogView.findViewById(R.id.getAddressBook);
        LinearLayout cacheAddressView = (LinearLayout) dialogView.findViewById(R.id.cachedAddressView);

        // Whatever way the dialog closes, both location views become clickable again and later
        // opens switch from defaults to refilling the last values.
        deliveryLocationBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                orderDeliveryLocation.setClickable(true);
                chooseLocation.setClickable(true);
                isInitialPageOpen = false;
            }
        });

        // The address-book block appears only when a cached address exists and its area's minimum
        // order is met by the current cart.
        if(ContextHelper.getDeliveryLocations(getContext()).size() > 0 && isValidDeliveryCacheLocation()){
            cacheAddressView.setVisibility(View.VISIBLE);
        }else{
            cacheAddressView.setVisibility(View.GONE);
        }

        final AddressTemplate addressTemplate = businessInfo.getAddressTemplate();

        final String rangeType = businessInfo.getDeliverySettings().getDeliverySupportRange();

        final EditText lineOneText = (EditText) dialogView.findViewById(R.id.line1Value);
        final TextView lineOneHelperText = (TextView) dialogView.findViewById(R.id.lineOneHelperText);

        final EditText lineTwoText = (EditText) dialogView.findViewById(R.id.line2Value);
        final TextView lineTwoHelperText = (TextView) dialogView.findViewById(R.id.lineTwoHelperText);

        final TextView cityWithSelectedItems = (TextView) dialogView.findViewById(R.id.cityWithSelectedItems);
        final TextView citySelectHelperText = (TextView) dialogView.findViewById(R.id.citySelectHelperText);
        final LinearLayout deliveryCityWithSelectable = (LinearLayout) dialogView.findViewById(R.id.selectableCityView);

        final LinearLayout customMapsView = (LinearLayout) dialogView.findViewById(R.id.showCustomMaps);
        final Button showMapsButton = (Button) dialogView.findViewById(R.id.showMaps);

        final TextView selectedStateValue = (TextView) dialogView.findViewById(R.id.selectedStateValue);
        final TextView stateSelectHelperText = (TextView) dialogView.findViewById(R.id.stateSelectableHelperText);
        final LinearLayout deliveryStateWithSelectable = (LinearLayout) dialogView.findViewById(R.id.selectedStateView);

        final TextView zipCodeHelperText = (TextView) dialogView.findViewById(R.id.zipCodeHelperText);
        final EditText zipCodeInput = (EditText) dialogView.findViewById(R.id.zipCodeValue);
        final LinearLayout zipEnterView = (LinearLayout) dialogView.findViewById(R.id.zipEnterView);

        final LinearLayout minimumOrderErrorView = (LinearLayout) dialogView.findViewById(R.id.minimumOrderErrorView);
        final TextView minimumOrderError = (TextView) dialogView.findViewById(R.id.minimumOrderError);


        final LinearLayout currentLocationView = (LinearLayout) dialogView.findViewById(R.id.chooseCurrentLocation);
        final ProgressBar currentLocationProgress = (ProgressBar) dialogView.findViewById(R.id.progressCircle);

        // A boolean resource turns the current-location option on or off.
        if (getResources().getBoolean(R.bool.current_location_picker)) {
            currentLocationView.setVisibility(View.VISIBLE);
        } else {
            currentLocationView.setVisibility(View.GONE);
        }

        final Country businessCountry = ContextHelper.getBusinessCountry(getContext());

        final LinearLayout zipCodeView = (LinearLayout) dialogView.findViewById(R.id.zipCodeView);
        final TextView selectZipValue = (TextView) dialogView.findViewById(R.id.selectZipValue);
        final TextView zipCodeEnterHelperText = (TextView) dialogView.findViewById(R.id.zipCodeEnterHelperText);

        //Enter values
        final EditText stateWithEnterText = (EditText) dialogView.findViewById(R.id.stateValue);
        final LinearLayout deliveryStateWithEnter = (LinearLayout) dialogView.findViewById(R.id.stateEnterView);
        final TextView stateEnterHelperText = (TextView) dialogView.findViewById(R.id.stateEnterHelperText);

        final EditText cityWithEnterText = (EditText) dialogView.findViewById(R.id.cityNameEnterValue);
        final TextView cityEnterHelperText = (TextView) dialogView.findViewById(R.id.cityEnterHelperText);
        final LinearLayout deliveryCityWithEnter = (LinearLayout) dialogView.findViewById(R.id.cityNameWithEnterView);

        final LinearLayout deliveryValidationLoadingView = (LinearLayout) dialogView.findViewById(R.id.deliveryValidationLoadingView);

        // Labels are relabelled to the business country's own names for city, state and zip only
        // when a business country is known.
        if (businessCountry != null) {
            updateFormHelperText(lineOneHelperText, lineTwoHelperText, cityEnterHelperText, citySelectHelperText,
                    stateEnterHelperText, stateSelectHelperText, zipCodeHelperText, zipCodeEnterHelperText, businessCountry);
        }

        // Chooses entry or picker variants of city, state and zip for the range type before any
        // values are filled in.
        showDeliveryCityAndStateChanges(deliveryCityWithEnter, deliveryCityWithSelectable,
                deliveryStateWithEnter, deliveryStateWithSelectable, zipCodeView, zipEnterView, rangeType);

        // Radius mode gets neither defaults nor refills, because its fields are typed and checked
        // by the server.
        if (isInitialPageOpen) {
            if (!rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
                updateDefaultValue(selectedStateValue, cityWithSelectedItems, selectZipValue,
                        rangeType, minimumOrderErrorView, minimumOrderError);
            }
        } else {
            if (!rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
                updateLastAccessValues(lineOneText, lineTwoText, stateWithEnterText, cityWithEnterText,
                        zipCodeInput, selectedStateValue, cityWithSelectedItems, selectZipValue, minimumOrderErrorView, minimumOrderError);
            }
        }

        final List<DeliverySupportedArea> deliverySupportedAreas = businessInfo.getDeliverySupportedAreas();

        // Radius mode shows a button that lists every supported area with its charge.
        if (rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
            customMapsView.setVisibility(View.VISIBLE);
            showMapsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCustomMapLocationDialog(view, currentActivity.getResources().getString(R.string.custom_delivery_change_label), deliverySupportedAreas);
                }
            });
        }

        // Needs a state first, then lists that state's localities; picking one updates the area id
        // and the minimum order view.
        cityWithSelectedItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedState != null && !selectedState.equals("")) {
                    List<String> localityFromState = businessDeliveryLocationHelper.getLocalityFromState(selectedState);
                    showDeliveryLocationPickerDialog(view, "Select City", cityWithSelectedItems,
                            localityFromState, BusinessDeliveryChangeType.CHANGE_CITY.name(), cityWithSelectedItems,
                            selectZipValue, minimumOrderErrorView, minimumOrderError);
                } else {
                    Toast.makeText(getContext(),
                            currentActivity.getResources().getString(R.string.checkout_select_state), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Lists every state from the supported areas; picking one also resets the city and zip to
        // that state's first locality.
        selectedStateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> stateList = businessDeliveryLocationHelper.getStateList();
                showDeliveryLocationPickerDialog(view, "Select State", selectedStateValue,
                        stateList, BusinessDeliveryChangeType.CHANGE_STATE.name(), cityWithSelectedItems, selectZipValue,
                        minimumOrderErrorView, minimumOrderError);
            }
        });

        // Uses the same locality list as the city picker, and picking one updates the area id the
        // same way.
        selectZipValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedState != null && !selectedState.equals("")) {
                    List<String> localityFromState = businessDeliveryLocationHelper.getLocalityFromState(selectedState);
                    showDeliveryLocationPickerDialog(view, "Select Zip Code", selectZipValue,
                            localityFromState, BusinessDeliveryChangeType.CHANGE_ZIP.name(), cityWithSelectedItems,
                            selectZipValue, minimumOrderErrorView, minimumOrderError);
                } else {
                    Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.checkout_select_state), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Hands every field to validateDeliveryLocation, which picks the route and closes the
        // dialog only on acceptance.
        setLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateDeliveryLocation(lineOneText, lineTwoText, cityWithEnterText, cityWithSelectedItems,
                        stateWithEnterText, selectedStateValue, zipCodeInput, addressTemplate, rangeType, orderDeliveryLocation, deliveryLocationBox, selectZipValue,
                        minimumOrderErrorView, minimumOrderError, deliveryValidationLoadingView, setLocationButton);
            }
        });

        // Copies the first cached address into both the entry and picker fields and restores its
        // area id.
        addressBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLastDeliveryAddress(lineOneText, lineTwoText, cityWithEnterText, cityWithSelectedItems,
                        stateWithEnterText, selectedStateValue, selectZipValue, zipCodeInput);
            }
        });

        // Switches city and state to free-text entry and reverse-geocodes the GPS position into
        // the address fields. Setting the flag makes the set-location button use the
        // current-location route.
        currentLocationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GpsLocationListener gpsLocationListener = new GpsLocationListener(getContext());
                isCurrentLocationSelected = true;
                deliveryCityWithEnter.setVisibility(View.VISIBLE);
                deliveryCityWithSelectable.setVisibility(View.GONE);
                deliveryStateWithEnter.setVisibility(View.VISIBLE);
                deliveryStateWithSelectable.setVisibility(View.GONE);
                CurrentLocationReverseGeoCodingTask locationReverseGeoCodingTask = new CurrentLocationReverseGeoCodingTask(gpsLocationListener.getLatitude(), gpsLocationListener.getLongitude(),
                        getContext(), currentLocationProgress, lineOneText, lineTwoText, cityWithEnterText, stateWithEnterText, zipCodeInput);
                locationReverseGeoCodingTask.execute("");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryLocationBox.dismiss();
            }
        });

        deliveryLocationBox.show();

    }

    /**
     * Uses the first cached address only. It writes each value into both the typed and the picker
     * variant, because which one is visible depends on range type, and it sets deliverAreaId from
     * the cache but leaves selectedState unchanged.
     */
    private void updateLastDeliveryAddress(EditText line1Input, EditText line2Input, EditText cityEditInput, TextView cityView, EditText stateEditInput, TextView stateView, TextView zipCodeView, EditText zipCodeInput) {
        ArrayList<DeliveryLocationCache> deliveryLocations = ContextHelper.getDeliveryLocations(getContext());
        if (deliveryLocations.size() > 0) {
            DeliveryLocationCache deliveryLocationCache = deliveryLocations.get(0);

            line1Input.setText(deliveryLocationCache.getLine1());
            line2Input.setText(deliveryLocationCache.getLine2());
            cityEditInput.setText(deliveryLocationCache.getCity());
            cityView.setText(deliveryLocationCache.getCity());
            stateEditInput.setText(deliveryLocationCache.getState());
            stateView.setText(deliveryLocationCache.getState());
            zipCodeView.setText(deliveryLocationCache.getZip());
            zipCodeInput.setText(deliveryLocationCache.getZip());
            deliverAreaId = deliveryLocationCache.getDeliveryLocationId();
        }
    }

    /**
     * World-wide refill from the first cached address. A known country code updates
     * selectedCountry and shows the free-text or picker city view to match. An unknown code keeps
     * the current country and leaves the country text empty.
     */
    private void updateLastDeliveryAddress(EditText line1Input, EditText line2Input, TextView cityView,
                                           EditText cityEditInput, TextView stateEditInput, TextView countryInput, EditText zipCodeInput) {
        ArrayList<DeliveryLocationCache> deliveryLocations = ContextHelper.getDeliveryLocations(getContext());
        if (deliveryLocations.size() > 0) {
            DeliveryLocationCache deliveryLocationCache = deliveryLocations.get(0);
            CountryView lastSelectedCountry = getLastSelectedCountry(deliveryLocationCache.getCountry());
            if (lastSelectedCountry != null) {
                if (lastSelectedCountry.isCityEditableCountry()) {
                    selectableCity.setVisibility(View.GONE);
                    editCityView.setVisibility(View.VISIBLE);
                } else {
                    selectableCity.setVisibility(View.VISIBLE);
                    editCityView.setVisibility(View.GONE);
                }
                selectedCountry = lastSelectedCountry;
            }

            line1Input.setText(deliveryLocationCache.getLine1());
            line2Input.setText(deliveryLocationCache.getLine2());
            cityView.setText(deliveryLocationCache.getCity());
            cityEditInput.setText(deliveryLocationCache.getCity());
            stateEditInput.setText(deliveryLocationCache.getState());
            zipCodeInput.setText(deliveryLocationCache.getZip());
            countryInput.setText(getCountryName(deliveryLocationCache.getCountry()));
        }
    }

    /**
     * Scans the full country list; the last matching code wins, and an unmatched code gives an
     * empty string.
     */
    private String getCountryName(String countryCode) {
        String countryName = "";
        for (CountryView countryView : ContextHelper.getCountryList(getContext())) {
            if (countryView.getCode().equals(countryCode)) {
                countryName = countryView.getName();
            }
        }
        return countryName;
    }

    /**
     * Same scan as getCountryName, but returns the CountryView itself, or null when no code
     * matches.
     */
    private CountryView getLastSelectedCountry(String countryCode) {
        CountryView selectedCountryView = null;
        for (CountryView countryView : ContextHelper.getCountryList(getContext())) {
            if (countryView.getCode().equals(countryCode)) {
                selectedCountryView = countryView;
            }
        }
        return selectedCountryView;
    }

    /**
     * Builds the world-wide dialog. The fields editCityView, selectableCity, editCity,
     * cityEditValue, wwStateValue and zipCode are assigned here so the pickers, the postal-code
     * watcher and setFilteredStateList can reach them later.
     */
    private void onPickWorldWideDeliveryLocation(View view, List<CountryView> countries) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_add_info_delivery_location_worl_wide_dialog_box, null);
        builder.setView(dialogView);
        final AlertDialog deliveryLocationBox = builder.create();
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.add2CartDialogClose);
        Button setLocationButton = (Button) dialogView.findViewById(R.id.setDeliveryLocationReady);
        setLocationButton.setText(currentActivity.getString(R.string.world_wide_delivery_shipping_options));

        final LinearLayout countryView = (LinearLayout) dialogView.findViewById(R.id.countryView);
        editCityView = (LinearLayout) dialogView.findViewById(R.id.editCityView);
        selectableCity = (LinearLayout) dialogView.findViewById(R.id.selectableCityView);

        final TextView countrySelectable = (TextView) dialogView.findViewById(R.id.countryItems);
        final TextView countryHelperText = (TextView) dialogView.findViewById(R.id.countryHelperText);
        final EditText lineOneText = (EditText) dialogView.findViewById(R.id.line1Value);
        final TextView lineOneHelperText = (TextView) dialogView.findViewById(R.id.lineOneHelperText);
        final EditText lineTwoText = (EditText) dialogView.findViewById(R.id.line2Value);
        final TextView lineTwoHelperText = (TextView) dialogView.findViewById(R.id.lineTwoHelperText);

        TextView citySelectHelperText = (TextView) dialogView.findViewById(R.id.citySelectHelperText);
        TextView cityWithSelectedItems = (TextView) dialogView.findViewById(R.id.cityWithSelectedItems);

        TextView cityEditHelperText = (TextView) dialogView.findViewById(R.id.cityEditHelperText);
        // Looks up the same view id as cityWithSelectedItems, so the suburb picker and the refill
        // both write one TextView.
        editCity = (TextView) dialogView.findViewById(R.id.cityWithSelectedItems);
        cityEditValue = (EditText) dialogView.findViewById(R.id.editCity);
        wwStateValue = (TextView) dialogView.findViewById(R.id.selectedStateValue);
        TextView stateSelectHelperText = (TextView) dialogView.findViewById(R.id.stateSelectableHelperText);
        zipCode = (EditText) dialogView.findViewById(R.id.zipCodeValue);
        TextView zipCodeHelperText = (TextView) dialogView.findViewById(R.id.zipCodeHelperText);
        final LinearLayout progressView = (LinearLayout) dialogView.findViewById(R.id.progressCircleArea);
        Button lastAddressButton = (Button) dialogView.findViewById(R.id.worldWideLastAddress);
        LinearLayout cacheAddressView = (LinearLayout) dialogView.findViewById(R.id.cachedAddressView);

        // Unlike the local dialog, any cached address shows the block, with no minimum order
        // check.
        if(ContextHelper.getDeliveryLocations(getContext()).size() > 0){
            cacheAddressView.setVisibility(View.VISIBLE);
        }else{
            cacheAddressView.setVisibility(View.GONE);
        }

        Country businessCountry = ContextHelper.getBusinessCountry(getContext());

        // Only an editable business country changes the city views here; otherwise they keep their
        // layout visibility.
        if(businessCountry.isCityEditableCountry()){
            selectableCity.setVisibility(View.GONE);
            editCityView.setVisibility(View.VISIBLE);
        }

        // A CountryView copy of the business country becomes selectedCountry on every open, so the
        // pickers and the watcher start from the business country.
        CountryView businessCountryView = new CountryView();
        businessCountryView.setCode(businessCountry.getCode());
        businessCountryView.setName(businessCountry.getName());
        businessCountryView.setCityEditableCountry(businessCountry.isCityEditableCountry());

        selectedCountry = businessCountryView;

        updateFormHelperText(lineOneHelperText, lineTwoHelperText, citySelectHelperText, cityEditHelperText,
                stateSelectHelperText, zipCodeHelperText, businessCountry);

        // Refills the last accepted values before the next line writes the business country name
        // into the country text.
        updateLastAccessValues(lineOneText, lineTwoText, countrySelectable, cityWithSelectedItems,
                cityEditValue, wwStateValue, zipCode);

        countrySelectable.setText(businessCountry.getName());

        countrySelectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryPickerDialog(view, "Select Country", countrySelectable, countries, wwStateValue);
            }
        });

        // Does nothing until a country is selected. Otherwise it lists that country's states, from
        // countryStates when present and from ContextHelper otherwise.
        wwStateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<State> stateList = null;
                if (selectedCountry != null) {
                    if (countryStates.get(selectedCountry.getCode()) == null) {
                        stateList = ContextHelper.getStateList(getContext(), selectedCountry.getCode());
                    } else {
                        stateList = countryStates.get(selectedCountry.getCode());
                    }
                    statePickerDialog("Select State", wwStateValue, stateList);
                }
            }
        });

        // Lists only the suburbs found for the current postal code, so the list is empty until a
        // matching code is typed.
        editCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedCountry != null) {
                    cityPickerDialog("Select Suburb", editCity, cityList);
                }
            }
        });

        lastAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateLastDeliveryAddress(lineOneText, lineTwoText, editCity, cityEditValue, wwStateValue, countrySelectable, zipCode);
            }
        });

        zipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String current = String.valueOf(editable);
                // Postal codes are looked up only after more than 3 characters, so "1234" is the
                // shortest code that triggers a lookup. Anything shorter clears the city and
                // state, and so does a code that is not a number, such as one with letters.
                if (current.length() > 3) {

                    if (selectedCountry != null) {
                        long postalCode;
                        try {
                            postalCode = Long.parseLong(current);
                        } catch (NumberFormatException e) {
                            clearCityAndStateFields();
                            cityList.clear();
                            return;
                        }
                        // Looks up the cache by numeric code and country. A hit refreshes the
                        // suburb list, shows the first suburb and derives the state from the cache
                        // entry.
                        postalCodeCache = businessCacheHelper.getPostalCodeCacheByPostalCode(postalCode, selectedCountry.getCode());
                        if (postalCodeCache.size() != 0) {

                            cityList = getCityList();

                            if (postalCodeCache.get(0) != null) {
                                editCity.setText(postalCodeCache.get(0).getSuburb());
                                setFilteredStateList(postalCodeCache.get(0).getSuburb());
                            } else {
                                clearCityAndStateFields();
                                cityList.clear();
                            }

                        } else {
                            clearCityAndStateFields();
                            cityList.clear();
                        }
                    }
                } else {
                    // A code of three characters or fewer clears the city and state text but keeps
                    // cityList, unlike the other clearing branches.
                    clearCityAndStateFields();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliveryLocationBox.dismiss();
            }
        });

        deliveryLocationBox.show();

        setLocationButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View view) {
                String line1 = lineOneText.getText().toString();
                String line2 = lineTwoText.getText().toString();
                String city;
                if (selectedCountry.isCityEditableCountry()) {
                    city = cityEditValue.getText().toString();
                } else {
                    city = editCity.getText().toString();
                }
                String state = wwStateValue.getText().toString();
                String zip = zipCode.getText().toString();
                String country = countrySelectable.getText().toString();
                if (line1 != null && !line1.equals("") && country != null && !country.equals("")
                        && validateDeliveryLocationText(state, city, zip)) {

                    deliveryLocation = new DeliveryLocation();
                    deliveryLocation.setCity(city);
                    deliveryLocation.setLine1(line1);
                    deliveryLocation.setLine2(line2);
                    deliveryLocation.setZip(zip);

                    ArrayList<DeliveryLocationCache> deliveryLocations = ContextHelper.getDeliveryLocations(currentActivity);

                    // When no State object was picked or derived, the first cached address
                    // supplies the state, or an empty string when nothing is cached.
                    if (deliveryLocations.size() > 0) {
                        String cachedState = deliveryLocations.get(0).getState();
                        String cachedCountry = deliveryLocations.get(0).getCountry();
                        deliveryLocation.setCountry(selectedCountry != null ? selectedCountry.getCode() : cachedCountry);
                        deliveryLocation.setState(userSelectedState != null ? userSelectedState.getState() : cachedState);
                    } else {
                        deliveryLocation.setCountry(selectedCountry != null ? selectedCountry.getCode() : "");
                        deliveryLocation.setState(userSelectedState != null ? userSelectedState.getState() : "");
                    }

                    // Saves the accepted values so the next open of a dialog refills them, and
                    // records the state for the local pickers.
                    addressLineOne = line1;
                    addressLineTwo = line2;
                    stateValue = state;
                    CheckoutAdditionalInfoDeliveryFragment.this.selectedState = state;
                    cityValue = city;
                    zipCodeUpdatedValue = zip;
                    countryValue = country;

                    // The shown address starts with the country name, e.g. "Country, 1 High St,
                    // Town, Region, 1234" when zip validation is on.
                    String fullAddress = country + COMMA_SEPARATOR_DELIVERY_AREA_NAME + getFullAddress(line1, line2, city, state, zip);

                    orderDeliveryLocation.setText(fullAddress);

                    List<CheckoutItem> items = getPurchaseItems();

                    DeliveryQuotationRequest deliveryQuotationRequest = new DeliveryQuotationRequest();
                    deliveryQuotationRequest.setAddress(deliveryLocation);
                    deliveryQuotationRequest.setPurchases(items);

                    Log.d(LOG_ACTIVITY, deliveryLocation.toString());

                    // Passes this fragment, which implements DeliveryQuotationAsyncResponse,
                    // together with the dialog, the button and the progress view, so the task can
                    // report back through updateResponse.
                    DeliveryQuotationAsyncTask deliveryQuotationAsyncTask = new DeliveryQuotationAsyncTask(getActivity(),
                            deliveryQuotationRequest, deliveryLocationBox, CheckoutAdditionalInfoDeliveryFragment.this, setLocationButton, progressView);
                    deliveryQuotationAsyncTask.execute("");

                } else {
                    lineOneText.setError(null);
                    if (line1 == null || line1.toString().trim().equals("")) {
                        lineOneText.setError("This field can not be blank");
                    }
                    Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.chekout_delivery_location_not_completed),
                            Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Fills the local dialog on its first open from the first supported state and that state's
     * first locality. With states ["S1","S2"] and S1's localities ["C1","C2"], CITY_SPECIFIC shows
     * S1 and C1 and takes C1's area id. STATE_SPECIFIC takes S1's area id and leaves the city text
     * alone.
     */
    private void updateDefaultValue(TextView selectedStateValue, TextView cityWithSelectedItems,
                                    TextView selectZipValue, String rangeType,
                                    LinearLayout minimumOrderErrorView, TextView minimumOrderError) {
        if (businessDeliveryLocationHelper.getStateList().size() > 0) {
            String state = businessDeliveryLocationHelper.getStateList().get(0);
            // Assumes the first state has at least one locality.
            String city = businessDeliveryLocationHelper.getLocalityFromState(state).get(0);

            if (businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.STATE_SPECIFIC.name())
                    || businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.COUNTRY_WIDE.name())) {
                updateDeliveryLocationId(businessDeliveryLocationHelper.getDeliveryAreaBasedState(state));
            } else {
                updateDeliveryLocationId(businessDeliveryLocationHelper.getDeliveryAreaBasedLocality(city));
            }

            selectedStateValue.setText(state);
            // Only an empty selectedState is replaced, so a state set earlier is kept.
            if (selectedState.equals("") || selectedState == null) {
                this.selectedState = state;
            }
            DeliverySupportedArea deliverySupportedArea = null;
            if (rangeType.equals(DeliverySupportedAreaType.CITY_SPECIFIC.name())) {
                deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedLocality(city);
                deliveryChargeAmount = deliverySupportedArea.getDeliveryCharge();
                cityWithSelectedItems.setText(city);

            } else if (rangeType.equals(DeliverySupportedAreaType.ZIPCODE_SPECIFIC.name())) {
                deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedLocality(city);
                deliveryChargeAmount = deliverySupportedArea.getDeliveryCharge();
                selectZipValue.setText(city);
            } else if (rangeType.equals(DeliverySupportedAreaType.STATE_SPECIFIC.name())) {
                deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedState(state);
                deliveryChargeAmount = deliverySupportedArea.getDeliveryCharge();
            } else {
                deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedState(state);
                deliveryChargeAmount = deliverySupportedArea.getDeliveryCharge();
            }
            // The area chosen by range type sets the id again, and the minimum order view is then
            // refreshed for that id.
            updateDeliveryLocationId(deliverySupportedArea);
            updateMinimumOrderErrorView(minimumOrderErrorView, minimumOrderError, deliverAreaId);
        }
    }

    /**
     * World-wide refill. Each field is written only when a value was saved, and the saved city
     * goes into both the suburb view and the free-text city.
     */
    private void updateLastAccessValues(EditText lineOneText, EditText lineTwoText,
                                        TextView countrySelectable, TextView countryEditableCity, EditText editCity,
                                        TextView selectedStateValue, EditText zipCodeInput) {
        if (addressLineOne != null) {
            lineOneText.setText(addressLineOne);
        }

        if (addressLineTwo != null) {
            lineTwoText.setText(addressLineTwo);
        }

        if (stateValue != null) {
            selectedStateValue.setText(stateValue);
        }

        if (cityValue != null) {
            countryEditableCity.setText(cityValue);
            editCity.setText(cityValue);
        }

        if (zipCodeUpdatedValue != null) {
            zipCodeInput.setText(zipCodeUpdatedValue);
        }

        if (countryValue != null) {
            countrySelectable.setText(countryValue);
        }
    }

    /**
     * Local refill into both entry and picker variants, then a minimum order check against the
     * current deliverAreaId, so the error view reflects the cart total at reopen time.
     */
    private void updateLastAccessValues(EditText lineOneText,
                                        EditText lineTwoText, EditText stateWithEnterText, EditText cityWithEnterText,
                                        EditText zipCodeInput, TextView selectedStateValue, TextView cityWithSelectedItems,
                                        TextView selectZipValue, LinearLayout minimumOrderErrorView, TextView minimumOrderError) {
        if (addressLineOne != null) {
            lineOneText.setText(addressLineOne);
        }

        if (addressLineTwo != null) {
            lineTwoText.setText(addressLineTwo);
        }

        if (stateValue != null) {
            stateWithEnterText.setText(stateValue);
            selectedStateValue.setText(stateValue);
        }

        if (cityValue != null) {
            cityWithEnterText.setText(cityValue);
            cityWithSelectedItems.setText(cityValue);
        }

        if (zipCodeUpdatedValue != null) {
            zipCodeInput.setText(zipCodeUpdatedValue);
            selectZipValue.setText(zipCodeUpdatedValue);
        }
        updateMinimumOrderErrorView(minimumOrderErrorView, minimumOrderError, deliverAreaId);
    }

    /**
     * Local dialog labels. The fixed address line labels come from resources, and the city, state
     * and zip labels use the country's own terms in upper case, e.g. "suburb" becomes "SUBURB".
     */
    private void updateFormHelperText(TextView lineOneHelperText, TextView lineTwoHelperText,
                                      TextView cityEnterHelperText, TextView citySelectHelperText,
                                      TextView stateEnterHelperText, TextView stateSelectHelperText,
                                      TextView zipCodeHelperText, TextView zipCodeEnterHelperText, Country businessCountry) {
        lineOneHelperText.setText(getResources().getString(R.string.based_address_line1).toUpperCase());
        lineTwoHelperText.setText(getResources().getString(R.string.based_address_line2).toUpperCase());
        cityEnterHelperText.setText(businessCountry.getCityAka().toUpperCase());
        citySelectHelperText.setText(businessCountry.getCityAka().toUpperCase());
        stateEnterHelperText.setText(businessCountry.getStateAka().toUpperCase());
        stateSelectHelperText.setText(businessCountry.getStateAka().toUpperCase());
        zipCodeHelperText.setText(businessCountry.getZipCodeAka().toUpperCase());
        zipCodeEnterHelperText.setText(businessCountry.getZipCodeAka().toUpperCase());
    }

    /**
     * World-wide variant with labels for the suburb picker and the free-text city, and no entry
     * labels for state or zip.
     */
    private void updateFormHelperText(TextView lineOneHelperText, TextView lineTwoHelperText,
                                      TextView citySelectHelperText, TextView cityEditHelperText,
                                      TextView stateSelectHelperText, TextView zipCodeHelperText, Country businessCountry) {
        lineOneHelperText.setText(getResources().getString(R.string.based_address_line1).toUpperCase());
        lineTwoHelperText.setText(getResources().getString(R.string.based_address_line2).toUpperCase());
        citySelectHelperText.setText(businessCountry.getCityAka().toUpperCase());
        cityEditHelperText.setText(businessCountry.getCityAka().toUpperCase());
        stateSelectHelperText.setText(businessCountry.getStateAka().toUpperCase());
        zipCodeHelperText.setText(businessCountry.getZipCodeAka().toUpperCase());
    }

    /**
     * Accepts the typed address by one of three routes. Radius mode asks the server which area
     * contains the address, current-location input included. Other current-location input is
     * accepted after field checks alone. Every other mode matches the picked area locally. Only
     * the radius and local routes check the minimum order.
     */
    private void validateDeliveryLocation(final EditText lineOneText, final EditText lineTwoText,
                                          final EditText cityWithEnterText, final TextView cityWithSelectedItems,
                                          final EditText stateWithEnterText, final TextView selectedStateValue,
                                          final EditText zipCodeInput, final AddressTemplate addressTemplate,
                                          final String rangeType, final TextView orderDeliveryLocation,
                                          final AlertDialog deliveryLocationBox, final TextView selectZipValue,
                                          final LinearLayout minimumOrderErrorView, final TextView minimumOrderError,
                                          final LinearLayout deliveryValidationLoadingView, final Button setLocationButton) {
        String line1 = lineOneText.getText().toString();
        String line2 = lineTwoText.getText().toString();
        if (line1 != null && !line1.equals("")) {
            // Outside radius mode, this route does not set an area or check the minimum order.
            // deliverySupportedArea stays as before, and so does the time gate.
            if (isCurrentLocationSelected && !rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
                // The current-location route reads all three values from the free-text fields the
                // geocoder filled.
                String city = cityWithEnterText.getText().toString();
                String state = stateWithEnterText.getText().toString();
                String zip = zipCodeInput.getText().toString();
                if (!validateDeliveryLocationText(state, city, zip)) {
                    Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.chekout_delivery_location_not_completed),
                            Toast.LENGTH_LONG).show();
                } else {
                    deliveryLocation = new DeliveryLocation();
                    deliveryLocation.setCity(city);
                    deliveryLocation.setLine1(line1);
                    deliveryLocation.setLine2(line2);
                    deliveryLocation.setState(state);
                    deliveryLocation.setZip(zip);

                    String fullAddress = getFullAddress(line1, line2, city, state, zip);

                    orderDeliveryLocation.setText(fullAddress);

                    addressLineOne = line1;
                    addressLineTwo = line2;
                    stateValue = state;
                    CheckoutAdditionalInfoDeliveryFragment.this.selectedState = state;
                    cityValue = city;
                    zipCodeUpdatedValue = zip;
                    isDeliveryChargeDefined = true;
                    informMainActivityOnDeliveryAreaChange();
                    deliveryLocationBox.dismiss();
                }
            } else {
                String city;
                String zip = zipCodeInput.getText().toString();
                String state;
                // Radius mode reads the typed state. Other modes read the picked state when the
                // business has supported areas, and the typed state otherwise.
                if (rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
                    state = stateWithEnterText.getText().toString();
                } else {
                    if (BusinessHelper.getBusinessInfo(currentActivity).getDeliverySettings().getDeliverySupportedAreas().size() > 0) {
                        state = selectedStateValue.getText().toString();
                    } else {
                        state = stateWithEnterText.getText().toString();
                    }
                }
                String deliverySupportRange = BusinessHelper.getBusinessInfo(currentActivity).getDeliverySettings().getDeliverySupportRange();
                List<DeliverySupportedArea> deliverySupportedAreas = businessInfo.getDeliverySettings().getDeliverySupportedAreas();
                // A fresh helper built from the cached business settings; it shadows the field for
                // the rest of this method and is captured by the radius callback.
                BusinessDeliveryLocationHelper businessDeliveryLocationHelper = new BusinessDeliveryLocationHelper(deliverySupportedAreas);
                // Resolved from the id set by the last pick or default. The local route checks
                // minimum order against it; radius mode replaces it with the server's answer.
                DeliverySupportedArea deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedOnId(deliverAreaId);
                if (rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
                    // The server decides which area contains the typed address; the business
                    // country is sent with it.
                    CustomDeliveryValidationRequest validationRequest = new CustomDeliveryValidationRequest();
                    validationRequest.setLine1(line1);
                    validationRequest.setLine2(line2);
                    validationRequest.setCity(cityWithEnterText.getText().toString());
                    validationRequest.setState(state);
                    validationRequest.setZip(zip);
                    validationRequest.setCountry(businessInfo.getCountry());
                    if(!validateDeliveryLocationText(state, cityWithEnterText.getText().toString(), zip)){
                        Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.chekout_delivery_location_not_completed), Toast.LENGTH_LONG).show();
                    }else {
                        // The button is hidden while the request runs, and the callback brings it
                        // back and hides the loading view.
                        setLocationButton.setVisibility(View.GONE);
                        // Final copies let the callback build the address from the values present
                        // at submit time.
                        final String selectedCity = cityWithEnterText.getText().toString();
                        final String selectedZipCode = zip;
                        final String selectedStateNew = state;
                        DeliveryCustomLocationValidationAsyncTask asyncTask = new DeliveryCustomLocationValidationAsyncTask(currentActivity, validationRequest, new AsyncTaskCallBack() {
                            @Override
                            public void onTaskCompleted(Object response) {
                                deliveryValidationLoadingView.setVisibility(View.GONE);
                                setLocationButton.setVisibility(View.VISIBLE);
                                if (response instanceof CustomDeliveryValidationResponse) {
                                    CustomDeliveryValidationResponse customDeliveryValidationResponse = (CustomDeliveryValidationResponse) response;

                                    // The server's area id is stored before the minimum order
                                    // check, so it stays set even when the order is below the
                                    // minimum.
                                    setDeliverAreaId(customDeliveryValidationResponse.getDeliveryAreaId());
                                    DeliverySupportedArea deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedOnId(deliverAreaId);

                                    // A cart below the area minimum keeps the dialog open and
                                    // leaves deliveryLocation as it was. With a minimum of 20 and
                                    // a cart of 15.50, the message shows the currency symbol
                                    // followed by "20.00" and the area's short name.
                                    if(!minimumOrderValidation(deliverySupportedArea)){
                                        updateMinimumOrderErrorView(minimumOrderErrorView, minimumOrderError, deliverAreaId);
                                        String message = getString(R.string.checkout_add_info_screen_minimum_order_error_message);
                                        String shortName = getAddressShortName(deliverySupportedArea);
                                        ContextHelper.displayToast(String.format(message, businessInfo.getCurrency().getSymbol() + df.format(deliverySupportedArea.getMinOrderAmount()), shortName), currentActivity);
                                    }else{
                                        deliveryLocation = new DeliveryLocation();
                                        deliveryLocation.setCity(selectedCity);
                                        deliveryLocation.setLine1(line1);
                                        deliveryLocation.setLine2(line2);
                                        deliveryLocation.setState(selectedStateNew);
                                        deliveryLocation.setZip(selectedZipCode);
                                        // Storing the area makes the time picker and the quote
                                        // fetch available.
                                        updateDeliverySupportArea(deliverySupportedArea);

                                        String fullAddress = getDeliveryFullAddress(line1, line2, selectedCity, selectedZipCode, selectedStateNew);
                                        isDeliveryChargeDefined = true;
                                        isDeliveryChargeDefined = true;
                                        orderDeliveryLocation.setText(fullAddress);
                                        informMainActivityOnDeliveryAreaChange();
                                        deliveryLocationBox.dismiss();
                                    }
                                    
                                } else {
                                    // Any response that is not a validation response is treated as
                                    // an ErrorResponse. Two codes map to localized messages, and
                                    // any other code shows the server's message.
                                    ErrorResponse errorResponse = (ErrorResponse) response;
                                    if (errorResponse.getCode().equals("E15002")) {
                                        ContextHelper.displayToast(getString(R.string.custom_delivery_invalid_location_error), currentActivity);
                                    } else if (errorResponse.getCode().equals("E15003")) {
                                        ContextHelper.displayToast(getString(R.string.custom_delivery_not_in_range_error), currentActivity);
                                    } else {
                                        ContextHelper.displayToast(errorResponse.getMessage(), currentActivity);
                                    }
                                }
                            }
                        }, deliveryValidationLoadingView);
                        asyncTask.execute("");
                    }
                } else {

                    // CITY_SPECIFIC takes the picked city; every other range takes the typed city.
                    if (deliverySupportRange.equals(DeliverySupportedAreaType.CITY_SPECIFIC.name())) {
                        city = cityWithSelectedItems.getText().toString();
                    } else if (deliverySupportRange.equals(DeliverySupportedAreaType.COUNTRY_WIDE.name())
                            || deliverySupportRange.equals(DeliverySupportedAreaType.STATE_SPECIFIC.name())) {
                        city = cityWithEnterText.getText().toString();
                    } else {
                        city = cityWithEnterText.getText().toString();
                    }

                    // In zip-code mode the zip comes from the picker, not the typed field.
                    if (deliverySupportRange.equals(DeliverySupportedAreaType.ZIPCODE_SPECIFIC.name())) {
                        zip = selectZipValue.getText().toString();
                    }
                    if (!validateDeliveryLocationText(state, city, zip)) {
                        Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.chekout_delivery_location_not_completed),
                                Toast.LENGTH_LONG).show();
                    } else {
                        // minimumOrderValidation accepts a null area, so an id that matches no
                        // area passes this check.
                        if(!minimumOrderValidation(deliverySupportedArea)){
                            updateMinimumOrderErrorView(minimumOrderErrorView, minimumOrderError, deliverAreaId);
                            String message = getString(R.string.checkout_add_info_screen_minimum_order_error_message);
                            String shortName = getAddressShortName(deliverySupportedArea);
                            ContextHelper.displayToast(String.format(message, businessInfo.getCurrency().getSymbol() + df.format(deliverySupportedArea.getMinOrderAmount()), shortName), currentActivity);
                        }else {
                            deliveryLocation = new DeliveryLocation();
                            deliveryLocation.setCity(city);
                            deliveryLocation.setLine1(line1);
                            deliveryLocation.setLine2(line2);
                            deliveryLocation.setState(state);
                            deliveryLocation.setZip(zip);

                            updateDeliverySupportArea(deliverySupportedArea);

                            String fullAddress = getDeliveryFullAddress(line1, line2, city, zip, state);

                            // Saves the accepted values for the next refill and records the state
                            // used by the local city and zip pickers.
                            addressLineOne = line1;
                            addressLineTwo = line2;
                            stateValue = state;
                            CheckoutAdditionalInfoDeliveryFragment.this.selectedState = state;
                            cityValue = city;
                            zipCodeUpdatedValue = zip;
                            isDeliveryChargeDefined = true;
                            isDeliveryChargeDefined = true;
                            orderDeliveryLocation.setText(fullAddress);
                            informMainActivityOnDeliveryAreaChange();
                            deliveryLocationBox.dismiss();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.chekout_delivery_location_not_completed),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Needs an accepted area and address. The V2 task's callback opens the picker for a non-empty
     * quotation list, and shows the unsupported-location toast for an empty list or any other
     * response.
     */
    private void fetchDeliveryQuote() {
        if (deliverySupportedArea == null || deliveryLocation == null) {
            Toast.makeText(getContext(), currentActivity.getResources().getString(R.string.checkout_empty_delivery_address_notification),
                    Toast.LENGTH_SHORT).show();
        } else {
            List<CheckoutItem> items = getPurchaseItems();

            DeliveryQuotationRequest deliveryQuotationRequest = new DeliveryQuotationRequest();
            deliveryQuotationRequest.setAddress(deliveryLocation);
            deliveryQuotationRequest.setPurchases(items);

            Log.d(LOG_ACTIVITY, deliveryLocation.toString());

            DeliveryQuotationAsyncTaskV2 deliveryQuotationAsyncTaskV2 = new DeliveryQuotationAsyncTaskV2(getActivity(),
                    deliveryQuotationRequest, new AsyncTaskCallBack() {
                @Override
                public void onTaskCompleted(Object response) {
                    if (response != null && response instanceof DeliveryQuotationResponse) {
                        DeliveryQuotationResponse deliveryQuotationResponse = (DeliveryQuotationResponse) response;
                        Log.d("TEST", deliveryQuotationResponse.getDeliveryChargesQuotations().toString());
                        if (deliveryQuotationResponse.getDeliveryChargesQuotations().size() > 0) {
                            showDeliveryQuotationPickerDialog(getString(R.string.select_shipping_options), deliveryQuotationResponse.getDeliveryChargesQuotations());
                        } else {
                            Toast.makeText(currentActivity, getString(R.string.chekout_delivery_not_supported_location), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(currentActivity, getString(R.string.chekout_delivery_not_supported_location), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            deliveryQuotationAsyncTaskV2.execute("");
        }
    }

    /**
     * Lists the quotations. A pick stores the quotation, reports it to the host together with the
     * current address and area id, shows its display name and closes the dialog.
     */
    private void showDeliveryQuotationPickerDialog(String dialogTitle, List<DeliveryChargesQuotation> deliveryChargesQuotations) {
        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_quotation_picker_dialog, null);
        builder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = builder.create();

        ListView quotationList = (ListView) dialogView.findViewById(R.id.deliveryQuotationList);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitleTxt = (TextView) dialogView.findViewById(R.id.dialogTitle);

        DeliveryQuotationPickerAdapter quotationPickerAdapter = new DeliveryQuotationPickerAdapter(currentActivity, deliveryChargesQuotations);
        quotationList.setAdapter(quotationPickerAdapter);

        quotationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                selectedDeliveryChargesQuotation = deliveryChargesQuotations.get(i);
                informMainActivityOnDeliveryQuoteChange();
                selectedShippingMethodText.setText(selectedDeliveryChargesQuotation.getDisplayName());

                deliverySelectDialogBox.dismiss();
            }
        });

        dialogTitleTxt.setText(dialogTitle);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverySelectDialogBox.dismiss();
            }
        });

        deliverySelectDialogBox.show();
    }

    @NonNull
    private String getDeliveryFullAddress(String line1, String line2, String city, String zip, String state) {
        String fullAddress;

        if (zip != null && !zip.equals("")) {
            if (line2.equals("") || line2 == null) {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state + COMMA_SEPARATOR_DELIVERY_AREA_NAME
                        + zip;
            } else {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + line2 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state + COMMA_SEPARATOR_DELIVERY_AREA_NAME
                        + zip;
            }
        } else {
            if (line2.equals("") || line2 == null) {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state;
            } else {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + line2 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state;
            }
        }
        return fullAddress;
    }

    /**
     * Reports the address and area id with no quotation; this call is used by the local dialog's
     * acceptance routes.
     */
    private void informMainActivityOnDeliveryAreaChange() {
        DeliveryInfoRequest deliveryInfoRequest = new DeliveryInfoRequest();
        deliveryInfoRequest.setDeliveryAddress(deliveryLocation);
        deliveryInfoRequest.setDeliveryArea(deliverAreaId);

        onDeliveryAddressSelectionListener.onAddressSelected(deliveryInfoRequest);
    }

    /**
     * Same report plus the chosen quotation; called after a pick in the quotation dialog and from
     * updateResponse.
     */
    private void informMainActivityOnDeliveryQuoteChange() {
        DeliveryInfoRequest deliveryInfoRequest = new DeliveryInfoRequest();
        deliveryInfoRequest.setDeliveryAddress(deliveryLocation);
        deliveryInfoRequest.setDeliveryArea(deliverAreaId);
        deliveryInfoRequest.setAcceptedDeliveryChargeQuotation(selectedDeliveryChargesQuotation);

        onDeliveryAddressSelectionListener.onAddressSelected(deliveryInfoRequest);
    }

    /**
     * Includes the zip according to the zip_code_validation resource rather than whether a zip was
     * typed. With the flag off, ("1 High St", "Unit 2", "Town", "Region", "1234") gives "1 High
     * St, Unit 2, Town, Region".
     */
    private String getFullAddress(String line1, String line2, String city, String state, String zip) {
        String fullAddress;

        if (getResources().getBoolean(R.bool.zip_code_validation)) {
            if (line2.equals("") || line2 == null) {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state + COMMA_SEPARATOR_DELIVERY_AREA_NAME
                        + zip;
            } else {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + line2 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state + COMMA_SEPARATOR_DELIVERY_AREA_NAME
                        + zip;
            }
        } else {
            if (line2.equals("") || line2 == null) {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state;
            } else {
                fullAddress = line1 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + line2 + COMMA_SEPARATOR_DELIVERY_AREA_NAME + city
                        + COMMA_SEPARATOR_DELIVERY_AREA_NAME + state;
            }
        }
        return fullAddress;
    }

    /**
     * City and state must be non-empty; the zip is required only when zip_code_validation is on.
     * With the flag off, ("Region", "Town", "") passes.
     */
    private boolean validateDeliveryLocationText(String state, String city, String zip) {
        if (getResources().getBoolean(R.bool.zip_code_validation)) {
            return city != null && !city.equals("") && state != null && !state.equals("")
                    && zip != null && !zip.equals("");
        } else {
            return city != null && !city.equals("") && state != null && !state.equals("");
        }
    }

    /**
     * The state picker shows by default. CITY_SPECIFIC pairs a city picker with a typed zip,
     * ZIPCODE_SPECIFIC pairs a typed city with a zip picker, and STATE_SPECIFIC and COUNTRY_WIDE
     * type both. RADIUS_BASED also types the state, and any other range leaves the city and zip
     * views as they are.
     */
    private void showDeliveryCityAndStateChanges(LinearLayout deliveryCityWithEnterView, LinearLayout deliveryCityWithSelectableView,
                                                 LinearLayout deliveryStateWithEnterView, LinearLayout deliveryStateWithSelectableView,
                                                 LinearLayout zipCodeSelectText, LinearLayout enterZipCodeView, String rangeType) {
        deliveryStateWithEnterView.setVisibility(View.GONE);
        deliveryStateWithSelectableView.setVisibility(View.VISIBLE);

        if (rangeType.equals(DeliverySupportedAreaType.CITY_SPECIFIC.name())) {
            zipCodeSelectText.setVisibility(View.GONE);
            enterZipCodeView.setVisibility(View.VISIBLE);
            deliveryCityWithEnterView.setVisibility(View.GONE);
            deliveryCityWithSelectableView.setVisibility(View.VISIBLE);
        } else if (rangeType.equals(DeliverySupportedAreaType.ZIPCODE_SPECIFIC.name())) {
            zipCodeSelectText.setVisibility(View.VISIBLE);
            enterZipCodeView.setVisibility(View.GONE);
            deliveryCityWithEnterView.setVisibility(View.VISIBLE);
            deliveryCityWithSelectableView.setVisibility(View.GONE);
        } else if (rangeType.equals(DeliverySupportedAreaType.STATE_SPECIFIC.name())) {
            zipCodeSelectText.setVisibility(View.GONE);
            enterZipCodeView.setVisibility(View.VISIBLE);
            deliveryCityWithEnterView.setVisibility(View.VISIBLE);
            deliveryCityWithSelectableView.setVisibility(View.GONE);
        } else if(rangeType.equals(DeliverySupportedAreaType.COUNTRY_WIDE.name())){
            zipCodeSelectText.setVisibility(View.GONE);
            enterZipCodeView.setVisibility(View.VISIBLE);
            deliveryCityWithEnterView.setVisibility(View.VISIBLE);
            deliveryCityWithSelectableView.setVisibility(View.GONE);
        } else if (rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
            deliveryStateWithEnterView.setVisibility(View.VISIBLE);
            deliveryStateWithSelectableView.setVisibility(View.GONE);
            zipCodeSelectText.setVisibility(View.GONE);
            enterZipCodeView.setVisibility(View.VISIBLE);
            deliveryCityWithEnterView.setVisibility(View.VISIBLE);
            deliveryCityWithSelectableView.setVisibility(View.GONE);
        }
    }

    /**
     * A null area passes. Otherwise the cart total must be at least the area minimum: with a
     * minimum of 20, a total of 19.99 fails and 20.00 passes.
     */
    private boolean minimumOrderValidation(DeliverySupportedArea deliverySupportedArea) {
        if (deliverySupportedArea != null) {
            double minimumOrderAmount = deliverySupportedArea.getMinOrderAmount();
            if (CartHelper.getTotal(currentActivity) < minimumOrderAmount) {
                return false;
            }
        }
        return true;
    }
    /**
     * Resolves the area from the given id and shows the minimum order message when the cart falls
     * short; otherwise the error row is hidden.
     */
    private void updateMinimumOrderErrorView(final LinearLayout minimumOrderErrorView,
                                             final TextView minimumOrderError, String deliveryAreaId) {
        DeliverySupportedArea deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedOnId(deliveryAreaId);
        if (!minimumOrderValidation(deliverySupportedArea)) {
            minimumOrderErrorView.setVisibility(View.VISIBLE);
            String message = getString(R.string.checkout_add_info_screen_minimum_order_error_message);
            String shortName = getAddressShortName(deliverySupportedArea);
            minimumOrderError.setText(String.format(message, businessInfo.getCurrency().getSymbol() + df.format(deliverySupportedArea.getMinOrderAmount()), shortName));
        } else {
            minimumOrderErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * One picker serves state, city and zip, and the change type decides the side effects. The
     * adapter receives the current text so it can mark the current choice. Each pick updates
     * deliverAreaId and the minimum order view before the chosen text is written.
     */
    private void showDeliveryLocationPickerDialog(View view, String dialogTitle, final TextView textInputId,
                                                  List<String> textLabels, final String deliverySupportRangeType,
                                                  final TextView cityWithSelectedItems, final TextView selectZipValue,
                                                  final LinearLayout minimumOrderErrorView,
                                                  final TextView minimumOrderError) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_location_picker_dialog, null);
        builder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = builder.create();

        final ListView listView = (ListView) dialogView.findViewById(R.id.deliveryLocationList);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitleTxt = (TextView) dialogView.findViewById(R.id.dialogTitle);

        DeliveryLocationAdapter deliveryLocationAdapter = new DeliveryLocationAdapter(getContext(),
                textLabels, textInputId.getText().toString());

        dialogTitleTxt.setText(dialogTitle);

        listView.setAdapter(deliveryLocationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectedValue = textLabels.get(position);
                if (BusinessDeliveryChangeType.CHANGE_STATE.name().equals(deliverySupportRangeType)) {
                    selectedState = selectedValue;
                    // A new state resets the city and zip to that state's first locality. The area
                    // then comes from the state for STATE_SPECIFIC and COUNTRY_WIDE, and from that
                    // locality otherwise.
                    List<String> localityList = businessDeliveryLocationHelper.getLocalityFromState(selectedValue);
                    String city = localityList.get(0);
                    cityWithSelectedItems.setText(city);
                    selectZipValue.setText(city);
                    DeliverySupportedArea deliverySupportedArea = null;

                    if (businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.STATE_SPECIFIC.name())
                            || businessInfo.getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.COUNTRY_WIDE.name())) {
                        deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedState(selectedState);
                    } else {
                        deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedLocality(city);
                    }
                    updateDeliveryLocationId(deliverySupportedArea);
                    updateMinimumOrderErrorView(minimumOrderErrorView, minimumOrderError, deliverySupportedArea.getDeliveryAreaId());
                } else if (BusinessDeliveryChangeType.CHANGE_CITY.name().equals(deliverySupportRangeType) || BusinessDeliveryChangeType.CHANGE_ZIP.name().equals(deliverySupportRangeType)) {
                    // City and zip picks resolve the area from the picked locality string.
                    DeliverySupportedArea deliverySupportedArea = businessDeliveryLocationHelper.getDeliveryAreaBasedLocality(selectedValue);
                    updateDeliveryLocationId(deliverySupportedArea);
                    updateMinimumOrderErrorView(minimumOrderErrorView, minimumOrderError, deliverySupportedArea.getDeliveryAreaId());
                }
                textInputId.setText(selectedValue);
                deliverySelectDialogBox.dismiss();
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
     * Picking a country switches between free-text and suburb city views, makes it selectedCountry
     * and clears the state text, because the state list depends on the country.
     */
    private void showCountryPickerDialog(View view, String dialogTitle, final TextView textInputId, List<CountryView> countries, final TextView wwStateValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_location_country_picker_dialog, null);
        builder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = builder.create();

        final ListView listView = (ListView) dialogView.findViewById(R.id.countryList);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitleTxt = (TextView) dialogView.findViewById(R.id.dialogTitle);

        CountryPickerAdapter countryPickerAdapter = new CountryPickerAdapter(getContext(), textInputId.getText().toString(), countries);

        listView.setAdapter(countryPickerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountryView countryView = countries.get(position);
                // An editable country shows the free-text city field, any other the suburb picker.
                if (countryView.isCityEditableCountry()) {
                    selectableCity.setVisibility(View.GONE);
                    editCityView.setVisibility(View.VISIBLE);
                } else {
                    selectableCity.setVisibility(View.VISIBLE);
                    editCityView.setVisibility(View.GONE);
                }

                selectedCountry = countryView;

                textInputId.setText(countryView.getName());
                wwStateValue.setText("");

                deliverySelectDialogBox.dismiss();
            }
        });

        dialogTitleTxt.setText(dialogTitle);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverySelectDialogBox.dismiss();
            }
        });

        deliverySelectDialogBox.show();
    }

    /**
     * Shows each supported area with its charge in the business currency; the list is display only
     * and has no item click handler.
     */
    private void showCustomMapLocationDialog(View view, String dialogTitle, List<DeliverySupportedArea> deliverySupportedAreas) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_location_map_show_dialog, null);
        builder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = builder.create();

        final ListView deliveryChargeList = (ListView) dialogView.findViewById(R.id.deliveryChargeList);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitleTxt = (TextView) dialogView.findViewById(R.id.dialogTitle);

        CustomDeliveryChargesAdapter customDeliveryChargesAdapter = new CustomDeliveryChargesAdapter(currentActivity,
                businessInfo.getCurrency().getSymbol(), deliverySupportedAreas);

        deliveryChargeList.setAdapter(customDeliveryChargesAdapter);

        dialogTitleTxt.setText(dialogTitle);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deliverySelectDialogBox.dismiss();
            }
        });

        deliverySelectDialogBox.show();
    }

    /**
     * Copies the area's id; the area must not be null.
     */
    private void updateDeliveryLocationId(DeliverySupportedArea deliverySupportedArea) {
        this.deliverAreaId = deliverySupportedArea.getDeliveryAreaId();
    }

    /**
     * Public setter that the radius validation callback also uses to store the server's area id.
     */
    public void setDeliverAreaId(String deliverAreaId) {
        this.deliverAreaId = deliverAreaId;
    }

    private void updateDeliverySupportArea(DeliverySupportedArea deliverySupportedArea) {
        this.deliverySupportedArea = deliverySupportedArea;
    }

    public String getDeliveryLocationId(){
        return this.deliverAreaId;
    }

    public DeliveryChargesQuotation getSelectedDeliveryChargesQuotation() {
        return selectedDeliveryChargesQuotation;
    }

    /**
     * Names an area by its state for STATE_SPECIFIC, COUNTRY_WIDE and RADIUS_BASED ranges, and by
     * its locality for every other range; the area must not be null.
     */
    private String getAddressShortName(DeliverySupportedArea deliverySupportedArea) {
        String addressShortName;
        String rangeType = BusinessHelper.getBusinessInfo(currentActivity).getDeliverySettings().getDeliverySupportRange();
        if (rangeType.equals(DeliverySupportedAreaType.STATE_SPECIFIC.name())
                || rangeType.equals(DeliverySupportedAreaType.COUNTRY_WIDE.name())
                || rangeType.equals(DeliverySupportedAreaType.RADIUS_BASED.name())) {
            addressShortName = deliverySupportedArea.getState();
        } else {
            addressShortName = deliverySupportedArea.getLocality();
        }
        return addressShortName;
    }

    /**
     * Turns each cart item into a checkout line with product id, quantity and variant SKU. Add-ons
     * named "None" are left out, so add-ons [None, Extra] send only Extra's SKU.
     */
    private List<CheckoutItem> getPurchaseItems() {
        List<CheckoutItem> items = new ArrayList<>();

        for (CartItem item : CartHelper.getItems(getContext())) {
            CheckoutItem checkoutItem = new CheckoutItem();
            checkoutItem.setProductId(item.getProductId());
            checkoutItem.setQuantity(item.getQuantity());
            checkoutItem.setVariantId(item.getVariant().getTypeSku());

            List<String> addOnSubTypeIds = new ArrayList<>();

            for (CartItemAddon addon : item.getAddons()) {
                if (!addon.getName().equals("None")) {
                    addOnSubTypeIds.add(addon.getAddonSku());
                }
            }

            checkoutItem.setAddOnSubTypeIds(addOnSubTypeIds);

            items.add(checkoutItem);
        }

        return items;
    }

    /**
     * Stores the place from the zip-code callback; nothing else in this class reads it.
     */
    @Override
    public void update(ZipCodePlace zipCodePlace) {
        selectedZipCodeLocation = zipCodePlace;
    }

    /**
     * Receives the quotation chosen through DeliveryQuotationAsyncTask, stores it and reports it
     * with the current address.
     */
    @Override
    public void updateResponse(DeliveryChargesQuotation deliveryChargesQuotation) {
        selectedDeliveryChargesQuotation = deliveryChargesQuotation;
        informMainActivityOnDeliveryQuoteChange();
    }

    /**
     * A pick stores the State object and shows its name. It also clears the suburb text and list,
     * since suburbs found earlier may not belong to the new state.
     */
    private void statePickerDialog(String dialogTitle, TextView textInputId,
                                   List<State> textLabels) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_location_picker_dialog, null);
        builder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = builder.create();

        final ListView listView = (ListView) dialogView.findViewById(R.id.deliveryLocationList);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitleTxt = (TextView) dialogView.findViewById(R.id.dialogTitle);

        StatePickerAdapter stateStatePickerAdapter = new StatePickerAdapter(currentActivity, textLabels, textInputId.getText().toString());

        dialogTitleTxt.setText(dialogTitle);

        listView.setAdapter(stateStatePickerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                State state = textLabels.get(position);

                userSelectedState = state;

                textInputId.setText(state.getState());
                editCity.setText("");
                cityList.clear();

                deliverySelectDialogBox.dismiss();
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
     * Offers delivery now or later. Its dismiss listener re-enables both time views that the click
     * handlers disabled, whichever button closes it.
     */
    private void timeSelectionMethodPicker(final DeliverySupportedArea deliverySupportedArea) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.delivery_method_type_dialog_box, null);
        builder.setView(dialogView);
        final AlertDialog dialogBox = builder.create();

        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.deliverTypeDialogClose);
        LinearLayout deliverNowButton = (LinearLayout) dialogView.findViewById(R.id.deliverNowButton);
        LinearLayout deliverLaterButton = (LinearLayout) dialogView.findViewById(R.id.deliverLaterButton);
        TextView deliveryNowHint = (TextView) dialogView.findViewById(R.id.deliveryNowHint);

        dialogBox.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                orderReadyTimeTxt.setClickable(true);
                orderTimeChoose.setClickable(true);
            }
        });

        // The hint text depends on range type and on whether an area is set.
        handleDeliveryHint(deliverySupportedArea, deliveryNowHint);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        deliverNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Now" uses the given area's prep time, or the world-wide prep time without one.
                checkoutAdditionalCommonHelper.getDeliveryNowTime(deliverySupportedArea != null
                        ? (int) deliverySupportedArea.getMaxDeliveryTimeInMinutes() : getWorldWideMaxPreparationTime());
                dialogBox.dismiss();
            }
        });

        // With an area, "later" opens the time picker using that area's time and a hint naming the
        // area. Without one, it uses the world-wide preparation time and no hint.
        deliverLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (deliverySupportedArea != null) {
                    final int buildGapTime = (int) deliverySupportedArea.getMaxDeliveryTimeInMinutes();

                    String addressShortName = getAddressShortName(deliverySupportedArea);

                    String hintMessage = String.format(currentActivity.getResources().getString(R.string.delivery_now_type_hint),
                            addressShortName, DeliveryTimeDayConverter.convertDays(deliverySupportedArea.getMaxDeliveryTimeInMinutes()));
                    checkoutAdditionalCommonHelper.timeSelectionPicker(buildGapTime, hintMessage,
                            addressShortName, orderReadyTimeTxt, orderTimeChoose);
                    dialogBox.dismiss();
                } else {
                    dialogBox.dismiss();
                    int maxDeliveryTimeInMinutes = getWorldWideMaxPreparationTime();
                    checkoutAdditionalCommonHelper.timeSelectionPicker((int) maxDeliveryTimeInMinutes,
                            null, "", orderReadyTimeTxt, orderTimeChoose);
                }
            }
        });

        dialogBox.show();
    }

    /**
     * Non-world-wide ranges set a hint only when an area is known. World-wide uses a days-based
     * hint when an area is set, and the as-soon-as-possible text otherwise.
     */
    private void handleDeliveryHint(DeliverySupportedArea deliverySupportedArea, TextView deliveryNowHint) {
        if (!BusinessHelper.getBusinessInfo(currentActivity).getDeliverySettings().getDeliverySupportRange().equals(DeliverySupportedAreaType.WORLD_WIDE.name())) {
            String addressShortName = getAddressShortName(deliverySupportedArea);
            if (deliverySupportedArea != null) {
                deliveryNowHint.setText(String.format(currentActivity.getResources().getString(R.string.delivery_now_type_hint),
                        addressShortName, DeliveryTimeDayConverter.convertDays(deliverySupportedArea.getMaxDeliveryTimeInMinutes())));
            }
        } else {
            if (deliverySupportedArea != null) {
                deliveryNowHint.setText(String.format(currentActivity.getResources().getString(R.string.delivery_now__world_wide_type_hint),
                        DeliveryTimeDayConverter.convertDays(deliverySupportedArea.getMaxDeliveryTimeInMinutes())));
            } else {
                deliveryNowHint.setText(currentActivity.getResources().getString(R.string.delivery_now__world_wide_asap_type_hint));
            }
        }
    }

    /**
     * Lists every cached address through the cache adapter, which receives both the address dialog
     * and this selector dialog.
     */
    private void showDeliveryCacheLocation(final AlertDialog dialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_cache_delivery_address_picker, null);
        builder.setView(dialogView);
        final AlertDialog selectorDialog = builder.create();

        final ListView deliveryList = (ListView) dialogView.findViewById(R.id.deliveryList);

        DeliveryLocationCacheAdapter deliveryLocationCacheAdapter = new DeliveryLocationCacheAdapter(ContextHelper.getDeliveryLocations(getContext()), dialog, selectorDialog, currentActivity);

        deliveryList.setAdapter(deliveryLocationCacheAdapter);

        selectorDialog.show();
    }

    /**
     * True only when delivery is supported and the first cached address's area id matches an area
     * whose minimum the cart meets. With cached id a2, area a2's minimum at 30 and a cart of 25,
     * it returns false.
     */
    private boolean isValidDeliveryCacheLocation() {
        ArrayList<DeliveryLocationCache> deliveryLocations = ContextHelper.getDeliveryLocations(getContext());
        if (deliveryLocations.size() > 0) {
            DeliveryLocationCache deliveryLocationCache = deliveryLocations.get(0);
            BusinessInfo businessInfo = BusinessHelper.getBusinessInfo(getContext());
            if (businessInfo.isDeliverySupported()) {
                boolean isMinimumOrderSatisfied = false;
                for(DeliverySupportedArea area : businessInfo.getDeliverySettings().getDeliverySupportedAreas()){
                    if(area.getDeliveryAreaId().equals(deliveryLocationCache.getDeliveryLocationId())){
                        if(minimumOrderValidation(area)){
                            isMinimumOrderSatisfied = true;
                        }
                    }
                }
                return isMinimumOrderSatisfied;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A pick stores the suburb as cityValue, shows it and then derives the state from the postal
     * code cache entry for that suburb.
     */
    private void cityPickerDialog(String dialogTitle, TextView textInputId,
                                  List<String> textLabels) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = currentActivity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.activity_checkout_delivery_location_picker_dialog, null);
        builder.setView(dialogView);
        final AlertDialog deliverySelectDialogBox = builder.create();

        final ListView listView = (ListView) dialogView.findViewById(R.id.deliveryLocationList);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.dialogCloseBtn);
        TextView dialogTitleTxt = (TextView) dialogView.findViewById(R.id.dialogTitle);

        CityPickerAdapter cityPickerAdapter = new CityPickerAdapter(currentActivity, textLabels, textInputId.getText().toString());

        dialogTitleTxt.setText(dialogTitle);

        listView.setAdapter(cityPickerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String city = textLabels.get(position);

                cityValue = city;

                textInputId.setText(city);

                deliverySelectDialogBox.dismiss();

                setFilteredStateList(city);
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
     * Keeps the cache's order and any repeated suburbs.
     */
    private List<String> getCityList() {
        List<String> suburbList = new ArrayList<>();

        for (PostalCodeCache postalCodeCache : postalCodeCache) {
            suburbList.add(postalCodeCache.getSuburb());
        }

        return suburbList;
    }

    /**
     * Maps the country's states by code and finds the cache entry for the typed postal code,
     * country and suburb; that entry's state code picks the State. The zip text must parse as a
     * long, and the cached state code must exist in the country's state list.
     */
    private void setFilteredStateList(String city) {
        HashMap<String, State> stateHashMap = getStateMap(ContextHelper.getStateList(getContext(), selectedCountry.getCode()));
        PostalCodeCache postalCodeCache = businessCacheHelper.getPostalCodeCacheByPostalCodeAndSuburb(Long.parseLong(zipCode.getText().toString()), selectedCountry.getCode(), city);
        wwStateValue.setText(stateHashMap.get(postalCodeCache.getState()).getState());
        userSelectedState = stateHashMap.get(postalCodeCache.getState());
    }

    /**
     * Keys each state by its code; for a repeated code the later entry wins.
     */
    private HashMap<String, State> getStateMap(List<State> stateList) {
        HashMap<String, State> stateHashMap = new HashMap<>();
        for (State state : stateList) {
            stateHashMap.put(state.getCode(), state);
        }
        return stateHashMap;
    }

    /**
     * Clears only the visible suburb and state text.
     */
    private void clearCityAndStateFields() {
        editCity.setText("");
        wwStateValue.setText("");
    }

    /**
     * Implemented by the host activity; it receives the address, the area id and, after a
     * quotation pick, the quotation.
     */
    public interface OnDeliveryAddressSelectionListener {
        void onAddressSelected(DeliveryInfoRequest deliveryInfoRequest);
    }
}
