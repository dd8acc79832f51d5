/*
 * Lists a product's variant types and reports the one tapped. It fills in the CartItemVariant
 * handed over by the caller, so the caller's label is kept and only the type name and SKU change.
 */
package io.jalrivik.basic.adapter.rewards;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.jalrivik.basic.R;
import io.jalrivik.basic.rest.domain.ProductVariantType;
import io.jalrivik.basic.util.helper.dao.CartItemVariant;

import java.util.List;

public class RedeemSelectionVariantAdapter extends RecyclerView.Adapter<RedeemSelectionVariantAdapter.RedeemSelectionVariantViewHolder> {
    /**
     * The caller's own object, written in place and returned on every tap. A second tap overwrites
     * the values of the first in that same object, and any holder of it sees the change.
     */
    private CartItemVariant cartItemVariant;
    private ListItemCallback.VariantSelectionListener variantSelectionListener;
    private List<ProductVariantType> variantTypes;

    public RedeemSelectionVariantAdapter(List<ProductVariantType> variantTypes, CartItemVariant cartItemVariant, ListItemCallback.VariantSelectionListener variantSelectionListener){
        this.variantTypes = variantTypes;
        this.cartItemVariant = cartItemVariant;
        this.variantSelectionListener = variantSelectionListener;
    }

    @Override
    public RedeemSelectionVariantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_rewards_redeem_selection_variant_item, parent, false);
        return new RedeemSelectionVariantViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RedeemSelectionVariantViewHolder holder, int position) {
        final ProductVariantType productVariantType = variantTypes.get(position);
        holder.typeName.setText(productVariantType.getName());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the SKU and name from the tapped type before calling the listener, so the
                // listener reads a complete variant.
                cartItemVariant.setTypeSku(productVariantType.getSku());
                cartItemVariant.setTypeName(productVariantType.getName());
                variantSelectionListener.onVariantSelected(cartItemVariant);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per variant type. An empty list shows no rows.
        return variantTypes.size();
    }

    class RedeemSelectionVariantViewHolder extends RecyclerView.ViewHolder{
        TextView typeName;
        LinearLayout rootView;

        RedeemSelectionVariantViewHolder(View itemView){
            super(itemView);
            typeName = (TextView) itemView.findViewById(R.id.variantTypeName);
            rootView = (LinearLayout) itemView.findViewById(R.id.rootView);
        }
    }
}
