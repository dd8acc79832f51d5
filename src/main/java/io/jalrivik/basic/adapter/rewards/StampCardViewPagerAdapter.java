/*
 * Shows loyalty stamp cards as swipeable pages, one page per card, and runs the redeem and
 * cancel-redeem flows for them. instantiateItem builds a view holder and creates click listeners
 * bound to that page's holder and card. It then picks a render method by the card's status.
 * Pressing redeem opens a selection dialog shaped by the card's flattened reward slots, gathers
 * picks into the shared selectedRewardCartItems list, groups them into a reserve request and sends
 * it in a background task. A successful reserve adds a zero-price cart item tagged with the
 * reservation id and marks the card reserved. Cancelling sends that id back, returns the card to
 * redeemable and removes the matching cart items.
 */
package io.jalrivik.basic.adapter.rewards;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.anastr.speedviewlib.TubeSpeedometer;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.async.task.AsyncTaskCallBack;
import io.jalrivik.basic.async.task.rewards.CancelReservedStampCardAsyncTask;
import io.jalrivik.basic.async.task.rewards.ReserveStampCardAsyncTask;
import io.jalrivik.basic.databinding.MyRewardsRedeemSelectionDialogBinding;
import io.jalrivik.basic.rest.domain.rewards.Reward;
import io.jalrivik.basic.rest.domain.rewards.RewardCartItem;
import io.jalrivik.basic.rest.domain.rewards.RewardItem;
import io.jalrivik.basic.rest.domain.rewards.RewardReserveItem;
import io.jalrivik.basic.rest.request.CancelReserveStampRequest;
import io.jalrivik.basic.rest.request.ReserveStampRequest;
import io.jalrivik.basic.rest.response.ErrorResponse;
import io.jalrivik.basic.rest.response.ProductDetailResponse;
import io.jalrivik.basic.rest.response.ReserveStampResponse;
import io.jalrivik.basic.util.ColorHandler;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.Rewards.RewardsHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.rewards.RewardItemForFlatMap;
import io.jalrivik.basic.util.helper.dao.rewards.StampCardView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The context given to the constructor is cast to Activity for dialogs, toasts and tasks, and to
 * MainActivity when the success dialog's View Cart button is tapped, so it has to be that
 * activity.
 */
class StampCardViewPagerAdapter extends PagerAdapter {

    /**
     * The adapter's own list of cards backing the pages. getCount and instantiateItem read it, and
     * the reserve and cancel flows change the status and reserve id of its entries in place.
     */
    private List<StampCardView> mPagerList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * Parses the card expiry in the form it arrives: date, then 24-hour time with seconds.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Display form of the expiry: 12-hour time with an AM/PM marker, two spaces, then the short
     * month name and the day without a leading zero. Like the parse format, it uses the device's
     * default locale and time zone.
     */
    private final DateFormat dateFormatWithoutSecond = new SimpleDateFormat("hh:mm a  MMM d");
    private Context context;
    /**
     * Rewards picked in the redeem dialogs. They are shared by every page and turned into a
     * reserve request. The list is replaced with a fresh one after a reserve succeeds or fails,
     * after a cancel, and when the multi-reward dialog is closed.
     */
    private ArrayList<RewardCartItem> selectedRewardCartItems = new ArrayList<>();
    /**
     * Currency code handed to the cart conversion of a product and to the product selection
     * adapters.
     */
    private String businessCurrency;
    /**
     * Read once in the constructor and sent as the business id in every reserve request this
     * adapter builds.
     */
    private String businessPreferredStore;
    private static final String TAG = StampCardViewPagerAdapter.class.getSimpleName();

    /**
     * Both fields are rebuilt for each page in instantiateItem. The render method that runs right
     * after attaches the current values to that page's buttons, so when a later page replaces the
     * fields, the buttons of earlier pages keep their own listeners.
     */
    private View.OnClickListener redeemBtnClickListener, cancelRedeemBtnClickListner;

    /**
     * Notified after each successful reserve and after each cancel whose result is not an
     * ErrorResponse.
     */
    private ListItemCallback.StampCardReserveListener stampCardReserveListener;

    /**
     * Copies the given cards into the adapter's own list. A null or empty list gives zero pages,
     * and later adds or removals in the caller's list are not seen here.
     */
    public StampCardViewPagerAdapter(ListItemCallback.StampCardReserveListener stampCardReserveListener
            , List<StampCardView> list, Context context,
                                     String currency) {
        this.stampCardReserveListener = stampCardReserveListener;
        this.businessCurrency = currency;
        if (list != null && list.size() > 0)
            mPagerList.addAll(list);
        this.context = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The preferred store is fixed for this adapter's lifetime. A change made later only takes
        // effect in a new adapter.
        businessPreferredStore = ContextHelper.getBusinessPreferredStore(context);
    }

