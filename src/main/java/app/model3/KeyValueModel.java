/*
 * A string pair whose key and value are set once in the constructor and only read back through
 * getters.
 */
package app.model3;

public class KeyValueModel {

    private String key;
    private String value;

    public KeyValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
