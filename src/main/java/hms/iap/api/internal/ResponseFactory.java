/*
 * Validates and normalizes requests, builds error responses with a fresh timestamp, and shows the
 * install prompt. validateRequest changes the DirectDebitRequest it checks, so the request sent
 * afterwards carries truncated texts, a two-decimal amount and an upper-case currency. Every
 * response built here is a DirectDebitResponse made from an ErrorCode's code, display message and
 * description.
 */
package hms.iap.api.internal;

import android.app.Activity;

import hms.iap.api.InAppResponse;
import hms.iap.api.ServiceType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class ResponseFactory
{
  public static InAppResponse createResponse(String paramString, ServiceType paramServiceType, ErrorCode paramErrorCode)
  {
    return buildResponse(paramString, paramServiceType, paramErrorCode, "", "");
  }

  /**
   * The fourth argument is appended to the display message, and null is treated as empty.
   */
  public static InAppResponse createResponse(String paramString1, ServiceType paramServiceType, ErrorCode paramErrorCode, String paramString2, String paramString3)
  {
    return buildResponse(paramString1, paramServiceType, paramErrorCode, paramString2 == null ? "" : paramString2, "");
  }

  private static String currentTimestamp()
  {
    // A new formatter is created on each call, so no SimpleDateFormat instance is shared between
    // threads.
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ");
    return localSimpleDateFormat.format(new Date());
  }

  public static void showInstallDialog(Activity paramActivity)
  {
    // runOnUiThread runs the prompt at once when the caller is already on the UI thread, and
    // otherwise posts it.
    paramActivity.runOnUiThread(new InstallPromptRunnable(paramActivity));
  }

  static void validateRequest(DirectDebitRequest paramDirectDebitRequest)
    throws InvalidRequestException
  {
    // The null checks come before the trim checks in the && chain, so trim never sees null.
    // Validation fails before any field is changed.
    boolean bool = (paramDirectDebitRequest.getApplicationId() != null) && (paramDirectDebitRequest.getApplicationDisplayName() != null) && (paramDirectDebitRequest.getApplicationKey() != null) && (paramDirectDebitRequest.getExternalTrxId() != null) && (paramDirectDebitRequest.getItemName() != null) && (paramDirectDebitRequest.getItemDescription() != null) && (paramDirectDebitRequest.getAmount() != null) && (paramDirectDebitRequest.getCurrency() != null) && (!paramDirectDebitRequest.getApplicationId().trim().equals("")) && (!paramDirectDebitRequest.getApplicationDisplayName().trim().equals("")) && (!paramDirectDebitRequest.getApplicationKey().trim().equals("")) && (!paramDirectDebitRequest.getExternalTrxId().trim().equals("")) && (!paramDirectDebitRequest.getItemName().trim().equals("")) && (!paramDirectDebitRequest.getItemDescription().trim().equals("")) && (!paramDirectDebitRequest.getAmount().trim().equals("")) && (!paramDirectDebitRequest.getCurrency().trim().equals(""));
    if (!bool) {
      throw new InvalidRequestException("One or more request parameters are empty");
    }
    String str1 = paramDirectDebitRequest.getApplicationDisplayName();
    // Display name and item name are cut to 32 characters and the description to 64; for example,
    // a 40-character item name keeps its first 32 characters.
    if (str1.length() > 32) {
      paramDirectDebitRequest.setApplicationDisplayName(str1.substring(0, 32));
    }
    String str2 = paramDirectDebitRequest.getItemName();
    if (str2.length() > 32) {
      paramDirectDebitRequest.setItemName(str2.substring(0, 32));

    }

    String str3 = paramDirectDebitRequest.getItemDescription();
    if (str3.length() > 64) {
      paramDirectDebitRequest.setItemDescription(str3.substring(0, 64));
    }

    // Spaces and then commas are removed before parsing, so " 1,250.5 " is stored as "1250.50".
    // HALF_EVEN rounding turns 0.125 into "0.12" and 0.135 into "0.14".
    String str4 = paramDirectDebitRequest.getAmount().trim().replaceAll(" ", "");
    try
    {
      BigDecimal localBigDecimal = new BigDecimal(str4.replaceAll(",", ""));

      // This throw is not a NumberFormatException, so it leaves the try unchanged.
      if (localBigDecimal.compareTo(BigDecimal.ZERO) <= 0) {
        throw new InvalidRequestException("The requested amount is not in a valid format");
      }
      paramDirectDebitRequest.setAmount(String.valueOf(localBigDecimal.setScale(2, RoundingMode.HALF_EVEN)));
    }
    catch (NumberFormatException localNumberFormatException)
    {
      throw new InvalidRequestException("The requested amount is not in a valid format");
    }
    String str5 = paramDirectDebitRequest.getCurrency();
    // Only the length is checked, so "usd" passes and becomes "USD"; Locale.ENGLISH keeps the
    // upper-casing independent of the device locale.
    if (str5.length() != 3) {
      throw new InvalidRequestException("The requested currency is not in a valid format");
    }
    paramDirectDebitRequest.setCurrency(str5.toUpperCase(Locale.ENGLISH));
  }

  private static InAppResponse buildResponse(String paramString1, ServiceType paramServiceType, ErrorCode paramErrorCode, String paramString2, String paramString3)
  {
    // Only DIRECT_DEBIT appends the extra text; every other type gets the plain ErrorCode texts,
    // and all types produce a DirectDebitResponse.
    switch (paramServiceType) {
    case DIRECT_DEBIT:
      return new DirectDebitResponse(paramString1, currentTimestamp(), paramErrorCode.getErrorCode(), paramErrorCode.getDisplayMessage() + paramString2, paramErrorCode.getDescription() + paramString3, null, null);
    }
    return new DirectDebitResponse(paramString1, currentTimestamp(), paramErrorCode.getErrorCode(), paramErrorCode.getDisplayMessage(), paramErrorCode.getDescription(), null, null);
  }
}
