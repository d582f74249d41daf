/*
 * Keeps the scene's images and sprites in fixed tables and draws them. paintBackground either
 * fills a colour or draws a background image at a camera offset. paint draws each visible sprite
 * whose image has loaded, either whole or as one sprite-sheet cell chosen by its frame and row
 * offsets. When overlayY is positive, paint switches to a three-pass order so that sprites lower
 * on screen can cover a focus sprite. updateSprites steps each visible sprite's animation;
 * GameDisplay calls it once per frame and more often when frames run late. Sprites refer to images
 * by slot index, so loadSprite must fill a slot before addSprite or setFrames reads it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fixed tables: 15 image slots and 40 sprite slots. Indices are not checked, and sprite slots stay
 * null until addSprite, so per-sprite accessors need it called first.
 */
public final class SpriteManager {
    // CONSTRUCTORS
    public SpriteManager(int screenWidth, int screenHeight) {
        bgRed = 0;
        bgGreen = 0;
        bgBlue = 0;
        cameraX = 0;
        cameraY = 0;
        centerView = false;
        width = screenWidth;
        height = screenHeight;
        // -1 means no background image, and paintBackground then fills with the colour instead.
        backgroundImage = -1;
        overlayY = 0;
        loopIndex = 0;

        // Every image slot starts with an empty SpriteImage, so its image is null until loaded and
        // sprites using that slot are skipped when painting.
        for (loopIndex = 0; loopIndex < 15; loopIndex++) {
            images[loopIndex] = new SpriteImage();
        }

        for (loopIndex = 0; loopIndex < 40; loopIndex++) {
            sprites[loopIndex] = null;
        }
    }

    // METHODS

    public final void setBackgroundColor(int red, int green, int blue) {
        bgRed = red;
        bgGreen = green;
        bgBlue = blue;
    }

    public final void paintBackground(Graphics g) {
        g.setClip(0, 0, width, height);
        if (backgroundImage == -1) {
            g.setColor(bgRed, bgGreen, bgBlue);
            g.fillRect(0, 0, width, height);
            return;
        }
        // An anchor of 0 is treated as top-left, so camera coordinates place the image's top-left
        // corner and are negative when the image is larger than the screen.
        g.drawImage(images[backgroundImage].image, cameraX, cameraY, 0);
    }

