/*
 * Holds one static check: isNotDelegating is true only for a ValueWrapper whose delegate is
 * non-null and which is not trivial; any other descriptor, null included, gives false.
 */
package app.metadata.model;

public abstract class DescriptorUtils {

   public static final boolean isNotDelegating(MetadataType descriptor) {
      ValueWrapper wrapper;
      if (descriptor instanceof ValueWrapper) {
         wrapper = (ValueWrapper)descriptor;
      } else {
         wrapper = null;
      }

      if (wrapper != null && wrapper.getDelegate() != null && !wrapper.isTrivial()) {
         return true;
      } else {
         return false;
      }
   }
}
