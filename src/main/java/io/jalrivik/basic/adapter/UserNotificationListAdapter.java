/*
 * Fills a ListView with a user's notifications and lets each one be opened in a dialog. getView
 * binds the message, a header and icon chosen from the event string, and a reformatted received
 * date; rows whose entry is null are hidden. Tapping a row builds a dialog with the full
 * scrollable message and a redirect button. For most events that button leads to a product, a
 * category listing, the purchase history or the starter screen. A messageId other than -1 makes
 * the dialog open by itself the first time that notification's row is bound.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.activity.MainActivity;
import io.jalrivik.basic.activity.ProductDetailActivity;
import io.jalrivik.basic.activity.ProductsActivity;
import io.jalrivik.basic.activity.StarterActivity;
import io.jalrivik.basic.fcm.EventType;
import io.jalrivik.basic.fragment.main.PurchaseHistoryFragment;
import io.jalrivik.basic.rest.domain.UserNotification;
import io.jalrivik.basic.util.Property;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UserNotificationListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater lInflater;
    private List<UserNotification> userNotifications;
    /**
     * These view references are overwritten on every getView call, so they only point at the most
     * recently bound row; only getView uses them.
     */
    private TextView userNotificationMessage;
    private TextView notificationHeader;
    private TextView notificationDate;
    private LinearLayout itemArea;
    ImageView notificationIcon;
    /**
     * Filled lazily in redirectPage from the context when still null; being public, it may also be
     * set from outside.
     */
    public FragmentManager fragmentManager;
    /**
     * Id of the message whose dialog opens automatically, or -1 when there is none or it has
     * already opened.
     */
    private long messageId;

    public UserNotificationListAdapter(Context context, List<UserNotification> userNotifications, long messageId) {
        this.ctx = context;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.userNotifications = userNotifications;
        this.messageId = messageId;
    }

    /**
     * Null entries are counted too; getView hides their rows instead of skipping them.
     */
    @Override
    public int getCount() {
        return userNotifications.size();

    }

    @Override
    public UserNotification getItem(int position) {
        return userNotifications.get(position);
    }

    /**
     * Ids are plain positions, so they do not stay with an item if the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is, which is why every child below is reset whatever the
        // entry holds.
        if (view == null) {
            view = lInflater.inflate(R.layout.notification_list_item, parent, false);
        }

        final UserNotification userNotification = getItem(position);
        itemArea = (LinearLayout) view.findViewById(R.id.notificationListArea);
        userNotificationMessage = (TextView) view.findViewById(R.id.notification_message);
        notificationDate = (TextView) view.findViewById(R.id.notificationDate);
        notificationHeader = (TextView) view.findViewById(R.id.notificationTitle);
        notificationIcon = (ImageView) view.findViewById(R.id.notificationIcon);
        // Null entries hide their row. Recycled views are made visible again in the other branch.
        if (userNotification == null) {
            itemArea.setVisibility(View.GONE);
        } else {
            itemArea.setVisibility(View.VISIBLE);
            userNotificationMessage.setText(userNotification.getMessage());
            updateNotificationHeader(notificationHeader, notificationIcon, userNotification);
            notificationDate.setText(formatNotificationDate(userNotification.getReceivedDate()));
        }
        // The listener is replaced on every bind so a recycled row opens the notification now at
        // its position; a null entry's row is gone and cannot be tapped.
        itemArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationViewDialog(userNotification);
            }
        });
        // Opens the dialog once for the notification the screen was launched with
        if (messageId != -1 && userNotification != null && userNotification.getMessageId() == messageId) {
            notificationViewDialog(userNotification);
            // Clearing the id keeps a rebind of the same row, for instance while scrolling, from
            // showing the dialog again.
            messageId = -1;
        }
        return view;
    }

    /**
     * Builds a new dialog on each call: the full message, a title from updateDialogHeader, a close
     * icon that only dismisses, and a redirect button. The notification must be non-null, because
     * its message and event are read at once.
     */
    private void notificationViewDialog(final UserNotification userNotification) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ctx);
        View dialogView = lInflater.inflate(R.layout.notification_view_dialog_box, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog removeItemDialogBox = dialogBuilder.create();
        final ImageView closeButton = (ImageView) dialogView.findViewById(R.id.removeItemNotificationClose);
        final TextView fullMessageView = (TextView) dialogView.findViewById(R.id.fullmessageContent);
        TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.dialogTitle);
        Button redirectButton = (Button) dialogView.findViewById(R.id.redirectButton);
        fullMessageView.setText(userNotification.getMessage());
        // Lets a long message scroll inside its TextView.
        fullMessageView.setMovementMethod(new ScrollingMovementMethod());
        updateDialogHeader(dialogTitleView, userNotification);
        // No redirect is offered for custom sales order, broadcast and topics broadcast events, so
        // the button is hidden for them.
        if (userNotification.getEvent().equals(EventType.SALES_ORDER_CUSTOM.toString()) || userNotification.getEvent().equals(EventType.BROADCAST.toString()) || userNotification.getEvent().equals(EventType.TOPICS_BROADCAST.toString()))
            redirectButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItemDialogBox.dismiss();
            }
        });
        redirectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same three events are checked again, so a tap never navigates for them; the
                // dialog is dismissed in both cases.
                if (!userNotification.getEvent().equals(EventType.SALES_ORDER_CUSTOM.toString()) && !userNotification.getEvent().equals(EventType.BROADCAST.toString()) && !userNotification.getEvent().equals(EventType.TOPICS_BROADCAST.toString())) {
                    redirectPage(userNotification.getCorrelationId(), userNotification.getEvent());
                }
                removeItemDialogBox.dismiss();
            }
        });

        removeItemDialogBox.show();
    }

    /**
     * Maps the event name to a dialog title and falls back to a default string for any event not
     * listed, such as custom orders or plain broadcasts. Each branch compares against a different
     * name, so the order of checks does not change the result.
     */
    private void updateDialogHeader(TextView dialogViewTitle, UserNotification userNotification) {
        if (userNotification.getEvent().equals(EventType.SALES_ORDER_READY.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.my_purchases_screen_order_status_ready));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_REJECTED.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_order_status_reject));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_COMPLETED.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_order_status_completed));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_ACCEPTED.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_order_status_accept));
        } else if (userNotification.getEvent().equals(EventType.PRODUCT_PROMO.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_product_promo));
        } else if (userNotification.getEvent().equals(EventType.CATEGORY_PROMO.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_category_promo));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_VOID.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_order_status_void));
        } else if (userNotification.getEvent().equals(EventType.TOPICS_BROADCAST.name())) {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_topics_notification));
        } else {
            dialogViewTitle.setText(ctx.getResources().getText(R.string.user_notifications_screen_default));
        }
    }

    /**
     * Parses receivedDate with the shared Property.PO_DATE_TIME_FORMAT pattern and rebuilds it as
     * a short month name, a space, then the day, 24-hour hour, minutes and AM/PM marker. An hour
     * of 21 prints as 21 followed by PM. If parsing fails, both parts stay empty and the result is
     * a single space. Month names follow the device's default locale.
     */
    private String formatNotificationDate(String receivedDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(Property.PO_DATE_TIME_FORMAT);
        String monthString = "";
        String numberDate = "";
        SimpleDateFormat numberDateFormat = new SimpleDateFormat("dd HH:mm a");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");

        Date notificationReceivedDate = null;
        try {
            notificationReceivedDate = dateFormat.parse(receivedDate);
            monthString = monthFormat.format(notificationReceivedDate);
            numberDate = numberDateFormat.format(notificationReceivedDate);
        } catch (ParseException e) {
            Log.d("UserNotificationListAdapter", "Error Occurred while converting date");
        }
        return monthString + " " + numberDate;

    }

    /**
     * Picks the row header text and icon for each event. Accepted and completed orders reuse the
     * ready icon, and void reuses the rejected icon. Promotions share the default icon with any
     * unlisted event, and topics broadcasts get their own.
     */
    private void updateNotificationHeader(TextView notificationHeader, ImageView notificationIcon, UserNotification userNotification) {

        if (userNotification.getEvent().equals(EventType.SALES_ORDER_READY.name())) {
            notificationHeader.setText(ctx.getString(R.string.my_purchases_screen_order_status_ready));
            notificationIcon.setImageResource(R.drawable.ic_notification_order_ready);
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_REJECTED.name())) {
            notificationIcon.setImageResource(R.drawable.ic_notification_order_rejected);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_order_status_reject));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_ACCEPTED.name())) {
            notificationIcon.setImageResource(R.drawable.ic_notification_order_ready);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_order_status_accept));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_COMPLETED.name())) {
            notificationIcon.setImageResource(R.drawable.ic_notification_order_ready);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_order_status_completed));
        } else if (userNotification.getEvent().equals(EventType.PRODUCT_PROMO.name())) {
            notificationIcon.setImageResource(R.drawable.ic_notification_default);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_product_promo));
        } else if (userNotification.getEvent().equals(EventType.CATEGORY_PROMO.name())) {
            notificationIcon.setImageResource(R.drawable.ic_notification_default);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_category_promo));
        } else if (userNotification.getEvent().equals(EventType.SALES_ORDER_VOID.name())) {
            notificationIcon.setImageResource(R.drawable.ic_notification_order_rejected);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_order_status_void));
        } else if (userNotification.getEvent().equals(EventType.TOPICS_BROADCAST.name())) {
            notificationIcon.setImageResource(R.drawable.ic_topics_notification);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_topics_notification));
        } else {
            notificationIcon.setImageResource(R.drawable.ic_notification_default);
            notificationHeader.setText(ctx.getString(R.string.user_notifications_screen_default));
        }
    }

    /**
     * ctx must be a FragmentActivity here, since it is cast to one to fill fragmentManager when
     * that is still null. A missing event or correlation id leads to the starter screen, as does
     * any event not matched below.
     */
    private void redirectPage(String CorrelationId, String event) {
        if (fragmentManager == null) {
            fragmentManager = ((FragmentActivity) ctx).getSupportFragmentManager();
        }
        if (event == null || CorrelationId == null) {
            Intent redirectPageIntent = new Intent(ctx, StarterActivity.class);
            ctx.startActivity(redirectPageIntent);
        } else if (event.equals(EventType.PRODUCT_PROMO.name())) {
            Intent redirectPageIntent = new Intent(ctx, ProductDetailActivity.class);
            // For a product promotion the correlation id is passed as the product id.
            redirectPageIntent.putExtra("PRODUCT_ID_INTENT", CorrelationId);
            ctx.startActivity(redirectPageIntent);
        } else if (event.equals(EventType.CATEGORY_PROMO.name())) {
            Intent redirectPageIntent = new Intent(ctx, ProductsActivity.class);
            // For a category promotion the correlation id is passed as the category id for the
            // product listing.
            redirectPageIntent.putExtra("CATEGORY_ID_INTENT", CorrelationId);
            ctx.startActivity(redirectPageIntent);
        } else if (event.equals(EventType.SALES_ORDER_ACCEPTED.name()) | event.equals(EventType.SALES_ORDER_READY.name()) | event.equals(EventType.SALES_ORDER_REJECTED.name()) | event.equals(EventType.SALES_ORDER_COMPLETED.name()) | event.equals(EventType.SALES_ORDER_VOID.name())) {
            // Any of the five sales order states opens the purchase history for the order whose id
            // is the correlation id. The single | between the comparisons evaluates all five but
            // gives the same result as ||.
            PurchaseHistoryFragment purchaseHistoryFragment = new PurchaseHistoryFragment();
            Bundle args = new Bundle();
            args.putString("ORDER_TRX_ID_INTENT", CorrelationId);
            purchaseHistoryFragment.setArguments(args);
            // With a fragment manager, the fragment replaces the main content, which needs ctx to
            // be a MainActivity; otherwise MainActivity is started with the order id as an extra.
            if (fragmentManager != null) {
                ((MainActivity) ctx).getSupportFragmentManager().beginTransaction()
                        .replace(R.id.main_content_layout, purchaseHistoryFragment)
                        .commit();
            } else {
                Intent redirectPageIntent = new Intent(ctx, MainActivity.class);
                redirectPageIntent.putExtra("ORDER_TRX_ID_INTENT", CorrelationId);
                ctx.startActivity(redirectPageIntent);
            }
        } else {
            Intent redirectPageIntent = new Intent(ctx, StarterActivity.class);
            ctx.startActivity(redirectPageIntent);
        }
    }
}
