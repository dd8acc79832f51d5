/*
 * Lists the user's saved cards in a dialog and starts a card-on-file checkout when one is tapped.
 * Each row shows the processor logo, the expiry date when there is one, the masked number with
 * dashes turned into spaces and x or X turned into asterisks, and the processor name. A tap
 * dismisses the dialog given to the constructor. It then runs a CardOnFileCheckoutAsyncTask with
 * the card id, the transaction id and amount from construction, the progress views, and the card's
 * gateway provider id.
 */
package io.jalrivik.basic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.async.task.CardOnFileCheckoutAsyncTask;
import io.jalrivik.basic.rest.request.CardOnFileRequest;
import io.jalrivik.basic.rest.response.CardOnFileItem;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.List;

public class CardOnFileSelectionAdapter extends BaseAdapter {

    private List<CardOnFileItem> cardOnFileItems;
    private LayoutInflater lInflater;
    private Activity context;
    private LinearLayout progressBar;
    private TextView progressText;
    private AlertDialog dialogBox;
    /**
     * The transaction id and amount are fixed at construction and sent with whichever card is
     * tapped.
     */
    private String transactionId;
    private String amount;

    public CardOnFileSelectionAdapter(List<CardOnFileItem> cardOnFileItems, Activity ctx, String transactionId, String amount, LinearLayout progressBar, TextView progressText, AlertDialog dialogBox) {
        this.cardOnFileItems = cardOnFileItems;
        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = ctx;
        this.amount = amount;
        this.transactionId = transactionId;
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.dialogBox = dialogBox;
    }

    @Override
    public int getCount() {
        return cardOnFileItems.size();
    }

    @Override
    public CardOnFileItem getItem(int position) {
        return cardOnFileItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View v = view;
        final CardOnFileItem cardOnFileItem = getItem(position);
        if (v == null) {
            v = lInflater.inflate(R.layout.card_on_file_item, parent, false);
        }
        ImageView cardLogo = (ImageView) v.findViewById(R.id.cardLogo);
        TextView expireDate = (TextView) v.findViewById(R.id.expireDate);
        TextView cardMaskNumber = (TextView) v.findViewById(R.id.cardMaskNumber);
        TextView cardName = (TextView) v.findViewById(R.id.cardName);
        ImageLoadHelper.loadImage(cardOnFileItem.getProcessorLogoUrl(),cardLogo);
        // The expiry text is set only when the date is non-null.
        if (cardOnFileItem.getExpirationDate()!=null){
            expireDate.setText("Expires On "+cardOnFileItem.getExpirationDate());
        }
        cardMaskNumber.setText(convertMaskNumber(cardOnFileItem.getMaskedCardNumber()));
        cardName.setText(cardOnFileItem.getProcessor());

        // A new listener is attached on every getView, replacing the one on a reused view, so a
        // tap always uses the card captured for this position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the task starts; the task gets the progress views
                // to show its own feedback.
                dialogBox.dismiss();
                CardOnFileRequest cardOnFileRequest = new CardOnFileRequest();
                cardOnFileRequest.setCardId(cardOnFileItem.getCardId());
                CardOnFileCheckoutAsyncTask cardOnFileCheckoutAsyncTask = new CardOnFileCheckoutAsyncTask(context,cardOnFileRequest,transactionId,amount,progressBar,progressText,cardOnFileItem.getGatewayProviderId());
                cardOnFileCheckoutAsyncTask.execute("");
            }
        });

        return v;
    }

    /**
     * replaceAll takes regular expressions, and these three patterns match literally; for example,
     * "xxxx-xxxx-XX12" becomes "**** **** **12".
     */
    private static String convertMaskNumber(String maskNumber){
        maskNumber = maskNumber.replaceAll("-"," ");
        maskNumber = maskNumber.replaceAll("x","*");
        maskNumber = maskNumber.replaceAll("X","*");
        return maskNumber;
    }

}
