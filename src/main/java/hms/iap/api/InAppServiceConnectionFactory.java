/*
 * createConnection returns an InAppConnector and createSimulationConnection returns a
 * SimulatorServiceConnection. The simulation variant requires the activity to implement
 * InAppServiceListener and throws otherwise.
 */
package hms.iap.api;

import android.app.Activity;

import hms.iap.api.internal.InAppConnector;
import hms.iap.api.internal.SimulatorServiceConnection;

public class InAppServiceConnectionFactory {

    public static InAppServiceConnection createConnection(Activity activity) {
        return new InAppConnector(activity);
    }

    public static InAppServiceConnection createSimulationConnection(Activity activity) {
        return new SimulatorServiceConnection(activity);
    }
}
