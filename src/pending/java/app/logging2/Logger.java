/*
 * Declares a logger that also exposes an encoder, a cipher, a key and a decrypt step;
 * LoggerDefaults.log forwards to log, rejecting a non-null dummy.
 */
package app.logging2;

import java.security.InvalidKeyException;

import app.model5.Encoder;
import app.http2.CipherResult;
import app.http2.SecretKeyHolder;

public interface Logger {
    void log(String name, String value, Throwable t);
    
    void logMessage(String message, String messageType);
    
    Encoder getEncoder();
    
    CipherResult getCipher();
    
    SecretKeyHolder getKey();
    
    CipherResult decrypt(SecretKeyHolder secretKeyHolder) throws InvalidKeyException;
    
    abstract class LoggerDefaults {
        /**
         * With v = 5 the test 5 & 4 is nonzero, so null is passed; with v = 3 the throwable goes
         * through.
         */
        public static void log(Logger logger, String name, String value, Throwable t, int v, Object dummy) {
            if (dummy != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: errorLog");
            }
            // bit 4 of the mask marks the throwable as omitted
            logger.log(name, value, (v & 4) != 0 ? null : t);
        }
    
    }
}
