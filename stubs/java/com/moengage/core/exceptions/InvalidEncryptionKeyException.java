// Stand-in for the MoEngage SDK's InvalidEncryptionKeyException: a storage key that cannot be used.
package com.moengage.core.exceptions;

public class InvalidEncryptionKeyException extends Exception {
    public InvalidEncryptionKeyException(String message) {
        super(message);
    }
}
