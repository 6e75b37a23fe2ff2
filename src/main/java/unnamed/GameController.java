package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class GameController {

	public static BaseScreen canvas;
	public static int tileSetId;
	public static int stageId;
	public static int[] tileSetIds;
	public static XorShiftRandom clock;
	public static GlyphFont tileManager;
	public static StageTiles stageTiles;
	private Frame[][] tileSets = null;
	private boolean paused;
	public static boolean active;
	public static boolean needsRedraw;
	public static boolean firstFrame;
	public static boolean dialogShown;
	public static boolean dialogDismissed;
	public static int pendingId;
	public static int dialogId;
	private Dialog dialog;
	public static SpriteCache assets;
	public static SaveData world;
	public static SceneManager scene;
	public static GameController instance = null;
	public static SceneRenderer renderer;
	public static Overlay2 hud;
	public static Fonts textures;
	public static SpriteStates menuState;
	public static BattleSlots soundPlayer;
	public static InputController camera;
	public static Player player;
	public static UnitStateSetter scores;
	public static UnitAnimationController ui;
	public static UnitCommands maps;
	public static StateStepper flags;
	public static ItemStateController audio;
	public static LevelScene preferences;
	public static EntityTable fonts;
	public static LaneGrid random;
	public static Cursor cursor;
	public static GameTimer gameTimer;
	public static TriggerHandler timer;
	public static Config network;
	public static Option input;
	public static PoseController config;
	public static SpriteStates2 strings;
	public static UnitOrders saveData;
	public static int offsetX, offsetY;

	public GameController(BaseScreen canvas) {
		GameController.canvas = canvas;
		GameController.clock = new XorShiftRandom(System.currentTimeMillis());
		GameController.world = new SaveData();
		GameController.assets = new SpriteCache();
		GameController.tileManager = new GlyphFont();
		GameController.renderer = new SceneRenderer();
		GameController.soundPlayer = new BattleSlots();
		GameController.fonts = new EntityTable();
		GameController.audio = new ItemStateController();
		GameController.saveData = new UnitOrders();
		GameController.textures = new Fonts();
		GameController.scores = new UnitStateSetter();
		GameController.maps = new UnitCommands();
		GameController.cursor = new Cursor();
		GameController.flags = new StateStepper();
		GameController.input = new Option();
		GameController.random = new LaneGrid();
		GameController.menuState = new SpriteStates();
		GameController.ui = new UnitAnimationController();
		GameController.config = new PoseController();
		GameController.strings = new SpriteStates2();
		GameController.hud = new Overlay2();
		GameController.player = new Player();
		GameController.gameTimer = new GameTimer();
		GameController.timer = new TriggerHandler();
		GameController.network = new Config();
		GameController.preferences = new LevelScene();
		GameController.camera = new InputController();

		instance = this;
		this.paused = false;
		active = true;
		needsRedraw = true;
		firstFrame = true;
		pendingId = -1;
		dialogDismissed = false;
		dialogShown = false;
		setTileSet(0);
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

	public void setTileSet(int currentId) {
		if (tileSets == null || tileSets[currentId] == null) {
			loadTileSet(currentId);
		}
		if (tileSetId != tileSetIds[currentId]) {
			tileSetId = tileSetIds[currentId];
			tileManager.setGlyphs(tileSets[currentId]);
		}
	}

	public void loadTileSet(int currentId) {
		int[] ids = { 19456, 19458, 19457 };
		if (tileSetIds == null) {
			tileSetIds = new int[ids.length];
		}
		if (tileSets == null) {
			tileSets = new Frame[ids.length][];
		}
		if (tileSetIds[currentId] != ids[currentId]) {
			tileSets[currentId] = null;
			tileSetIds[currentId] = ids[currentId];
			tileSets[currentId] = ResourceLoader.loadSprites(tileSetIds[currentId]);
			ResourceLoader.clearCache();
		}
	}

	public void pause() {
		paused = true;
		if (scene != null) {
			scene.renderOverlay();
		}
	}

	public void setStage(int id) {
		stageId = id;
		stageTiles = ResourceLoader.openChunkReader(stageId);
		ResourceLoader.clearCache();
	}

	public void resume() {
		paused = false;
		if (scene != null) {
			scene.onPause();
		}
	}

	public void checkPrompt() {
		int state = scene.state;
		
		if (state != 11) {
			dismissDialog();
			return;
		}
		
		state = scene.state;
		if (state == 11) {
			if (GameScreen.phase2 != 3) {
				dismissDialog();
				return;
			}
		} else {
			SceneManager.currentScene.onIdle();
		}
	}

	public void paint(Graphics g) {
		if (needsRedraw) {
			Frame[] rect;
			int col;
			g.setColor(0);
			g.setClip(0, 0, ((Displayable) canvas).getWidth(), ((Displayable) canvas).getHeight());
			g.fillRect(0, 0, ((Displayable) canvas).getWidth(), ((Displayable) canvas).getHeight());
			if (!firstFrame) {
				rect = ResourceLoader.loadSprites(6152);
				col = 0;
				while (col <= ((Displayable) canvas).getWidth() / rect[0].width) {
					int row = 0;
					while (row <= ((Displayable) canvas).getHeight() / rect[0].height) {
						rect[0].drawFrame(g, rect[0].width * col, rect[0].height * row, 0);
						row++;
					}
					col++;
				}
				rect[0] = null;
			} else {
				rect = ResourceLoader.loadSprites(5121);
				rect[0].drawFrame(g, ((Displayable) canvas).getWidth() / 2, ((Displayable) canvas).getHeight() / 2, 0);
				rect[0] = null;
				firstFrame = false;
			}
			offsetX = (((Displayable) canvas).getWidth() - 240) / 2;
			offsetY = (((Displayable) canvas).getHeight() - 320) / 2;
			canvas.setOrigin(offsetX, offsetY);
			needsRedraw = false;
		}
		g.translate(offsetX, offsetY);
		if (scene != null) {
			scene.render(g);
		}
		g.translate(-offsetX, -offsetY);
	}

	public void showDialog(int id) {
		if (dialog == null) {
			dialog = new Dialog(canvas, 10);
		} else {
			dialog.unload(4);
		}
		dialog.load(4, 17408, -1, 0);
		ResourceLoader.clearCache();
		dialogShown = true;
		dialogDismissed = false;
		dialogId = id;
	}

	public void dismissDialog() {
		if (dialogShown) {
			dialog.play(2, 4);
		}
	}

	public void hideDialog() {
		if (dialogShown) {
			dialog.stop(-1);
		}
	}

	public void cancelDialog() {
		if (dialog != null) {
			hideDialog();
			dialogShown = false;
			dialogId = -1;
		}
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.shutdown();
			dialog = null;
			dialogId = -1;
			dialogShown = false;
		}
	}

	public static void destroy() {
		canvas = null;
		if (scene != null) {
			scene.release();
			scene = null;
		}
		world = null;
		assets.reset();
		assets = null;
		if (tileSetIds != null) {
			for (int i = 0; i < tileSetIds.length; i++) {
				tileSetIds[i] = -1;
			}
		}
		tileSetId = -1;
		stageId = -1;
		dialogId = -1;
		clock = null;
		tileManager = null;
		stageTiles = null;
		active = true;
		needsRedraw = true;
	}
}
