/*
 * Maps a ClassDescriptor to an Hc.e_2 result.
 */
package reactive.transform;

import app.metadata.model.ClassDescriptor;

public interface Transformer {

    Hc.e_2 apply(ClassDescriptor clazz);
}
