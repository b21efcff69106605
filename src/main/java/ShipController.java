/**
 * Drives the player ship once per frame: update moves it from the Input flags, draws either the
 * animated ship or a two-frame explosion, fires from a fixed pool of bullets and then advances
 * every bullet. Position, size and animation frames are static, so all instances share them. Game
 * holds the shared firing state (invulnerable, spreadShot, shotInterval, score), which this class
 * both reads and resets.
 */
public final class ShipController
{
	Sprite shipSprite = null;
	Sprite explosionSprite = null;
	public Game renderer;
	public Hud hud;
	public static int shipFrames;
	public static int shipFrame;
	public static int explosionFrame;
	public static int shipX;
	public static int shipY;
	public static int shipWidth;
	public static int shipHeight;
	public static int moveSpeed = 13;
	public int screenHeight;
	public int screenWidth;
	public int weaponType;

	public int shootTimer;

	public Bullet[] bullets;
	public static int maxBullets = 4;
	public static int weaponLevel;

	/**
	 * Flips after each spread shot, so consecutive spread shots alternate between the left and
	 * right offsets.
	 */
	boolean firePhase = false;

	public ShipController() {
	}

	public ShipController(Game renderer, Hud hud, Sprite shipSprite, Sprite bombSprite, Sprite orbSprite, Sprite explosionSprite) {
		this.renderer = renderer;
		this.hud = hud;
		this.shipSprite = shipSprite;
		this.explosionSprite = explosionSprite;


		Game.spreadShot = false;
		Game.shotInterval = 3;
		shipFrame = 0;
		explosionFrame = 0;
		// The ship sheet is a horizontal strip of shipFrames frames, so shipFrames must be
		// set above zero before construction; a 96-pixel sheet with 3 frames gives 32-pixel
		// frames.
		shipWidth = shipSprite.getWidth()/shipFrames;
		shipHeight = shipSprite.getHeight();

		// The pool is built once and slots are reused by their active flag, so at most maxBullets
		// shots are in flight.
		bullets = new Bullet[maxBullets];



		for (int i = 0; i < maxBullets; i++) {
			bullets[i] = new Bullet(renderer, bombSprite, orbSprite, 1);

		}

		weaponType = 0;

		shootTimer = 0;


		screenHeight = Game.screenHeight;
		screenWidth = Game.screenWidth;

		setPosition(Game.screenWidth/2, Game.screenHeight-20);

	}

	private static void setPosition(int x, int y) {
		shipX = x;
		shipY = y;
	}

	/**
	 * Only one direction applies per frame, checked in the order up, down, left, right, so a
	 * diagonal input moves only vertically. Each move is clamped: with moveSpeed 13 and shipY 10,
	 * moving up gives 0 rather than -3.
	 */
	private void moveShip() {


		if (Input.up) {
			if(shipY - moveSpeed > 0)
				shipY = shipY - moveSpeed;
			else
				shipY = 0;
			return;
		}
		if (Input.down) {
			// The bottom limit lets the lower half of the ship pass the edge, while the right
			// limit stops at the full width.
			if(shipY + moveSpeed < screenHeight - (shipHeight/2))
				shipY = shipY +  moveSpeed;
			else
				shipY = screenHeight - (shipHeight/2);
			return;
		}

		if (Input.left) {
			if(shipX - moveSpeed > 0)
				shipX = shipX - moveSpeed;
			else
				shipX = 0;
			return;
		}
		if (Input.right) {
			if(shipX + moveSpeed < screenWidth - shipWidth)
				shipX = shipX + moveSpeed;
			else
				shipX = screenWidth - shipWidth;
			return;
		}

	}

	/**
	 * Rendering runs before firing, so on the frame the explosion ends and clears invulnerable,
	 * the ship can already fire from its respawn point.
	 */
	public final void update() {
		moveShip();
		render();
		fireBullets();
		updateBullets();

	}

	private void render() {
		if (!Game.invulnerable) {
			renderer.drawRegion(shipX, shipY, shipWidth, shipHeight, shipWidth*shipFrame, 0, shipSprite);
			shipFrame++;
			if (shipFrame >= shipFrames)
				shipFrame = 0;

		}
		else {
			// two-frame explosion, then respawn at the bottom centre
			renderer.drawRegion(shipX, shipY, explosionSprite.getWidth()/2, explosionSprite.getHeight(), (explosionSprite.getWidth()/2)*explosionFrame, 0, explosionSprite);
			explosionFrame++;
			if (explosionFrame >= 2) {
				explosionFrame = 0;
				Game.invulnerable = false;
				Game.spreadShot = false;
				Game.shotInterval = 3;
				setPosition(Game.screenWidth/2, Game.screenHeight-20);
			}


		}
	}
	private void fireBullets() {

		if (Game.invulnerable) return;


		// shotInterval must not be zero, or the modulo throws; with interval 3 the timer runs 1,
		// 2, 0, so a shot is tried every third frame.
		shootTimer = ++shootTimer % Game.shotInterval;

		if (shootTimer == 0) {

			// Only the first inactive slot is used, and every path below returns, so at most one
			// bullet fires per tick; if all are active, nothing fires.
			for (int i = 0; i < maxBullets; i++) {
				if (!bullets[i].active) {

					int x = 0, y = 0;

					// Each weapon type has its own muzzle offset from the ship's top-left corner;
					// an unknown type leaves the shot at 0,0.
					switch (weaponType) {
					case 0:
					{
						x = shipX + shipWidth/2 - 6;
						y = shipY - 5;
					}
					break;

					case 1:
					{
						x = shipX + 8;
						y = shipY + 1;
					}
					break;
					case 2:
					{
						x = shipX;
						if (weaponLevel == 0) {
							y = shipY + 4;
						}
						else
						{

							y = shipY + 11;

						}

					}
					break;
					case 3:
					{

						x = shipX+10;
						if (weaponLevel == 0) {
							y = shipY + 4;
						}
						else
						{
							y = shipY + 11;
						}
					}
					break;

					default:
						break;

					}

					if (Game.score > 1000) {
						// The power shot needs a score above 1000, so exactly 1000 does not
						// qualify.
						if (Input.fire) {
								Game.score = Game.score - 1000;
								hud.onPowerShot();
								bullets[i].spawnVariant(x, y, weaponType, 5, 15, 1);
								return;
						}
						if (Game.spreadShot) {
							if (firePhase) {
								bullets[i].spawnVariant(x-5, y, weaponType, 5, 15, 0);
								firePhase = !firePhase;
								return;

							}
							else {
								bullets[i].spawnVariant(x+8, y, weaponType, 5, 15, 0);
								firePhase = !firePhase;
								return;
							}
						}
						else
							bullets[i].spawnVariant(x+3, y, weaponType, 5, 15, 0);
							// This return runs whenever the score exceeds 1000, so the plain shot
							// below happens only at 1000 or less.
							return;
					}
					bullets[i].spawnVariant(x, y, weaponType, 5, 15, 0);
					return;

				}

			}

		}


	}

	private void updateBullets() {
		for (int i = 0; i < ShipController.maxBullets; i++) {
			bullets[i].move();
			bullets[i].checkOffscreen();
			// Every slot is tested against the four hud groups and the hud area rectangle each
			// frame.
			bullets[i].checkCollisions(hud.groups[0], hud.groups[1], hud.groups[2], hud.groups[3]);
			bullets[i].hitPlayer(hud.areaLeft, hud.areaTop, hud.areaRight, hud.areaBottom);
			bullets[i].draw();

		}
	}
}
