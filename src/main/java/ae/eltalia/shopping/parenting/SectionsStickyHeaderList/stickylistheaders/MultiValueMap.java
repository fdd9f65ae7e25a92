/*
 * Groups values into lists per key, keeping insertion order, and remembers for each value the one
 * key it sits under. An IdMapper turns keys and values into the identities used for lookup and
 * comparison; the no-argument constructor uses each object as its own identity. put moves a value
 * to the list of its new key, so a value is never listed under two keys.
 */
package ae.eltalia.shopping.parenting.SectionsStickyHeaderList.stickylistheaders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

class MultiValueMap {
    private IdMapper idMapper;
    LinkedHashMap keyToValues = new LinkedHashMap();

    LinkedHashMap valueToKey = new LinkedHashMap();


    MultiValueMap() {
        this(new IdMapper() {
            public Object keyToKeyId(Object key) {
                return key;
            }

            public Object valueToValueId(Object value) {
                return value;
            }
        });
    }

    public void put(Object key, Object value) {
        Object keyId = idMapper.keyToKeyId(key);
        if (this.keyToValues.get(keyId) == null) {
            this.keyToValues.put(keyId, new ArrayList());
        }
        // A value already filed elsewhere is first taken out of the old key's list. For example,
        // put(A, v) and then put(B, v) leaves A with an empty list and B with v.
        Object oldKey = getKeyForValue(value);
        if (oldKey != null) {
            ((List) this.keyToValues.get(idMapper.keyToKeyId(oldKey))).remove(value);
        }
        this.valueToKey.put(idMapper.valueToValueId(value), key);
        if (!listContains((List) this.keyToValues.get(idMapper.keyToKeyId(key)), value)) {
            ((List) this.keyToValues.get(idMapper.keyToKeyId(key))).add(value);
        }
    }

    /**
     * Compares values by their mapped ids, not by plain equals, so that duplicates are judged the
     * same way as lookups.
     */
    protected boolean listContains(List list, Object value) {
        for (Object i : list) {
            if (idMapper.valueToValueId(i).equals(idMapper.valueToValueId(value))) {
                return true;
            }

        }
        return false;
    }

    public Object getKeyForValue(Object value) {
        return this.valueToKey.get(this.idMapper.valueToValueId(value));
    }

    MultiValueMap(IdMapper idMapper) {

        this.idMapper = idMapper;

    }

    static interface IdMapper {
        Object keyToKeyId(Object key);

        Object valueToValueId(Object value);
    }
}
