/*
 * Opens a stream for the built-ins resource named by an FqName.
 */
package app.metadata;

import java.io.InputStream;

import names.FqName;

public interface BuiltInsResourceLoader {
    InputStream openBuiltInsResource(FqName fqName);
}
