package io.jalrivik.basic.databinding;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.jalrivik.basic.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderSummaryBindingTest {

    /** OrderSummaryFragment's path: DataBindingUtil.inflate reaches the mapper, which builds the binding. */
    @Test
    public void inflatedBindingHoldsTheLayoutsViews() {
        CheckoutFragmentOrderSummaryTabBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()),
                R.layout.checkout_fragment_order_summary_tab, null, false);

        binding.grandTotalAmount.setText("12.50");
        assertEquals("12.50", ((TextView) binding.getRoot().findViewById(R.id.grandTotalAmount)).getText().toString());
        assertSame(binding.getRoot().findViewById(R.id.tipAmountTxt), binding.tipAmountTxt);
        // promoCodeView has no id: it is found by its binding_1 tag, and holds the promo code field.
        assertSame(binding.promoCodeView, binding.getRoot().findViewById(R.id.promoCode).getParent().getParent());

        assertTrue(binding.hasPendingBindings());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.hasPendingBindings());
    }
}
