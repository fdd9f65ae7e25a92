/*
 * Singleton supplier of a fixed log-message prefix, returned unchanged on every invoke.
 */
package analytics2;

import kotlin.jvm.functions.Function0;

public final class ArrayOfLogMessage implements Function0 {
   public static final ArrayOfLogMessage INSTANCE = new ArrayOfLogMessage();

   @Override
   public final String invoke() {
      return "Core_DataUtils isArrayOf() : ";
   }
}
