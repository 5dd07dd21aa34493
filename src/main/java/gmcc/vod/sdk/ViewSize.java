/*
 * Immutable pair of a pixel width and height, set once in the constructor.
 */
package gmcc.vod.sdk;

public class ViewSize {
    private final int width;
    private final int height;

    public ViewSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
