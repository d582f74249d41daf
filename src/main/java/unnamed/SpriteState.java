/*
 * Holds one sprite's position, size, flags and animation state, and SpriteManager reads and writes
 * the fields directly. startAnimation picks a frame range on one axis, either columns through
 * primaryFrame or rows through secondaryFrame. advanceFrame, called once per update, steps that
 * axis every frameDelay calls and wraps from endFrame back to startFrame.
 */
package unnamed;

public final class SpriteState {
    public SpriteState() {
        visible = false;
        centered = false;
        belowFocus = false;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        imageIndex = 0;
        primaryFrame = 0;
        secondaryFrame = 0;
    }

    public final void setup(int xPos, int yPos, int imgIndex) {
        visible = true;
        this.x = xPos;
        this.y = yPos;
        this.imageIndex = imgIndex;
        // Stops any animation but leaves the frame offsets, size, centered and belowFocus as they
        // were.
        animating = false;
        usePrimary = false;
        frameDelay = 0;
        frameTimer = 0;
        startFrame = 0;
        endFrame = 0;
    }

    public final void startAnimation(int start, int end, int delay, boolean primary) {
        animating = true;
        usePrimary = primary;
        frameDelay = delay;
        frameTimer = delay;
        startFrame = start;
        endFrame = end;

        // The offset on the other axis is left as it is.
        if (usePrimary) primaryFrame = startFrame;
        else secondaryFrame = startFrame;
    }

    public final void advanceFrame() {
        if (!animating) return;
        // A range of a single frame never advances.
        if (startFrame == endFrame) return;

        // With delay 3 and range 0 to 2, the third call moves the frame from 0 to 1, and the step
        // after frame 2 wraps to 0. A delay of 0 or 1 advances on every call.
        frameTimer--;
        if (frameTimer <= 0) {
            frameTimer = frameDelay;

            if (usePrimary) {
                primaryFrame++;
                if (primaryFrame > endFrame) primaryFrame = startFrame;
            } else {
                secondaryFrame++;
                if (secondaryFrame > endFrame) secondaryFrame = startFrame;
            }
        }
    }

    public int x;
    public int y;
    public int width;
    public int height;
    public int primaryFrame;
    public int secondaryFrame;
    public int imageIndex;
    public boolean visible;
    public boolean centered;
    public boolean animating;
    public boolean usePrimary;
    public int frameDelay;
    public int frameTimer;
    public int startFrame;
    public int endFrame;
    public boolean belowFocus;
}
