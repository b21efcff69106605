/*
 * Gives the tests an emulated phone and short ways to play a Game without its thread. The emulator
 * is launched once per JVM and kept in a static field. Every helper then calls the current scene
 * directly, so frames run in a fixed order under the test's control.
 */
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the game on MicroEmulator's headless phone for the tests: start() launches GameMIDlet as
 * the phone does, and each test then plays its own Game frame by frame, as Game.run() does.
 */
final class Phone {
    static GameMIDlet midlet;

    static synchronized GameMIDlet start() throws Exception {
        if (midlet == null) {
            Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
            // Polls at most 100 times, 100 ms apart, about ten seconds in all, for the MIDlet to
            // be running.
            for (int i = 0; i < 100 && !(MIDletBridge.getCurrentMIDlet() instanceof GameMIDlet); ++i) {
                Thread.sleep(100);
            }
            midlet = (GameMIDlet)MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static void frames(Game game, int count) {
        // Unlike Game.run() there is no lock, no flush and no sleep, so frames run as fast as the
        // test asks.
        for (int i = 0; i < count; ++i) {
            game.currentScreen.update();
            game.currentScreen.render();
        }
    }

    /** Plays frames until the given scene is current, at most 100. */
    static void until(Game game, Class scene) {
        // Stopping after 100 frames returns without error, leaving a missed scene for the test's
        // own assertions to catch.
        for (int i = 0; i < 100 && !scene.isInstance(game.currentScreen); ++i) {
            frames(game, 1);
        }
    }

    /** Plays the 20 frames of the win banner once the boss is down, then loads the next stage. */
    static void nextStage(Game game) {
        // 21 frames cover the 20-frame banner with one to spare, before waiting for the next
        // GameScreen.
        frames(game, 21);
        until(game, GameScreen.class);
    }

    /** A new Game on the menu screen. */
    static Game menu() throws Exception {
        start();
        // start() comes first so the phone is up before a second Game, separate from the MIDlet's
        // own, is built.
        Game game = new Game();
        until(game, Settings.class);
        return game;
    }

    /** Chooses a menu entry (0 new game, 1 continue) and plays until the stage is loaded. */
    static Game play(Game game, int entry) {
        if (((Settings)game.currentScreen).selected != entry) {
            // One press flips the selection, which is enough with two entries.
            game.keyPressed(-2);
        }
        game.keyPressed(-5);
        until(game, GameScreen.class);
        // A freshly loaded stage starts paused, so these two flags are set to begin play at once.
        Game.paused = false;
        Game.ready = true;
        return game;
    }

    /** Holds a direction or fire as the phone's keypad does, for the frames that follow. */
    static void hold(Game game, int gameAction, boolean down) {
        if (down) {
            // Recorded key states are what getKeyStates() returns in Game.update(), so the key
            // counts as held until it is released.
            MIDletBridge.getGameCanvasKeyAccess(game).recordKeyPressed(game, gameAction);
        } else {
            MIDletBridge.getGameCanvasKeyAccess(game).recordKeyReleased(game, gameAction);
        }
    }
}
