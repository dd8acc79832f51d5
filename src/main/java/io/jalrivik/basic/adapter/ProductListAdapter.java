/*
 * Feeds an adapter view with ProductListItem rows from an ArrayList supplied at construction.
 * getView reuses a recycled row when it gets one and loads the poster into a panning banner. It
 * hides the share, vote, rate and pre-order buttons whose resource flags are off, and fills in the
 * id, name, description and, only when pre-ordering is enabled, a price. Tapping a row opens a
 * dialog that repeats the item's name and description. The view fields are shared scratch
 * references that every getView call rebinds.
 */
package io.jalrivik.basic.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ColorHandler;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.ImageLoadHelper;

import java.util.ArrayList;

public class ProductListAdapter extends BaseAdapter {
    public static final String TAG = "ProductListAdapter";
    Context ctx;
    LayoutInflater lInflater;
    /**
     * Held by reference, so changes to the caller's list change the count and the items; getCount
     * needs it to be non-null.
     */
    ArrayList<ProductListItem> object;
    LinearLayout itemArea;
    TextView itemId;
    TextView itemName;
    TextView itemDesc;
    KenBurnsView itemBanner;
    Drawable itemBannerResId;
    TextView itemPrice;
    /**
     * Only stored and returned; nothing in this adapter reads it for drawing.
     */
    int selectedItem;

    public ProductListAdapter(Context context, ArrayList<ProductListItem> objectC) {
        this.ctx = context;
        this.lInflater = (LayoutInflater)this.ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.object = objectC;
    }

    public int getCount() {
        return this.object.size();
    }

    public ProductListItem getItem(int position) {
        return (ProductListItem)this.object.get(position);
    }

    /**
     * Ids are positions, so they do not stay stable when the list changes.
     */
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates against the parent without attaching, which leaves attachment to the list; a
        // recycled view is reused as it is and all its children are rebound below.
        if (convertView == null) {
            view = this.lInflater.inflate(R.layout.product_list_item, parent, false);
        }

        final ProductListItem item = getItem(position);

        itemArea = (LinearLayout)view.findViewById(R.id.itemArea);
        itemId = (TextView)view.findViewById(R.id.itemId);
        itemName = (TextView)view.findViewById(R.id.itemName);
        itemDesc = (TextView)view.findViewById(R.id.itemDesc);
        itemPrice = (TextView)view.findViewById(R.id.itemPrice);
        itemBanner = (KenBurnsView) view.findViewById(R.id.itemBanner);
        // A null poster URL clears the banner so a recycled row does not keep another item's
        // image.
        if (item.getItemPosterUrl() != null) {
            Log.d("ProductList", "Loading Image for URL [" + item.getItemPosterUrl() + "]");

            ImageLoadHelper.loadImage(item.getItemPosterUrl(), itemBanner);

        } else {
            Log.d("ProductList", "Invalid Image for URL [" + item.getItemPosterUrl() + "]");
            itemBanner.setImageDrawable(null);
        }

        Button shareButton = (Button) view.findViewById(R.id.share_button);
        // The flags come from resources, so they are the same for every row.
        boolean enableShare = view.getResources().getBoolean(R.bool.facebook_sharing_required);
        initActionButtons(enableShare, shareButton, view);

        Button voteButton = (Button) view.findViewById(R.id.vote_button);
        boolean enableVote = view.getResources().getBoolean(R.bool.voting_required);
        initActionButtons(enableVote, voteButton, view);

        Button rateButton = (Button) view.findViewById(R.id.rate_button);
        boolean enableRate = view.getResources().getBoolean(R.bool.rating_required);
        initActionButtons(enableRate, rateButton, view);

        Button preOrderButton = (Button) view.findViewById(R.id.pre_order_button);
        boolean enablePreOrder = view.getResources().getBoolean(R.bool.pre_order_required);
        initActionButtons(enablePreOrder, preOrderButton, view);

        if (item == null) {
            itemArea.setVisibility(8);
        } else {
            itemId.setText(item.itemId);
            itemName.setText(item.itemName);
            itemDesc.setText(item.itemDescription);

            // With pre-ordering on, a null or empty price shows the free label; with it off, the
            // price text is cleared so a recycled row shows no stale value.
            if (view.getResources().getBoolean(R.bool.pre_order_required)) {
                boolean priceAvailable = item.itemPrice != null && !item.itemPrice.isEmpty();
                if (priceAvailable) {
                    itemPrice.setText(ContextHelper.formatCurrency(item.itemPrice));
                } else {
                    itemPrice.setText((CharSequence)this.ctx.getString(R.string.product_list_free_type));
                }
            } else {
                itemPrice.setText("");
            }


            itemArea.setVisibility(View.VISIBLE);
        }

        // The listener captures this call's item and replaces any listener a recycled row held.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showProductDescriptionDialogBox(item);
            }
        });

        return view;
    }

    /**
     * Only ever hides a disabled button and never makes one visible, which holds in recycled rows
     * because the flags are the same for every row; the darker theme background is set before
     * hiding.
     */
    private void initActionButtons(boolean enableActionButton, Button actionButton, View view) {
        if (!enableActionButton) {
            actionButton.setBackgroundColor(ColorHandler.setDarkerColor(view.getResources().getColor(R.color.theme_main_color), 0.7f));
            actionButton.setVisibility(View.GONE);
        }
    }

    private void showProductDescriptionDialogBox(ProductListItem item) {

        AlertDialog.Builder warningDialogBuilder = new AlertDialog.Builder(ctx);
        // Inflated without a parent because the dialog, not a list, hosts the view; each tap
        // builds a new dialog.
        View dialogView = lInflater.inflate(R.layout.product_description_dialog_box, null);
        warningDialogBuilder.setView(dialogView);
        final AlertDialog productDescriptionDialogBox = warningDialogBuilder.create();

        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.productDescriptionDialogClose);
        TextView title = (TextView) dialogView.findViewById(R.id.productDescriptionDialogTitle);
        TextView description = (TextView) dialogView.findViewById(R.id.productDescriptionDialogText);
        TextView product = (TextView) dialogView.findViewById(R.id.productNameDialogText);

        // The name is written to both the title and the product name views.
        title.setText(item.itemName);
        description.setText(item.itemDescription);
        product.setText(item.itemName);

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                productDescriptionDialogBox.dismiss();
            }
        });

        productDescriptionDialogBox.show();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
    }
}
