/*
 * Checks enemy waves, kills and the flower on a new game's first stage. stage() empties every
 * group and moves sceneTime off the spawn beat, so each test places its own enemies. The tests
 * then call Hud.update directly, or play frames, to watch spawns, hits, the boss falling and the
 * spread shot turning on.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class WavesTest {

    static Game stage() throws Exception {
        Game game = Phone.play(Phone.menu(), 0);
        GameScreen.godMode = true;
        // 1 is not a multiple of 16, so no wave enters until sceneTime reaches 16.
        Game.sceneTime = 1;
        Hud hud = ((GameScreen)game.currentScreen).hud;
        for (int group = 0; group < 4; ++group) {
            for (int i = 0; i < 4; ++i) {
                hud.groups[group][i].alive = false;
            }
        }
        return game;
    }

    @Test
    public void enemiesEnterAcrossTheTopInEveryPatternAndOnlyTheFlowerGroupUsesPatternFive() throws Exception {
        Game game = stage();
        Hud hud = ((GameScreen)game.currentScreen).hud;
        boolean[][] seen = new boolean[4][28];
        for (int n = 0; n < 4000; ++n) {
            // Multiples of 16 make every call a spawn beat, cycling through groups 0 to 3; killing
            // slot 0 each time keeps it the first dead slot.
            Game.sceneTime = n * 16;
            hud.update(game);
            Enemy enemy = hud.groups[n % 4][0];
            assertTrue(enemy.alive);
            // A spawned enemy starts above the top edge.
            assertTrue(enemy.posY < 0);
            assertEquals(hud.hitPoints[n % 4], enemy.hitPoints);
            seen[n % 4][enemy.pattern] = true;
            enemy.alive = false;
            enemy.hitPoints = 0;
        }
        // With 1000 draws per group over 27 patterns, every pattern except 5 should turn up in
        // groups 0 to 2, and group 3 should use only 5.
        for (int pattern = 0; pattern < 28; ++pattern) {
            assertEquals("pattern " + pattern, pattern != 5, seen[0][pattern] && seen[1][pattern] && seen[2][pattern]);
            assertEquals("pattern " + pattern, pattern == 5, seen[3][pattern]);
        }
    }

    @Test
    public void shotKillsEnemyForItsScoreAndBossFallBringsNextStage() throws Exception {
        Game game = stage();
        GameScreen screen = (GameScreen)game.currentScreen;
        Enemy enemy = screen.hud.groups[0][0];
        enemy.spawn(80, 12);
        enemy.posY = 100;
        enemy.hitPoints = 5;
        int score = Game.score;
        // The shot starts 20 pixels below the enemy and reaches it within one frame, adding its
        // 100 points at once; the hit enemy stays alive a few more frames before it goes.
        screen.ship.bullets[0].spawnVariant(80, 120, 0, 5, 15, 0);
        Phone.frames(game, 1);
        assertTrue(enemy.hit);
        assertEquals(score + 100, Game.score);
        Phone.frames(game, 3);
        assertFalse(enemy.alive);

        // 25 more frames pass before the boss is shot; two hits, the second at 5 health, bring it
        // down.
        Phone.frames(game, 25);
        int health = Boss.bossHealth;
        screen.ship.bullets[1].spawnVariant(Boss.x + 10, Boss.y + 30, 0, 5, 15, 0);
        Phone.frames(game, 1);
        assertTrue(Boss.bossHealth < health);
        Boss.bossHealth = 5;
        screen.ship.bullets[2].spawnVariant(Boss.x + 10, Boss.y + 30, 0, 5, 15, 0);
        Phone.frames(game, 1);
        assertTrue(Game.bossDown);
        Phone.nextStage(game);
        assertEquals(1, Game.stage);
    }

    @Test
    public void hitFlowerCarrierLeavesFlowerThatTurnsSpreadShotOn() throws Exception {
        Game game = stage();
        GameScreen screen = (GameScreen)game.currentScreen;
        Enemy carrier = screen.hud.groups[3][0];
        carrier.spawn(80, 5);
        carrier.posY = 60;
        carrier.hitPoints = 5;
        // A shot hit leaves the carrier alive with its flower. spreadShot turns on, and the
        // carrier goes, only once the ship reaches it.
        screen.ship.bullets[0].spawnVariant(carrier.posX + 4, 80, 0, 5, 15, 0);
        Phone.frames(game, 4);
        assertTrue(carrier.alive);
        assertFalse(Game.spreadShot);
        ShipController.shipX = carrier.posX;
        ShipController.shipY = carrier.posY;
        Phone.frames(game, 2);
        assertTrue(Game.spreadShot);
        assertFalse(carrier.alive);

        // A flower left to fall frees its carrier once it leaves the screen.
        Enemy missed = screen.hud.groups[3][1];
        missed.spawn(20, 5);
        missed.hit = true;
        missed.hitFrame = 2;
        // 216 is 4 pixels above the 220-pixel bottom, so one frame carries the flower off screen
        // and frees the carrier.
        missed.posY = 216;
        Phone.frames(game, 1);
        assertFalse(missed.alive);
    }
}
