/*
 * Wraps one image loaded by its resource path, and a missing resource throws IOException. Width
 * and height come from the image, and the drawing helpers use them for digit cells and icon sizes.
 */
import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * One image of the game, loaded from the application's resources.
 */
public final class Sprite {
    Image image;

    public Sprite(String path) throws IOException {
        this.image = Image.createImage(path);
    }

    public final int getWidth() {
        return this.image.getWidth();
    }

    public final int getHeight() {
        return this.image.getHeight();
    }
}
