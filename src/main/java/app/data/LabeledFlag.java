/*
 * Pairs a fixed name with a boolean flag; only the flag can change after construction, through
 * setEnabled.
 */
package app.data;

public class LabeledFlag {
    private String name;
    private boolean enabled;

    public LabeledFlag(String name ,boolean enabled){
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
