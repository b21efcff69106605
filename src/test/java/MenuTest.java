/*
 * Checks the two menu entries against the play state. A new game resets lives, stage and score
 * whatever they held. Continue reloads the record saved when a stage is cleared, or starts fresh
 * when no record exists. Each test builds its own Game through Phone and drives it frame by frame.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import org.junit.Test;

public class MenuTest {

    @Test
    public void newGameStartsFreshAndContinueResumesTheStageReached() throws Exception {
        Game game = Phone.menu();
        Game.lives = 1;
        Game.stage = 2;
        Game.score = 5;
        Phone.play(game, 0);
        assertEquals(3, Game.lives);
        assertEquals(0, Game.stage);
        assertEquals(10000, Game.score);

        // The boss falls: the win banner, then stage 1, saved as lives#stage#hp.
        Game.lives = 2;
        Game.bossDown = true;
        Phone.nextStage(game);
        assertEquals(1, Game.stage);
        assertEquals("2#1#150", Storage.read("game"));

        // These two key codes lead from the stage back to the menu screen, which until() then
        // waits for.
        game.keyPressed(-22);
        game.keyPressed(-21);
        Phone.until(game, Settings.class);
        Game.lives = 0;
        Game.stage = 0;
        Phone.play(game, 1);
        assertEquals(1, Game.stage);
        assertEquals(2, Game.lives);
        // Stage 1 is recognised by its map of 8 tiles per row, as in ValuesTest.
        assertEquals(8, ((GameScreen)game.currentScreen).tileMap.tilesPerRow);
    }

    @Test
    public void continueWithoutSavedRecordStartsFresh() throws Exception {
        try {
            // Deleting the store makes Storage.read return an empty text; the catch covers a store
            // that was never created.
            RecordStore.deleteRecordStore("game");
        }
        catch (RecordStoreException e) {
            // nothing saved yet
        }
        Game game = Phone.menu();
        Game.lives = 1;
        Game.stage = 2;
        Phone.play(game, 1);
        assertEquals(3, Game.lives);
        assertEquals(0, Game.stage);
        assertEquals(10000, Game.score);
    }
}
