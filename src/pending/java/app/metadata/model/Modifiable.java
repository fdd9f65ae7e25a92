/*
 * Element reporting its Visibility and its abstract, final and open flags.
 */
package app.metadata.model;

import visibility.Visibility;

public interface Modifiable extends MetadataElement {

   Visibility getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();
}
