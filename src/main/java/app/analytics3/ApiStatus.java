package app.analytics3;

/**
 * What a request came back with: the HTTP status (or the code of the failure that stopped it) and
 * the response body or error text.
 */
public class ApiStatus {

    private final int code;
    private final String message;

    public ApiStatus(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
