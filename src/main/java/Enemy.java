/**
 * Simulates one enemy: a scripted movement pattern, a single reusable bullet, contact damage to
 * the player's ship, and a hit animation that awards score. While the enemy is alive, each update
 * call runs movement (which ends with the contact test), then firing, then drawing. It then always
 * moves, tests and draws the bullet, so a shot keeps flying after its owner is gone. spawn places
 * the enemy above the top edge and makes it alive; draw clears alive once the hit animation ends
 * or the enemy leaves the screen. Player hp, lives, score, invulnerability and stage live in
 * static Game fields, and the ship's box comes from static ShipController fields.
 */
public final class Enemy {
    /**
     * Progress counter of the current pattern. Many patterns post-increment it in two or three
     * chained tests per frame, so after the first phase it grows by 2 or 3 per frame and the
     * thresholds are not frame counts; each pattern method below traces its own phases.
     */
    private int moveStep;
    /**
     * Phase of sweep(): 0 to 39 moves right, 40 to 79 moves left, then it returns to 0. For
     * pattern 5, draw also reads it to choose the sprite row.
     */
    private int sweepCount;
    private Sprite sprite;
    private Sprite hitSprite;
    private Sprite digitsSprite;
    private Sprite flowerSprite;
    public Game game;
    public int posX;
    public int posY;
    public int pattern;
    public int frameCount;
    public int frame;
    public int frameWidth;
    public int spriteHeight;
    public int drawWidth;
    public int drawHeight;
    /**
     * Static, so one value is shared by every enemy. It is added to the 5-pixel descent of many
     * patterns' entry phase, giving 8 pixels per frame at its initial 3.
     */
    public static int stepSize = 3;
    /**
     * Right movement bound: patterns keep posX + frameWidth within it, and sweep turns around
     * before passing it.
     */
    public int maxX;
    /**
     * Made with shotCount, which is 1 at that point, so fire and updateShots work on one reused
     * bullet.
     */
    public Bullet[] shots;
    /**
     * Cycles 0 to 24; fire only tries to shoot when it wraps to 0.
     */
    public int shotTimer;
    public int shotCount = 1;
    public int shotDamage;
    public int hitPoints;
    public int scoreValue;
    /**
     * Set by contact with the ship. While true, draw plays the hit animation instead of the normal
     * sprite, and a pattern-5 enemy stops its sideways sweep.
     */
    public boolean hit;
    /**
     * Counts drawn hit-animation frames: 0 and 1 are drawn, and 2 or more ends the animation.
     */
    public int hitFrame;
    public int shotSpeed;
    /**
     * Gates movement, firing and drawing in update; the bullet is updated regardless.
     */
    public boolean alive;
	
    /**
     * Stores the sprites and stats and derives frame size from the sprite strip: frameWidth and
     * drawWidth are its width divided by frameCount, so a 78-pixel strip with 3 frames gives 26.
     * frameCount must not be 0. The enemy starts not alive, so spawn must be called before update
     * moves or draws it.
     */
    public Enemy(Game game, Sprite enemySprite, Sprite hitEffect, Sprite digits, Sprite flower, Sprite shotSprite, int hitPoints, int scoreValue, int shotDamage, int frameCount) {
        this.game = game;
        this.hitSprite = hitEffect;
        this.digitsSprite = digits;
        this.flowerSprite = flower;
        this.hitPoints = hitPoints;
        this.scoreValue = scoreValue;
        this.frame = 0;
        this.alive = false;
        this.hit = false;
        this.hitFrame = 0;
        this.shotDamage = shotDamage;
        this.sprite = enemySprite;
        this.maxX = Game.screenWidth;
        this.drawHeight = Game.screenHeight;
        this.frameWidth = enemySprite.getWidth() / frameCount;
        this.spriteHeight = enemySprite.getHeight();
        this.drawWidth = enemySprite.getWidth() / frameCount;
        this.drawHeight = enemySprite.getHeight();
        this.frameCount = frameCount;
        this.alive = false;
        // The bullet array and its bullets are made once here and reused for every later spawn.
        this.shots = new Bullet[this.shotCount];
        // Shot speed is fixed from Game.stage now, so a later stage change does not affect enemies
        // already built.
        this.initShotSpeed();
        for (int i = 0; i < this.shotCount; i++) {
            this.shots[i] = new Bullet(game, shotSprite,4);
        }
    }
	
