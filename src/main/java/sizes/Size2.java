package sizes;

/**
 * Immutable value type: both fields are final and set only in the constructor, so one instance can
 * be shared or used as a map key.
 */
public class Size2 {

    private final float width;
    private final float height;

    /**
     * Create a new immutable Size instance.
     *
     * @param width  The width of the size, in pixels
     * @param height The height of the size, in pixels
     */
    public Size2(float width, float height){
        this.width = width;
        this.height = height;
    }

    /**
     * Get the height of this size.
     *
     * @return The height in pixels
     */
    public float getHeight() {
        return height;
    }

    /**
     * Get the width of this size.
     *
     * @return The width in pixels
     */
    public float getWidth() {
        return width;
    }

    /**
     * Compare this Size against another size.
     * If the width and height of this size equal the width and height of the
     * input size then this function returns true; otherwise it returns false.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = false;

        if(obj == null){
            result = false;
        }else if(this == obj){
            result = true;
        }else if(obj instanceof Size2){
            Size2 size = (Size2) obj;
            result = width == size.width && height == size.height;
        }

        return result;
    }

    /**
     * Generates a hash code for this (immutable) Size instance.
     */
    @Override
    public int hashCode() {
        // XOR is symmetric, so swapped sizes share a hash: 800x600 and 600x800 collide, and equals
        // still tells them apart.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    /**
     * Returns the formatted size: "<width>x<height>" (eg. "800x600")
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Floats append with a decimal part, so a width of 800 and a height of 600 print as
        // "800.0x600.0".
        sb.append(width).append("x").append(height);
        return sb.toString();
    }
}
