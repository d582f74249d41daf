package unnamed;

import javax.microedition.lcdui.Font;

/**
 * text is prefix plus score and is rebuilt on every change, so readers of text always see the
 * current score.
 */
public final class ScoreCounter {
    public ScoreCounter(int face, int style, int size) {
        score = 0L;
        prefix = "";
        font = Font.getFont(face, style, size);
        text = new StringBuffer().append(prefix).append(String.valueOf(score)).toString();
        font.stringWidth(text);
        font.getHeight();
    }

    public final void reset() {
        score = 0L;
        text = new StringBuffer().append(prefix).append(String.valueOf(score)).toString();
        font.stringWidth(text);
    }

    /**
     * Can go negative, since nothing clamps the score.
     */
    public final void subtract(int i) {
        score -= i;
        text = new StringBuffer().append(prefix).append(String.valueOf(score)).toString();
        font.stringWidth(text);
    }

    public final void setScore(long l) {
        score = l;
        text = new StringBuffer().append(prefix).append(String.valueOf(score)).toString();
        font.stringWidth(text);
    }

    public Font font;
    public long score;
    private String prefix;
    public String text;
}
