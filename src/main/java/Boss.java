/*
 * Runs a stage boss. configure sizes the boss's sprite strip and builds a pool of eight bullets
 * for the current Game.stage. On each update call made while the static active flag is set, the
 * boss is lowered into view, swept sideways, drawn in its current animation frame, and may fire
 * one pooled bullet. Position, size, health and active are static, so Bullet.checkCollisions reads
 * and changes them through the class, and constructing a new Boss overwrites them. Pooled bullets
 * are moved, tested against the ship and drawn on every update call, whether the boss is active or
 * not.
 */
import java.util.Random;

public final class Boss {
    public static int frames;
    public static int frame;
    public int state;
    public Sprite sprite;
    public Game game;
    public Sprite bulletImage;
    public Bullet[] bullets;
    public int bulletCount = 8;
    public static int x;
    public static int y;
    public static int width;
    public static int height;
    public static boolean active;
    public static int bossHealth;
    public static int screenWidth;
    /**
     * Counts update calls while active; fire shoots once it passes 4, so there is at most one shot
     * every fifth tick.
     */
    int fireTimer = 0;

    static {
        // Pattern tables that are built but never used.
        int[] pattern0 = {2, 2, 2, 2, 2, 3, 3, 3};
        int[] pattern1 = {2, 11, 0, 42, 35, 13, 10, 13};
        int[] pattern2 = {8, 7, 3, 10, 35, 13, 10, 13};
        int[] pattern3 = {2, 11, 0, 42, 35, 13, 10, 13};
        int[] pattern4 = {8, 7, 3, 10, 35, 13, 10, 13};
        int[] pattern5 = {10, 13, 13, 10, 13, 13, 10, 13};
        int[] pattern6 = {10, 13, 13, 10, 13, 13, 10, 13};
        int[] pattern7 = {2, 2, 2, 2, 2};
        int[] pattern8 = {8, 8, 8, 8, 8};
        int[] pattern9 = {2, 2, 2, 2, 2};
        int[] pattern10 = {8, 21, 34, 47, 60};
        int[] pattern11 = {2, 2, 2, 2, 2};
        int[] pattern12 = {8, 8, 8, 8, 8};
        int[] pattern13 = {2, 2, 2, 2, 2};
        int[] pattern14 = {8, 8, 8, 8, 8};
        int[] pattern15 = {2, 2, 2, 2, 2};
        int[] pattern16 = {8, 8, 8, 8, 8};
        int[] pattern17 = {2, 2, 2, 2, 2};
        int[] pattern18 = {8, 8, 8, 8, 8};
        int[] pattern19 = {35, 42, 49};
        int[] pattern20 = {18, 10, 18};
        int[] pattern21 = {2, 2, 2, 2, 2};
        int[] pattern22 = {8, 8, 8, 8, 8};
        active = false;
    }

    public Boss(Game game, Sprite sprite, Sprite bulletSprite, Sprite spareSprite, int health, int spareValue1, int spareValue2) {
        this.state = 0;
        this.game = game;
        this.sprite = sprite;
        this.bulletImage = bulletSprite;
        bossHealth = health;
        screenWidth = Game.screenHeight;
        width = sprite.getWidth();
        height = sprite.getHeight();
        this.configure(Game.stage);
        new Random(System.currentTimeMillis());
    }

    private void configure(int stage) {
        width = this.sprite.getWidth();
        height = this.sprite.getHeight();
        if (stage == 0) {
            frames = 3;
            frame = 0;
            // The sprite holds its frames side by side, so one frame is the strip width divided by
            // frames: a 90-pixel strip with 3 frames gives 30, and frame 2 is drawn from source x
            // 60.
            width = this.sprite.getWidth() / frames;
            height = this.sprite.getHeight();
            x = 50;
            y = -height;
            // Only stage 0 turns the boss on here; stages 1 and 2 leave it off.
            active = true;
            this.bullets = new Bullet[this.bulletCount];
            for (int i = 0; i < this.bulletCount; ++i) {
                this.bullets[i] = new Bullet(this.game, this.bulletImage, 1);
            }
        } else if (stage == 1) {
            frames = 2;
            frame = 0;
            width = this.sprite.getWidth() / frames;
            height = this.sprite.getHeight();
            x = 50;
            y = -height;
            active = false;
            this.bullets = new Bullet[this.bulletCount];
            for (int i = 0; i < this.bulletCount; ++i) {
                this.bullets[i] = new Bullet(this.game, this.bulletImage, 1);
            }
        } else if (stage == 2) {
            frames = 3;
            frame = 0;
            width = this.sprite.getWidth() / frames;
            height = this.sprite.getHeight();
            x = 50;
            y = -height;
            active = false;
            this.bullets = new Bullet[this.bulletCount];
            for (int i = 0; i < this.bulletCount; ++i) {
                this.bullets[i] = new Bullet(this.game, this.bulletImage, 1);
            }
        }
    }

    final void update() {
        if (active) {
            // updateBullets runs whether active is set or not, so shots already fired are still
            // moved, tested and drawn on any call made while the boss is off.
            this.descend();
            this.drawBoss();
            this.fire();
        }
        this.updateBullets();
    }

    private void fire() {
        if (++this.fireTimer > 4) {
            this.fireTimer = 0;
            for (int index = 0; index < this.bulletCount; ++index) {
                // Takes the first idle bullet. When all eight are in flight, this tick's shot is
                // dropped, though the timer has already been reset.
                if (this.bullets[index].active) continue;
                // Spawns at the boss's horizontal centre, 5 pixels above its bottom edge, heading
                // straight down (direction 1 in the bullets' mode 1) with damage 20 and speed 8.
                int spawnX = x + width / 2;
                int spawnY = y + height - 5;
                this.bullets[index].spawn(spawnX, spawnY, 1, 20, 8);
                return;
            }
        }
    }

    private void updateBullets() {
        int index = 0;
        while (index < this.bulletCount) {
            if (this.bullets[index].active) {
                this.bullets[index].move();
                this.bullets[index].hitPlayer(ShipController.shipX, ShipController.shipY, ShipController.shipWidth, ShipController.shipHeight);
                this.bullets[index].checkOffscreen();
            }
            this.bullets[index].draw();
            ++index;
        }
    }

    private void drawBoss() {
        if (active) {
            this.game.drawRegion(x, y, width, height, width * frame, 0, this.sprite);
            frame++;
            if (frame >= frames) {
                frame = 0;
            }
        }
    }

    // Sweeps right for up to 40 ticks, then left until tick 80, then restarts.
    private void moveBoss() {
        if (this.state < 40) {
            ++this.state;
            // Steps only while the next 8-pixel move stays left of screenWidth - width. With
            // screenWidth 176 and width 40, x goes 50, 58 ... 130; then 138 is not below 136, so
            // state jumps to 40 to turn back.
            if (x + 8 < screenWidth - width) {
                x += 8;
                return;
            }
            this.state = 40;
        } else {
            if (this.state < 80) {
                ++this.state;
                // Leftward steps stop when x - 8 would reach 0, or after tick 80; either case
                // resets state to 0 so the boss sweeps right again.
                if (x - 8 > 0) {
                    x -= 8;
                    return;
                }
            }
            this.state = 0;
        }
    }

    private void descend() {
        // Starting from y = -height, the boss drops 3 pixels a tick. With height 30 it reaches 27
        // after 19 ticks, and sweeping begins on the next call.
        if (y <= 25) {
            y += 3;
        } else {
            this.moveBoss();
        }
    }
}
