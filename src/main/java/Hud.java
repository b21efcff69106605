/**
 * The enemy waves of a stage. Four groups of enemies enter across the top, one every 16 frames of
 * Game.sceneTime, taking the groups in turn; the last group carries the flower. Every enemy is
 * moved, fired and drawn each frame, and a collected flower turns the spread shot on.
 */
public final class Hud {
    public int areaLeft;
    public int areaTop;
    public int areaRight;
    public int areaBottom;
    public Game game;
    // The four groups that Bullet.checkCollisions takes; groups[3] carries the flower.
    public Enemy[][] groups = new Enemy[4][4];
    // The hit points that each spawn of a group's enemies starts with.
    int[] hitPoints = {10, 20, 30, 10};

    public Hud(Game game, Sprite enemy0, Sprite enemy1, Sprite enemy2, Sprite enemy3, Sprite blood, Sprite bullet0, Sprite bullet1, Sprite digits, Sprite flower) {
        this.game = game;
        for (int i = 0; i < 4; ++i) {
            // Each group has four slots, and the group 3 enemies also take the flower sprite.
            // WavesTest expects a group-0 kill to add 100 to the score, the value passed here.
            this.groups[0][i] = new Enemy(game, enemy0, blood, digits, bullet0, this.hitPoints[0], 100, 10, 2);
            this.groups[1][i] = new Enemy(game, enemy1, blood, digits, bullet1, this.hitPoints[1], 200, 10, 2);
            this.groups[2][i] = new Enemy(game, enemy2, blood, digits, bullet0, this.hitPoints[2], 300, 15, 2);
            this.groups[3][i] = new Enemy(game, enemy3, blood, digits, flower, bullet1, this.hitPoints[3], 500, 10, 2);
        }
    }

    /**
     * Pattern 5 is the flower carriers' own, so the other groups draw from 0 to 27 without it.
     */
    public final void update(Game game) {
        // At most one spawn per beat: sceneTime 48 gives 48 / 16 % 4 = 3, the flower group, and 64
        // gives group 0 again.
        if (Game.sceneTime % 16 == 0) {
            int group = Game.sceneTime / 16 % 4;
            for (int i = 0; i < 4; ++i) {
                Enemy enemy = this.groups[group][i];
                // The break stops at the first dead slot, so a group whose four enemies are all
                // alive skips its beat.
                if (!enemy.alive) {
                    int pattern = 5;
                    if (group < 3) {
                        // There are 27 draws, shifted past 5: a draw of 4 stays 4, 5 becomes 6 and
                        // 26 becomes 27.
                        pattern = game.randomInt(0, 26);
                        if (pattern >= 5) {
                            ++pattern;
                        }
                    }
                    // Hit points are restored before spawning, since a killed enemy keeps whatever
                    // it was run down to.
                    enemy.hitPoints = this.hitPoints[group];
                    // x is drawn so that x + frameWidth never passes screenWidth.
                    enemy.spawn(game.randomInt(0, Game.screenWidth - enemy.frameWidth), pattern);
                    break;
                }
            }
        }
        if (Game.itemCollected) {
            // The flag is cleared as it is read, so one collected flower turns spreadShot on once.
            Game.itemCollected = false;
            Game.spreadShot = true;
        }
    }

    public final void render() {
        for (int group = 0; group < 4; ++group) {
            for (int i = 0; i < 4; ++i) {
                this.groups[group][i].update();
            }
        }
    }

    /**
     * A power shot clears the enemies' shots from the screen.
     */
    public final void onPowerShot() {
        for (int group = 0; group < 4; ++group) {
            for (int i = 0; i < 4; ++i) {
                for (int j = 0; j < this.groups[group][i].shots.length; ++j) {
                    // Only the enemies' shots are cleared; the enemies themselves stay.
                    this.groups[group][i].shots[j].active = false;
                }
            }
        }
    }
}
