/**
 * Models one reusable projectile slot. spawn or spawnVariant places it and sets active; move steps
 * it by mode and direction; draw animates its sprite strip; and checkOffscreen, checkHit or
 * checkCollisions clear active to free the slot. Player shots go through checkCollisions, which
 * tests them against the static boss fields and four enemy arrays. Enemy and boss shots go through
 * hitPlayer, which tests them against the ship's box and changes Game.hp and Game.lives. The
 * constructor used fixes mode, and with it the set of directions move understands.
 */
public final class Bullet {
    public int damage;
    private Sprite currentImage = null;
    private Sprite normalImage = null;
    private Sprite altImage = null;
    public Game game;
    public int x;
    public int y;
    public int direction;
    public int speed;
    public int screenWidth;
    public int screenHeight;
    /**
     * The slot is in use only while active is true; every method that moves, draws or hits returns
     * early or does nothing when it is false.
     */
    public boolean active = false;
    int frame;
    /**
     * Number of frames laid side by side in the sprite; draw divides by it, so it must be at least
     * 1.
     */
    int frameCount;
    /**
     * Taken from the whole sprite, not from one frame, and used by overlaps, checkHit and
     * checkOffscreen.
     */
    public int width;
    public int height;
    public int mode;
    /**
     * Set only by spawnVariant. A nonzero variant uses altImage and passes through enemies instead
     * of stopping at the first one.
     */
    int variant;

    public Bullet(Game game, Sprite normal, Sprite alt, int frames) {
        this.game = game;
        this.normalImage = normal;
        this.altImage = alt;
        this.mode = 0;
        this.frameCount = frames;
        this.frame = 0;
        this.speed = 9;
        this.currentImage = this.normalImage;
        this.width = this.currentImage.getWidth();
        this.height = this.currentImage.getHeight();
        this.screenWidth = Game.screenWidth;
        this.screenHeight = Game.screenHeight;
    }

    public Bullet(Game game, Sprite sprite, int frames) {
        this.normalImage = sprite;
        this.altImage = null;
        this.mode = 1;
        this.width = sprite.getWidth();
        this.height = sprite.getHeight();
        this.speed = 4;
        this.currentImage = this.normalImage;
        this.game = game;
        this.frameCount = frames;
        this.frame = 0;
        this.width = sprite.getWidth();
        this.height = sprite.getHeight();
        this.screenWidth = Game.screenWidth;
        this.screenHeight = Game.screenHeight;
    }

