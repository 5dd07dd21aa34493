/*
 * Shrinks banner items toward the edges. Instances come only from TransformerBuilder, whose
 * default scale of 1 leaves every item at full size.
 */
package gmcc.vod.sdk;

import android.view.View;

/**
 * Scales a banner item by its distance from the centre: full size in the centre, the set scale
 * one item away or further.
 */
public class BannerItemTransformer {
    private final float scale;

    private BannerItemTransformer(float scale) {
        this.scale = scale;
    }

    /** position: the item's offset from the centre in item widths, -1 to 1. */
    public void transformItem(View item, float position) {
        // Example: with scale 0.8 and position 0.5, itemScale is 1 - 0.2 * 0.5 = 0.9. Position
        // -1.5 is capped at 1 and gives 0.8.
        float itemScale = 1 - (1 - scale) * Math.min(Math.abs(position), 1);
        item.setScaleX(itemScale);
        item.setScaleY(itemScale);
    }

    public static class TransformerBuilder {
        private float scale = 1;

        public TransformerBuilder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public BannerItemTransformer build() {
            return new BannerItemTransformer(scale);
        }
    }
}
