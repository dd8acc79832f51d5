/*
 * Posted to the UI thread; it reads the connection's listener and response fields when it runs,
 * not when it is created.
 */
package hms.iap.api.internal;

final class ResponseDeliveryRunnable
  implements Runnable
{
  private SimulatorServiceConnection connection;

  ResponseDeliveryRunnable(SimulatorServiceConnection connection)
  {
    this.connection = connection;
  }

  @Override
  public final void run()
  {
    this.connection.listener.onInAppResponse(this.connection.response);
  }
}
