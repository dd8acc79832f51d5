/*
 * Negative-button handler for the install prompt that InstallPromptRunnable builds; it only
 * cancels the dialog.
 */
package hms.iap.api.internal;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  DismissClickListener(InstallPromptRunnable caller)
  {
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.cancel();
  }
}
