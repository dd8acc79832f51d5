/*
 * Prompt texts and version thresholds, all derived from SdkProfile's loaded properties when the
 * class is first initialized. For example, the default store name gives the title "Missing
 * Appstore".
 */
package hms.iap.api.internal;

final class InstallMessages
{
  static final int APP_STORE_VERSION = SdkProfile.APP_STORE_VERSION_REQUIRED;
  static final int SIMULATOR_VERSION = SdkProfile.SIMULATOR_VERSION_REQUIRED;
  static final String MISSING_APP_STORE_TITLE = "Missing " + SdkProfile.APP_STORE_NAME;
  static final String INSTALL_MESSAGE = "To continue with this in-app purchase, you should have the latest " + SdkProfile.APP_STORE_NAME + " installed in your device";

  static final String MARKET_URI = "market://details?id=" + SdkProfile.APP_STORE_LOCATION;
}