    // draws the other sprites, then the focus sprite, then redraws sprites reaching below overlayY on top
    private void paintOverlay(Graphics g) {
        // The local starts at the screen height but is overwritten with each sprite's height, so
        // whole-image sprites below get a clip of screen width by sprite height.
        int height = this.height;

        for (int i = 0; i < 40; i++) {
            if (sprites[i] != null) {
                if (images[sprites[i].imageIndex].image != null && sprites[i].visible) {
                    int x = sprites[i].x;
                    int y = sprites[i].y;

                    if (i != focusSprite) {
                        if (sprites[i].centered) {
                            // Centering subtracts half of the whole image, not half a cell. A
                            // 64x16 sheet of 16x16 cells centered at (100,50) has its cell drawn
                            // at (68,42).
                            x -= images[sprites[i].imageIndex].width / 2;
                            y -= images[sprites[i].imageIndex].height / 2;
                        }

                        height = sprites[i].height;

                        // A sprite sheet cell: the clip shows one cell, and the image is shifted
                        // by cell size times frame. With 16x16 cells, frame 2 row 1 draws the
                        // sheet at x-32, y-16.
                        if (sprites[i].primaryFrame >= 0) {
                            g.setClip(x, y, sprites[i].width, height);
                            g.drawImage(images[sprites[i].imageIndex].image, x - sprites[i].width * sprites[i].primaryFrame, y - sprites[i].height * sprites[i].secondaryFrame, Graphics.TOP | Graphics.LEFT);
                        } else {
                            // Uses the field width, the screen width, with the sprite's height.
                            g.setClip(x, y, width, height);
                            g.drawImage(images[sprites[i].imageIndex].image, x, y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }

        // There is no null check on the slot, so sprites[focusSprite] must exist whenever overlayY
        // is positive. A focus sprite whose image failed to load is skipped like the others.
        if (sprites[focusSprite].visible && images[sprites[focusSprite].imageIndex].image != null) {
            int x = sprites[focusSprite].x;
            int y = sprites[focusSprite].y;

            if (sprites[focusSprite].centered) {
                x -= images[sprites[focusSprite].imageIndex].width / 2;
                y -= images[sprites[focusSprite].imageIndex].height / 2;
            }

            if (sprites[focusSprite].primaryFrame >= 0) {
                g.setClip(x, y, sprites[focusSprite].width, sprites[focusSprite].height);
                g.drawImage(images[sprites[focusSprite].imageIndex].image, x - sprites[focusSprite].width * sprites[focusSprite].primaryFrame, y - sprites[focusSprite].height * sprites[focusSprite].secondaryFrame, Graphics.TOP | Graphics.LEFT);
            } else {
                // Unlike the other sprites in this method, a focus sprite drawn whole is clipped
                // only to the full screen.
                g.setClip(0, 0, width, this.height);
                g.drawImage(images[sprites[focusSprite].imageIndex].image, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }

        // Sprites whose bottom edge lies below overlayY are drawn again so they cover the focus
        // sprite. Sprites set below the focus sprite are left out of this pass.
        for (int i = 0; i < 40; i++) {
            if (sprites[i] != null) {
                if (images[sprites[i].imageIndex].image != null && sprites[i].visible && i != focusSprite && !sprites[i].belowFocus) {
                    int x = sprites[i].x;
                    int y = sprites[i].y;

                    if (sprites[i].centered) {
                        x -= images[sprites[i].imageIndex].width / 2;
                        y -= images[sprites[i].imageIndex].height / 2;
                    }

                    height = sprites[i].height;

                    // Tested after centering: with overlayY 120, a sprite at y 100 with height 30
                    // reaches 130 and is redrawn, while one at y 80 reaches 110 and is not.
                    if (y + sprites[i].height > overlayY) {
                        if (sprites[i].primaryFrame >= 0) {
                            g.setClip(x, y, sprites[i].width, height);
                            g.drawImage(images[sprites[i].imageIndex].image, x - sprites[i].width * sprites[i].primaryFrame, y - sprites[i].height * sprites[i].secondaryFrame, Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.setClip(x, y, width, height);
                            g.drawImage(images[sprites[i].imageIndex].image, x, y, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
    }

    public final void paint(Graphics g) {
        // When overlayY is 0 or negative, there is no focus ordering and a single pass is used.
        if (overlayY > 0) {
            paintOverlay(g);
            return;
        }

        g.setClip(0, 0, width, height);

        for (int i = 0; i < 40; i++) {
            if (sprites[i] != null) {
                if (images[sprites[i].imageIndex].image != null && sprites[i].visible) {
                    int x = sprites[i].x;
                    int y = sprites[i].y;

                    if (sprites[i].centered) {
                        x -= images[sprites[i].imageIndex].width / 2;
                        y -= images[sprites[i].imageIndex].height / 2;
                    }

                    if (sprites[i].primaryFrame >= 0) {
                        g.setClip(x, y, sprites[i].width, sprites[i].height);
                        g.drawImage(images[sprites[i].imageIndex].image, x - sprites[i].width * sprites[i].primaryFrame, y - sprites[i].height * sprites[i].secondaryFrame, Graphics.TOP | Graphics.LEFT);
                    } else {
                        // In this pass, whole images are clipped only to the screen and are not
                        // limited to their own size.
                        g.setClip(0, 0, width, height);
                        g.drawImage(images[sprites[i].imageIndex].image, x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    public final void updateSprites() {
        for (loopIndex = 0; loopIndex < 40; loopIndex++) {
            // Hidden sprites do not advance, so their animation holds until they are shown again.
            if (sprites[loopIndex] != null && sprites[loopIndex].visible) {
                sprites[loopIndex].advanceFrame();
            }
        }
    }

    public final int spriteType(int i) {
        return sprites[i].imageIndex;
    }

    public final int imageHeight(int i) {
        // Takes an image slot index, not a sprite index.
        return images[i].height;
    }

    public final int imageWidth(int i) {
        return images[i].width;
    }

    public final void setBelowFocus(int i, boolean below) {
        sprites[i].belowFocus = below;
    }

    public final int frameHeight(int i) {
        return sprites[i].height;
    }

    public final void loadSprite(int idx, String filename) {
        // The constructor fills every slot, so this matters only if a caller has set a slot to
        // null through the public array.
        if (images[idx] == null) {
            images[idx] = new SpriteImage();
        }

        // If the file is missing, the slot's image becomes null and sprites using it are not
        // drawn.
        images[idx].loadImage(filename);
    }

    /**
     * The sprite is sized to the whole image, so the image must be loaded first. Call
     * setFrames afterwards to split it into cells.
     */
    public final void addSprite(int i, int x, int y, int imageIndex) {
        // A reused SpriteState keeps its belowFocus flag, because neither setup nor the lines
        // below reset it.
        if (sprites[i] == null) {
            sprites[i] = new SpriteState();
        }

        // setup stops any running animation, and the frame offsets are set back to 0 just below.
        sprites[i].setup(x, y, imageIndex);
        sprites[i].width = images[imageIndex].width;
        sprites[i].height = images[imageIndex].height;
        sprites[i].primaryFrame = 0;
        sprites[i].secondaryFrame = 0;
        sprites[i].visible = true;
        sprites[i].centered = false;
    }

    /**
     * Empties every sprite slot. Accessing a slot afterwards throws until addSprite refills it.
     */
    public final void clearSprites() {
        for (int i = 0; i < 40; i++) {
            sprites[i] = null;
        }

        // Only a hint to collect the dropped sprite objects.
        System.gc();
    }

    public final void moveSprite(int i, int x, int y) {
        sprites[i].x = x;
        sprites[i].y = y;
    }

    public final void setX(int i, int x) {
        sprites[i].x = x;
    }

    public final void setY(int i, int y) {
        sprites[i].y = y;
    }

    public final void setSpriteType(int i, int newIndex) {
        // Leaves width and height unchanged; call setFrames again to recompute the cell size for
        // the new image.
        sprites[i].imageIndex = newIndex;
    }

    public final void setBackgroundImage(int i) {
        backgroundImage = i;

        if (backgroundImage >= 0) {
            // The image must already be loaded. For example, a 240-wide image on a 176-wide screen
            // gives cameraX = (176 - 240) / 2 = -32, which centers it.
            cameraX = (width - images[backgroundImage].image.getWidth()) / 2;
            cameraY = (height - images[backgroundImage].image.getHeight()) / 2;

            // Without centerView the image is only centered horizontally and stays aligned to the
            // top.
            if (!centerView) {
                cameraY = 0;
            }
        }
    }

    public final void setEnabled(int i, boolean visible) {
        sprites[i].visible = visible;
    }

    public final int spriteX(int i) {
        return sprites[i].x;
    }

    public final int spriteY(int i) {
        return sprites[i].y;
    }

    /**
     * Integer division: a 96x32 sheet split into 3 columns and 2 rows gives 32x16 cells. This uses
     * the current imageIndex, so call it after setSpriteType.
     */
    public final void setFrames(int i, int cols, int rows) {
        // A cols or rows value of 0 throws an ArithmeticException.
        sprites[i].width = images[sprites[i].imageIndex].width / cols;
        sprites[i].height = images[sprites[i].imageIndex].height / rows;
    }

    public final void setFrameRange(int i, int startFrame, int endFrame, int frameDelay, boolean primary) {
        // Frame numbers are cell indices on the primary axis (columns) or the secondary axis
        // (rows).
        sprites[i].startAnimation(startFrame, endFrame, frameDelay, primary);
    }

    public final void setOffset(int i, int frame, int row) {
        // Sets the cell directly. A negative frame makes paint draw the whole image instead of a
        // cell.
        sprites[i].primaryFrame = frame;
        sprites[i].secondaryFrame = row;
    }

    public SpriteImage[] images = new SpriteImage[15];
    private int cameraX;
    public int cameraY;
    private SpriteState[] sprites = new SpriteState[40];
    private int bgRed, bgGreen, bgBlue;
    public boolean centerView;
    public int width, height;
    public int backgroundImage;
    public int loopIndex;
    /**
     * Screen y threshold; a positive value turns on the three-pass paint.
     */
    public int overlayY;
    /**
     * Sprite slot drawn in the middle pass of the overlay paint; it defaults to 0.
     */
    public int focusSprite;
}
