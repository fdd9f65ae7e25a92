/*
 * Type describing a parameter: name, description, classifier, vararg flag and list of bounds.
 */
package app.metadata.model;

import java.util.List;

public interface ParameterLike extends MetadataType {

   String getParameterName();

   String getDescription();

   Classifier getClassifier();

   boolean isVararg();

   List getBounds();
}
