/*
 * Contract joining two serialbase parent types and adding access to a type descriptor and an
 * element serializer.
 */
package app.json.serialization;

import serialbase.DelegateBase;
import serialbase.DelegateParent;

public interface PolymorphicSerializerDelegate extends DelegateBase, DelegateParent {

   JsonDescriptor getTypeDescriptor();

   ElementSerializer getSerializer();
}
