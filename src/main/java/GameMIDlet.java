/*
 * Launches the game once: the first startApp builds the Game, shows it and starts its loop thread.
 * Later calls, after a pause, find game already set and change nothing.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the game: shows the canvas and sets its loop going.
 */
public final class GameMIDlet
extends MIDlet {
    Game game;

    protected final void startApp() {
        if (this.game == null) {
            this.game = new Game();
            Display.getDisplay(this).setCurrent(this.game);
            new Thread(this.game).start();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
