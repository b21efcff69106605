/*
 * Drives every frame from a loop thread: run() calls the current scene's update and render under
 * the canvas lock, flushes the off-screen buffer, then sleeps 50 ms. Key events reach the same
 * scene under that same lock. Images for a scene being loaded are cached by path through
 * loadResource and read back by index with loadSprite. Scenes draw through loadGfx with the shared
 * helpers here. The play state sits in static fields, so it outlives scene changes and is read and
 * written directly by the scenes and the tests.
 */
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The canvas and its loop. Each frame the current scene is updated and rendered, then the frame is
 * shown. It also holds the images of the scene being loaded, the drawing calls the scenes share and
 * the play state kept in static fields.
 */
public final class Game
extends GameCanvas
implements Runnable {
    /**
     * Read from the canvas once, in the constructor, after full-screen mode is set; the tests
     * expect 176 by 220 on the emulated phone.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The tests expect a new game to set stage 0, lives 3 and score 10000, and a cleared stage to
     * be saved as lives, stage and hp joined by '#'.
     */
    public static int stage;
    public static int lives;
    public static int hp;
    public static int score;
    public static int rowsRemaining;
    public static int scrollOffset;
    public static int sceneTime;
    public static int shotInterval;
    /**
     * Counted down by update(). lost is set on the frame the timer reaches zero, and a timer
     * already at zero stays idle.
     */
    public static int gameOverTimer;
    public static int itemType;
    public static boolean paused;
    public static boolean menuOpen;
    public static boolean ready;
    public static boolean lost;
    public static boolean bossDown;
    public static boolean levelClear;
    public static boolean invulnerable;
    public static boolean spreadShot;
    public static boolean itemCollected;
    /**
     * The graphics of the canvas's off-screen buffer: everything drawn here appears only when
     * run() calls flushGraphics().
     */
    Graphics loadGfx;
    LoadingScreen loadingScreen;
    Scene menuScreen;
    Scene currentScreen;
    private Hashtable images = new Hashtable();
    private Random random = new Random();

    /**
     * The sizes are set before any Scene exists, since Scene copies them once. The loading screen
     * then brings up the menu screen.
     */
    public Game() {
        // Passing false keeps key events flowing, so keyPressed and keyReleased below still reach
        // the scenes alongside getKeyStates().
        super(false);
        this.setFullScreenMode(true);
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();
        this.loadGfx = this.getGraphics();
        this.loadingScreen = new LoadingScreen();
        this.loadingScreen.enter(this);
        this.menuScreen = new Settings();
        this.loadingScreen.start(null, this.menuScreen, true);
    }

    /**
     * Key events arrive on another thread, so they wait for the frame in progress to end.
     */
    public final void run() {
        while (true) {
            synchronized (this) {
                this.currentScreen.update();
                this.currentScreen.render();
            }
            // The flush is kept outside the lock so key events are not held up while the buffer is
            // copied to the screen.
            this.flushGraphics();
            try {
                // With the 50 ms sleep the loop runs at most 20 frames a second, and fewer when a
                // frame itself takes time.
                Thread.sleep(50);
            }
            catch (InterruptedException e) {
                // An interrupt ends the loop, and with it the game thread.
                return;
            }
        }
    }

    protected final synchronized void keyPressed(int keyCode) {
        this.currentScreen.keyPressed(keyCode);
    }

    protected final synchronized void keyReleased(int keyCode) {
        this.currentScreen.keyReleased(keyCode);
    }

    /**
     * The play tick: reads the keys held, counts the frames of the stage and counts down to the
     * lose banner once the last life is gone.
     */
    public final void update() {
        // getKeyStates() also reports a key pressed and released since its last call, so a tap
        // shorter than a frame is still seen once.
        int keys = this.getKeyStates();
        Input.up = (keys & UP_PRESSED) != 0;
        Input.down = (keys & DOWN_PRESSED) != 0;
        Input.left = (keys & LEFT_PRESSED) != 0;
        Input.right = (keys & RIGHT_PRESSED) != 0;
        Input.fire = (keys & FIRE_PRESSED) != 0;
        // sceneTime sets Hud's spawn beat: a wave enters whenever it is a multiple of 16.
        ++sceneTime;
        // Only a positive timer counts down. From 2, the first call leaves 1 and the second
        // reaches 0 and sets lost; after that nothing changes until the timer is set again.
        if (gameOverTimer > 0 && --gameOverTimer == 0) {
            lost = true;
        }
    }

    public final void loadResource(String path) {
        try {
            // Loading a path twice replaces the earlier Sprite under the same key.
            this.images.put(path, new Sprite(path));
        }
        catch (IOException e) {
            // A missing or unreadable image becomes an unchecked exception carrying the path.
            throw new RuntimeException(path);
        }
    }

    /**
     * Item n of the scene being entered, by its path, so every entry gets the same image.
     */
    public final Sprite loadSprite(int n) {
        // Valid only while the loading screen's nextScreen is the scene asking, and after its
        // paths went through loadResource; a path that was never loaded gives null.
        return (Sprite)this.images.get(this.loadingScreen.nextScreen.items.elementAt(n));
    }

    /**
     * lo to hi, both included.
     */
    public final int randomInt(int lo, int hi) {
        // hi - lo + 1 turns the inclusive range into nextInt's exclusive bound: (0, 26) calls
        // nextInt(27) and gets 0 to 26. When lo equals hi the result is always lo.
        return lo + this.random.nextInt(hi - lo + 1);
    }

    public final void drawRegion(int x, int y, int w, int h, int srcX, int srcY, Sprite sprite) {
        // Transform 0 draws the region neither rotated nor mirrored, with its top-left corner at
        // (x, y).
        this.loadGfx.drawRegion(sprite.image, srcX, srcY, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The digits strip holds ten cells, 0 to 9, side by side.
     */
    public final void drawNumber(int x, int y, int value, Sprite digits) {
        String text = String.valueOf(value);
        // With an 80-pixel strip each cell is 8 wide, so 305 draws the source cells at x 24, 0 and
        // 40 onto x, x + 8 and x + 16.
        int cell = digits.getWidth() / 10;
        for (int i = 0; i < text.length(); ++i) {
            this.drawRegion(x + i * cell, y, cell, digits.getHeight(), (text.charAt(i) - '0') * cell, 0, digits);
        }
    }

    /**
     * The hp bar, the lives left as icons beside it and the score below them.
     */
    public final void drawHud(int x, int y, int barFrom, int barWidth, int barTo, Sprite livesIcon, Sprite digits) {
        this.drawBarRect(x, y, barFrom, barWidth, barTo);
        // The icons start 4 pixels right of the bar and are spaced by their width plus 2, with
        // their bottoms on y + barFrom. A lives count of zero or less draws none.
        int iconX = x + barWidth + 4;
        for (int i = 0; i < lives; ++i) {
            this.drawRegion(iconX + i * (livesIcon.getWidth() + 2), y + barFrom - livesIcon.getHeight(), livesIcon.getWidth(), livesIcon.getHeight(), 0, 0, livesIcon);
        }
        this.drawNumber(iconX, y + barFrom + 2, score, digits);
    }

    /**
     * A bar barWidth wide that rises from y + barFrom up to y + barTo.
     */
    public final void drawBarRect(int x, int y, int barFrom, int barWidth, int barTo) {
        this.loadGfx.setColor(0xFF0000);
        // With barFrom 40 and barTo 10 the rectangle starts at y + 10 and is 30 tall. A barTo at
        // or above barFrom gives a height of zero or less, and fillRect then draws nothing.
        this.loadGfx.fillRect(x, y + barTo, barWidth, barFrom - barTo);
    }

    /**
     * Left soft key: resume.
     */
    public final void drawPause() {
        this.drawBox("\u6682\u505c", "\u5de6\u952e: \u7ee7\u7eed", "");
    }

    /**
     * Left soft key: back to the menu screen; right soft key: back to the game.
     */
    public final void drawMenu() {
        this.drawBox("\u83dc\u5355", "\u5de6\u952e: \u4e3b\u83dc\u5355", "\u53f3\u952e: \u8fd4\u56de");
    }

    private void drawBox(String title, String line1, String line2) {
        Font font = Font.getDefaultFont();
        // The box is four font lines tall and centred vertically: on a 220-pixel screen with
        // 16-pixel lines it runs from 78 to 142.
        int top = screenHeight / 2 - 2 * font.getHeight();
        this.loadGfx.setFont(font);
        this.loadGfx.setColor(0);
        // The box is filled before its white outline and text are drawn, so it hides whatever the
        // scene drew beneath it.
        this.loadGfx.fillRect(20, top, screenWidth - 40, 4 * font.getHeight());
        this.loadGfx.setColor(0xFFFFFF);
        this.loadGfx.drawRect(20, top, screenWidth - 40, 4 * font.getHeight());
        this.loadGfx.drawString(title, screenWidth / 2, top + 2, Graphics.TOP | Graphics.HCENTER);
        this.loadGfx.drawString(line1, screenWidth / 2, top + 2 + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
        this.loadGfx.drawString(line2, screenWidth / 2, top + 2 + 2 * font.getHeight(), Graphics.TOP | Graphics.HCENTER);
    }
}
