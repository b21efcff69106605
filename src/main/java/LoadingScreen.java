/*
 * Fetches the next scene's resources one item per render call while drawing a progress bar, then
 * enters that scene and makes it current. start records both scenes, updates the outgoing one
 * once, counts the target's items and takes over Game.currentScreen. The inherited timer then
 * indexes the item being loaded. With preload false, everything loads in a single render call.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LoadingScreen
extends Scene {
    int canvasHeight;
    int canvasWidth;
    Scene prevScreen;
    Scene nextScreen;
    int pendingCount;
    boolean preload = true;

    public final void enter(Game game) {
        this.game = game;
        this.canvasHeight = Game.screenHeight;
        this.canvasWidth = Game.screenWidth;
    }

    public final boolean start(Scene from, Scene to, boolean preload) {
        if (to == null) {
            return false;
        }
        this.prevScreen = from;
        this.nextScreen = to;
        this.preload = preload;
        if (this.prevScreen != null) {
            this.prevScreen.update();
        }
        this.pendingCount = this.nextScreen.items.size();
        // With nothing to load, the switch happens at once and this screen never becomes current,
        // so render never divides by a zero total.
        if (this.pendingCount <= 0) {
            this.finishLoad();
        } else {
            this.game.currentScreen = this;
            this.timer = 0;
        }
        return true;
    }

    private boolean loadOne() {
        if (this.timer < this.pendingCount) {
            this.game.loadResource((String)this.nextScreen.items.elementAt(this.timer));
            this.timer++;
            return true;
        }
        return false;
    }

    public final void render() {
        if (!this.preload) {
            for (int i = 0; i < this.pendingCount; ++i) {
                this.loadOne();
            }
            this.finishLoad();
            return;
        }
        // The bar shows the count loaded before this call, so 23 items take 24 calls; the last
        // call draws 23 of 23 and then switches.
        this.drawProgress(this.timer, this.pendingCount);
        if (!this.loadOne()) {
            this.finishLoad();
        }
    }

    public final void update() {
    }

    public final void keyPressed(int keyCode) {
    }

    public final void keyReleased(int keyCode) {
    }

    private void drawProgress(int loaded, int total) {
        this.game.loadGfx.setColor(0);
        this.game.loadGfx.fillRect(0, 0, this.canvasHeight, this.canvasWidth);
        this.game.loadGfx.setColor(0xFFFFFF);
        this.game.loadGfx.setFont(Font.getDefaultFont());
        this.game.loadGfx.drawString("\u8bfb\u53d6...", this.canvasHeight / 5, this.canvasWidth / 2 - 4, Graphics.BOTTOM | Graphics.LEFT);
        this.game.loadGfx.drawRect(this.canvasHeight / 5, this.canvasWidth / 2 + 10, this.canvasHeight * 3 / 5, 15);
        // The fill is (canvasHeight * 3 / 5 - 3) * loaded / total. With 200 that is 117, and 5 of
        // 10 loaded fills 58.
        this.game.loadGfx.fillRect(this.canvasHeight / 5 + 2, this.canvasWidth / 2 + 10 + 2, (this.canvasHeight * 3 / 5 - 3) * loaded / total, 12);
    }

    private void finishLoad() {
        if (this.nextScreen != null) {
            // enter runs before the switch so the scene is set up before its first render;
            // reloading GameScreen into itself re-runs enter this way.
            this.nextScreen.enter(this.game);
            this.game.currentScreen = this.nextScreen;
        }
    }
}
