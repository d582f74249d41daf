package unnamed;

import javax.microedition.lcdui.Font;

/**
 * text is prefix plus score and is rebuilt on every change, so readers of text always see the
 * current score.
 */
public final class ScoreCounter {
    public ScoreCounter(int face, int style, int size) {
        value = 0L;
        prefix = "";
        font = Font.getFont(face, style, size);
        text = prefix + value;
    }

    public final void reset() {
        value = 0L;
        text = prefix + value;
    }

    /**
     * Counts down: i is taken off the value. Can go negative, since nothing clamps the score.
     */
    public final void add(int i) {
        value -= i;
        text = prefix + value;
    }

    public final void set(long l) {
        value = l;
        text = prefix + value;
    }

    public Font font;
    public long value;
    private String prefix;
    public String text;
}
