/*
 * Keeps key-value entries in a doubly linked list in insertion order with unique keys, and put
 * never overwrites an existing value. Each iterator handed out is registered in a WeakHashMap as a
 * RemovalListener. remove notifies every registered listener before unlinking the node, so
 * forward, reverse and snapshot iterators can move their position off the removed node. Lookups
 * walk the list through findNode, which subclasses may replace, and addNode is where new nodes are
 * appended.
 */
package app.cache;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Insertion-ordered map backed by a doubly linked list; its iterators stay valid when entries are removed
 */

public class OrderedMap implements Iterable {

    /**
     * first entry
     */
    Node head;

    /**
     * last entry
     */
    private Node tail;

    /**
     * Keys are the live iterators, and weak keys let an iterator that is no longer referenced drop
     * out without being unregistered. The Boolean values are never read.
     */
    private final WeakHashMap iterators = new WeakHashMap();
    /**
     * Changed only by addNode and remove, which keeps it equal to the number of linked nodes.
     */
    private int size = 0;

    public Entry getHead() {
        return this.head;
    }

    /**
     * @return node, if key found, else return null
     */
    protected Node findNode(Object key) {
        // Linear walk from head that calls equals on each stored key, so a null stored key would
        // throw here. Returns null when no key matches or the list is empty.
        Node current = this.head;
        while (current != null && !current.key.equals(key)) {
            current = current.next;
        }
        return current;

    }

    /**
     * add new key- value pair in last
     */
    Node addNode(Object key, Object value) {
        // Appends without checking for duplicates, so callers such as put check findNode first.
        Node node = new Node(key, value);
        this.size++;
        // An empty list has a null tail, so the node becomes both head and tail. Adding A then B
        // gives head A, tail B, A.next = B and B.prev = A.
        if (this.tail == null) {
            this.head = node;
            this.tail = node;
        } else {
            this.tail.next = node;
            node.prev = this.tail;
            this.tail = node;
        }
        return node;
    }


    public Object put(Object key, Object value) {
        // An existing key keeps its value: put returns the stored value and changes nothing. It
        // returns null only after adding a new entry.
        Node node = findNode(key);
        if (node != null) {
            return node.value;
        }
        addNode(key, value);
        return null;
    }

    /**
     * Key should be unique
     * remove key, value pair
     */
    public Object remove(Object key) {
        Node current = findNode(key);

        if (current == null) {
            return null;
        } else {
            this.size--;
            // Listeners are told before unlinking, while the removed node's prev and next are
            // still set, because iterators step to its neighbours.
            if (!this.iterators.isEmpty()) {
                for (RemovalListener listener : (Set<RemovalListener>) this.iterators.keySet()) {
                    listener.onRemoved(current);
                }
            }
            // The neighbours are rejoined, and removing the head or tail moves that list end to
            // the neighbour. Removing B from A-B-C sets A.next to C and C.prev to A.
            Node left = current.prev;
            if (current.prev != null) {
                current.prev.next = current.next;
            } else {
                this.head = current.next;
            }
            if (current.next != null) {
                current.next.prev = left;
            } else {
                this.tail = left;
            }
            // The detached node keeps no links into the list, so a caller still holding it as an
            // Entry cannot reach live nodes.
            current.next = null;
            current.prev = null;
            return current.value;
        }
    }


    /**
     * @return Forward Iterator
     */
    public Iterator iterator() {
        // The range is fixed to the head and tail at creation, so entries appended later are not
        // visited. On an empty list both ends are null and hasNext is false at once.
        ForwardIterator forwardIterator = new ForwardIterator(this.head, this.tail);
        this.iterators.put(forwardIterator, Boolean.valueOf(false));
        return forwardIterator;
    }

    /**
     * Returns an Iterator of class SnapshotIterator class.
     */
    public SnapshotIterator snapshotIterator() {
        // Unlike the linked iterators, it reads head and the cursor's links on each call, so
        // entries appended after creation are also visited.
        SnapshotIterator snapshotIterator = new SnapshotIterator();
        this.iterators.put(snapshotIterator, Boolean.valueOf(false));
        return snapshotIterator;
    }

    /**
     * @return Reverse iterator
     */
    public Iterator descendingIterator() {
        // Walks from tail to head, since ReverseIterator swaps the roles of prev and next.
        ReverseIterator r = new ReverseIterator(this.tail, this.head);
        this.iterators.put(r, Boolean.valueOf(false));
        return r;
    }

    public int size() {
        return this.size;
    }


    public Entry getTail() {
        return this.tail;
    }