    /**
     * flowerSprite stays null. draw() uses it for a hit pattern-5 enemy, so enemies built with
     * this constructor must not use pattern 5.
     */
    public Enemy(Game game, Sprite enemySprite, Sprite hitEffect, Sprite digits, Sprite shotSprite, int hitPoints, int scoreValue, int shotDamage, int frameCount) {
        // Same setup as the other constructor, except that no flower sprite is kept.
        this.game = game;
        this.hitSprite = hitEffect;
        this.digitsSprite = digits;
        this.hitPoints = hitPoints;
        this.scoreValue = scoreValue;
        this.flowerSprite = null;
        this.frame = 0;
        this.alive = false;
        this.hit = false;
        this.hitFrame = 0;
        this.shotDamage = shotDamage;
        this.sprite = enemySprite;
        this.maxX = Game.screenWidth;
        this.drawHeight = Game.screenHeight;
        this.frameWidth = enemySprite.getWidth() / frameCount;
        this.spriteHeight = enemySprite.getHeight();
        this.drawWidth = enemySprite.getWidth() / frameCount;
        this.drawHeight = enemySprite.getHeight();
        this.frameCount = frameCount;
        this.alive = false;
        this.shots = new Bullet[this.shotCount];
        this.initShotSpeed();
        for (int i = 0; i < this.shotCount; i++) {
            this.shots[i] = new Bullet(game, shotSprite,4);
        }
    }

    /**
     * moveStep and sweepCount are reset so the pattern restarts from its first phase.
     */
    public final void spawn(int x, int pattern) {
        this.moveStep = 0;
        this.sweepCount = 0;
        this.posX = x;
        // The enemy starts just above the top edge so it slides in: a full sprite height up, or
        // for pattern 5 half the height plus 5. A 50-pixel sprite gives -50, or -30 for pattern 5.
        this.posY = pattern == 5 ? -this.sprite.getHeight() / 2 - 5 : -this.sprite.getHeight();
        this.pattern = pattern;
        this.alive = true;
        this.hit = false;
        this.hitFrame = 0;
    }

    /**
     * The result depends on Game.stage at construction only. Stage 3 or below gives 6, stages 4
     * and 5 give 9, stage 6 gives 10, and higher stages give 11.
     */
    private void initShotSpeed() {
        this.shotSpeed = 6;
        if (Game.stage > 6) {
            this.shotSpeed = 11;
        } else if (Game.stage > 5) {
            this.shotSpeed = 10;
        } else {
            if (Game.stage <= 3) {
                return;
            }
            this.shotSpeed = 9;
        }
    }

    /**
     * Tries to shoot on every 25th call. If no bullet slot is free at that moment, the chance is
     * lost and the next try comes 25 calls later.
     */
    private void fire() {
        this.shotTimer = ++this.shotTimer % 25;
        if (this.shotTimer == 0) {
            for (int i = 0; i < this.shotCount; i++) {
                if (!this.shots[i].active) {
                    // The shot starts at the horizontal centre of the frame, 5 pixels above the
                    // sprite's bottom edge.
                    int centreX = this.posX + this.drawWidth / 2;
                    int muzzleY = this.posY + this.spriteHeight - 5;
                    this.shots[i].spawn(centreX, muzzleY, 1, this.shotDamage, this.shotSpeed);
                    // Only one bullet is launched per firing tick, even if more slots are free.
                    return;
                }
            }
        }
    }

    /**
     * Runs for every slot on each update, in the order move, ship test, off-screen check, draw, so
     * the ship test uses the position after this frame's move.
     */
    private void updateShots() {
        int i = 0;
        while (i < this.shotCount) {
            this.shots[i].move();
            this.shots[i].hitPlayer(ShipController.shipX, ShipController.shipY, ShipController.shipWidth, ShipController.shipHeight);
            this.shots[i].checkOffscreen();
            this.shots[i].draw();
            ++i;
        }
    }

    /**
     * Tests the enemy's full frame box, frameWidth by spriteHeight, against the ship's box.
     */
    private void checkHeroCollision() {
        this.hitPlayer(this.posX, this.posY, this.frameWidth, this.spriteHeight, ShipController.shipX, ShipController.shipY, ShipController.shipWidth, ShipController.shipHeight);
    }
	
