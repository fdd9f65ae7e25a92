/*
 * Two kinds, SOURCE and BINARY, returned by ClassDescriptor.getKind.
 */
package app.metadata.model;

public enum SourceKind {
   SOURCE,
   BINARY;
}
