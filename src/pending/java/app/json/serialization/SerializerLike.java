/*
 * Contract joining two serialbase parent types and exposing a JsonDescriptor.
 */
package app.json.serialization;

import serialbase.SerializerBase;
import serialbase.SerializerParent;

public interface SerializerLike extends SerializerBase, SerializerParent {

   JsonDescriptor getDescriptor();
}
