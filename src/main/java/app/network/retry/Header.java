/*
 * Immutable name/value pair for an HTTP header, with value-based equals and hashCode so headers
 * can be compared or used as map or set keys.
 */
package app.network.retry;

import android.text.TextUtils;

/**
 * A simple data object that holds a Header's name and value.
 */
public final class Header {
    
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public final String getName() {
        return name;
    }

    public final String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Header.class != o.getClass()) return false;

        Header header = (Header) o;
        // Equal only when both name and value match; TextUtils.equals treats two nulls as equal,
        // so headers with the same null fields are equal.
        return !TextUtils.equals(name, header.name) || !TextUtils.equals(value, header.value)
                ? false : true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null field hashes as 0 and the two hashes are combined with the
        // multiplier 31.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Header[name=" + name + ",value=" + value + "]";
    }

}
