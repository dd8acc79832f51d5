/*
 * Builds and shows the install prompt; setCancelable(false) means only its two buttons dismiss it.
 * The activity field lets InstallClickListener reach the application context.
 */
package hms.iap.api.internal;

import android.app.Activity;
import android.app.AlertDialog;

final class InstallPromptRunnable
  implements Runnable
{
  final Activity activity;

  InstallPromptRunnable(Activity paramActivity)
  {
    this.activity = paramActivity;
  }

  @Override
  public final void run()
  {
    AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
    localBuilder.setTitle(InstallMessages.MISSING_APP_STORE_TITLE);
    localBuilder.setMessage(InstallMessages.INSTALL_MESSAGE).setCancelable(false).setPositiveButton("Install", new InstallClickListener(this)).setNegativeButton("Not now", new DismissClickListener(this));

    AlertDialog localAlertDialog = localBuilder.create();
    localAlertDialog.show();
  }
}
