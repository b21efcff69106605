/*
 * Subclasses implement enter(Game), update, render and key press and release handlers; screenWidth
 * and screenHeight copy Game's values when Scene is initialized.
 */
import java.util.Vector;

/**
 * Abstract base class for the whole scene
 */
abstract class Scene {

	Game game;
	int timer;
	Vector items;

	static int screenWidth = Game.screenWidth;
	static int screenHeight = Game.screenHeight;
	
	public Scene() {
	}

	public abstract void enter(Game g);

	public abstract void update();

	public abstract void keyPressed(int keyCode);

	public abstract void keyReleased(int keyCode);

	public abstract void render();
}
