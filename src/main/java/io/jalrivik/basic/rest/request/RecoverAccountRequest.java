package io.jalrivik.basic.rest.request;

/**
 * Sets a new password for a user with the recovery code they were sent.
 */
public class RecoverAccountRequest extends Request {
    private String code;
    private String username;
    /**
     * The new password, as typed; it has no getter and is read only by serialization.
     */
    private String password;

    public void setCode(String code) {
        this.code = code;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
