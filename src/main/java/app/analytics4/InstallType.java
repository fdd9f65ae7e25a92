/*
 * Tells a fresh install from an update; getEntries returns an EnumEntries list built once from
 * values() at class load.
 */
package app.analytics4;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum InstallType {
    INSTALL,
    UPDATE;

    @NotNull
   public static EnumEntries getEntries() {
      return entries;
   }

   private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
