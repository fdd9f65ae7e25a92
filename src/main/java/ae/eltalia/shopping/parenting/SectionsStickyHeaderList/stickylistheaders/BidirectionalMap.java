/*
 * Keeps two hash maps in step, so a key can be found from its value as fast as a value from its
 * key. Each key maps to one value, and each value maps back to one key.
 */
package ae.eltalia.shopping.parenting.SectionsStickyHeaderList.stickylistheaders;

import java.util.HashMap;

class BidirectionalMap {
    HashMap keyToValue = new HashMap();
    HashMap valueToKey = new HashMap();

    public Object getValue(Object key) {
        return this.keyToValue.get(key);
    }

    public Object getKey(Object value) {
        return this.valueToKey.get(value);
    }

    /**
     * Clears any old pair that uses the key or the value before storing the new one. For example,
     * put(a, x) and then put(b, x) leaves only b paired with x.
     */
    public void put(Object key, Object value) {
        removeKey(key);
        removeValue(value);
        this.keyToValue.put(key, value);
        this.valueToKey.put(value, key);
    }

    public void removeKey(Object key) {
        if (getValue(key) != null) {
            this.valueToKey.remove(getValue(key));
        }
        this.keyToValue.remove(key);
    }

    public void removeValue(Object value) {
        if (getKey(value) != null) {
            this.keyToValue.remove(getKey(value));
        }
        this.valueToKey.remove(value);
    }
}