    /**
     * Leaves variant and currentImage as any earlier spawnVariant call set them, so a reused slot
     * keeps that image and that pass-through behaviour.
     */
    public final void spawn(int x, int y, int direction, int damage, int speed) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.damage = damage;
        this.active = true;
        this.speed = speed;
    }

    public final void spawnVariant(int x, int y, int direction, int damage, int speed, int variant) {
        this.variant = variant;
        if (variant == 0) {
            this.x = x;
            this.y = y;
            this.currentImage = this.normalImage;
        } else {
            // altImage is null from the one-sprite constructor, so a nonzero variant needs a
            // bullet built with two sprites. width and height stay those of normalImage.
            this.currentImage = this.altImage;
            // The alt image is placed 10 pixels left of and 30 pixels above the requested point.
            this.x = x - 10;
            this.y = y - 30;
        }
        this.direction = direction;
        this.damage = damage;
        this.active = true;
        this.speed = speed;
    }

    private boolean overlaps(int ox, int oy, int ow, int oh) {
        // Edges are inclusive, so boxes that only touch still count: a bullet at x 10 with width 5
        // overlaps an enemy at x 15.
        if (this.x <= ox + ow && this.x + this.width >= ox && this.y <= oy + oh && this.y + this.height >= oy) {
            return true;
        }
        return false;
    }

    /**
     * The boss is checked first, and a bullet spent on it skips all enemies. An enemy hit loses
     * the damage from its hitPoints; at 0 or below, hit is set.
     */
    final void checkCollisions(Enemy[] enemies0, Enemy[] enemies1, Enemy[] enemies2, Enemy[] enemies3) {
        // A boss hit always spends the bullet, whatever its variant. Health at zero or below sets
        // Game.bossDown, which GameScreen turns into the win banner.
        if (this.active && Boss.active && this.overlaps(Boss.x, Boss.y, Boss.width, Boss.height)) {
            Boss.bossHealth -= this.damage;
            if (Boss.bossHealth <= 0) {
                Boss.active = false;
                Game.bossDown = true;
            }
            this.active = false;
        }
        if (this.active) {
            for (int i = 0; i < enemies0.length; ++i) {
                if (!enemies0[i].alive || !this.overlaps(enemies0[i].posX, enemies0[i].posY, enemies0[i].frameWidth, enemies0[i].spriteHeight)) continue;
                enemies0[i].hitPoints -= this.damage;
                if (enemies0[i].hitPoints <= 0) {
                    enemies0[i].hit = true;
                }
                // The loop has no break, so a variant 0 bullet still damages any other overlapping
                // enemy later in the same array; only the later arrays are skipped. A nonzero
                // variant damages every overlapping enemy again on each call.
                if (this.variant != 0) continue;
                this.active = false;
            }
        }
        if (this.active) {
            for (int i = 0; i < enemies1.length; ++i) {
                if (!enemies1[i].alive || !this.overlaps(enemies1[i].posX, enemies1[i].posY, enemies1[i].frameWidth, enemies1[i].spriteHeight)) continue;
                enemies1[i].hitPoints -= this.damage;
                if (enemies1[i].hitPoints <= 0) {
                    enemies1[i].hit = true;
                }
                if (this.variant != 0) continue;
                this.active = false;
            }
        }
        if (this.active) {
            for (int i = 0; i < enemies2.length; ++i) {
                if (!enemies2[i].alive || !this.overlaps(enemies2[i].posX, enemies2[i].posY, enemies2[i].frameWidth, enemies2[i].spriteHeight)) continue;
                enemies2[i].hitPoints -= this.damage;
                if (enemies2[i].hitPoints <= 0) {
                    enemies2[i].hit = true;
                }
                if (this.variant != 0) continue;
                this.active = false;
            }
        }
        if (this.active) {
            for (int i = 0; i < enemies3.length; ++i) {
                if (!enemies3[i].alive || enemies3[i].hit || !this.overlaps(enemies3[i].posX, enemies3[i].posY, enemies3[i].frameWidth, enemies3[i].spriteHeight)) continue;
                enemies3[i].hitPoints -= this.damage;
                if (enemies3[i].hitPoints <= 0) {
                    enemies3[i].hit = true;
                }
                if (this.variant != 0) continue;
                this.active = false;
            }
        }
    }

    public final void draw() {
        if (this.active) {
            // Frame width is sprite width divided by frameCount, and the source x is that width
            // times frame: a 24-pixel strip with 3 frames draws frame 2 from x 16.
            this.game.drawRegion(this.x, this.y, this.currentImage.getWidth() / this.frameCount, this.currentImage.getHeight(), (this.currentImage.getWidth() / this.frameCount * this.frame), 0, this.currentImage);
            this.frame++;
            if (this.frameCount <= this.frame) {
                this.frame = 0;
            }
        }
    }

    public final void move() {
        if (this.active) {
            // Mode 1 moves downward in a fan. Direction 0 goes down and left at half speed
            // sideways, 1 goes straight down, 2 goes down and right, and 3 goes only right.
            // Halving truncates, so speed 5 shifts x by 2.
            if (this.mode != 0) {
                if (this.mode != 1) {
                    return;
                }
                if (this.direction != 0) {
                    if (this.direction != 1) {
                        if (this.direction != 2) {
                            if (this.direction != 3) {
                                return;
                            }
                            this.x += this.speed;
                            return;
                        }
                        this.y += this.speed;
                        this.x += this.speed / 2;
                        return;
                    }
                    this.y += this.speed;
                    return;
                }
                this.y += this.speed;
                this.x -= this.speed / 2;
                return;
            }
            // Mode 0 has eight directions: 0 up, 1 down, 2 left, 3 right, 4 up-left, 5 up-right, 6
            // down-left, and 7 down-right, which breaks out to the shared step below. Any other
            // direction leaves the bullet where it is.
            switch (this.direction) {
                default: {
                    return;
                }
                case 0: {
                    this.y -= this.speed;
                    return;
                }
                case 1: {
                    this.y += this.speed;
                    return;
                }
                case 2: {
                    this.x -= this.speed;
                    return;
                }
                case 3: {
                    this.x += this.speed;
                    return;
                }
                case 4: {
                    this.y -= this.speed;
                    this.x -= this.speed;
                    return;
                }
                case 5: {
                    this.y -= this.speed;
                    this.x += this.speed;
                    return;
                }
                case 6: {
                    this.y += this.speed;
                    this.x -= this.speed;
                    return;
                }
                case 7: break;
            }
            this.y += this.speed;
            this.x += this.speed;
        }
    }

    public final void hitPlayer(int playerX, int playerY, int playerWidth, int playerHeight) {
        this.checkHit(this.x, this.y, this.width, this.height, playerX, playerY, playerWidth, playerHeight);
    }

    // Damages the player when this bullet's box overlaps the player's box.
    private void checkHit(int bx, int by, int bw, int bh, int px, int py, int pw, int ph) {
        // While the player is invulnerable, the bullet is neither spent nor counted; it stays
        // active and may hit later.
        if (Game.invulnerable) {
            return;
        }
        if (this.active) {
            // The four branches split on which box is larger but apply the same strict test, so
            // edges that only touch do not count as a hit, unlike overlaps.
            if (bw >= pw) {
                if (bh >= ph) {
                    if (px + pw <= bx || px >= bx + bw || py + ph <= by || py >= by + bh) return;
                    // godMode skips only the hp loss; the bullet is still spent and the life check
                    // below still runs.
                    if (!GameScreen.godMode) {
                        Game.hp -= this.damage;
                    }
                    // A life is lost only when hp drops below 0, not at exactly 0. For example, hp
                    // 15 hit for 20 becomes -5, so hp resets to 150, lives drops by one and
                    // invulnerability starts. If lives then falls below 0, gameOverTimer is set to
                    // 100 and playerDead is set.
                    if (Game.hp < 0) {
                        Game.hp = 150;
                        Game.lives--;
                        if (Game.lives < 0) {
                            Game.gameOverTimer = 100;
                            GameScreen.playerDead = true;
                        }
                        Game.invulnerable = true;
                    }
                    this.active = false;
                } else {
                    if (px + pw <= bx || px >= bx + bw || by + bh <= py || by >= py + ph) return;
                    if (!GameScreen.godMode) {
                        Game.hp -= this.damage;
                    }
                    if (Game.hp < 0) {
                        Game.hp = 150;
                        Game.lives--;
                        if (Game.lives < 0) {
                            Game.gameOverTimer = 100;
                            GameScreen.playerDead = true;
                        }
                        Game.invulnerable = true;
                    }
                    this.active = false;
                }
            } else if (bh >= ph) {
                if (px + pw <= bx || px >= bx + bw || py + ph <= by || py >= by + bh) return;
                if (!GameScreen.godMode) {
                    Game.hp -= this.damage;
                }
                if (Game.hp < 0) {
                    Game.lives--;
                    Game.hp = 150;
                    if (Game.lives < 0) {
                        Game.gameOverTimer = 100;
                        GameScreen.playerDead = true;
                    }
                    Game.invulnerable = true;
                }
                this.active = false;
            } else {
                if (px + pw <= bx || px >= bx + bw || by + bh <= py || by >= py + ph) return;
                if (!GameScreen.godMode) {
                    Game.hp -= this.damage;
                }
                if (Game.hp < 0) {
                    Game.lives--;
                    Game.hp = 150;
                    if (Game.lives < 0) {
                        Game.gameOverTimer = 100;
                        GameScreen.playerDead = true;
                    }
                    Game.invulnerable = true;
                }
                this.active = false;
            }
        }
    }

    public final void checkOffscreen() {
        if (!this.active) {
            return;
        }
        // Bounds are strict, so a bullet at y 0, at x 0, or touching the right or bottom edge is
        // freed too.
        if (this.y > 0) {
            if (this.y + this.height < this.screenHeight) {
                if (this.x > 0 && this.x + this.width < this.screenWidth) {
                    return;
                }
            }
        }
        this.active = false;
    }
}
