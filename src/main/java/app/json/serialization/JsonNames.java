/*
 * Annotation kept at runtime, so reflection can read its array of names.
 */
package app.json.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonNames {

   String[] names();
}
