/*
 * Checks start-up on the emulated phone and a first stage. The MIDlet's own Game reaches the menu
 * with the emulator's screen size. A new game then loads through the loading screen into a paused
 * stage. Once resumed, the stage scrolls, the ship fires, the boss moves and the ship moves in
 * each direction.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class StartTest {

    @Test
    public void phoneStartsGameAndLoadingScreenBringsUpMenu() throws Exception {
        GameMIDlet midlet = Phone.start();
        // The MIDlet's loop runs on its own thread, so this polls up to 50 times, 100 ms apart,
        // for the menu.
        for (int i = 0; i < 50 && !(midlet.game.currentScreen instanceof Settings); ++i) {
            Thread.sleep(100);
        }
        assertTrue(midlet.game.currentScreen instanceof Settings);
        assertEquals(176, Game.screenWidth);
        assertEquals(220, Game.screenHeight);
    }

    @Test
    public void newGameLoadsStagePausedThenScrollsFiresMovesAndBringsTheBoss() throws Exception {
        Game.ready = false;
        Game game = Phone.menu();
        game.keyPressed(-5);
        // The loading screen becomes current as soon as fire is pressed, before any frame is
        // played.
        assertTrue(game.currentScreen instanceof LoadingScreen);
        Phone.until(game, GameScreen.class);
        Phone.frames(game, 2);
        assertTrue(Game.paused);
        int rows = Game.rowsRemaining;
        int bossY = Boss.y;
        // -21 resumes the stage, and godMode keeps the ship alive through the 30 frames that
        // follow.
        game.keyPressed(-21);
        GameScreen.godMode = true;
        Phone.frames(game, 30);
        assertTrue(Game.rowsRemaining < rows);
        assertTrue(Boss.y > bossY);
        boolean firing = false;
        for (int i = 0; i < ShipController.maxBullets; ++i) {
            firing |= ((GameScreen)game.currentScreen).ship.bullets[i].active;
        }
        assertTrue(firing);

        int[] keys = {Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT};
        for (int k = 0; k < keys.length; ++k) {
            int x = ShipController.shipX;
            int y = ShipController.shipY;
            // Each key is held for one frame and released for two. The move is measured along that
            // key's own axis, so it must be positive.
            Phone.hold(game, keys[k], true);
            Phone.frames(game, 1);
            Phone.hold(game, keys[k], false);
            Phone.frames(game, 2);
            int moved = k == 0 ? y - ShipController.shipY : k == 1 ? ShipController.shipY - y : k == 2 ? x - ShipController.shipX : ShipController.shipX - x;
            assertTrue("key " + keys[k], moved > 0);
        }
    }
}
