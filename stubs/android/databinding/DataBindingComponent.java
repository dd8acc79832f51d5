/* Stand-in for the data binding runtime's DataBindingComponent: the (here empty) set of binding adapters. */
package android.databinding;

public interface DataBindingComponent {
}