    /**
     * Uses a fixed 16 by 16 box at the enemy's top-left rather than the frame size, with inclusive
     * edges, so touching counts: an enemy at x 10 meets a ship starting at x 26. Only the
     * pattern-5 pickup uses it.
     */
    private boolean overlaps(int x2, int y2, int w2, int h2) {
        if (this.posX <= x2 + w2 && this.posX + 16 >= x2 && this.posY <= y2 + h2 && this.posY + 16 >= y2) {
            return true;
        }
        return false;
    }

    /**
     * This runs every frame while alive, including hit-animation frames. Continued contact can
     * therefore cost hp more than once before the enemy is removed.
     */
    private void hitPlayer(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (!this.alive) {
            return;
        }
        // While invulnerable, the enemy neither hurts the ship nor is marked hit, and a pattern-5
        // pickup cannot be collected.
        if (Game.invulnerable) {
            return;
        }
        // A pattern-5 enemy never deals damage. Once it is hit, touching the ship sets the item
        // flags and switches it to pattern 6. draw then removes it at its first call with hitFrame
        // 2 or more, because the pattern is no longer 5.
        if (this.pattern == 5) {
            if (this.hit && overlaps(ShipController.shipX, ShipController.shipY, ShipController.shipWidth, ShipController.shipHeight)) {
                Game.itemCollected = true;
                Game.itemType = 2;
                this.pattern = 6;
                return;
            }
        } else {
            // The four branches, chosen by which box is wider and taller, apply the same strict
            // separation test written two ways, so the result never depends on the sizes. Boxes
            // that only share an edge do not collide: an enemy at x 0 with width 26 misses a ship
            // at x 26.
            if (w1 >= w2) {
                if (h1 >= h2) {
                    if (x2 + w2 <= x1 || x2 >= x1 + w1 || y2 + h2 <= y1 || y2 >= y1 + h1) {
                        return;
                    }
                    // In god mode hp is kept, but hit is still set, so the enemy dies anyway.
                    if (!GameScreen.godMode) {
                        Game.hp -= 5;
                    }
                    // Dropping below zero costs a life and refills hp. For example, 3 hp minus 5
                    // gives -2, which becomes one life less and 150 hp.
                    if (Game.hp < 0) {
                        --Game.lives;
                        Game.hp = 150;
                        // Lives going below zero starts the game-over countdown; hp is still
                        // refilled and invulnerability is still set.
                        if (Game.lives < 0) {
                            Game.gameOverTimer = 100;
                            GameScreen.playerDead = true;
                        }
                        // Invulnerability is set only when a life is lost; while it stays set, the
                        // guard above skips every contact.
                        Game.invulnerable = true;
                    }
                    this.hit = true;
                    return;
                } else {
                    // Same test with the vertical bounds written from the enemy's side: y1 + h1 <=
                    // y2 is the same as y2 >= y1 + h1.
                    if (x2 + w2 <= x1 || x2 >= x1 + w1 || y1 + h1 <= y2 || y1 >= y2 + h2) {
                        return;
                    }
                    if (!GameScreen.godMode) {
                        Game.hp -= 5;
                    }
                    if (Game.hp < 0) {
                        --Game.lives;
                        Game.hp = 150;
                        if (Game.lives < 0) {
                            Game.gameOverTimer = 100;
                            GameScreen.playerDead = true;
                        }
                        Game.invulnerable = true;
                    }
                    this.hit = true;
                    return;
                }
            } else {
                if (h1 >= h2) {
                    if (x2 + w2 <= x1 || x2 >= x1 + w1 || y2 + h2 <= y1 || y2 >= y1 + h1) {
                        return;
                    }
                    if (!GameScreen.godMode) {
                        Game.hp -= 5;
                    }
                    if (Game.hp < 0) {
                        --Game.lives;
                        Game.hp = 150;
                        if (Game.lives < 0) {
                            Game.gameOverTimer = 100;
                            GameScreen.playerDead = true;
                        }
                        Game.invulnerable = true;
                    }
                    this.hit = true;
                } else {
                    if (x2 + w2 <= x1 || x2 >= x1 + w1 || y1 + h1 <= y2 || y1 >= y2 + h2) {
                        return;
                    }
                    if (!GameScreen.godMode) {
                        Game.hp -= 5;
                    }
                    if (Game.hp < 0) {
                        --Game.lives;
                        Game.hp = 150;
                        if (Game.lives < 0) {
                            Game.gameOverTimer = 100;
                            GameScreen.playerDead = true;
                        }
                        Game.invulnerable = true;
                    }
                    this.hit = true;
                }
            }
        }
    }

