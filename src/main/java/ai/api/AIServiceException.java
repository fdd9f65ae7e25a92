/*
 * Exception that may carry an AIResponse: getMessage returns the error details from the response's
 * status when they are non-empty and otherwise falls back to the normal exception message.
 */
package ai.api;

import ai.api.model.AIResponse;

import app.io.StringUtils;

/**
 * Exception class for service exceptions.
 */
public class AIServiceException extends Exception {

    private final AIResponse a;

    private static final long serialVersionUID = 1L;

    public AIServiceException() {
        a = null;
    }

    public AIServiceException(final String message) {
        super(message);
        a = null;
    }

    public AIServiceException(final String message, final Throwable cause) {
        super(message, cause);
        a = null;
    }

    /**
     * Passes no message to the superclass, so getMessage returns null when the response has no
     * usable error details.
     */
    public AIServiceException(final AIResponse error) {
        this.a = error;
    }

    public AIResponse getResponse() {
        return a;
    }

    @Override
    public String getMessage() {
        if (a != null && a.getStatus() != null) {
            String errorMessage = a.getStatus().getErrorDetails();
            if (!StringUtils.isEmpty(errorMessage))
                return errorMessage;
        }
        return super.getMessage();
    }
}
