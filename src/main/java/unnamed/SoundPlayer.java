/*
 * Holds only a flag saying whether sound is on; it is true after construction.
 */
package unnamed;

public final class SoundPlayer {
    public boolean enabled;

    public SoundPlayer() {
        enabled = true;
    }
}
