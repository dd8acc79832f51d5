/*
 * Checked validation error; its toString text is appended to an INVALID_REQUEST response.
 */
package hms.iap.api.internal;

public final class InvalidRequestException extends Exception
{
  public InvalidRequestException(String paramString)
  {
    super(paramString);
  }
}
