/* Stand-in for the support library's SwitchCompat: the framework's Switch. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * A framework Switch here, unlike the support library's SwitchCompat, which extends
 * CompoundButton.
 */
public class SwitchCompat extends Switch {
    public SwitchCompat(Context context) {
        super(context);
    }

    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