    /**
     * Descends 5 + stepSize for 5 frames, then moves left 5 per frame. In that second phase
     * moveStep rises by 2 per frame, so the inner test sees 6, 8, up to 24. That gives 10 frames
     * moving down 5, then it climbs 5 per frame until draw finds it off screen.
     */
    private void patternLeft() {
        if (this.moveStep++ < 5) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        this.posY = this.moveStep++ < 25 ? this.posY + 5 : this.posY - 5;
        this.posX -= 5;
    }

    /**
     * Mirror of patternLeft, moving right 5 per frame after the entry phase.
     */
    private void patternRight() {
        if (this.moveStep++ < 5) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        this.posY = this.moveStep++ < 25 ? this.posY + 5 : this.posY - 5;
        this.posX += 5;
    }

    private void patternFall() {
        // Tests moveStep 0 to 14 once each, so it descends 5 + stepSize for 15 frames, then rises
        // 3 per frame.
        this.posY = this.moveStep++ < 15 ? this.posY + 5 + stepSize : this.posY - 3;
    }

    /**
     * Descends for 10 frames, then moves diagonally down-right 4 by 4. The chained tests see 11,
     * 13 and 15, so the diagonal lasts 3 frames, after which every call goes to sweep.
     */
    private void patternSweepRight() {
        if (this.moveStep++ < 10) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 16) {
            // If the next step would push the frame past maxX, moveStep jumps to 16 so the next
            // frame starts sweeping.
            if (this.posX + 4 > this.maxX - this.frameWidth) {
                this.moveStep = 16;
                return;
            }
            this.posX += 4;
            this.posY += 4;
            return;
        }
        this.sweep();
    }

    /**
     * Mirror of patternSweepRight; the diagonal stops early at the left edge, x 0.
     */
    private void patternSweepLeft() {
        if (this.moveStep++ < 10) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 16) {
            if (this.posX - 4 < 0) {
                this.moveStep = 16;
                return;
            }
            this.posX -= 4;
            this.posY += 4;
            return;
        }
        this.sweep();
    }

    /**
     * Moves 3 pixels per call: rightward for 40 calls, then leftward for 40, up to 120 pixels each
     * way. Reaching the right bound jumps straight to the leftward half. Reaching the left side,
     * or finishing the leftward half, resets to 0. Calls that turn around do not move.
     */
    private void sweep() {
        if (this.sweepCount < 40) {
            ++this.sweepCount;
            if (this.posX + 3 < this.maxX - this.frameWidth) {
                this.posX += 3;
                return;
            }
            this.sweepCount = 40;
            return;
        }
        if (this.sweepCount < 80) {
            ++this.sweepCount;
            if (this.posX - 3 > 0) {
                this.posX -= 3;
                return;
            }
        }
        this.sweepCount = 0;
    }

    /**
     * Used only by pattern 5.
     */
    private void keepSweeping() {
        this.sweep();
    }

    /**
     * Falls 5 for 5 frames, then curves for 2 frames using moveStep after its second increment: at
     * 7 it moves down 4 and left 3, at 9 down 2 and left 5. After that it moves left 3 per frame.
     */
    private void patternWaveLeft() {
        if (this.moveStep++ < 5) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 10) {
            // Near the left edge the curve is skipped by jumping moveStep to 10, which reaches the
            // straight leftward phase on the next frame.
            if (this.posX - 3 < 0) {
                this.moveStep = 10;
                return;
            }
            this.posY = this.posY + 2 + Math.abs(this.moveStep - 9);
            this.posX = this.posX - Math.abs(this.moveStep - 4);
        } else {
            this.posX -= 3;
        }
    }

    /**
     * The curve mirrors patternWaveLeft to the right: down 4 and right 3, then down 2 and right 5.
     */
    private void patternWaveRight() {
        if (this.moveStep++ < 5) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 10) {
            // The edge test uses the same step, |moveStep - 4| after moveStep's second increment,
            // that the move below takes.
            if (this.posX + Math.abs(this.moveStep - 4) > this.maxX - this.frameWidth) {
                this.moveStep = 10;
                return;
            }
            this.posY = this.posY + 2 + Math.abs(this.moveStep - 9);
            this.posX = this.posX + Math.abs(this.moveStep - 4);
        } else {
            this.posX -= 3;
        }
    }

    /**
     * Descends 5 + stepSize for 8 frames, then sweeps every frame.
     */
    private void patternDrop() {
        if (this.moveStep++ < 8) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        this.sweep();
    }

    /**
     * Descends for 10 frames, then moves 4 per frame to the chosen side with no edge check, until
     * draw finds it off screen.
     */
    private void stepHorizontal(boolean right) {
        if (this.moveStep++ < 10) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        this.posX = right ? this.posX + 4 : this.posX - 4;
    }

    /**
     * Any result other than 0 or 1 means a straight 5-pixel fall; the other two drift 2 sideways
     * while falling 3.
     */
    private void patternJitter() {
        int dir = this.game.randomInt(0, 2);
        if (dir == 0) {
            this.posY += 3;
            this.posX -= 2;
        } else if (dir == 1) {
            this.posY += 3;
            this.posX += 2;
        } else {
            this.posY += 5;
        }
    }

    private void fallStraight() {
        this.posY += 5;
    }

    /**
     * Falls 5 for 5 frames and moves left 3 for 2 frames (tests at 6 and 8). It then drops 5 for 1
     * frame (test at 11) and moves right 3 per frame, with moveStep rising by 3 per frame from
     * then on.
     */
    private void patternPauseLeft() {
        if (this.moveStep++ < 5) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 10) {
            // At the left edge moveStep jumps to 10, so the next frame goes straight to the single
            // drop.
            if (this.posX - 3 < 0) {
                this.moveStep = 10;
                return;
            }
            this.posX -= 3;
        } else if (this.moveStep++ < 14) {
            this.posY += 5;
        } else {
            this.posX += 3;
        }
    }

    /**
     * Same phases as patternPauseLeft, but the sideways part is the patternWaveRight curve (down 4
     * right 3, then down 2 right 5), and the final phase moves left 3.
     */
    private void patternPauseRight() {
        if (this.moveStep++ < 5) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 10) {
            if (this.posX + Math.abs(this.moveStep - 4) > this.maxX - this.frameWidth) {
                this.moveStep = 10;
                return;
            }
            this.posY = this.posY + 2 + Math.abs(this.moveStep - 9);
            this.posX = this.posX + Math.abs(this.moveStep - 4);
        } else if (this.moveStep++ < 14) {
            this.posY += 5;
        } else {
            this.posX -= 3;
        }
    }

    /**
     * Falls 5 + stepSize for 12 frames, rises 3 for 5 frames (tests at 13, 15, 17, 19 and 21),
     * then sweeps.
     */
    private void patternSettle() {
        if (this.moveStep++ < 12) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 22) {
            this.posY -= 3;
            return;
        }
        this.sweep();
    }

    /**
     * Falls 5 for 5 frames, then moves right 5 for up to 22 frames (tests at 6, 8, up to 48). It
     * stops early at the right bound by jumping moveStep to 50, then moves left 5 per frame.
     */
    private void patternSwayRight() {
        if (this.moveStep++ < 5) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 50) {
            if (this.posX + 5 > this.maxX - this.frameWidth) {
                this.moveStep = 50;
                return;
            }
            this.posX += 5;
        } else {
            this.posX -= 5;
        }
    }

    /**
     * Mirror of patternSwayRight, with the left bound at x 0.
     */
    private void patternSwayLeft() {
        if (this.moveStep++ < 5) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 50) {
            if (this.posX - 5 < 0) {
                this.moveStep = 50;
                return;
            }
            this.posX -= 5;
        } else {
            this.posX += 5;
        }
    }

    /**
     * Falls 5 + stepSize for 5 frames, then moves down-right 5 by 5 for 7 frames (tests at 6 to
     * 18). It then moves up-right for 5 frames, where three increments per frame give tests at 21,
     * 24, 27, 30 and 33, and finally sweeps.
     */
    private void patternBounce() {
        if (this.moveStep++ < 5) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 20) {
            this.posY += 5;
            this.posX += 5;
            return;
        }
        if (this.moveStep++ < 35) {
            // At the right bound the upward leg ends by jumping moveStep to 35, so the next frame
            // sweeps.
            if (this.posX + 5 > this.maxX - this.frameWidth) {
                this.moveStep = 35;
                return;
            }
            this.posY -= 5;
            this.posX += 5;
            return;
        }
        this.sweep();
    }

    /**
     * Mirror of patternBounce, heading left and stopping the upward leg at x 0.
     */
    private void patternBounceBack() {
        if (this.moveStep++ < 5) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 20) {
            this.posY += 5;
            this.posX -= 5;
            return;
        }
        if (this.moveStep++ < 35) {
            if (this.posX - 5 < 0) {
                this.moveStep = 35;
                return;
            }
            this.posY -= 5;
            this.posX -= 5;
            return;
        }
        this.sweep();
    }

    /**
     * Same timing as patternSettle (12 frames down, 5 frames up 3, then sweep), but its descent is
     * 5 without stepSize.
     */
    private void patternHold() {
        if (this.moveStep++ < 12) {
            this.posY += 5;
            return;
        }
        if (this.moveStep++ < 22) {
            this.posY -= 3;
        } else {
            this.sweep();
        }
    }

    /**
     * Patterns 21 to 23 reuse the sweep patterns: 21 behaves as 3, and 22 and 23 as 4.
     */
    private void dodgeRight() {
        this.patternSweepRight();
    }

    private void dodgeLeft() {
        this.patternSweepLeft();
    }

    private void dodgeLeftAgain() {
        this.patternSweepLeft();
    }

    /**
     * Descends for 15 frames, then climbs up-right 5 by 5 with no edge check.
     */
    private void diagonalRight() {
        if (this.moveStep++ < 15) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        this.posY -= 5;
        this.posX += 5;
    }

    /**
     * Mirror of diagonalRight, climbing up-left.
     */
    private void diagonalLeft() {
        if (this.moveStep++ < 15) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        this.posY -= 5;
        this.posX -= 5;
    }

    /**
     * Descends for 16 frames, moves right 5 for 10 frames (tests at 17 to 35), rises 5 for 3
     * frames (tests at 38, 41 and 44), then moves left 5 per frame. None of these phases checks
     * the screen edges.
     */
    private void zigzagRight() {
        if (this.moveStep++ < 16) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 36) {
            this.posX += 5;
        } else if (this.moveStep++ < 46) {
            this.posY -= 5;
        } else {
            this.posX -= 5;
        }
    }

    /**
     * Mirror of zigzagRight, starting leftward.
     */
    private void zigzagLeft() {
        if (this.moveStep++ < 16) {
            this.posY = this.posY + 5 + stepSize;
            return;
        }
        if (this.moveStep++ < 36) {
            this.posX -= 5;
        } else if (this.moveStep++ < 46) {
            this.posY -= 5;
        } else {
            this.posX += 5;
        }
    }

    /**
     * Dispatches on pattern. A value outside 0 to 27 leaves the enemy still, but the contact test
     * still runs.
     */
    private void updateMovement() {
        switch (this.pattern) {
            case 0: {
                this.patternLeft();
                break;
            }
            case 1: {
                this.patternRight();
                break;
            }
            case 2: {
                this.patternFall();
                break;
            }
            case 3: {
                this.patternSweepRight();
                break;
            }
            case 4: {
                this.patternSweepLeft();
                break;
            }
            // Pattern 5 sweeps sideways only until hit, and it drifts down 2 every frame either
            // way. A hit one therefore falls slowly until it is collected or passes the bottom
            // limit in draw.
            case 5: {
                if (!this.hit) {
                    this.keepSweeping();
                }
                this.posY += 2;
                break;
            }
            case 6: {
                this.patternWaveLeft();
                break;
            }
            case 7: {
                this.patternWaveRight();
                break;
            }
            case 8: {
                this.patternDrop();
                break;
            }
            case 9: {
                this.stepHorizontal(true);
                break;
            }
            case 10: {
                this.stepHorizontal(false);
                break;
            }
            case 11: {
                this.patternJitter();
                break;
            }
            case 12: {
                this.fallStraight();
                break;
            }
            case 13: {
                this.patternPauseLeft();
                break;
            }
            case 14: {
                this.patternPauseRight();
                break;
            }
            case 15: {
                this.patternSettle();
                break;
            }
            case 16: {
                this.patternSwayRight();
                break;
            }
            case 17: {
                this.patternSwayLeft();
                break;
            }
            case 18: {
                this.patternBounce();
                break;
            }
            case 19: {
                this.patternBounceBack();
                break;
            }
            case 20: {
                this.patternHold();
                break;
            }
            case 21: {
                this.dodgeRight();
                break;
            }
            case 22: {
                this.dodgeLeft();
                break;
            }
            case 23: {
                this.dodgeLeftAgain();
                break;
            }
            case 24: {
                this.diagonalRight();
                break;
            }
            case 25: {
                this.diagonalLeft();
                break;
            }
            case 26: {
                this.zigzagRight();
                break;
            }
            case 27: {
                this.zigzagLeft();
            }
        }
        // Contact is tested after moving, against this frame's position.
        this.checkHeroCollision();
    }
    
    private void draw() {
        if (this.hit) {
            if (this.hitFrame >= 2) {
                // A hit pattern-5 enemy stays alive, drawn with flowerSprite, until it is
                // collected or leaves the screen.
                if (this.pattern == 5 && this.posY < 218) {
                    this.game.drawRegion(this.posX, this.posY, this.flowerSprite.getWidth(), this.flowerSprite.getHeight(), 0, 0, this.flowerSprite);
                    return;
                }
                this.alive = false;
                this.hit = false;
                this.hitFrame = 0;
                return;
            }
            // hitSprite holds two side-by-side frames; hitFrame 0 and 1 pick its left and right
            // half. The score number rises 4 pixels per frame, drawn at posY - 4 and then posY -
            // 8.
            this.game.drawRegion(this.posX, this.posY, this.hitSprite.getWidth() / 2, this.hitSprite.getHeight(), this.hitFrame * (this.hitSprite.getWidth() / 2), 0, this.hitSprite);
            ++this.hitFrame;
            this.game.drawNumber(this.posX, this.posY - this.hitFrame * 4, this.scoreValue, this.digitsSprite);
            // scoreValue is both the number shown and the score added. It is added once, on the first
            // hit frame.
            if (this.hitFrame == 1) {
                Game.score += this.scoreValue;
                return;
            }
            return;
        }
        // Only an unhit enemy is culled here: when its left edge is at or left of -10, its right
        // edge reaches 186, its bottom is above -10, or its top reaches 218. A hit animation
        // therefore plays out wherever it is.
        if (this.posX <= -10 || this.posX + this.frameWidth >= 186 || this.posY + this.spriteHeight < -10 || this.posY >= 218) {
            this.alive = false;
            return;
        }
        // Pattern-5 frames are 26 by 25. The source row at y 25 is used while sweep moves right
        // (sweepCount below 40), and the row at y 0 while it moves left.
        if (this.pattern == 5) {
            if (this.sweepCount < 40) {
                this.game.drawRegion(this.posX, this.posY, 26, 25, this.drawWidth * this.frame, 25, this.sprite);
            } else {
                this.game.drawRegion(this.posX, this.posY, 26, 25, this.drawWidth * this.frame, 0, this.sprite);
            }
        } else {
            this.game.drawRegion(this.posX, this.posY, this.drawWidth, this.drawHeight, this.drawWidth * this.frame, 0, this.sprite);
        }
        // The animation frame advances only on normal draws and wraps to 0 after frameCount - 1.
        ++this.frame;
        if (this.frame >= this.frameCount) {
            this.frame = 0;
        }
    }
	
    /**
     * Order matters: draw may clear alive after this frame's movement and firing, and the bullet
     * is updated even when the enemy is not alive.
     */
    public final void update() {
        if (this.alive) {
            this.updateMovement();
            this.fire();
            this.draw();
        }
        this.updateShots();
    }

}
