/**
 * Keys shared by the scenes. up, down, left, right and fire are read from the canvas each frame by
 * Game.update(); the Held flags are kept by GameScreen from key events.
 */
public final class Input {
    public static boolean up;
    public static boolean down;
    public static boolean left;
    public static boolean right;
    public static boolean fire;
    /**
     * The five flags above are overwritten on every Game.update(), so a scene that never calls it
     * sees them frozen at their last values.
     */
    public static boolean upHeld;
    public static boolean downHeld;
    public static boolean fireHeld;
    public static boolean softHeld;
    public static boolean oneHeld;
}
