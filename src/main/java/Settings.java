/*
 * Shows the two menu entries with a cursor image beside the selected one, and on fire hands
 * control to GameScreen through the loading screen. Its only image path is listed in items, so the
 * loading screen loads it before enter() reads it back with loadSprite(0). The choice is left in
 * the static mode, which outlives this scene.
 */
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu screen, and the choice it leaves for GameScreen: mode 0 starts a new game, mode 1
 * continues from the saved record. The arrows move between the two entries and fire starts the
 * one chosen.
 */
public final class Settings
extends Scene {
    public static int mode;
    int selected;
    Sprite cursor;
    /**
     * Built once with the menu, so every start from here enters the same GameScreen object.
     */
    GameScreen gameScreen = new GameScreen();
    String[] entries = {"\u65b0\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f"};

    public Settings() {
        this.items = new Vector();
        this.items.addElement("/res/small_player.png");
    }

    public final void enter(Game game) {
        this.game = game;
        this.cursor = this.game.loadSprite(0);
    }

    public final void update() {
    }

    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case -1:
            case -2:
                // With two entries both codes do the same thing: 0 becomes 1 and 1 becomes 0.
                this.selected = 1 - this.selected;
                return;
            // A new game sets levelClear, so GameScreen.enter starts it fresh, and leaves a lost
            // game behind, so a later continue resumes this one.
            case -5:
                mode = this.selected;
                if (mode == 0) {
                    Game.levelClear = true;
                    GameScreen.playerDead = false;
                }
                // Continue leaves levelClear and playerDead as they are, so what GameScreen
                // resumes depends on how the last game ended.
                this.game.loadingScreen.start(this, this.gameScreen, true);
                return;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
    }

    public final void render() {
        Graphics g = this.game.loadGfx;
        Font font = Font.getDefaultFont();
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setFont(font);
        for (int i = 0; i < this.entries.length; ++i) {
            // Entries sit two lines apart around the middle: with 220 pixels and 16-pixel lines
            // they are at 94 and 126.
            int y = screenHeight / 2 - font.getHeight() + i * 2 * font.getHeight();
            g.setColor(i == this.selected ? 0xFFFF00 : 0xFFFFFF);
            g.drawString(this.entries[i], screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER);
            if (i == this.selected) {
                // The cursor goes 4 pixels left of the centred text, found by taking half the
                // text's width off the centre.
                this.game.drawRegion(screenWidth / 2 - font.stringWidth(this.entries[i]) / 2 - this.cursor.getWidth() - 4, y, this.cursor.getWidth(), this.cursor.getHeight(), 0, 0, this.cursor);
            }
        }
    }
}
