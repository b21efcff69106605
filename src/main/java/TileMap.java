/*
 * Loads a level's tile grid from a bundled resource. Each frame it draws a stage-specific
 * scrolling background, then an 8 by 10 window of that grid in 24-pixel tiles. loadLevel must run
 * before drawTiles, since drawTiles reads the static tileData that loadLevel fills. drawTiles also
 * advances Game.scrollOffset and counts down Game.rowsRemaining, and it sets Boss.active once no
 * rows remain. The background position scrollY and the layout row are instance state advanced on
 * every draw.
 */
import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Tile map implementation
 */
public final class TileMap {

    public int mapWidth;
    public int mapHeight;
    public Sprite tileset;
    /**
     * Tile size in pixels, used for both the grid and the tileset.
     */
    public static int tileWidth = 24;
    public static int tileHeight = 24;
    public Game game;
    /**
     * Columns of tiles in the tileset, used to turn a 1-based tile value into a source cell. Only
     * levels 0 to 2 set it; any other level leaves the previous value.
     */
    public int tilesPerRow;
    public static int visibleCols = 8;
    public static int visibleRows = 10;
    /**
     * Static, so all instances share one grid, indexed [row][column]. A 0 marks an empty cell that
     * drawTiles skips.
     */
    public static byte[][] tileData;
    /**
     * Background offset in pixels; each draw adds 6 and wraps it back below 0.
     */
    int scrollY = 0;
    /**
     * Stage 1 background: 12 rows of 9 one-based tileset values, drawn by drawLayoutScroll.
     */
    int[][] layout = {
		{54, 10, 11, 12, 13, 14, 15, 16, 49}, 
		{17, 18, 19, 20, 21, 22, 23, 24, 56},
		{25, 26, 27, 28, 29, 30, 31, 32, 31}, 
		{33, 34, 35, 36, 37, 38, 39, 40, 31},
		{41, 42, 43, 44, 45, 46, 47, 48, 46}, 
		{49, 50, 51, 52, 53, 54, 55, 56, 17},
		{54, 10, 11, 12, 13, 14, 15, 16, 49}, 
		{17, 18, 19, 20, 21, 22, 23, 24, 56},
		{25, 26, 27, 28, 29, 30, 31, 32, 31}, 
		{33, 34, 35, 36, 37, 38, 39, 40, 31},
		{41, 42, 43, 44, 45, 46, 47, 48, 46}, 
		{49, 50, 51, 52, 53, 54, 55, 56, 17}
	};
    /**
     * First layout row drawn; it counts down and wraps from 0 to 11.
     */
    int layoutRow = 0;
    
    public TileMap(Game game, Sprite tileset) {
        this.game = game;
        this.tileset = tileset;
        this.mapHeight = 0;
        this.mapWidth = 0;
        // Uses the current Game.stage; loadLevel sets tilesPerRow again from its own level.
        this.setTilesPerRow(Game.stage);
    }
	
    private void setTilesPerRow(int level) {
        if (level == 0) {
            this.tilesPerRow = 6;
        } else if (level == 1) {
            this.tilesPerRow = 8;
        } else if (level == 2) {
            this.tilesPerRow = 4;
        }
    }
	
    /**
     * Resource format: a signed width byte, an unsigned height byte, then height times width tile
     * bytes, row by row. Any exception while reading is caught, so tileData may stay null or be
     * partly filled, and true is returned either way.
     */
    public final boolean loadLevel(int level, Sprite tileset) {
        // Cleared first, so a failure before allocation leaves null rather than the previous
        // level's grid.
        tileData = null;
        this.tileset = tileset;
        this.setTilesPerRow(level);
        String resourcePath = "/res/data/" + level + ".data";
        InputStream rawStream = this.getClass().getResourceAsStream(resourcePath);
        DataInputStream data = new DataInputStream(rawStream);
        try {
            this.mapWidth = data.readByte();
            this.mapHeight = TileMap.toUnsigned(data.readByte());
            // Rows beyond the first screen; a 100-row map leaves 90 to scroll.
            Game.rowsRemaining = this.mapHeight - TileMap.visibleRows;
            tileData = new byte[this.mapHeight][this.mapWidth];
            for (int i = 0; i < this.mapHeight; i++) {
                for (int j = 0; j < this.mapWidth; j++) {
                    tileData[i][j] = data.readByte();
                }
            }
        }
        catch (Exception e) {
            // ignore read errors
        }
        try {
            data.close();
        }
        catch (Exception e) {
        }
        return true;
    }
	
