/*
 * Callbacks through which the presenter delivers a fetched page or failure.
 */
package eltalia.parenting.app.groups.groups_category;

import java.util.ArrayList;

interface CategoryView {

    void showGroups(ArrayList groups);
    void onGroupsError();

}
