/*
 * Group of GlobalFilterModel categories with a type and filter type, used through FilterGroup.
 * clone copies both strings and clones each category into a new list, so the copy can be edited
 * without touching the original. The no-argument constructor leaves every field null and serves
 * clone.
 */
package app.filter3;

import java.io.Serializable;
import java.util.ArrayList;

public class GlobalObject implements Serializable, Cloneable, FilterGroup {
    private static final long serialVersionUID = 1;
    String filterType;
    ArrayList items;
    String type;

    /**
     * Argument order differs from FilterDataObject: filter type comes second and the list comes
     * last.
     */
    public GlobalObject(String str, String str2, ArrayList arrayList) {
        this.type = str;
        this.filterType = str2;
        this.items = arrayList;
    }

    @Override
    public String getFilterType() {
        return this.filterType;
    }

    @Override
    public GlobalObject clone() throws CloneNotSupportedException {
        GlobalObject globalObject = new GlobalObject();
        globalObject.type = this.type;
        globalObject.filterType = this.filterType;
        globalObject.items = new ArrayList();
        for (int i = 0; i < this.items.size(); i++) {
            // Every item must be a GlobalFilterModel, or the cast throws ClassCastException.
            globalObject.items.add(((GlobalFilterModel) this.items.get(i)).clone());
        }
        return globalObject;
    }

    public ArrayList getItems() {
        return this.items;
    }

    @Override
    public String getType() {
        return this.type;
    }

    public String toString() {
        return "GlobalObject [type=" + this.type + ", arrayList=" + this.items + "]";
    }

    public GlobalObject() {
    }
}