	public final void drawTiles(int cameraX, int cameraY, int originX, int originY) {
		this.drawScrollMode(Game.stage);
		int screenY = 0;
		int y = cameraY;
		while (y < cameraY + TileMap.visibleRows) {
			int screenX = 0;
			int x = cameraX;
			while (x < cameraX + TileMap.visibleCols) {
				// Value v maps to tileset cell v - 1: with 8 tiles per row, v = 11 gives column 2,
				// row 1, source (48, 24).
				int srcCol = (tileData[y][x] - 1) % this.tilesPerRow;
				int srcRow = (tileData[y][x] - 1) / this.tilesPerRow;
				if (tileData[y][x] != 0) {
					this.game.drawRegion(originX + TileMap.tileWidth * screenX, originY + TileMap.tileHeight * screenY, TileMap.tileWidth, TileMap.tileHeight, srcCol * TileMap.tileWidth, TileMap.tileHeight * srcRow, this.tileset);
				}
				++screenX;
				++x;
			}
			++screenY;
			++y;
		}
		// The offset grows 2 per call. Each time it reaches 0, one map row is consumed and the
		// offset drops by 24, so a row passes every 12 calls. With no rows left it stays at 0 and
		// the boss is activated.
		Game.scrollOffset += 2;
		if (Game.scrollOffset < 0) {
			return;
		}
		if (Game.rowsRemaining > 0) {
			--Game.rowsRemaining;
			Game.scrollOffset -= TileMap.tileHeight;
		} else {
			Game.scrollOffset = 0;
			if (!Boss.active) {
				Boss.active = true;
			}
		}
	}

	/**
	 * Stages 0, 1 and 2 each pick a background; other stages draw none.
	 */
	private void drawScrollMode(int scrollMode) {
		if (scrollMode == 0) {
			this.drawSkyScroll();
		} else if (scrollMode == 1) {
			this.drawLayoutScroll();
		} else if (scrollMode == 2) {
			this.drawGroundScroll();
		}
	}

	/**
	 * Repeats the tileset's top-left 72 by 96 block in a 3 by 5 grid starting at scrollY.
	 * Subtracting 96 when scrollY reaches 0 keeps the repeat aligned: -6 becomes 0 and then -96.
	 */
	private void drawSkyScroll() {
		int i = 0;
		while (i <= 4) {
			int j = 0;
			while (j < 3) {
				this.game.drawRegion(0 + j * 3 * TileMap.tileWidth, this.scrollY + TileMap.tileHeight * 4 * i, TileMap.tileWidth * 3, 4 * TileMap.tileHeight, 0, 0, this.tileset);
				++j;
			}
			++i;
		}
		this.scrollY += 6;
		if (this.scrollY >= 0) {
			this.scrollY -= 4 * TileMap.tileHeight;
		}
	}

	/**
	 * Draws 10 rows of 9 tiles from layoutRow down; rows 12 and above read row y - 12, which is
	 * enough since layoutRow is at most 11. scrollY goes -24, -18, -12, -6, 0 and then resets, so
	 * the background moves one tile every 4 calls, with an earlier row appearing at the top.
	 */
	private void drawLayoutScroll() {
		int screenY = 0;
		int y = this.layoutRow;
		while (y < this.layoutRow + TileMap.visibleRows) {
			int screenX = 0;
			int x = 0;
			while (x < 9) {
				int srcCol;
				int srcRow;
				if (y < 12) {
					srcCol = (this.layout[y][x] - 1) % this.tilesPerRow;
					srcRow = (this.layout[y][x] - 1) / this.tilesPerRow;
				} else {
					srcCol = (this.layout[y - 12][x] - 1) % this.tilesPerRow;
					srcRow = (this.layout[y - 12][x] - 1) / this.tilesPerRow;
				}
				this.game.drawRegion(TileMap.tileWidth * screenX, this.scrollY + TileMap.tileHeight * screenY, TileMap.tileWidth, TileMap.tileHeight, srcCol * TileMap.tileWidth, srcRow * TileMap.tileHeight, this.tileset);
				++x;
				++screenX;
			}
			++screenY;
			++y;
		}
		this.scrollY += 6;
		if (this.scrollY >= 0) {
			this.scrollY = -TileMap.tileWidth;
			--this.layoutRow;
			if (this.layoutRow < 0) {
				this.layoutRow = 11;
			}
		}
	}

	/**
	 * Drawn and wrapped like drawSkyScroll: 6 pixels per call with a 96-pixel repeat.
	 */
	private void drawGroundScroll() {
		int i = 0;
		while (i <= 4) {
			int j = 0;
			while (j < 3) {
				this.game.drawRegion(0 + j * 3 * TileMap.tileWidth, this.scrollY + TileMap.tileHeight * 4 * i, TileMap.tileWidth * 3, 4 * TileMap.tileHeight, 0, 0, this.tileset);
				++j;
			}
			++i;
		}
		this.scrollY += 6;
		if (this.scrollY >= 0) {
			this.scrollY -= 4 * TileMap.tileHeight;
		}
	}
    
    /**
     * Reads a byte as 0 to 255, so -56 becomes 200 and 127 stays 127.
     */
    private static int toUnsigned(byte b) {
        int v = b;
        if (b < 0) {
            v += 256;
        }
        return v;
    }

}
