/*
 * Fixed failure outcomes the connector reports locally. Each pairs a code string with a short
 * message and a longer user-facing description.
 */
package hms.iap.api.internal;

enum ErrorCode {
    INTERNAL_ERROR("E1750", "Internal Error has occurred in App SDK", "An Error occurred during the operation, Please retry"),
    INVALID_REQUEST("E1751", "Invalid Request: ", "In-app purchasing service is currently unavailable for the application."),
    CONNECTION_ERROR("E1752", "Connection Error: Unable to connect V-Appstore", "Unable to connect to V-AppStore, Please install V-AppStore");
    
    private String displayMessage;
    private final String errorCode;
    private final String description;

    /**
     * The second argument is the display message and the third the description, so each constant
     * lists code, message and description in that order.
     */
    private ErrorCode(String errorCode, String displayMessage, String description) {
        this.errorCode = errorCode;
        this.displayMessage = displayMessage;
        this.description = description;
    }

    public final String getErrorCode() {
        return this.errorCode;
    }

    public final String getDisplayMessage() {
        return this.displayMessage;
    }

    public final String getDescription() {
        return this.description;
    }
}
