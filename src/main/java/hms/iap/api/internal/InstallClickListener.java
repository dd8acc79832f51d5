/*
 * Positive-button handler for the install prompt: it opens the store listing named by SdkProfile
 * with a VIEW intent, then closes the dialog whether or not any app could handle that intent.
 */
package hms.iap.api.internal;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener
  implements DialogInterface.OnClickListener
{
  private InstallPromptRunnable promptRunnable;

  InstallClickListener(InstallPromptRunnable runnable) { this.promptRunnable = runnable; }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    try
    {
      Intent localIntent = new Intent("android.intent.action.VIEW");

      localIntent.setData(Uri.parse(InstallMessages.MARKET_URI));
      localIntent.addFlags(268435456);
      Context localContext = this.promptRunnable.activity.getApplicationContext();
      localContext.startActivity(localIntent);
    }
    catch (ActivityNotFoundException localActivityNotFoundException)
    {
    }
    // This runs after the try, so the dialog closes even when ActivityNotFoundException is
    // swallowed.
    paramDialogInterface.cancel();
  }
}
