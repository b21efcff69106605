/*
 * Checks the numbers of play on a real stage: map width and scroll speed per stage, the cost of a
 * touch, respawn after a lost life, hit boxes that meet only when they overlap, the 100-frame wait
 * before the lose banner and the score spent on a power shot. Each test starts its own new game
 * through Phone and places enemies and shots by hand.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import org.junit.Test;

public class ValuesTest {

    @Test
    public void eachStageScrollsItsMapOverItsOwnBackgroundAndTheBossComesWhenTheMapEnds() throws Exception {
        Game game = Phone.play(Phone.menu(), 0);
        Game.bossDown = true;
        Phone.nextStage(game);
        GameScreen.godMode = true;
        assertEquals(8, ((GameScreen)game.currentScreen).tileMap.tilesPerRow);
        // Stage 1 has 8 tiles per row and stage 2 has 4; the boss stays away until the map has run
        // out.
        assertFalse(Boss.active);
        int rows = Game.rowsRemaining;
        Phone.frames(game, 12);
        // One row of the map scrolls by every 12 frames, so rows * 12 more frames bring the boss.
        assertEquals(rows - 1, Game.rowsRemaining);
        Phone.frames(game, rows * 12);
        assertTrue(Boss.active);

        Game.bossDown = true;
        Phone.nextStage(game);
        assertEquals(2, Game.stage);
        assertEquals(4, ((GameScreen)game.currentScreen).tileMap.tilesPerRow);
        Phone.frames(game, 12);
    }

    static void touch(Game game) {
        Enemy enemy = ((GameScreen)game.currentScreen).hud.groups[0][0];
        enemy.spawn(ShipController.shipX, 12);
        // The enemy is spawned with pattern 12 at the ship's x, then moved 5 pixels above the
        // ship, so one frame puts it on the ship.
        enemy.posY = ShipController.shipY - 5;
        Phone.frames(game, 1);
    }

    @Test
    public void touchCostsHpAndLostLifeExplodesShipWhichRespawnsVulnerable() throws Exception {
        Game game = Phone.play(Phone.menu(), 0);
        touch(game);
        // A touch costs 5 of the 150 hp.
        assertEquals(145, Game.hp);
        // With 3 hp a touch drops hp below zero: a life goes, hp refills to 150 and the ship is
        // invulnerable for no more than two frames.
        Game.hp = 3;
        ShipController.shipX = 20;
        touch(game);
        assertEquals(2, Game.lives);
        assertEquals(150, Game.hp);
        assertTrue(Game.invulnerable);
        Phone.frames(game, 2);
        assertFalse(Game.invulnerable);
        // The ship is expected back at (88, 200) after the respawn, and the next touch costs hp
        // again.
        assertEquals(88, ShipController.shipX);
        assertEquals(200, ShipController.shipY);
        touch(game);
        assertEquals(145, Game.hp);
    }

    @Test
    public void narrowEnemiesAndShotsJustBesideTheShipMissIt() throws Exception {
        Game game = Phone.play(Phone.menu(), 0);
        ShipController.shipY = 100;
        Enemy enemy = ((GameScreen)game.currentScreen).hud.groups[0][0];
        int[] heights = {ShipController.shipHeight, 8};
        for (int k = 0; k < heights.length; ++k) {
            // 12 pixels to the left with an 8-pixel width leaves a 4-pixel gap, so neither a
            // full-height nor a short enemy may count as a hit.
            enemy.spawn(ShipController.shipX - 12, 12);
            enemy.posY = ShipController.shipY;
            enemy.frameWidth = 8;
            enemy.spriteHeight = heights[k];
            Phone.frames(game, 1);
            assertFalse(enemy.hit);
            enemy.alive = false;
        }
        Bullet shot = ((GameScreen)game.currentScreen).boss.bullets[0];
        int[] shotHeights = {ShipController.shipHeight, 4};
        for (int k = 0; k < shotHeights.length; ++k) {
            // The same gap for a boss shot: it must stay active and not be spent on the ship.
            shot.spawn(ShipController.shipX - 12, ShipController.shipY, 1, 20, 0);
            shot.width = 8;
            shot.height = shotHeights[k];
            Phone.frames(game, 1);
            assertTrue(shot.active);
            shot.active = false;
        }
    }

    @Test
    public void lastLifeLostShowsLoseBannerThenMenuAndContinueStartsFresh() throws Exception {
        Game game = Phone.play(Phone.menu(), 0);
        // A saved record that a continue after this loss must ignore.
        Storage.write("game", "2#1#150");
        Game.lives = 0;
        Game.hp = 3;
        Boss boss = ((GameScreen)game.currentScreen).boss;
        boss.bullets[0].spawn(ShipController.shipX, ShipController.shipY, 1, 20, 0);
        Phone.frames(game, 1);
        // Losing the last life leaves lives at -1 and starts the countdown to the lose banner.
        assertEquals(-1, Game.lives);
        GameScreen.godMode = true;
        // lost comes on the 100th frame after the hit, not the 99th.
        Phone.frames(game, 99);
        assertFalse(Game.lost);
        Phone.frames(game, 1);
        assertTrue(Game.lost);
        Phone.frames(game, 21);
        Phone.until(game, Settings.class);
        assertTrue(game.currentScreen instanceof Settings);
        Phone.play(game, 1);
        assertEquals(3, Game.lives);
        assertEquals(0, Game.stage);
    }

    @Test
    public void fireSpendsThousandPointsOnPowerShotThatClearsEnemyShots() throws Exception {
        Game game = Phone.play(Phone.menu(), 0);
        GameScreen.godMode = true;
        Bullet enemyShot = ((GameScreen)game.currentScreen).hud.groups[1][0].shots[0];
        enemyShot.spawn(40, 60, 1, 10, 0);
        Game.score = 1000;
        Phone.hold(game, Canvas.FIRE, true);
        // At exactly 1000 points, holding fire spends nothing and the enemy shot stays.
        Phone.frames(game, 4);
        assertEquals(1000, Game.score);
        assertTrue(enemyShot.active);
        Game.score = 5000;
        // With 5000 points a power shot costs 1000 and clears the enemy shot, as Hud.onPowerShot()
        // does.
        Phone.frames(game, 3);
        Phone.hold(game, Canvas.FIRE, false);
        assertEquals(4000, Game.score);
        assertFalse(enemyShot.active);
    }
}
