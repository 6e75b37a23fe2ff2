/*
 * Central hub that keeps every shared game service in static fields, so other classes reach them
 * through GameController instead of passing references around. The constructor builds the services
 * once. After that, update advances logic and paint draws, and pause and resume gate update and
 * pass through to the current scene. Fonts are loaded lazily per slot and swapped into the shared
 * GlyphFont, and a single music Dialog is created on demand and reused. destroy resets much of the
 * static state before a later construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameController {

	public static BaseScreen canvas;
	public static int fontId;
	public static int languageId;
	public static int[] fontIds;
	public static XorShiftRandom random;
	public static GlyphFont font;
	public static StageTiles texts;
	/**
	 * Glyph frames per font slot, filled lazily by loadFont. This is an instance field, so destroy
	 * does not clear it.
	 */
	private Frame[][] fontGlyphs = null;
	private boolean paused;
	public static boolean active;
	public static boolean needsRedraw;
	public static boolean firstFrame;
	public static boolean musicOn;
	public static boolean musicDismissed;
	public static int pendingId;
	public static int musicId;
	private Dialog music;
	public static SpriteCache assets;
	public static SaveData saveData;
	public static SceneManager scene;
	public static GameController instance = null;
	public static SceneRenderer renderer;
	public static Overlay2 overlay2;
	public static Fonts pitController;
	public static SpriteStates spriteStates;
	public static BattleSlots battleSlots;
	public static InputController inputController;
	public static Player player;
	public static UnitStateSetter hazardController;
	public static UnitAnimationController unitAnimationController;
	public static UnitCommands unitCommands;
	public static StateStepper stateStepper;
	public static ItemStateController itemStateController;
	public static LevelScene levelScene;
	public static EntityTable entityTable;
	public static LaneGrid laneGrid;
	public static Cursor wallController;
	public static GameTimer gameTimer;
	public static TriggerHandler effectController;
	public static Config mapLoader;
	public static Option levelTable;
	public static PoseController poseController;
	public static SpriteStates2 spriteStates2;
	public static UnitOrders unitOrders;
	/**
	 * Margins that center the 240x320 play area on the canvas. paint recomputes them only when
	 * needsRedraw is set but applies them on every call.
	 */
	public static int offsetX, offsetY;

	public GameController(BaseScreen canvas) {
		GameController.canvas = canvas;
		GameController.random = new XorShiftRandom(System.currentTimeMillis());
		GameController.saveData = new SaveData();
		GameController.assets = new SpriteCache();
		GameController.font = new GlyphFont();
		// SceneRenderer's constructor copies canvas, assets and saveData, so those three must be
		// assigned above this line. Moving it earlier would leave its copies null.
		GameController.renderer = new SceneRenderer();
		GameController.battleSlots = new BattleSlots();
		GameController.entityTable = new EntityTable();
		GameController.itemStateController = new ItemStateController();
		GameController.unitOrders = new UnitOrders();
		GameController.pitController = new Fonts();
		GameController.hazardController = new UnitStateSetter();
		GameController.unitCommands = new UnitCommands();
		GameController.wallController = new Cursor();
		GameController.stateStepper = new StateStepper();
		GameController.levelTable = new Option();
		GameController.laneGrid = new LaneGrid();
		GameController.spriteStates = new SpriteStates();
		GameController.unitAnimationController = new UnitAnimationController();
		GameController.poseController = new PoseController();
		GameController.spriteStates2 = new SpriteStates2();
		GameController.overlay2 = new Overlay2();
		GameController.player = new Player();
		GameController.gameTimer = new GameTimer();
		GameController.effectController = new TriggerHandler();
		GameController.mapLoader = new Config();
		GameController.levelScene = new LevelScene();
		GameController.inputController = new InputController();

		instance = this;
		this.paused = false;
		active = true;
		needsRedraw = true;
		firstFrame = true;
		pendingId = -1;
		musicDismissed = false;
		musicOn = false;
		// Loads slot 0's glyphs and installs them into font, so font must already exist at this
		// point.
		setFont(0);
	}

	public void update() {
		if (!paused) {
			if (scene != null) {
				scene.update();
			} else {
				scene = new SceneManager();
			}
		}
	}

	public void setFont(int currentId) {
		// The first use of a slot loads it. Example: the first setFont(0) finds fontGlyphs null,
		// so loadFont stores 19456 in fontIds[0]. Since fontId starts at 0, the glyphs are then
		// swapped in.
		if (fontGlyphs == null || fontGlyphs[currentId] == null) {
			loadFont(currentId);
		}
		// Skips the swap when the wanted font is already active.
		if (fontId != fontIds[currentId]) {
			fontId = fontIds[currentId];
			font.setGlyphs(fontGlyphs[currentId]);
		}
	}

	public void loadFont(int currentId) {
		// Resource id for each font slot. currentId must be 0 to 2, or the array accesses throw.
		int[] ids = { 19456, 19458, 19457 };
		if (fontIds == null) {
			fontIds = new int[ids.length];
		}
		if (fontGlyphs == null) {
			fontGlyphs = new Frame[ids.length][];
		}
		// Reloads only when the slot's stored id differs. That is true on first use and after
		// destroy sets every entry to -1.
		if (fontIds[currentId] != ids[currentId]) {
			fontGlyphs[currentId] = null;
			fontIds[currentId] = ids[currentId];
			fontGlyphs[currentId] = ResourceLoader.loadSprites(fontIds[currentId]);
			ResourceLoader.clearCache();
		}
	}

	public void pause() {
		paused = true;
		if (scene != null) {
			scene.pause();
		}
	}

	public void setLanguage(int id) {
		languageId = id;
		texts = ResourceLoader.loadStrings(languageId);
		ResourceLoader.clearCache();
	}

	public void resume() {
		paused = false;
		if (scene != null) {
			scene.resume();
		}
	}

	public void resumeMusic() {
		int state = scene.state;
		
		// Music plays unless the scene is in state 11 with GameScreen.screenPhase equal to 3.
		// scene must be non-null here.
		if (state != 11) {
			playMusic();
			return;
		}
		
		state = scene.state;
		if (state == 11) {
			if (GameScreen.screenPhase != 3) {
				playMusic();
				return;
			}
		} else {
			SceneManager.currentScene.pause();
		}
	}

	public void paint(Graphics g) {
		if (needsRedraw) {
			Frame[] rect;
			int col;
			g.setColor(0);
			g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
			g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
			if (!firstFrame) {
				rect = ResourceLoader.loadSprites(6152);
				col = 0;
				// The inclusive bounds add one more column and row, so a partial tile covers the
				// right and bottom edges. For example, width 240 with 32-pixel tiles draws columns
				// 0 to 7, reaching 256.
				while (col <= canvas.getWidth() / rect[0].width) {
					int row = 0;
					while (row <= canvas.getHeight() / rect[0].height) {
						rect[0].drawFrame(g, rect[0].width * col, rect[0].height * row, 0);
						row++;
					}
					col++;
				}
				rect[0] = null;
			} else {
				rect = ResourceLoader.loadSprites(5121);
				rect[0].drawFrame(g, canvas.getWidth() / 2, canvas.getHeight() / 2, 0);
				rect[0] = null;
				firstFrame = false;
			}
			// Example: a 320x480 canvas gives offsets 40 and 80. A canvas smaller than 240x320
			// gives negative offsets.
			offsetX = (canvas.getWidth() - 240) / 2;
			offsetY = (canvas.getHeight() - 320) / 2;
			canvas.setOrigin(offsetX, offsetY);
			needsRedraw = false;
		}
		g.translate(offsetX, offsetY);
		if (scene != null) {
			scene.render(g);
		}
		// The translation is undone after rendering, so the next paint starts from the
		// untranslated origin.
		g.translate(-offsetX, -offsetY);
	}

	public void loadMusic(int id) {
		// One Dialog is kept, and later calls reload slot 4 in it. The id argument only sets
		// musicId.
		if (music == null) {
			music = new Dialog(canvas, 10);
		} else {
			music.unload(4);
		}
		music.load(4, 17408, -1, 0);
		ResourceLoader.clearCache();
		musicOn = true;
		musicDismissed = false;
		musicId = id;
	}

	public void playMusic() {
		// musicOn is set only by loadMusic after music exists, which keeps playMusic and stopMusic
		// from calling a null Dialog.
		if (musicOn) {
			music.play(2, 4);
		}
	}

	public void stopMusic() {
		if (musicOn) {
			music.stop(-1);
		}
	}

	public void disableMusic() {
		// Stops playback but keeps the Dialog, so a later loadMusic reuses it.
		if (music != null) {
			stopMusic();
			musicOn = false;
			musicId = -1;
		}
	}

	public void closeMusic() {
		if (music != null) {
			music.shutdown();
			music = null;
			musicId = -1;
			musicOn = false;
		}
	}

	public static void destroy() {
		canvas = null;
		if (scene != null) {
			scene.release();
			scene = null;
		}
		saveData = null;
		// assets must be non-null here, so this needs a constructor to have run since the last
		// destroy.
		assets.reset();
		assets = null;
		if (fontIds != null) {
			for (int i = 0; i < fontIds.length; i++) {
				fontIds[i] = -1;
			}
		}
		fontId = -1;
		languageId = -1;
		musicId = -1;
		random = null;
		font = null;
		texts = null;
		// needsRedraw forces the next paint to clear the screen and recompute the offsets.
		active = true;
		needsRedraw = true;
	}
}