    @Override
    public int getCount() {
        return mPagerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its root view, because instantiateItem returns the inflated view
        // itself. An identity comparison is therefore enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false, so the container supplies the layout params while the view is
        // added explicitly further down.
        View itemView = mInflater.inflate(R.layout.my_rewards_stat_card_item, container,
                false);
        final StampCardViewHolder holder = new StampCardViewHolder(itemView);
        StampCardView stampCardView = mPagerList.get(position);
        // The listeners are created before rendering because the redeemable and reserved renders
        // attach them to this page's buttons.
        loadOnclickListnerForRedemAndCancelBtn(holder, stampCardView);

        // Hidden by default. Only the redeemable and reserved renders make it visible again.
        holder.redeemableIndicatorLayout.setVisibility(View.GONE);

        // A null card still gets a page added, showing the layout's default contents with no title
        // or banner.
        if (stampCardView != null) {
            // COMPLETED has an empty renderer, so those pages keep the layout defaults apart from
            // the title and banner set below.
            switch (stampCardView.getStatus()) {
                case REDEEMABLE:
                    renderRedeemableStampCard(holder, stampCardView);
                    break;
                case RESERVE:
                    renderReservedStampCard(holder, stampCardView);
                    break;
                case ACTIVE:
                    renderOnGoingStampCard(holder, stampCardView);
                    break;
                case COMPLETED:
                    renderCompletedStampCard(holder, stampCardView);
                    break;
                case NEW:
                    renderNewStampCard(holder, stampCardView);
                    break;
            }
            holder.stampCardRewardTitle.setText(stampCardView.getTitle());
            ImageLoadHelper.loadGlideImage(context, stampCardView.getImageUrl(), holder.stampCardBannerImage);
        }

        // Adding the view here and returning it is what links the page to isViewFromObject and
        // destroyItem.
        container.addView(itemView);
        return itemView;
    }

