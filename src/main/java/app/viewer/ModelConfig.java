/*
 * Mutable settings for rendering one model: asset URL and metadata strings, a render mode, a
 * rotation, and width and height pairs for the main view, preview and thumbnail. Every field
 * starts with a default, so a fresh instance returns no null from its getters; setters store
 * values as given with no checks, so null or out-of-range values pass straight through.
 */
package app.viewer;

public class ModelConfig {
    // Rendering mode for the model
    public enum RenderMode {
        /**
         * IMAGE is a third mode beside the two dimensional ones, so code switching on getMode must
         * handle all three.
         */
        TWO_D,
        THREE_D,
        IMAGE
    }

    // Asset URLs and metadata
    private String modelUrl = "";
    /**
     * The URL fields start as empty strings rather than null, so a check for an unset URL must
     * test for emptiness.
     */
    private String textureUrl = "";
    private String materialUrl = "";
    private String previewUrl = "";
    private String animationUrl = "";
    private String thumbnailUrl = "";
    private String skyboxUrl = "";
    private String metadata = "";

    // Render configuration
    private RenderMode mode = RenderMode.TWO_D;

    // Dimensions
    private int width = 456;
    /**
     * Main, preview and thumbnail sizes all share the same 456 by 480 default, so changing one
     * pair leaves the others at it.
     */
    private int height = 480;

    // Rotation / orientation
    private int rotation = 0;

    // Preview / thumbnail dimensions
    private int previewWidth = 456;
    private int previewHeight = 480;
    private int thumbWidth = 456;
    private int thumbHeight = 480;

    // Getters
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public RenderMode getMode() {
        return mode;
    }

    public String getSkyboxUrl() {
        return skyboxUrl;
    }

    public String getTextureUrl() {
        return textureUrl;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getModelUrl() {
        return modelUrl;
    }

    public String getAnimationUrl() {
        return animationUrl;
    }

    public int getRotation() {
        return rotation;
    }

    public String getMetadata() {
        return metadata;
    }

    // Setters
    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    /**
     * Thumbnail and preview sizes are stored independently of the main width and height; nothing
     * keeps them in proportion.
     */
    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    /**
     * No null check: setMode(null) makes getMode return null.
     */
    public void setMode(ModelConfig.RenderMode mode) {
        this.mode = mode;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setSkyboxUrl(String skyboxUrl) {
        this.skyboxUrl = skyboxUrl;
    }

    public void setTextureUrl(String textureUrl) {
        this.textureUrl = textureUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }

    public void setAnimationUrl(String animationUrl) {
        this.animationUrl = animationUrl;
    }

    /**
     * Stored as given, with no wrapping or range check.
     */
    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }
}
