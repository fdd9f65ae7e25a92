/*
 * Contract for a single method returning an untyped List.
 */
package app.engagement;

import java.util.List;

public interface ModuleInfoProvider {
    List getModuleInfo();
}