    private void loadOnclickListnerForRedemAndCancelBtn(final StampCardViewHolder holder, final StampCardView stampCardView) {
        // Asks for confirmation first. The listener passed to showDialog runs the cancel request
        // for the reservation of this page's card.
        cancelRedeemBtnClickListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContextHelper.showDialog("Do you want to redeem this reward later? " +
                                "Don't worry, your reward will be available for redeeming right here",
                        (Activity) context, ContextHelper.DIALOG_STATUS.FAILURE,
                        "Redeem Later", "No", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Swaps the cancel button for the progress area, so the button
                                // cannot be pressed again while the request runs.
                                holder.cancelRedeemBtn.setVisibility(View.GONE);
                                holder.progressCircleArea.setVisibility(View.VISIBLE);
                                holder.redeemProcessingText.setText("Cancelling Redeem...");
                                // Drops any half-made selection, so a later redeem on any page
                                // starts from an empty list.
                                selectedRewardCartItems = new ArrayList<>();
                                CancelReserveStampRequest cancelReserveStampRequest = new CancelReserveStampRequest();
                                // Uses the reserve id currently on the card. The reserve flow
                                // stores it there after a successful reservation.
                                cancelReserveStampRequest.setReserveId(stampCardView.getReserveId());
                                new CancelReservedStampCardAsyncTask(ContextHelper.getUserToken(context),
                                        (Activity) context, cancelReserveStampRequest, new AsyncTaskCallBack() {
                                    @Override
                                    public void onTaskCompleted(Object result) {
                                        // Only an ErrorResponse counts as a failure here. Any
                                        // other result, null included, is handled as a successful
                                        // cancel.
                                        if (result instanceof ErrorResponse) {
                                            holder.progressCircleArea.setVisibility(View.GONE);
                                            holder.cancelRedeemBtn.setVisibility(View.VISIBLE);
                                            ContextHelper.displayToast("Error Occured while canceling your redeem",
                                                    (Activity) context);
                                        } else {
                                            // Setting REDEEMABLE makes a re-rendered page show the
                                            // redeem button. The old reserve id stays on the card
                                            // until the next reserve overwrites it.
                                            stampCardView.setStatus(StampCardView.Status.REDEEMABLE);

                                            // drop the cart entries that belong to the cancelled reservation
                                            ArrayList<CartItem> cartItems = CartHelper.getItems(context);
                                            ArrayList<CartItem> toBeDeletedCartItems = new ArrayList<>();

                                            // Matching ignores case and skips items with no
                                            // reservation id, such as ordinary products. Example:
                                            // cart items reserved as R1, r1 and R2 with a card
                                            // reserve id of R1 leave only R2 and the unreserved
                                            // items.
                                            for (CartItem cartItem : cartItems) {
                                                if (cartItem.getReservationId() != null) {
                                                    if (cartItem.getReservationId().equalsIgnoreCase(stampCardView.getReserveId())) {
                                                        toBeDeletedCartItems.add(cartItem);
                                                    }
                                                }
                                            }
                                            cartItems.removeAll(toBeDeletedCartItems);

                                            // Saves the pruned list through CartHelper, so the
                                            // cart no longer holds the cancelled reward.
                                            CartHelper.updateListOfCartItems(context, cartItems);
                                            stampCardReserveListener.onStampCardReservedOrCancelled();
                                            holder.progressCircleArea.setVisibility(View.GONE);
                                            // Only the redeem button comes back. The top and
                                            // bottom texts stay as the reserved render left them
                                            // until the page is built again.
                                            holder.redeemButton.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }).execute("");
                            }
                        });
            }
        };


        redeemBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog logic calls back with a finished reserve request once the user's
                // choices are complete. The request is then sent in the background.
                showRedeemDialog(stampCardView, new ListItemCallback.StampCardProductRedeemAddToCartSelectionListener() {
                    @Override
                    public void onStampCardCartItemsSelected(ReserveStampRequest reserveStampRequest) {
                        // Hides the redeem button and shows progress, so the reward cannot be
                        // reserved twice while the request is pending.
                        holder.redeemButton.setVisibility(View.GONE);
                        holder.progressCircleArea.setVisibility(View.VISIBLE);
                        holder.redeemProcessingText.setText("Redeeming...");
                        new ReserveStampCardAsyncTask(ContextHelper.getUserToken(context)
                                , (Activity) context, reserveStampRequest, new AsyncTaskCallBack() {
                            @Override
                            public void onTaskCompleted(Object result) {
                                // On a ReserveStampResponse the shared selection is cleared, and
                                // the page switches to the cancel button.
                                if (result instanceof ReserveStampResponse) {
                                    selectedRewardCartItems = new ArrayList<>();
                                    ReserveStampResponse reserveStampResponse
                                            = (ReserveStampResponse) result;
                                    holder.progressCircleArea.setVisibility(View.GONE);
                                    holder.cancelRedeemBtn.setVisibility(View.VISIBLE);
                                    // The reward enters the cart as one zero-price, zero-tax item
                                    // named after the campaign, with an empty variant and no
                                    // add-ons. Its reservation id is what the cancel flow later
                                    // matches when it removes the item.
                                    CartItem cartItem = new CartItem();
                                    cartItem.setReservationId(reserveStampResponse.getReserveId());
                                    cartItem.setProductName(reserveStampResponse.getCampaign().getName());
                                    cartItem.setRedeemedItem(true);
                                    cartItem.setTax(0.0);
                                    cartItem.setAddons(new ArrayList<>());
                                    cartItem.setQuantity(1);
                                    CartItemVariant cartItemVariant = new CartItemVariant();
                                    cartItemVariant.setPrice(0.0);
                                    cartItemVariant.setLabel("");
                                    cartItemVariant.setTypeSku("");
                                    cartItem.setVariant(cartItemVariant);
                                    cartItem.setImage(reserveStampResponse.getCampaign().getBannerImageUrl());
                                    CartHelper.addItem(context, cartItem);
                                    // Storing the reserve id and the RESERVE status lets the
                                    // cancel flow and a re-render of this page act on the new
                                    // reservation.
                                    stampCardView.setReserveId(reserveStampResponse.getReserveId());
                                    stampCardView.setStatus(StampCardView.Status.RESERVE);
                                    stampCardReserveListener.onStampCardReservedOrCancelled();
                                    // The View Cart button casts the context to MainActivity to
                                    // open the pre-order screen. Done only closes the dialog.
                                    ContextHelper.showDialog("Your reward was redeemed \n" +
                                                    " Successfully", (Activity) context,
                                            ContextHelper.DIALOG_STATUS.SUCCESS,
                                            "View Cart",
                                            "Done", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ((MainActivity) context).openPreOrderFragment();
                                                }
                                            });
                                } else if (result instanceof ErrorResponse) {
                                    // An ErrorResponse clears the selection and brings back the
                                    // redeem button. A result of any other type runs neither
                                    // branch, so the progress area stays visible.
                                    selectedRewardCartItems = new ArrayList<>();
                                    holder.progressCircleArea.setVisibility(View.GONE);
                                    holder.redeemButton.setVisibility(View.VISIBLE);
                                    ContextHelper.displayToast("Error Occured " +
                                                    "While Redeeming the reward, Please try again later",
                                            ((Activity) context));
                                }
                            }
                        }).execute("");
                    }
                });
            }
        };
    }

    /**
     * A new card always shows 0 out of the milestone and two empty meters, whatever its counts.
     * The two text lines still use the counts. Example: a milestone of 8 shows 0/8 and asks for 8
     * more stamps.
     */
    private void renderNewStampCard(StampCardViewHolder holder, StampCardView stampCardView) {
        holder.stampCardCountWithMilestone
                .setText(
                        "0/"
                                + String.valueOf(stampCardView.getMilestone())
                );
        holder.tubeMeterPartialRewards.setSpeedAt(0);
        holder.tubeMeterCompletedRewards.setSpeedAt(0);
        holder.stampCardTopText.setText(renderStampGoal(stampCardView.getMilestone()
                , stampCardView.getCompletedStamps(), stampCardView.getPendingStamps()));
        holder.stampBottomText.setText(renderOnGoingCardStampStatus(stampCardView.getPendingStamps()));
    }

    /**
     * Fills two meters. The partial one counts completed plus pending stamps, and the completed
     * one counts only completed stamps, so the gap between them shows stamps still awaiting
     * verification.
     */
    private void renderOnGoingStampCard(StampCardViewHolder holder, StampCardView stampCardView) {
        float currentAchievedGoals = stampCardView.getCompletedStamps();
        float pendingVerificationGoals = stampCardView.getPendingStamps();
        float totalGoalNeeded = stampCardView.getMilestone();
        int fixedRedColour = ContextCompat.getColor(context, R.color.theme_main_color);

        ColorHandler.adjustAlpha(fixedRedColour, 0.4f);
        ColorHandler.adjustAlpha(fixedRedColour, 1);

        // A counter such as 4/10 built from completed stamps only. Pending stamps are not counted
        // in it.
        holder.stampCardCountWithMilestone
                .setText(
                        String.valueOf(stampCardView.getCompletedStamps())
                                + "/"
                                + String.valueOf(stampCardView.getMilestone())
                );
        // Example: milestone 10, completed 4, pending 3 gives 70 percent here and 40 percent
        // below. Milestone 3 with 1 completed gives 33.33, which the int cast cuts to 33. A
        // milestone of 0 gives Infinity from the float division, or NaN when both counts are 0,
        // and the cast turns these into Integer.MAX_VALUE or 0.
        holder.tubeMeterPartialRewards.speedPercentTo((int) ((currentAchievedGoals + pendingVerificationGoals) / totalGoalNeeded * 100));
        holder.tubeMeterCompletedRewards.speedPercentTo((int) ((currentAchievedGoals) / totalGoalNeeded * 100));
        holder.stampCardTopText.setText(renderStampGoal(stampCardView.getMilestone()
                , stampCardView.getCompletedStamps(), stampCardView.getPendingStamps()));
        holder.stampBottomText.setText(renderOnGoingCardStampStatus(stampCardView.getPendingStamps()));
    }

    private void renderCompletedStampCard(StampCardViewHolder holder, StampCardView stampCardView) {

    }

    /**
     * Uses the same expiry text and indicator as a redeemable card, but shows the cancel button in
     * place of redeem. Both listeners are attached, so the redeem button works at once when a
     * cancel reveals it without a re-render.
     */
    private void renderReservedStampCard(StampCardViewHolder holder, StampCardView stampCardView) {
        String cardExpiryValue;
        try {
            // If the expiry does not match the server pattern, the raw string is shown as it is.
            Date date = dateFormat.parse(stampCardView.getCardExpiry());
            cardExpiryValue = dateFormatWithoutSecond.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            cardExpiryValue = stampCardView.getCardExpiry();
        }

        holder.redeemButton.setVisibility(View.GONE);
        holder.cancelRedeemBtn.setVisibility(View.VISIBLE);
        holder.progressCircleArea.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the meter area's space, so the card's layout does not
        // shift.
        holder.tubeMeterLayout.setVisibility(View.INVISIBLE);
        holder.stampCardTopText.setText(Html.fromHtml(context.getString(R.string.rewards_redeemable_order_top_text)));
        holder.stampBottomText.setText(Html.fromHtml(String.format(context.getString(R.string.rewards_redeemable_order_bottom_text)
                , cardExpiryValue)));
        holder.cancelRedeemBtn.setOnClickListener(cancelRedeemBtnClickListner);
        holder.redeemButton.setOnClickListener(redeemBtnClickListener);
        holder.redeemableIndicatorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Both listeners are attached here too. When a successful reserve shows the cancel button,
     * that button is already wired.
     */
    private void renderRedeemableStampCard(final StampCardViewHolder holder, final StampCardView stampCardView) {
        String cardExpiryValue;
        try {
            Date date = dateFormat.parse(stampCardView.getCardExpiry());
            cardExpiryValue = dateFormatWithoutSecond.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            cardExpiryValue = stampCardView.getCardExpiry();
        }

        holder.redeemButton.setVisibility(View.VISIBLE);
        holder.cancelRedeemBtn.setVisibility(View.GONE);
        holder.progressCircleArea.setVisibility(View.GONE);
        holder.tubeMeterLayout.setVisibility(View.INVISIBLE);
        holder.stampCardTopText.setText(Html.fromHtml(context.getString(R.string.rewards_redeemable_order_top_text)));
        holder.stampBottomText.setText(Html.fromHtml(String.format(context.getString(R.string.rewards_redeemable_order_bottom_text)
                , cardExpiryValue)));
        holder.redeemButton.setOnClickListener(redeemBtnClickListener);
        holder.cancelRedeemBtn.setOnClickListener(cancelRedeemBtnClickListner);
        holder.redeemableIndicatorLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Picks a dialog from the number of reward slots the card yields after flattening. In the
     * single-slot case it also looks at the product count and the number of variant types. Each
     * path that completes a choice calls the callback with a request built from
     * selectedRewardCartItems.
     */
    private void showRedeemDialog(final StampCardView stampCardView, final ListItemCallback.StampCardProductRedeemAddToCartSelectionListener
            stampProductSelectionCallback) {

        ArrayList<RewardItemForFlatMap> flatMapList = getFlatMapOfRewardItems(stampCardView.getRewardItems());

        // Exactly one slot leads to one of four outcomes: no dialog, a variant picker, a "nothing
        // to redeem" notice, or a product picker. Zero slots and more than one slot both go to the
        // multi-slot dialog in the final else.
        if (flatMapList.size() == 1) {
            final ReserveStampRequest reserveStampRequest = new ReserveStampRequest();
            reserveStampRequest.setStampCardId(stampCardView.getStampCardId());
            reserveStampRequest.setBusinessId(businessPreferredStore);

            // A single product becomes the cart item directly, through CartHelper's conversion
            // with the business currency.
            if (flatMapList.get(0).getProducts().size() == 1) {
                final CartItem selectedCartItem = CartHelper.convertProductDetailResponseToCartItem(
                        ((ProductDetailResponse) flatMapList.get(0).getProducts().get(0)), businessCurrency);
                ProductDetailResponse productDetailResponse = (ProductDetailResponse) flatMapList.get(0).getProducts().get(0);
                final RewardCartItem rewardCartItem = new RewardCartItem();
                rewardCartItem.setCount(1);
                // Stores the flat entry's id, not the group id, as the reward item id, so two
                // slots of the same group stay apart.
                rewardCartItem.setRewardItemId(flatMapList.get(0).getRewardItemId());

                CartItemVariant cartItemVariant = new CartItemVariant();
                cartItemVariant.setLabel(productDetailResponse.getVariants().getName());
                // With a single variant type the choice needs no dialog. The request is sent at
                // once.
                if (((ProductDetailResponse) flatMapList.get(0).getProducts().get(0)).getVariants().getTypes().size() == 1) {
                    cartItemVariant.setTypeName(((ProductDetailResponse) flatMapList.get(0).getProducts().get(0)).getVariants().getTypes().get(0).getName());
                    cartItemVariant.setTypeSku(((ProductDetailResponse) flatMapList.get(0).getProducts().get(0)).getVariants().getTypes().get(0).getSku());

                    selectedCartItem.setVariant(cartItemVariant);
                    rewardCartItem.setCartItem(selectedCartItem);

                    selectedRewardCartItems.add(rewardCartItem);

                    stampProductSelectionCallback.onStampCardCartItemsSelected(getReservedStampRequestFromSelectedRewardCartItems(
                            stampCardView.getStampCardId(), businessPreferredStore
                    ));
                } else {
                    // With several variant types, a picker lists them and the tap on one sends the
                    // request. Closing the picker adds nothing to the selection.
                    final MyRewardsRedeemSelectionDialogBinding myRewardsRedeemSelectionDialogBinding
                            = DataBindingUtil.inflate(LayoutInflater.from(context),
                            R.layout.my_rewards_redeem_selection_dialog,
                            null,
                            false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setView(myRewardsRedeemSelectionDialogBinding.getRoot());
                    final Dialog variantSelectionDialog = builder.create();

                    myRewardsRedeemSelectionDialogBinding.dialogTitle.setText("Select Your Choice");

                    myRewardsRedeemSelectionDialogBinding.add2CartDialogClose.setOnClickListener(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    variantSelectionDialog.dismiss();
                                }
                            }
                    );
                    // The complete button is hidden because picking a variant finishes the
                    // selection by itself.
                    myRewardsRedeemSelectionDialogBinding.rewardSelectionCompleteBtn.setVisibility(View.GONE);

                    myRewardsRedeemSelectionDialogBinding.selectionList.setAdapter(
                            new RedeemSelectionVariantAdapter(
                                    productDetailResponse.getVariants().getTypes(),
                                    cartItemVariant, new ListItemCallback.VariantSelectionListener() {
                                @Override
                                public void onVariantSelected(CartItemVariant cartItemVariant) {
                                    selectedCartItem.setVariant(cartItemVariant);
                                    rewardCartItem.setCartItem(selectedCartItem);

                                    selectedRewardCartItems.add(rewardCartItem);

                                    stampProductSelectionCallback.onStampCardCartItemsSelected(getReservedStampRequestFromSelectedRewardCartItems(
                                            stampCardView.getStampCardId(), businessPreferredStore
                                    ));

                                    variantSelectionDialog.dismiss();
                                }
                            })
                    );

                    variantSelectionDialog.show();
                }
            } else if (flatMapList.get(0).getProducts().size() == 0) {
                android.app.AlertDialog.Builder adBuilder
                        = new android.app.AlertDialog.Builder(context);
                View dialogView = mInflater.inflate(R.layout.activity_stamp_card_reward_empty_dialog, null);
                adBuilder.setView(dialogView);
                final android.app.AlertDialog retryDialog = adBuilder.create();
                // Touches outside the dialog are ignored, so the Got it button is what dismisses
                // it by touch.
                retryDialog.setCanceledOnTouchOutside(false);

                Button gotItButton = (Button) dialogView.findViewById(R.id.gotItBtn);
                gotItButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryDialog.dismiss();
                    }
                });
                retryDialog.show();
            } else {
                Log.d(TAG, "More than one item to select");

                // Holds at most one pick. Each selection clears the list first, so only the last
                // product tapped is used.
                final ArrayList<RewardCartItem> tempRewardCartItems = new ArrayList<>();

                final MyRewardsRedeemSelectionDialogBinding myRewardsRedeemSelectionDialogBinding
                        = DataBindingUtil.inflate(LayoutInflater.from(context),
                        R.layout.my_rewards_redeem_selection_dialog,
                        null,
                        false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(myRewardsRedeemSelectionDialogBinding.getRoot());
                final Dialog productSelectionDialog = builder.create();

                myRewardsRedeemSelectionDialogBinding.dialogTitle.setText("Select Your Reward");

                myRewardsRedeemSelectionDialogBinding.add2CartDialogClose.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                productSelectionDialog.dismiss();
                            }
                        }
                );
                myRewardsRedeemSelectionDialogBinding.rewardSelectionCompleteBtn.setText("Add Reward");

                myRewardsRedeemSelectionDialogBinding.rewardSelectionCompleteBtn.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The pick is appended unless RewardsHelper reports its reward
                                // group as already present in the shared selection. In that case
                                // the pick goes to updateSelectedRewardCartItem. An empty pick
                                // shows a toast and keeps the dialog open.
                                if (tempRewardCartItems.size() > 0) {
                                    RewardsHelper rewardsHelper = new RewardsHelper(((Activity) context));
                                    if (!rewardsHelper.rewardCartGroupExistsOnSelectedRewardCartItemList(tempRewardCartItems.get(0), selectedRewardCartItems)) {
                                        selectedRewardCartItems.addAll(tempRewardCartItems);
                                    } else {
                                        rewardsHelper.updateSelectedRewardCartItem(tempRewardCartItems.get(0), selectedRewardCartItems);
                                    }
                                    stampProductSelectionCallback.onStampCardCartItemsSelected(getReservedStampRequestFromSelectedRewardCartItems(
                                            stampCardView.getStampCardId(), businessPreferredStore
                                    ));
                                    productSelectionDialog.dismiss();
                                } else {
                                    ContextHelper.displayToast("Please select a reward product to proceed"
                                            , ((Activity) context));
                                }
                            }
                        }
                );
                myRewardsRedeemSelectionDialogBinding.selectionList.setAdapter(
                        new RedeemSelectionProductsAdapter(
                                flatMapList.get(0).getGroupId(), flatMapList.get(0).getRewardItemId()
                                , flatMapList.get(0).getProducts(), context,
                                new ListItemCallback.ProductSelectionListener() {
                                    @Override
                                    public void onProductSelected(RewardCartItem
                                                                          rewardCartItem) {
                                        tempRewardCartItems.clear();
                                        tempRewardCartItems.add(rewardCartItem);
                                    }
                                }, businessCurrency));
                productSelectionDialog.show();
            }
        } else {
            // One row per flattened slot. The adapter reports the whole current selection after
            // each choice, and that report replaces the shared list.
            final MyRewardsRedeemSelectionDialogBinding myRewardsRedeemSelectionDialogBinding
                    = DataBindingUtil.inflate(LayoutInflater.from(context),
                    R.layout.my_rewards_redeem_selection_dialog,
                    null,
                    false);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(myRewardsRedeemSelectionDialogBinding.getRoot());
            final Dialog redeemDialog = builder.create();
            // Outside touches do not dismiss this dialog. The close and complete buttons are the
            // ones that end it.
            redeemDialog.setCanceledOnTouchOutside(false);
            myRewardsRedeemSelectionDialogBinding.dialogTitle.setText("Select Rewards");
            myRewardsRedeemSelectionDialogBinding.selectionList.setAdapter(
                    new RedeemSelectionAdapter(flatMapList, context
                            , new ListItemCallback.FlatMapRedeemableProductSelectionCallback() {
                        @Override
                        public void onRedeemableProductSelected(
                                ArrayList<RewardCartItem> rewardCartItems) {
                            // Replaces rather than merges, so the shared list always mirrors the
                            // adapter's latest report.
                            selectedRewardCartItems = rewardCartItems;
                        }
                    }, businessCurrency)
            );
            redeemDialog.show();
            myRewardsRedeemSelectionDialogBinding.add2CartDialogClose.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Closing discards the selection, so the next dialog starts empty.
                            selectedRewardCartItems = new ArrayList<>();
                            redeemDialog.dismiss();
                        }
                    }
            );
            myRewardsRedeemSelectionDialogBinding.rewardSelectionCompleteBtn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Requires at least one pick per slot. Example: a card with one reward
                            // of count 2 and one of count 1 has 3 slots, so fewer than 3 picks
                            // shows the toast. With zero slots the check passes for any selection.
                            if (selectedRewardCartItems.size() < flatMapList.size()) {
                                ContextHelper.displayToast("Please select All reward items to proceed"
                                        , ((Activity) context));
                            } else {
                                redeemDialog.dismiss();
                                stampProductSelectionCallback.onStampCardCartItemsSelected(getReservedStampRequestFromSelectedRewardCartItems(
                                        stampCardView.getStampCardId(), businessPreferredStore
                                ));
                            }
                        }
                    }
            );
        }

    }

    // groups the selected reward cart items by reward group into a reserve request
    private ReserveStampRequest getReservedStampRequestFromSelectedRewardCartItems(
            String stampCardId, String businessId
    ) {
        // Builds one Reward per group id found in selectedRewardCartItems. Each reserve item
        // carries the product id, quantity 1, no add-on sub-types, and the variant type's SKU as
        // the variant id. An empty selection yields a request with an empty rewards list.
        ReserveStampRequest reserveStampRequest = new ReserveStampRequest();
        reserveStampRequest.setStampCardId(stampCardId);
        reserveStampRequest.setBusinessId(businessId);

        ArrayList<Reward> rewards = new ArrayList<>();

        ArrayList<RewardReserveItem> rewardReserveItems = new ArrayList<>();

        if (selectedRewardCartItems.size() > 0) {
            for (RewardCartItem selectedRewardCartItem : selectedRewardCartItems) {
                // Example: picks in groups 5, 7 and 5 first give [5], then [5, 7]. The third pick
                // finds group 5, adds to its items, and updateExistingReward moves that group to
                // the end, giving [7, 5] with two items in group 5.
                Reward rewardIfRewardAlreadyAddedToList = getRewardIfRewardAlreadyAddedToList(rewards, selectedRewardCartItem.getGroupId());
                if (rewardIfRewardAlreadyAddedToList != null) {
                    RewardReserveItem rewardReserveItem = new RewardReserveItem();
                    rewardReserveItem.setProductId(selectedRewardCartItem.getCartItem().getProductId());
                    rewardReserveItem.setAddOnSubTypeIds(new ArrayList<>());
                    rewardReserveItem.setQuantity(1);
                    rewardReserveItem.setVariantId(selectedRewardCartItem.getCartItem().getVariant().getTypeSku());
                    rewardReserveItems = rewardIfRewardAlreadyAddedToList.getItems();
                    rewardReserveItems.add(rewardReserveItem);
                    // rewardReserveItems is this group's Reward's own list, so adding to it also
                    // adds to that Reward's items.
                    rewardIfRewardAlreadyAddedToList.setItems(rewardReserveItems);
                    updateExistingReward(rewardIfRewardAlreadyAddedToList, rewards);
                } else {
                    Reward reward = new Reward();
                    reward.setGroupId(selectedRewardCartItem.getGroupId());

                    RewardReserveItem rewardReserveItem = new RewardReserveItem();
                    rewardReserveItem.setProductId(selectedRewardCartItem.getCartItem().getProductId());
                    rewardReserveItem.setAddOnSubTypeIds(new ArrayList<>());
                    rewardReserveItem.setQuantity(1);
                    rewardReserveItem.setVariantId(selectedRewardCartItem.getCartItem().getVariant().getTypeSku());
                    rewardReserveItems = new ArrayList<>();
                    rewardReserveItems.add(rewardReserveItem);

                    reward.setItems(rewardReserveItems);
                    rewards.add(reward);
                }
            }
        }

        reserveStampRequest.setRewards(rewards);

        return reserveStampRequest;
    }


    /**
     * Removes each Reward with the same group id and appends the given one, so the group appears
     * once and ends up last. The given Reward is itself in the list, so it is taken out and put
     * back at the end.
     */
    private void updateExistingReward(Reward existingReward, ArrayList<Reward> rewards) {
        ArrayList<Reward> toBeDeletedRewards = new ArrayList<>();
        for (Reward reward : rewards) {
            if (reward.getGroupId() == existingReward.getGroupId()) {
                toBeDeletedRewards.add(reward);
            }
        }
        rewards.removeAll(toBeDeletedRewards);
        rewards.add(existingReward);
    }

    /**
     * Linear search that returns the first Reward with the group id, or null when none matches.
     * The request builder treats null as a new group.
     */
    private Reward getRewardIfRewardAlreadyAddedToList(ArrayList<Reward> rewards, int groupId) {
        for (Reward reward : rewards) {
            if (reward.getGroupId() == groupId) {
                return reward;
            }
        }
        return null;
    }

    // expands every reward item into one entry per count
    private ArrayList<RewardItemForFlatMap> getFlatMapOfRewardItems(
            ArrayList<RewardItem> rewardItems) {
        // Example: a reward with group id 4 and count 3 gives three entries with ids 40, 41 and
        // 42. Each entry carries the same caption, count, products and group id. A count of 0 or
        // less adds no entries, and a null list throws a NullPointerException in the loop.
        ArrayList<RewardItemForFlatMap> flatList = new ArrayList<>();
        for (RewardItem rewardItem : rewardItems) {
            RewardItemForFlatMap rewardItemForFlatMap;
            for (int i = 0; i < rewardItem.getCount(); i++) {
                rewardItemForFlatMap = new RewardItemForFlatMap();
                rewardItemForFlatMap.setRewardItemId(String.valueOf(rewardItem.getGroupId())
                        + String.valueOf(i));
                rewardItemForFlatMap.setCaption(rewardItem.getCaption());
                rewardItemForFlatMap.setCount(rewardItem.getCount());
                rewardItemForFlatMap.setProducts(rewardItem.getProducts());
                rewardItemForFlatMap.setGroupId(rewardItem.getGroupId());
                flatList.add(rewardItemForFlatMap);
            }
        }
        return flatList;
    }

    /**
     * The remaining goal is the milestone minus completed and pending stamps. Example: milestone
     * 10, completed 6, pending 2 gives 2, which goes into the pending top text. Once completed
     * plus pending reach or pass the milestone, the non-pending text is used.
     */
    private Spanned renderStampGoal(int milestone, int completedStamps, int pendingStamps) {
        int remainingGoal = milestone - (completedStamps + pendingStamps);
        if (remainingGoal > 0) {
            return Html.fromHtml(
                    String.format(context.getString(R.string.rewards_pending_order_top_text)
                            , String.valueOf(remainingGoal)));
        } else {
            return Html.fromHtml(context.getString(R.string.rewards_non_pending_order_top_text));
        }
    }

    /**
     * Example: 3 pending stamps fill the pending bottom text with 3. A count of 0 or less uses the
     * new-order text.
     */
    private Spanned renderOnGoingCardStampStatus(int pendingStamps) {
        if (pendingStamps > 0) {
            return Html.fromHtml(
                    String.format(context.getString(R.string.rewards_pending_order_bottom_text)
                            , String.valueOf(pendingStamps))
            );
        } else {
            return Html.fromHtml(context.getString(R.string.rewards_new_order_bottom_text));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it from the container
        // drops the page.
        container.removeView((View) object);
    }

    /**
     * Looks up one page's views once, right after inflation. Each cast assumes that the layout's
     * id has that widget type; a mismatch throws ClassCastException while the page is being built.
     */
    private class StampCardViewHolder {
        TubeSpeedometer tubeMeterPartialRewards, tubeMeterCompletedRewards;
        RelativeLayout tubeMeterLayout;
        TextView stampCardRewardTitle, stampCardTopText, stampCardCountWithMilestone, stampBottomText
                , redeemProcessingText;
        Button redeemButton, cancelRedeemBtn;
        ImageView stampCardBannerImage;
        LinearLayout progressCircleArea;
        RelativeLayout redeemableIndicatorLayout;

        StampCardViewHolder(View itemView) {
            tubeMeterPartialRewards = (TubeSpeedometer) itemView.findViewById(R.id.tubeMeterPartialReward);
            tubeMeterCompletedRewards = (TubeSpeedometer) itemView.findViewById(R.id.tubeMeterCompletedRewards);
            tubeMeterLayout = (RelativeLayout) itemView.findViewById(R.id.tubeMeterLayout);
            stampCardRewardTitle = (TextView) itemView.findViewById(R.id.stampCardRewardTitle);
            stampCardTopText = (TextView) itemView.findViewById(R.id.stampCardTopText);
            stampCardCountWithMilestone = (TextView) itemView.findViewById(R.id.stampCardCountWithMilestone);
            stampBottomText = (TextView) itemView.findViewById(R.id.stampBottomText);
            redeemProcessingText = (TextView) itemView.findViewById(R.id.redeemProcessingText);
            redeemButton = (Button) itemView.findViewById(R.id.redeemButton);
            cancelRedeemBtn = (Button) itemView.findViewById(R.id.cancelRedeemBtn);
            stampCardBannerImage = (ImageView) itemView.findViewById(R.id.stampCardBannerImage);
            progressCircleArea = (LinearLayout) itemView.findViewById(R.id.progressCircleArea);
            redeemableIndicatorLayout = (RelativeLayout) itemView.findViewById(R.id.redeemableIndicatorLayout);
        }
    }
}
