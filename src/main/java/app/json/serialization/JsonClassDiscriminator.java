/*
 * Annotation kept at runtime, so reflection can read its required discriminator string.
 */
package app.json.serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonClassDiscriminator {

   String discriminator();
}
