/*
 * Runs the playing field as a scene. The constructor lists the resource paths that LoadingScreen
 * fetches before enter runs. enter resets or restores lives, stage and hp, loads the images, and
 * builds the tile map, HUD, ship controller and boss for stages 0 to 2. Each render call then
 * shows one of: the pause or menu view, a blinking win or lose banner, or a play frame that draws
 * tiles and updates the ship, the HUD and an active boss. Key events only set the static Input
 * flags and the Game pause and menu flags. Clearing a stage saves lives#stage#hp and has the
 * loading screen reload this same scene.
 */
import java.util.Vector;
import javax.microedition.lcdui.Canvas;

public final class GameScreen
extends Scene {
    TileMap tileMap;
    ShipController ship;
    Hud hud;
    Boss boss;
    int playerBarY;
    int bossBarY;
    static boolean godMode;
    /**
     * Counts render calls while a win or lose banner shows; enter resets it.
     */
    int bannerTimer;
    private Sprite playerImage = null;
    private Sprite smallPlayerImage = null;
    private Sprite stageImage = null;
    private Sprite playerBulletImage0 = null;
    private Sprite playerBulletImage1 = null;
    private Sprite digitsImage = null;
    private Sprite bloodImage = null;
    private Sprite enemyImage0 = null;
    private Sprite enemyImage1 = null;
    private Sprite enemyImage2 = null;
    private Sprite enemyImage3 = null;
    private Sprite flowerImage = null;
    private Sprite bulletImage0 = null;
    private Sprite bulletImage1 = null;
    private Sprite bossBulletImage = null;
    private Sprite spareImage = null;
    private Sprite bossImage = null;
    private Sprite winScreenImage = null;
    private Sprite loseImage = null;
    public static boolean playerDead = false;

    public GameScreen() {
        // Positions in this list match the numbers enter passes to game.loadSprite (0 is
        // player0.png, 17 is winscreen.png, 22 is flower.png), so inserting or reordering entries
        // breaks that match.
        this.items = new Vector();
        this.items.addElement("/res/player0.png");
        this.items.addElement("/res/playerbullet0.png");
        this.items.addElement("/res/playerbullet1.png");
        this.items.addElement("/res/blood.png");
        this.items.addElement("/res/bullet0.png");
        this.items.addElement("/res/bullet1.png");
        this.items.addElement("/res/boss0.png");
        this.items.addElement("/res/boss1.png");
        this.items.addElement("/res/boss2.png");
        this.items.addElement("/res/enemy0.png");
        this.items.addElement("/res/enemy1.png");
        this.items.addElement("/res/enemy2.png");
        this.items.addElement("/res/enemy3.png");
        this.items.addElement("/res/map0.png");
        this.items.addElement("/res/map1.png");
        this.items.addElement("/res/map2.png");
        this.items.addElement("/res/loose.png");
        this.items.addElement("/res/winscreen.png");
        this.items.addElement("/res/small_player.png");
        this.items.addElement("/res/Bossbullet0.png");
        this.items.addElement("/res/Bossbullet1.png");
        this.items.addElement("/res/shizi.png");
        this.items.addElement("/res/flower.png");
    }

    public final void enter(Game game) {
        this.game = game;
        // In mode 0 a fresh run starts only when Game.levelClear is set; otherwise lives, stage
        // and score carry over from the Game statics.
        if (Settings.mode == 0) {
            if (Game.levelClear) {
                Game.lives = 3;
                Game.stage = 0;
                Game.hp = 150;
                Game.score = 10000;
            }
        } else if (Settings.mode == 1) {
            // A run that ended in death starts over and clears the flag, and the save is not read.
            if (playerDead) {
                Game.lives = 3;
                Game.stage = 0;
                Game.hp = 150;
                Game.score = 10000;
                playerDead = false;
            } else {
                // saved progress: lives#stage#hp
                String[] parts = Storage.split(Storage.read("game"), "#");
                // With fewer than three parts, the defaults below are used. A part that is not a
                // decimal integer makes Integer.parseInt throw NumberFormatException, which is not
                // caught here.
                if (parts.length > 2) {
                    Game.lives = Integer.parseInt(parts[0]);
                    Game.stage = Integer.parseInt(parts[1]);
                    Game.hp = Integer.parseInt(parts[2]);
                } else {
                    Game.lives = 3;
                    Game.stage = 0;
                    Game.hp = 50;
                    Game.score = 10000;
                }
            }
        }
        // The pause, menu, loss and boss flags are cleared so the previous run's state does not
        // carry into this stage.
        Game.paused = false;
        Game.menuOpen = false;
        Game.lost = false;
        Game.bossDown = false;
        GameScreen.godMode = false;
        GameScreen.resetKeys();
        this.bannerTimer = 0;
        this.winScreenImage = this.game.loadSprite(17);
        this.loseImage = this.game.loadSprite(16);
        this.smallPlayerImage = this.game.loadSprite(18);
        this.digitsImage = this.game.loadSprite(21);
        this.flowerImage = this.game.loadSprite(22);
        ShipController.shipFrames = 2;
        // Every entry sets hp to 150 here, replacing whatever the branches above assigned,
        // including a restored value.
        Game.hp = 150;
        this.playerBarY = 25;
        this.playerImage = this.game.loadSprite(0);
        this.playerBulletImage0 = this.game.loadSprite(1);
        this.playerBulletImage1 = this.game.loadSprite(2);
        this.bloodImage = this.game.loadSprite(3);
        // Only stages 0 to 2 build these objects. Any other stage leaves tileMap, hud, ship
        // and boss as they were.
        if (Game.stage == 0) {
            this.enemyImage0 = this.game.loadSprite(9);
            this.enemyImage1 = this.game.loadSprite(10);
            this.enemyImage2 = this.game.loadSprite(11);
            this.enemyImage3 = this.game.loadSprite(12);
            this.bossImage = this.game.loadSprite(6);
            this.bossBulletImage = this.game.loadSprite(19);
            this.bulletImage0 = this.game.loadSprite(4);
            this.bulletImage1 = this.game.loadSprite(5);
            this.stageImage = this.game.loadSprite(13);
            this.tileMap = new TileMap(this.game, this.stageImage);
            this.tileMap.loadLevel(Game.stage, this.stageImage);
            this.hud = new Hud(this.game, this.enemyImage0, this.enemyImage1, this.enemyImage2, this.enemyImage3, this.bloodImage, this.bulletImage0, this.bulletImage1, this.digitsImage, this.flowerImage);
            this.ship = new ShipController(this.game, this.hud, this.playerImage, this.playerBulletImage0, this.playerBulletImage1, this.bloodImage);
            // Boss health grows by 50 per stage (250, 300 and 350), and bossBarY is set to 25, 30
            // and 35 in turn.
            this.boss = new Boss(this.game, this.bossImage, this.bossBulletImage, this.spareImage, 250, 120, 40);
            this.bossBarY = 25;
        } else if (Game.stage == 1) {
            this.enemyImage0 = this.game.loadSprite(9);
            this.enemyImage1 = this.game.loadSprite(10);
            this.enemyImage2 = this.game.loadSprite(11);
            this.enemyImage3 = this.game.loadSprite(12);
            this.bossImage = this.game.loadSprite(7);
            this.bossBulletImage = this.game.loadSprite(19);
            this.bulletImage0 = this.game.loadSprite(4);
            this.bulletImage1 = this.game.loadSprite(5);
            this.stageImage = this.game.loadSprite(14);
            this.tileMap = new TileMap(this.game, this.stageImage);
            this.tileMap.loadLevel(Game.stage, this.stageImage);
            this.hud = new Hud(this.game, this.enemyImage0, this.enemyImage1, this.enemyImage2, this.enemyImage3, this.bloodImage, this.bulletImage0, this.bulletImage1, this.digitsImage, this.flowerImage);
            this.ship = new ShipController(this.game, this.hud, this.playerImage, this.playerBulletImage0, this.playerBulletImage1, this.bloodImage);
            this.boss = new Boss(this.game, this.bossImage, this.bossBulletImage, this.spareImage, 300, 120, 40);
            this.bossBarY = 30;
        } else if (Game.stage == 2) {
            this.enemyImage0 = this.game.loadSprite(9);
            this.enemyImage1 = this.game.loadSprite(10);
            this.enemyImage2 = this.game.loadSprite(11);
            this.enemyImage3 = this.game.loadSprite(12);
            this.bossImage = this.game.loadSprite(8);
            this.bossBulletImage = this.game.loadSprite(19);
            this.bulletImage0 = this.game.loadSprite(4);
            this.bulletImage1 = this.game.loadSprite(5);
            this.stageImage = this.game.loadSprite(15);
            this.tileMap = new TileMap(this.game, this.stageImage);
            this.tileMap.loadLevel(Game.stage, this.stageImage);
            this.hud = new Hud(this.game, this.enemyImage0, this.enemyImage1, this.enemyImage2, this.enemyImage3, this.bloodImage, this.bulletImage0, this.bulletImage1, this.digitsImage, this.flowerImage);
            this.ship = new ShipController(this.game, this.hud, this.playerImage, this.playerBulletImage0, this.playerBulletImage1, this.bloodImage);
            this.boss = new Boss(this.game, this.bossImage, this.bossBulletImage, this.spareImage, 350, 120, 40);
            this.bossBarY = 35;
        }
    }

    public final void update() {
        if (this.game != null) {
            this.game.update();
        }
    }

    public final void keyPressed(int keyCode) {
        // Every key code is printed to standard output.
        System.out.println(keyCode);
        switch (keyCode) {
            // This code toggles the menu, but will not open it while the game is paused.
            case -22: {
                boolean open;
                if (Game.menuOpen) {
                    open = false;
                } else {
                    if (Game.paused) {
                        return;
                    }
                    open = true;
                }
                Game.menuOpen = open;
                return;
            }
            case -21:
                // With the menu open, this code leaves for the menu screen through the loading
                // screen; otherwise it toggles pause.
                if (Game.menuOpen) {
                    Game.menuOpen = false;
                    this.game.loadingScreen.start(this, this.game.menuScreen, true);
                    return;
                }
                Game.paused = !Game.paused;
                return;
            case -6:
                // These held flags stay set until the matching keyReleased, and resetKeys clears
                // them on each enter.
                Input.softHeld = true;
                return;
            case -5:
                Input.fireHeld = true;
                return;
            case -2:
                Input.downHeld = true;
                return;
            case -1:
                Input.upHeld = true;
                return;
            case Canvas.KEY_NUM1:
                Input.oneHeld = true;
                break;
            default:
                break;
        }
    }

    public final void keyReleased(int keyCode) {
        switch (keyCode) {
            // Releasing this code does nothing, and the menu key's code falls through to default.
            case -21:
                return;
            case -6:
                Input.softHeld = false;
                return;
            case -5:
                Input.fireHeld = false;
                return;
            case -2:
                Input.downHeld = false;
                return;
            case -1:
                Input.upHeld = false;
                return;
            case Canvas.KEY_NUM1:
                Input.oneHeld = false;
                break;
            default:
                break;
        }
    }

    public final void render() {
        // Paused frames return here, skipping the player bar, the ready check and System.gc.
        if (Game.paused) {
            this.game.drawPause();
            return;
        } else if (!Game.menuOpen || !Game.ready) {
            if (Game.paused) {
                this.game.drawPause();
            } else if (Game.bossDown) {
                // The win banner blinks on even frames for 20 frames. On frame 21 the stage
                // advances, wrapping 2 to 0, lives#stage#hp is saved, and this scene reloads
                // itself.
                if (++this.bannerTimer > 20) {
                    // Game.stage advances before saving, so the save and the reloaded scene both
                    // use the next stage. Clearing levelClear keeps mode 0 from resetting the run
                    // on re-entry.
                    if (++Game.stage > 2) {
                        Game.stage = 0;
                    }
                    Storage.write("game", Game.lives + "#" + Game.stage + "#" + Game.hp);
                    Game.levelClear = false;
                    Game.invulnerable = false;
                    Game.sceneTime = 0;
                    this.game.loadingScreen.start(this, this, true);
                } else if (this.bannerTimer % 2 == 0) {
                    this.drawWin();
                }
            } else if (Game.lost) {
                // The lose banner blinks for the same 20 frames, then returns to the menu screen
                // instead of reloading this scene.
                if (++this.bannerTimer > 20) {
                    this.game.loadingScreen.start(this, this.game.menuScreen, true);
                } else if (this.bannerTimer % 2 == 0) {
                    this.drawLose();
                }
            } else {
                // A play frame draws tiles first, then the ship, then the HUD on top, and the boss
                // and its bar last. While Boss.active is false, boss.update is skipped, so its
                // bullets neither move nor draw.
                this.tileMap.drawTiles(0, Game.rowsRemaining, 0, Game.scrollOffset);
                this.ship.update();
                this.hud.update(this.game);
                this.hud.render();
                if (Boss.active) {
                    this.boss.update();
                    this.drawBossBar();
                }
            }
        } else {
            this.game.drawMenu();
        }
        this.drawPlayerBar();
        // The first rendered frame with Game.ready unset pauses the game and marks it ready.
        if (!Game.ready) {
            Game.paused = true;
            Game.ready = true;
        }
        // Requests a garbage collection on every frame that is not paused.
        System.gc();
    }

    private void drawWin() {
        this.game.drawRegion(15, 50, this.winScreenImage.getWidth(), this.winScreenImage.getHeight(), 0, 0, this.winScreenImage);
    }

    private void drawLose() {
        // Clears a fixed 176 by 220 area to black before drawing the lose image, which sits at
        // (15, 50) like the win image.
        this.game.loadGfx.setColor(0);
        this.game.loadGfx.fillRect(0, 0, 176, 220);
        this.game.drawRegion(15, 50, this.loseImage.getWidth(), this.loseImage.getHeight(), 0, 0, this.loseImage);
    }

    private void drawPlayerBar() {
        // The bar top argument is playerBarY - hp / 5: at hp 150 that is 25 - 30 = -5, and at hp
        // 50 it is 15.
        this.game.drawHud(5, Game.screenWidth - 10, this.playerBarY, 5, this.playerBarY - Game.hp / 5, this.smallPlayerImage, this.digitsImage);
    }

    private void drawBossBar() {
        // The boss bar uses health / 10: stage 0 at its full 250 health gives 25 - 25 = 0, and at
        // 100 health it gives 15.
        this.game.drawBarRect(5, 10, this.bossBarY, 5, this.bossBarY - Boss.bossHealth / 10);
    }

    private static void resetKeys() {
        // Clears every held flag so that a key still down when the scene changes does not stay
        // pressed.
        Input.downHeld = false;
        Input.fireHeld = false;
        Input.upHeld = false;
        Input.softHeld = false;
        Input.oneHeld = false;
    }
}
