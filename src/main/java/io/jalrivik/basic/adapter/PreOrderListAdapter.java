/*
 * Lists pre-order cart items in swipeable rows, each with a remove button. getView binds each
 * ProductListItem's id, name and price, and shows the price only when the pre_order_required
 * resource flag is true. A remove tap calls notifyChanged, which updates the cart through
 * ContextHelper and drops the item from the list. It then decrements the count shown in the host's
 * top area, refreshes the total, and switches to the empty-cart layout once nothing remains. The
 * item list, ListView and root view come from the caller and are changed in place.
 */
package io.jalrivik.basic.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import io.jalrivik.basic.R;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.widget.FontAwesomeButton;

import java.util.ArrayList;

public class PreOrderListAdapter extends BaseAdapter {

    Context ctx;

    LayoutInflater lInflater;

    /**
     * These view fields are overwritten on every getView call and end up pointing at the last
     * bound row; the click listeners rely on the captured position instead.
     */
    TextView itemId;

    TextView itemName;

    TextView itemPrice;

    LinearLayout itemArea;

    FontAwesomeButton removePreOrderButton;

    /**
     * The caller's own list, shortened in place by notifyChanged.
     */
    ArrayList<ProductListItem> productListItemList;

    ListView preOrderFragementListView;

    /**
     * Only read and written through its getter and setter; rendering in this adapter never uses
     * it.
     */
    int selectedItem;

    /**
     * Holds the cart top area, empty-cart layout, item count and total price views that
     * notifyChanged updates.
     */
    View rootView;

    public static final String TAG = "PreOrderListAdapter";

    public PreOrderListAdapter(Context c, ArrayList<ProductListItem> productListItems, ListView preOrderListView, View rootView) {

        ctx = c;

        lInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        productListItemList = productListItems;

        preOrderFragementListView = preOrderListView;

        this.rootView=rootView;



    }
    @Override
    public int getCount() {

        // Return total number of items
        return productListItemList.size();
    }

    // selected item
    @Override
    public ProductListItem getItem(int i) {

        return productListItemList.get(i);
    }

    // item id is the position in the list
    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {


        // If view is null, then inflate items of each product page
        if (view == null) {

            view = lInflater.inflate(R.layout.my_cart_item, parent, false);
        }
        // A null entry is allowed; it hides the row's content area below.
        final ProductListItem productListItem = getItem(position);

        itemArea = (LinearLayout) view.findViewById(R.id.itemArea);

        // consume clicks on the row without any action
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // find the id of the product
        itemId = (TextView) view.findViewById(R.id.itemId);

        // remove the pre-order from the list
        removePreOrderButton = (FontAwesomeButton) view.findViewById(R.id.removeItemButton);

        // find the name of the product
        itemName = (TextView) view.findViewById(R.id.itemName);

        // find the price of the product
        itemPrice = (TextView) view.findViewById(R.id.itemPrice);

        // When you click on the remove button item will be removed from the list
        removePreOrderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The position was captured when the row was bound; after a removal,
                // notifyDataSetChanged rebinds the rows so later rows receive their shifted
                // positions.
                Log.d(TAG, "Cancel Button - Item ID " + position);
                /**
                 * Update the cart before removing the item from the list
                 */
                notifyChanged(position);


            }
        });

        // Read on every bind, so the price display follows the current resource value.
        boolean is_pre_order_required = view.getResources().getBoolean(
                R.bool.pre_order_required);// get value from resources



        // A null item hides the content area, and the else branch sets it back to VISIBLE, so a
        // recycled row shows again for a real item.
        if (productListItem == null) {

            itemArea.setVisibility(View.GONE);

        } else {

            itemId.setText(productListItem.itemId);

            // display the name of the product
            itemName.setText(productListItem.itemName);

            // load the price for every product
                if(is_pre_order_required==true) {
                    // A null or empty price shows the free label; any other value is formatted as
                    // currency.
                    if (productListItem.itemPrice != null && !productListItem.itemPrice.isEmpty()) {
                        itemPrice.setText(ContextHelper.formatCurrency(productListItem.itemPrice));
                    } else {
                        itemPrice.setText(ctx.getString(R.string.product_list_free_type));
                    }
                }
                else{
                    // Blanking the text when prices are off also clears the price left behind in a
                    // recycled row.
                    itemPrice.setText("");
                }

            itemArea.setVisibility(View.VISIBLE);
        }

		//////////////// Configure the swipe behaviour of the row ////////////
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.sample1);
        // With LayDown mode and the right drag edge, the hidden content is revealed by dragging
        // from the right.
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

        // Every callback is empty, so swiping changes only the row's own layout.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {

            }

            @Override
            public void onOpen(SwipeLayout layout) {

            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {

            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });

        return view;
    }

    public void notifyChanged(int position){

        // Looked up from the root view on each call.
        LinearLayout topAreaLayout = (LinearLayout) rootView.findViewById(R.id.myCartTopArea);

        LinearLayout emptyCartLayout = (LinearLayout) rootView.findViewById(R.id.myCartEmpty);

        TextView totalCartItemCount = (TextView) rootView.findViewById(R.id.totalCartItemsCount);

        TextView totalCartItemPrice = (TextView) rootView.findViewById(R.id.totalCartItemsPrice);


            // The count comes from the text on screen, so it must parse as an int (non-numeric
            // text throws NumberFormatException); for example "3" becomes "2" after this removal.
            int previousPreOrderItemCount = Integer.parseInt(totalCartItemCount.getText().toString());

        // Receives the same position that is removed from the local list on the next step.
        ContextHelper.updateCart(ctx, position);

        productListItemList.remove(position);

        int appbarItemCount = previousPreOrderItemCount - 1;

        totalCartItemCount.setText(String.valueOf(appbarItemCount));
        // The total is read after updateCart has run.
        totalCartItemPrice.setText(ContextHelper.getCartTotalPrice(ctx));
        // Removing the last item hides the list and the top area and shows the empty-cart layout
        // instead.
        if (productListItemList.size() == 0) {

            preOrderFragementListView.setVisibility(View.GONE);

            topAreaLayout.setVisibility(View.GONE);

            emptyCartLayout.setVisibility(View.VISIBLE);
        }

        // Makes the ListView rebind, so the remaining rows get fresh positions and listeners.
        notifyDataSetChanged();
    }

    public int getSelectedItem() {

        return selectedItem;
    }

    public void setSelectedItem(int selectedItem) {

        this.selectedItem = selectedItem;
    }

}