    /**
     * Sums entry hashes, each being the key hash XOR the value hash, so the result does not depend
     * on order. Each call registers a new iterator.
     */
    public int hashCode() {
        int h = 0;
        Iterator s = iterator();
        while (s.hasNext()) {
            h += s.next().hashCode();
        }
        return h;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Sizes are compared first, then entries pairwise in order. The same entries in a
        // different order are therefore not equal, though they hash alike.
        if (!(obj instanceof OrderedMap) || size() != ((OrderedMap) obj).size()) {
            return false;
        }
        OrderedMap other = (OrderedMap) obj;
        Iterator e1 = iterator();
        Iterator e2 = other.iterator();
        while (e1.hasNext() && e2.hasNext()) {
            Object o1 = e1.next();
            Object o2 = e2.next();
            if ((o1 == null && o2 != null) || (o1 != null && !o1.equals(o2))) {
                return false;
            }
        }
        if (e1.hasNext() || e2.hasNext()) {
            return false;
        }
        return true;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        Iterator s = iterator();
        while (s.hasNext()) {
            // Each entry prints as key=value, giving for example [a=1, b=2].
            sb.append(s.next().toString());
            if (s.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * List node and read-only entry: key and value are final and setValue always throws.
     */
    static class Node implements Entry {
        Node next;
        Node prev;
        final Object key;
        final Object value;

        Node(Object key, Object value) {
            this.key = key;
            this.value = value;
        }

        public boolean equals(Object o) {
            if (o == this) {
                return true;
            }
            if (!(o instanceof Node)) {
                return false;
            }
            Node other = (Node) o;
            // A null key or value throws here and in hashCode.
            return this.key.equals(other.key) && this.value.equals(other.value);
        }

        public Object getKey() {
            return this.key;
        }

        public Object getValue() {
            return this.value;
        }

        public int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        public Object setValue(Object object) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        public String toString() {
            return this.key + "=" + this.value;
        }
    }

    static class ForwardIterator extends LinkedIterator {
        ForwardIterator(Node nextNode, Node lastNode) {
            // passes forward references to the superclass
            super(nextNode, lastNode);
        }

        // prevOf and nextOf allow treating
        // forward and backward lists of links symmetrically
        Node prevOf(Node node) { return node.prev; } // prev of forward is prev
        Node nextOf(Node node) { return node.next; } // next of forward is next
    }

    private static class ReverseIterator extends LinkedIterator {
        ReverseIterator(Node nextNode, Node lastNode) {
            // passes backwards-referenced args to the superclass
            super(nextNode, lastNode);
        }

        Node prevOf(Node node) { return node.next; } // prev of reverse is next
        Node nextOf(Node node) { return node.prev; } // next of reverse is prev
    }

    /**
     * cursor is the entry last returned. atStart means nothing has been returned yet, and the
     * first next reads the current head.
     */
    public class SnapshotIterator extends RemovalListener implements Iterator {
        private boolean atStart = true;
        /* The previous node */
        private Node cursor;

        SnapshotIterator() {
            super();
        }

        @Override
        void onRemoved(Node removedNode) {
            // Move the cursor back one
            if (removedNode == this.cursor) {
                this.cursor = this.cursor.prev;
                // Stepping back to the predecessor makes the next call return the removed node's
                // successor. If the removed node was first, the iterator restarts from the new
                // head.
                this.atStart = this.cursor == null;
            }
        }

        @Override
        public Entry next() {
            if (this.atStart) {
                this.atStart = false;
                this.cursor = OrderedMap.this.head;
            } else {
                // A null cursor stays null, so next returns null instead of throwing once past the
                // end.
                this.cursor = this.cursor != null ? this.cursor.next : null;
            }
            return this.cursor;
        }

        @Override
        public boolean hasNext() {
            boolean hasNext = false;
            // Before the first next, the result depends only on whether the list is empty. After
            // that, it depends on whether the cursor has a successor.
            if (this.atStart) {
                if (OrderedMap.this.head != null) {
                    hasNext = true;
                }
            } else if (this.cursor != null && this.cursor.next != null) {
                hasNext = true;
            }
            return hasNext;
        }

    }

    /**
     * common abstract collection class extended
     */
    private static abstract class LinkedIterator extends RemovalListener implements Iterator {
        /**
         * lastNode is the final entry of the range in this iterator's direction, and nextNode is
         * what next returns.
         */
        Node lastNode;
        Node nextNode;

        /* The assumptions of the constructor are: (first == null && last == null) ||
         * (first.prev == null && last.next == null)
         */
        LinkedIterator(Node first, Node last) {
            this.lastNode = last;
            this.nextNode = first;
        }

        private Node advance() {
            // Reaching lastNode ends the walk even if later nodes exist, which keeps the range
            // fixed at creation.
            if (this.nextNode == this.lastNode || this.lastNode == null) {
                return null;
            }
            return nextOf(this.nextNode);
        }


        @Override
        public void onRemoved(Node node) {
            // Removing the only entry left in the range clears both ends and ends iteration.
            if (this.lastNode == node && node == this.nextNode) {
                this.lastNode = this.nextNode = null;
            }
            // Removing the range end moves it back one step. With range A..C and position at A,
            // removing C makes B the last entry.
            if (this.lastNode == node) {
                this.lastNode = prevOf(this.lastNode);
            }
            // The position moves to the following node, which advance can still reach because the
            // node is not yet unlinked. For example, range A..C at B, then remove B, leaves C
            // next.
            if (this.nextNode == node) {
                this.nextNode = advance();
            }
        }

        /**
         * Returns null rather than throwing when exhausted.
         */
        public Entry next() {
            Node n = this.nextNode;
            this.nextNode = advance();
            return n;
        }

        public boolean hasNext() {
            return this.nextNode != null;
        }

        // The only methods for which forward and reverse lists behave differently.

        /**
         * @return the predecessor of a Node, depending on the direction of the iterator
         */
        abstract Node prevOf(Node node);

        /**
         * get next of Node, depending on the direction of the iterator
         */
        abstract Node nextOf(Node node);
    }

    /**
     * Base for anything that remove notifies. onRemoved runs while the node is still linked.
     */
    public static abstract class RemovalListener {
        /**
         * Gets invoked when the specified node is being removed from the linked list.
         */
        abstract void onRemoved(Node node);
    }
}
