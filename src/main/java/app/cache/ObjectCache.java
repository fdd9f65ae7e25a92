/*
 * Adds a HashMap index from key to list node on top of OrderedMap, so findNode, contains and
 * getEntry avoid walking the list while insertion order is kept.
 */
package app.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Ordered map with an additional hash index for fast key lookups
 */
public class ObjectCache extends OrderedMap {

    private final HashMap map = new HashMap();

    @Override
    protected Node findNode(Object key) {
        return (Node) this.map.get(key);
    }

    public boolean contains(Object key) {
        return this.map.containsKey(key);
    }

    @Override
    public Object put(Object key, Object value) {
        Node node = findNode(key);
        if (node != null) {
            return node.value;
        }
        this.map.put(key, addNode(key, value));
        return null;
    }

    @Override
    public Object remove(Object key) {
        // This must run before the index entry is dropped, because super.remove finds the node
        // through the overridden findNode.
        Object removeNode = super.remove(key);
        this.map.remove(key);
        return removeNode;
    }

    public Map.Entry getEntry(Object key) {
        if (contains(key)) {
            return (Node) this.map.get(key);
        }
        return null;
    }
}
