/*
 * Builds the product screen from the Realm cache and keeps the shopper's choices in three fields:
 * the selected variant, the quantity and a list of cart add-ons tagged by group name. Each change,
 * whether from the variant dialog, an add-on dialog, a row check or a quantity button, edits those
 * fields and then calls updateView, which recomputes the total and rebuilds the add-on rows.
 * addToCart checks mandatory groups, packs the fields into a CartItem and either stores it at once
 * or first asks which group-order members it is for. The Realm opened in onCreate stays open until
 * onDestroy.
 */
package io.jalrivik.basic.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.jalrivik.basic.R;
import io.jalrivik.basic.adapter.AddOnChoiceAdapter;
import io.jalrivik.basic.adapter.AddOnListAdpter;
import io.jalrivik.basic.adapter.AddOnSubTypeChoiceAdapter;
import io.jalrivik.basic.adapter.ProductThumbnailAdapter;
import io.jalrivik.basic.adapter.VariantChoiceAdapter;
import io.jalrivik.basic.adapter.add2cart.CartGroupOrderMemberListAdapter;
import io.jalrivik.basic.async.task.ProductDetailsAsyncTask;
import io.jalrivik.basic.fragment.ProductGridListFragment;
import io.jalrivik.basic.rest.domain.cache.BusinessCategoryCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnSubTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductAddOnTypeCache;
import io.jalrivik.basic.rest.domain.cache.ProductCache;
import io.jalrivik.basic.rest.domain.cache.ProductSummaryCache;
import io.jalrivik.basic.rest.domain.cache.ProductVariantTypeCache;
import io.jalrivik.basic.rest.domain.cache.RealmString;
import io.jalrivik.basic.util.ContextHelper;
import io.jalrivik.basic.util.cache.BusinessCacheHelper;
import io.jalrivik.basic.util.cache.RealmDbConfiguration;
import io.jalrivik.basic.util.helper.BusinessHelper;
import io.jalrivik.basic.util.helper.CartHelper;
import io.jalrivik.basic.util.helper.CommonHelper;
import io.jalrivik.basic.util.helper.GroupOrderHelper;
import io.jalrivik.basic.util.helper.dao.CartItem;
import io.jalrivik.basic.util.helper.dao.CartItemAddon;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;
import io.jalrivik.basic.util.helper.dao.GroupOrderInfo;
import io.jalrivik.basic.util.helper.dao.GroupOrderMember;
import io.jalrivik.basic.util.widget.UlTagHandler;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One product from the Realm cache (PRODUCT_ID_INTENT; the other extras are absent when a
 * notification opens it): images, description refreshed from the backend, variant, add-ons,
 * quantity, price, add to cart and favourite.
 * <p>
 * The add-on list shows one row per add-on group and summarises the picks of a group with several
 * types, so such a group always holds a pick: its first type is picked when the screen opens (the
 * catalogue's "None" type where it has one). A real pick drops "None", and taking off the last
 * real pick brings "None" back; otherwise the last pick can only be replaced, not removed. A
 * group with one type is a check that is switched on and off. A mandatory group must hold a pick
 * other than "None" before the product goes into the cart.
 */
public class ProductDetailActivity extends BaseAppCompactActivity {

    /**
     * Opened in onCreate and closed in onDestroy; the cache helper and the cached product are read
     * through it while the screen is open.
     */
    private Realm realm;
    private BusinessCacheHelper businessCacheHelper;
    /**
     * Null only on the early-finish path of onCreate; every other method assumes it is set.
     */
    private ProductCache product;
    private String businessStore;
    /**
     * Starts at the first variant type and is replaced from the variant dialog; both the shown
     * price and the carted price read it.
     */
    private ProductVariantTypeCache selectedVariant;
    /**
     * One entry per picked add-on type; the label holds the group name, so removeAddOns,
     * hasRealPick and showAddOnDialog find a group's picks by label alone.
     */
    private List<CartItemAddon> cartItemAddons = new ArrayList<>();
    /**
     * Never below 1: minus stops at 1, while plus has no upper bound.
     */
    private int quantity = 1;
    private AddOnListAdpter addOnListAdpter;
    /**
     * Kept so onDestroy can cancel it; it stays null when the product is missing.
     */
    private ProductDetailsAsyncTask productDetailsAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        String productId = getIntent().getStringExtra(ContextHelper.PRODUCT_ID_INTENT);
        realm = RealmDbConfiguration.getRealm(this);
        businessCacheHelper = new BusinessCacheHelper(realm);
        businessStore = ContextHelper.getBusinessPreferredStore(this);
        product = businessCacheHelper.getProductDetails(productId);
        // A product gone from the cache closes the screen before any view is wired; onDestroy
        // still runs afterwards and copes with the unset task.
        if (product == null) {
            Toast.makeText(this, R.string.product_no_longer_available, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        showProductHeader();

        TextView description = (TextView) findViewById(R.id.productDetailDescription);
        // The cached description shows at once, rendered from HTML with UlTagHandler for list
        // tags; the task below is handed the same view to refresh it.
        if (product.getDescription() != null) {
            description.setText(Html.fromHtml(product.getDescription(), null, new UlTagHandler()));
        }
        // Fetches fresh details for this product and switches between the loading and content
        // views it is given.
        productDetailsAsyncTask = new ProductDetailsAsyncTask(this, productId,
                (LinearLayout) findViewById(R.id.productDetailLoadingView),
                (LinearLayout) findViewById(R.id.productDetailContent), description, businessCacheHelper);
        productDetailsAsyncTask.execute("");

        // The RealmString wrappers are unwrapped into plain strings for the thumbnail adapter.
        ArrayList<String> images = new ArrayList<>();
        for (RealmString image : product.getImages()) {
            images.add(image.getVal());
        }
        RecyclerView thumbnails = (RecyclerView) findViewById(R.id.productThumbnailList);
        thumbnails.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        thumbnails.setAdapter(new ProductThumbnailAdapter(this, this, images, images));

        final List<ProductVariantTypeCache> variantTypes = product.getVariants().getTypes();
        // Index 0 is taken unguarded, so the variant list must hold at least one type; the chooser
        // row appears only when there are two or more.
        selectedVariant = variantTypes.get(0);
        View variantArea = findViewById(R.id.productVariantArea);
        variantArea.setVisibility(variantTypes.size() > 1 ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.productVariantTitle)).setText(String.format(
                getString(R.string.product_screen_add2cart_type_choose_prefix), product.getVariants().getName()));
        variantArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVariantDialog(variantTypes);
            }
        });

        // Each multi-type group is seeded with its first type and that type's first subtype, so
        // the dialog's keep-one rule always has a pick to keep; single-type groups start
        // unchecked.
        for (ProductAddOnCache addOn : product.getAddOns()) {
            if (addOn.getTypes().size() > 1) {
                ProductAddOnTypeCache firstType = addOn.getTypes().get(0);
                cartItemAddons.add(toCartItemAddon(addOn, firstType, firstType.getSubTypes().get(0)));
            }
        }
        // The adapter is never attached to a list view; updateView only asks it for rows.
        addOnListAdpter = new AddOnListAdpter(this, product.getAddOns());
        addOnListAdpter.setProduct(product);

        findViewById(R.id.productQuantityMinusBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    updateView();
                }
            }
        });
        findViewById(R.id.productQuantityPlusBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quantity++;
                updateView();
            }
        });
        findViewById(R.id.productAddToCartBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToCart();
            }
        });
        findViewById(R.id.productFavouriteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle follows the stored state for the preferred store, and the icon is
                // then redrawn from the store, not from a local flag.
                if (businessCacheHelper.isFavourited(product.getProductId(), businessStore)) {
                    businessCacheHelper.removeFavoriteProduct(product.getProductId(), businessStore);
                } else {
                    businessCacheHelper.saveFavoriteProduct(product.getProductId(), businessStore);
                }
                showFavourite();
            }
        });

        // First paint of the icon, prices, quantity and add-on rows from the seeded fields.
        showFavourite();
        updateView();
    }

    /**
     * Name, category and price summary come from the extras, else from the cache.
     */
    private void showProductHeader() {
        String productName = getIntent().getStringExtra(ContextHelper.PRODUCT_NAME_INTENT);
        String categoryName = getIntent().getStringExtra(ContextHelper.CATEGORY_NAME_INTENT);
        String priceSummary = getIntent().getStringExtra(ContextHelper.PRICE_SUMMARY_INTENT);
        if (productName == null) {
            productName = product.getName();
        }
        if (categoryName == null) {
            // A product without a cached category leaves the category text null.
            BusinessCategoryCache category = businessCacheHelper.getBusinessCategoryFromProductId(product.getProductId());
            if (category != null) {
                categoryName = category.getCategory().getName();
            }
        }
        if (priceSummary == null) {
            ProductSummaryCache summary = businessCacheHelper.getProductSummaryCacheByProductId(product.getProductId());
            if (summary != null) {
                // Shows the lowest price from the summary; with no summary the text stays null.
                priceSummary = ContextHelper.formatPriceWithCurrency(this,
                        ContextHelper.formatPrice(String.valueOf(summary.getPrice().getLowest())));
            }
        }
        setTitle(productName);
        ((TextView) findViewById(R.id.productDetailName)).setText(productName);
        ((TextView) findViewById(R.id.productDetailCategory)).setText(categoryName);
        ((TextView) findViewById(R.id.productDetailPriceSummary)).setText(priceSummary);
    }

    public List<CartItemAddon> getCartItemAddons() {
        return cartItemAddons;
    }

    /**
     * Everything is recomputed from the fields and the add-on rows are rebuilt from scratch, so
     * every change of variant, quantity or add-ons must end with this call.
     */
    private void updateView() {
        ((TextView) findViewById(R.id.productVariantName)).setText(selectedVariant.getName());
        ((TextView) findViewById(R.id.productVariantPrice)).setText(formatPrice(getVariantPrice()));
        ((TextView) findViewById(R.id.productQuantityText)).setText(String.valueOf(quantity));

        // Example: a variant at 4.50 with add-ons at 1.00 and 0.50 gives a unit price of 6.00, and
        // a quantity of 2 shows 12.00.
        double unitPrice = getVariantPrice();
        for (CartItemAddon cartItemAddon : cartItemAddons) {
            unitPrice += cartItemAddon.getPrice();
        }
        ((TextView) findViewById(R.id.productTotalPrice)).setText(formatPrice(unitPrice * quantity));

        LinearLayout addOnList = (LinearLayout) findViewById(R.id.productAddOnList);
        // Rows are removed and recreated with no view to recycle, and each listener captures its
        // own row's group.
        addOnList.removeAllViews();
        for (int i = 0; i < addOnListAdpter.getCount(); i++) {
            final ProductAddOnCache addOn = addOnListAdpter.getItem(i);
            View row = addOnListAdpter.getView(i, null, addOnList);
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A multi-type group opens its dialog; a single-type group acts as a toggle,
                    // because removeAddOns returns false only when nothing was picked, and then
                    // the first type and subtype are added.
                    if (addOn.getTypes().size() > 1) {
                        showAddOnDialog(addOn);
                    } else if (!removeAddOns(addOn)) {
                        ProductAddOnTypeCache type = addOn.getTypes().get(0);
                        cartItemAddons.add(toCartItemAddon(addOn, type, type.getSubTypes().get(0)));
                    }
                    updateView();
                }
            };
            // The change button and the check of a row share one listener; which of the two a row
            // shows is up to the adapter.
            row.findViewById(R.id.add2CartChangeAddOnBtn).setOnClickListener(listener);
            row.findViewById(R.id.add2CartSingleAddOnChecks).setOnClickListener(listener);
            addOnList.addView(row);
        }
    }

    /**
     * The promotional price while it is valid, else the catalogue price, with tax where the
     * business shows prices tax inclusive. Add-on prices are taken as they are.
     */
    private double getVariantPrice() {
        double price = selectedVariant.getPrice().getAmount();
        if (selectedVariant.getPromotionalPrice() != null
                && CommonHelper.validatePromoPeriod(selectedVariant.getPromotionalPrice())) {
            price = selectedVariant.getPromotionalPrice().getAmount();
        }
        return CommonHelper.getTaxIncludedPrice(price, product.getTaxPercentage(),
                BusinessHelper.isBusinessTaxInclusive(this));
    }

    private String formatPrice(double price) {
        return ContextHelper.formatPriceWithCurrency(this, ContextHelper.formatPrice(String.valueOf(price)));
    }

    private void showFavourite() {
        ImageButton favouriteBtn = (ImageButton) findViewById(R.id.productFavouriteBtn);
        if (businessCacheHelper.isFavourited(product.getProductId(), businessStore)) {
            favouriteBtn.setImageResource(R.drawable.ic_favourite);
        } else {
            favouriteBtn.setImageResource(R.drawable.ic_favourite_disable);
        }
    }

    /**
     * The adapter gets the current sku to mark and the tax percentage for its prices.
     */
    private void showVariantDialog(final List<ProductVariantTypeCache> variantTypes) {
        ListView listView = new ListView(this);
        listView.setAdapter(new VariantChoiceAdapter(this, variantTypes, selectedVariant.getSku(), product.getTaxPercentage()));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(((TextView) findViewById(R.id.productVariantTitle)).getText())
                .setView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match indexes of variantTypes, since the adapter was built on that
                // same list.
                selectedVariant = variantTypes.get(position);
                dialog.dismiss();
                updateView();
            }
        });
        dialog.show();
    }

    /**
     * The group's types to pick from; the picks are kept by type name, as AddOnChoiceAdapter reads
     * them, and reach the cart add-ons at each tap.
     */
    private void showAddOnDialog(final ProductAddOnCache addOn) {
        // Maps type name to sku. It is rebuilt from the cart add-ons each time the dialog opens
        // and is shared by the sub-type dialog and chooseAddOn while this dialog is up.
        final Map<String, String> selectedSkus = new HashMap<>();
        for (CartItemAddon cartItemAddon : cartItemAddons) {
            if (cartItemAddon.getLabel().equals(addOn.getName())) {
                selectedSkus.put(cartItemAddon.getName(), cartItemAddon.getAddonSku());
            }
        }
        final AddOnChoiceAdapter choiceAdapter = new AddOnChoiceAdapter(this, addOn.getTypes(), selectedSkus);
        choiceAdapter.setProductCache(addOn);
        ListView listView = new ListView(this);
        listView.setAdapter(choiceAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductAddOnTypeCache type = addOn.getTypes().get(position);
                // Tapping a type that is already picked takes it off.
                if (selectedSkus.containsKey(type.getName())) {
                    ProductAddOnTypeCache none = noneType(addOn);
                    // Refused when it is the only pick and either the group has no "None" type or
                    // the tap is on "None" itself. Example: picks {None} and a tap on None shows
                    // the toast; picks {Cheese} in a group with None removes Cheese and puts None
                    // back below.
                    if (selectedSkus.size() == 1 && (none == null || none.getName().equals(type.getName()))) {
                        Toast.makeText(ProductDetailActivity.this, String.format(
                                getString(R.string.product_addon_keep_one), addOn.getName()), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedSkus.remove(type.getName());
                    if (selectedSkus.isEmpty()) {
                        // An empty map here means the only pick was a real one and none is
                        // non-null, since the check above returned otherwise.
                        selectedSkus.put(none.getName(), none.getSubTypes().get(0).getSku());
                    }
                    applyAddOnChoice(addOn, selectedSkus, choiceAdapter);
                } else if (type.getSubTypes().size() > 1) {
                    showAddOnSubTypeDialog(addOn, type, selectedSkus, choiceAdapter);
                } else {
                    chooseAddOn(addOn, type, type.getSubTypes().get(0), selectedSkus, choiceAdapter);
                }
            }
        });
        // Done has no listener and only closes the dialog; each tap has already reached the cart
        // add-ons.
        new AlertDialog.Builder(this)
                .setTitle(String.format(getString(R.string.product_screen_add2cart_type_choose_prefix), addOn.getName()))
                .setView(listView)
                .setPositiveButton(R.string.done, null)
                .show();
    }

    private void showAddOnSubTypeDialog(final ProductAddOnCache addOn, final ProductAddOnTypeCache type,
                                        final Map<String, String> selectedSkus, final AddOnChoiceAdapter choiceAdapter) {
        ListView listView = new ListView(this);
        // The type's current sku, if any, is marked in the list.
        listView.setAdapter(new AddOnSubTypeChoiceAdapter(this, type.getSubTypes(), selectedSkus.get(type.getName())));
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(type.getName())
                .setView(listView)
                .create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed first, so the sub-type dialog closes even when chooseAddOn refuses the
                // pick.
                dialog.dismiss();
                chooseAddOn(addOn, type, type.getSubTypes().get(position), selectedSkus, choiceAdapter);
            }
        });
        dialog.show();
    }

    /**
     * A group allowing one pick, or a pick of "None", swaps it; a real pick replaces "None";
     * otherwise a pick beyond maxSelectionsAllowed is refused.
     */
    private void chooseAddOn(ProductAddOnCache addOn, ProductAddOnTypeCache type, ProductAddOnSubTypeCache subType,
                             Map<String, String> selectedSkus, AddOnChoiceAdapter choiceAdapter) {
        // "None" is dropped first, so it never counts toward the limit and never stays beside a
        // real pick.
        selectedSkus.remove(ContextHelper.ITEM_ADDON_NONE_ID);
        if (addOn.getMaxSelectionsAllowed() == 1 || type.getName().equals(ContextHelper.ITEM_ADDON_NONE_ID)) {
            selectedSkus.clear();
        } else if (addOn.getMaxSelectionsAllowed() > 0 && selectedSkus.size() >= addOn.getMaxSelectionsAllowed()) {
            Toast.makeText(this, String.format(getString(R.string.product_addon_max_selections),
                    addOn.getMaxSelectionsAllowed()), Toast.LENGTH_SHORT).show();
            return;
        }
        selectedSkus.put(type.getName(), subType.getSku());
        applyAddOnChoice(addOn, selectedSkus, choiceAdapter);
    }

    /**
     * Replaces the group's cart add-ons by the picks, in the catalogue's order of types.
     */
    private void applyAddOnChoice(ProductAddOnCache addOn, Map<String, String> selectedSkus, AddOnChoiceAdapter choiceAdapter) {
        // Removing and then re-adding keeps the group's cart add-ons in catalogue order rather
        // than tap order.
        removeAddOns(addOn);
        for (ProductAddOnTypeCache type : addOn.getTypes()) {
            String sku = selectedSkus.get(type.getName());
            if (sku != null) {
                // The adapter turns the stored sku back into its subtype.
                cartItemAddons.add(toCartItemAddon(addOn, type, choiceAdapter.getSelectedAddOnSubType(type.getSubTypes(), sku)));
            }
        }
        // Lets the open dialog redraw its marks from the updated map.
        choiceAdapter.notifyDataSetChanged();
        updateView();
    }

    /**
     * Removes every entry labelled with the group's name and reports whether there were any; the
     * single-type toggle in updateView relies on that result.
     */
    private boolean removeAddOns(ProductAddOnCache addOn) {
        boolean removed = false;
        Iterator<CartItemAddon> iterator = cartItemAddons.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getLabel().equals(addOn.getName())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * The price is the subtype's amount as it stands, with no tax added.
     */
    private CartItemAddon toCartItemAddon(ProductAddOnCache addOn, ProductAddOnTypeCache type, ProductAddOnSubTypeCache subType) {
        CartItemAddon cartItemAddon = new CartItemAddon();
        cartItemAddon.setLabel(addOn.getName());
        cartItemAddon.setName(type.getName());
        cartItemAddon.setSubTypeName(subType.getName());
        cartItemAddon.setAddonSku(subType.getSku());
        cartItemAddon.setPrice(subType.getPrice().getAmount());
        return cartItemAddon;
    }

    private void addToCart() {
        for (ProductAddOnCache addOn : product.getAddOns()) {
            // A "None" pick does not satisfy a mandatory group; the first group found without a
            // real pick stops the add.
            if (addOn.isMandatory() && !hasRealPick(addOn)) {
                Toast.makeText(this, String.format(getString(R.string.product_addon_mandatory), addOn.getName()),
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }
        CartItemVariant variant = new CartItemVariant();
        variant.setLabel(product.getVariants().getName());
        variant.setTypeSku(selectedVariant.getSku());
        variant.setTypeName(selectedVariant.getName());
        // The per-unit variant price, promotional and tax-included where those apply, as shown on
        // screen.
        variant.setPrice(getVariantPrice());

        CartItem cartItem = new CartItem();
        cartItem.setProductId(product.getProductId());
        cartItem.setProductName(product.getName());
        if (product.getImages().size() > 0) {
            cartItem.setImage(product.getImages().get(0).getVal());
        }
        cartItem.setCurrency(ContextHelper.getBusinessCurrencySymbol(this));
        cartItem.setQuantity(quantity);
        cartItem.setTax(product.getTaxPercentage());
        cartItem.setVariant(variant);
        // A new list, so the cart item does not share the screen's add-on list.
        cartItem.setAddons(new ArrayList<>(cartItemAddons));
        GroupOrderInfo groupOrder = GroupOrderHelper.getGroupOrderInfo(this);
        // Only an active group order asks for members; otherwise the item goes straight into the
        // cart.
        if (groupOrder != null && groupOrder.isActive()) {
            chooseGroupOrderMembers(cartItem, groupOrder.getMembers());
        } else {
            putInCart(cartItem);
        }
    }

    /**
     * While a group order is active, the item is for the members picked here (a tap toggles one;
     * the active member starts picked).
     */
    private void chooseGroupOrderMembers(final CartItem cartItem, final List<GroupOrderMember> members) {
        final CartGroupOrderMemberListAdapter adapter = new CartGroupOrderMemberListAdapter(this, members, null);
        ListView listView = new ListView(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupOrderMember member = members.get(position);
                // The entry is replaced in the members list itself with its selection flipped, so
                // the confirm handler reads the toggled states from that same list.
                members.set(position, new GroupOrderMember(member.getName(), !member.isSelected()));
                adapter.notifyDataSetChanged();
            }
        });
        new AlertDialog.Builder(this)
                .setTitle(R.string.group_ordering_choose_members)
                .setView(listView)
                .setPositiveButton(R.string.product_add_to_cart, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no member picked, the item is still added with an empty member
                        // list; closing the dialog without the button adds nothing.
                        List<String> names = new ArrayList<>();
                        for (GroupOrderMember member : members) {
                            if (member.isSelected()) {
                                names.add(member.getName());
                            }
                        }
                        cartItem.setGroupOrderMembers(names);
                        putInCart(cartItem);
                    }
                })
                .show();
    }

    private void putInCart(CartItem cartItem) {
        CartHelper.addItem(this, cartItem);
        // Flags the product grid so it knows the cart changed.
        ProductGridListFragment.setCartUpdated();

        Toast.makeText(this, R.string.product_added_to_cart, Toast.LENGTH_SHORT).show();
        // One add closes the screen, so the fields never carry into a second cart item.
        finish();
    }

    /** The group's "None" type, or null where it has none. */
    private static ProductAddOnTypeCache noneType(ProductAddOnCache addOn) {
        for (ProductAddOnTypeCache type : addOn.getTypes()) {
            if (type.getName().equals(ContextHelper.ITEM_ADDON_NONE_ID)) {
                return type;
            }
        }
        return null;
    }

    /**
     * True when the group has any cart add-on whose type is not "None".
     */
    private boolean hasRealPick(ProductAddOnCache addOn) {
        for (CartItemAddon cartItemAddon : cartItemAddons) {
            if (cartItemAddon.getLabel().equals(addOn.getName())
                    && !cartItemAddon.getName().equals(ContextHelper.ITEM_ADDON_NONE_ID)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(false) does not interrupt work already running; AsyncTask then calls onCancelled
        // instead of onPostExecute. The null check covers the early finish in onCreate.
        if (productDetailsAsyncTask != null) {
            productDetailsAsyncTask.cancel(false);
        }
        // The Realm is closed last, after the task has been told to stop.
        realm.close();
    }
}
