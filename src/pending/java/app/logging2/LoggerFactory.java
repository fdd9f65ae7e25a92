/*
 * Declares one way to turn a Logger into a CipherResult, which may fail with InvalidKeyException.
 */
package app.logging2;

import java.security.InvalidKeyException;

import app.http2.CipherResult;

public interface LoggerFactory {
    CipherResult create(Logger logger) throws InvalidKeyException;
}
