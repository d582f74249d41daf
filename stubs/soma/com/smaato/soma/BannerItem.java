/*
 * Stand-in for the SOMA ad library's banner: a plain box with one command.
 */
package com.smaato.soma;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

public final class BannerItem {
    private final Command command = new Command("View Ad", Command.SCREEN, 1);

    public Command getCommand() {
        return command;
    }

    public void paint(int x, int y, int width, int height, Graphics g) {
        g.setClip(x, y, width, height);
        g.setColor(230, 230, 230);
        g.fillRect(x, y, width, height);
        g.setColor(80, 80, 80);
        g.drawRect(x, y, width - 1, height - 1);
        g.drawString("Advertisement", x + width / 2, y + height / 2, Graphics.BASELINE | Graphics.HCENTER);
    }
}
