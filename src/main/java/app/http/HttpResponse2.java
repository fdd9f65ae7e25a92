/*
 * Describes an HTTP reply: whether it succeeded, its status message, its body as text or a stream,
 * and close to release it.
 */
package app.http;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public interface HttpResponse2 extends Closeable {

    boolean isSuccessful();

    String getStatusMessage();

    String getBody();

    InputStream getStream() throws IOException;
}
