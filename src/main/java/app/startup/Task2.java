/*
 * Adds no members to ModuleInfoProvider and only gives that contract a separate type.
 */
package app.startup;

import app.engagement.ModuleInfoProvider;

public interface Task2 extends ModuleInfoProvider {

}
