package eltalia.parenting.app.view.discrete_view;

import android.view.View;

/**
 * Scales an item of a {@link DiscreteScrollView} by its distance from the centre: full size at the
 * centre, the minimum scale one item width away or further.
 */
public class ScaleTransformer {

    private float minScale = 0.8f;

    /** @param position the item's offset from the centre in item widths, negative to the left */
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + (1f - minScale) * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    public static class Builder {
        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
