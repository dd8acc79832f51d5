/*
 * Loads SDK settings from the iap-android-sdk.properties classpath resource when the class is
 * initialized, using per-key defaults for absent entries. Any failure aborts initialization with a
 * RuntimeException, including a missing resource, which reaches load as null, or a non-numeric
 * version. After that, the class cannot be used for the rest of the process.
 */
package hms.iap.api.internal;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SdkProfile
{
  static final String SDK_VERSION;
  static final String PROFILE_NAME;
  static final int APP_STORE_VERSION_REQUIRED;
  static final int SIMULATOR_VERSION_REQUIRED;
  static final String APP_STORE_NAME;
  static final String APP_STORE_LOCATION;

  static
  {
    InputStream localInputStream = null;
    try
    {
      Properties localProperties = new Properties();

      localInputStream = SdkProfile.class.getClassLoader().getResourceAsStream("iap-android-sdk.properties");
      localProperties.load(localInputStream);
      SDK_VERSION = localProperties.getProperty("sdkVersion", "0.0.0");
      PROFILE_NAME = localProperties.getProperty("profileName", "base");
      // Version thresholds must be integers; a value such as "17a" makes parseInt throw and class
      // initialization fail.
      APP_STORE_VERSION_REQUIRED = Integer.parseInt(localProperties.getProperty("appStoreVersionRequired", "17"));

      SIMULATOR_VERSION_REQUIRED = Integer.parseInt(localProperties.getProperty("simulatorVersionRequired", "1"));

      APP_STORE_NAME = localProperties.getProperty("appStoreName", "Appstore");
      APP_STORE_LOCATION = localProperties.getProperty("appStoreLocation", "hms.appstore.android.base");
    }
    catch (Exception localException)
    {
      Log.e("ProfileDetail", "IOException while loading profile details file", localException);
      throw new RuntimeException("Unable to initialize in-app-sdk, Are you using correct SDK?", localException);
    }
    finally
    {
      // The finally block closes the stream on both paths, and a failure to close is ignored
      // without touching the loaded values.
      if (localInputStream != null) try {
          localInputStream.close();
        } catch (IOException localIOException3) {
        }
    }
  }
}
