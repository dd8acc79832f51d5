/*
 * Callback that passes a boxed tip amount together with the clicked item's position.
 */
package io.jalrivik.basic.util.listener;

public interface TipAmountClickListenerCallback {
        void onTipAmountClick(Double tipAmount, int position);
}
