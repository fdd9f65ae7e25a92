/*
 * Enum of three class-discriminator modes whose entries are also exposed as a Kotlin EnumEntries
 * list.
 */
package app.json.serialization;
import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ClassDiscriminatorMode {
   NONE,
   ALL_JSON_OBJECTS,
   POLYMORPHIC;

   @NotNull
   public static EnumEntries getEntries() {
      return $ENTRIES;
   }

   /**
    * Built once from values() when the enum class loads; getEntries returns this same instance.
    */
   private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

}
