/*
 * Holds the current viewer's model config, tool config and loading flag; model and config stay
 * null until set, and loading starts false.
 */
package app.viewer;

public class ViewerState {
    private ModelConfig model; // current 3D/2D model config
    private ToolConfig config; // tool configuration
    private boolean loading = false; // loading indicator

    // Getters
    public ToolConfig getConfig() {
        return config;
    }

    public ModelConfig getModel() {
        return model;
    }

    public boolean isLoading() {
        return loading;
    }

    // Setters
    public void setLoading(boolean loading) {
        // Only stores the flag; nothing here reacts to the change.
        this.loading = loading;
    }

    public void setConfig(ToolConfig config) {
        this.config = config;
    }

    public void setModel(ModelConfig model) {
        this.model = model;
    }
}
