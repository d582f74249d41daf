package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class SpriteImage {
    public SpriteImage() {
        width = 0;
        height = 0;
        image = null;
    }

    public final void loadImage(String name) {
        // The name "hero" becomes the jar-root resource "/hero.png".
        String fileName = "/" + name + ".png";

        try {
            image = Image.createImage(fileName);
        } catch (IOException e) {
            // On an IOException the image is null and width and height keep their old values,
            // which are 0 on a new object.
            image = null;
            return;
        }

        width = image.getWidth();
        height = image.getHeight();
    }

    public int width;
    public int height;
    public Image image;
}
