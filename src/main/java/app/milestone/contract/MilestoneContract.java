/*
 * Marker interface extending BaseContract, with no members of its own.
 */
package app.milestone.contract;

import base.BaseContract;

public interface MilestoneContract extends BaseContract {
}
