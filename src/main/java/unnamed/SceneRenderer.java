package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * PURPOSE: handles map layout related things
 * METHODS: 
 * -    	initObjects - initialize all object arrays
 * -    	loadMapIndex - load map graphics data
 * -  		loadSpritesA - load this map's type 7 graphic sets
 * -  		loadSpritesB - load this map's type 9 graphic sets
 * -  		loadSlotsC ... loadSlotsK - load the graphic sets of the other object groups
 * -    	drawBackground - draw the current map's background
 * -    	beginCentering - start centering map
 * -    	endCentering - end centering of map
 * -    	updateScroll - update map scrolling
 */
public class SceneRenderer {
	/** Current draw offset X */
	private int drawX = 0;
	/** Current draw offset Y */
	private int drawY = 0;
	/** Game canvas */
	private BaseScreen display;
	/** Sprite cache object */
	private SpriteCache assets;
	/** Shared save data */
	private SaveData saveData;
	/** Current draw offset X */
	public static int offsetX = 0;
	/** Current draw offset Y */
	public static int offsetY = 0;
	/** Current map X sector */
	public static int tileCol = 0;
	/** Current map Y sector */
	public static int tileRow = 0;
	/** Sprite cache slot of the map background */
	public static int mapIndex = -1;
	/** Map layer holding the sprite slots and the scroll offset */
	public static TileMap scroller;
	/** Width of sector in pixels */
	public static int tileWidth;
	/** Height of sector in pixels */
	public static int tileHeight;
	/** Width of map viewport */
	public static int viewWidth;
	/** Height of map viewport */
	public static int viewHeight;
	/** Columns of sectors in current map */
	public static int mapCols;
	/** Rows of sectors in current map */
	public static int mapRows;
	/** Target x of scroll offset */
	public static int targetX;
	/** Target y of scroll offset */
	public static int targetY;
	/** Current X offset of scroll */
	public static int scrollX;
	/** Current Y offset of scroll */
	public static int scrollY;
	/** First map flag grid */
	public static boolean[][] solidGrid;
	/** Second map flag grid */
	public static boolean[][] blockGrid;
	public static int[] type1X;
	public static int[] type1Y;
	public static int[] type1Tile;
	public static int[] type5X;
	public static int[] type5Y;
	public static int[] type5Tile;
	public static boolean entranceFacingLeft;
	public static int entranceIndex;
	public static int[] type5Link;
	/** Group A sprites */
	public static Sprite2[] spritesA;
	/** Group A x positions */
	public static int[] spriteXA;
	/** Group A y positions */
	public static int[] spriteYA;
	/** Group A animation sequences */
	public static int[] spriteFramesA;
	/** Store group A map handle slot values */
	public static int[] spriteHandleA;
	/** Sprite cache slot of group A */
	public static int spriteSetA;
	/** Group A done flags */
	public static boolean[] spriteDoneA;
	/** Group B sprites */
	public static Sprite2[] spritesB;
	/** Group B x positions */
	public static int[] spriteXB;
	/** Group B y positions */
	public static int[] spriteYB;
	/** Group B animation sequences */
	public static int[] spriteFramesB;
	/** Store group B map handle slot values */
	public static int[] spriteHandleB;
	/** Sprite cache slot of group B */
	public static int spriteSetB;
	/** Group B done flags */
	public static boolean[] spriteDoneB;
    /** Base value for the sprite slot setup */
    public static int baseIndex = 0;
	/** Type 12 sprites */
	public static Sprite2[] framesA;
	/** Type 12 x positions */
	public static int[] framesAX;
	/** Type 12 y positions */
	public static int[] framesAY;
	/** Type 12 animation sequences */
	public static int[] framesAFrame;
	/** Sprite cache slot of type 12 */
	public static int framesASet;
	/** Type 12 map handle slot values */
	public static int[] framesAHandle;
	/** Type 12 flags, choose which load pass builds each sprite */
	public static boolean[] framesADone;
	/** Type 13 sprites */
	public static Sprite2[] framesB;
	/** Type 13 x positions */
	public static int[] framesBX;
	/** Type 13 y positions */
	public static int[] framesBY;
	/** Type 13 animation sequences */
	public static int[] framesBFrame;
	/** Sprite cache slot of type 13 */
	public static int framesBSet;
	/** Type 13 map handle slot values */
	public static int[] framesBHandle;	
	/** Group C sprites */
	public static Sprite2[] slotsC;
	/** Group C x positions */
	public static int[] slotsCX;
	/** Group C y positions */
	public static int[] slotsCY;
	/** Group C animation sequences */
	public static int[] slotsCFrame;
	/** Group C map handle slot values */
	public static int[] slotsCHandle;
	/** Group C hold counts (occupation) */
	public static int[] obstacleAHold;
	/** Sprite cache slot of group C */
	public static int slotsCSet;
	/** Group C first target value */
	public static int[] slotsCTargetA;
	/** Group C occupant slot indexes */
	public static int[] obstacleAOccupant;
	/** Group D sprites */
	public static Sprite2[] slotsD;
	/** Group D x positions */
	public static int[] slotsDX;
	/** Group D y positions */
	public static int[] slotsDY;
	/** Group D animation sequences */
	public static int[] slotsDFrame;
	/** Group D map handle slot values */
	public static int[] slotsDHandle;
	/** Group D hold counts (occupation) */
	public static int[] obstacleBHold;
	/** Sprite cache slot of group D */
	public static int slotsDSet;
	/** Group D first target value */
	public static int[] slotsDTargetA;
	/** Group D occupant slot indexes */
	public static int[] obstacleBOccupant;
	/** Group E sprites */
	public static Sprite2[] slotsE;
	/** Group E x positions */
	public static int[] slotsEX;
	/** Group E y positions */
	public static int[] slotsEY;
	/** Group E animation sequences */
	public static int[] slotsEFrame;
	/** Group E map handle slot values */
	public static int[] slotsEHandle;
	/** Group E hold counts (occupation) */
	public static int[] obstacleCHold;
	/** Sprite cache slot of group E */
	public static int slotsESet;
	/** Group E flag, false for sequences 7 and 8 */
	public static boolean[] slotsEOpen;
	/** Group E first target value */
	public static int[] slotsETargetA;
	/** Group E occupant slot indexes */
	public static int[] obstacleCOccupant;
	/** Group F sprites */
	public static Sprite2[] slotsF;
	/** Group F x positions */
	public static int[] slotsFX;
	/** Group F y positions */
	public static int[] slotsFY;
	/** Group F animation sequences */
	public static int[] slotsFFrame;
	/** Group F map handle slot values */
	public static int[] slotsFHandle;
	/** Group F hold counts (occupation) */
	public static int[] obstacleDHold;
	/** Sprite cache slot of group F */
	public static int slotsFSet;
	/** Group F first target value */
	public static int[] slotsFTargetA;
	/** Group F occupant slot indexes */
	public static int[] obstacleDOccupant;
	/** Group G sprites */
	public static Sprite2[] slotsG;
	/** Group G x positions */
	public static int[] slotsGX;
	/** Group G y positions */
	public static int[] slotsGY;
	/** Group G animation sequences */
	public static int[] slotsGFrame;
	/** Group G map handle slot values */
	public static int[] slotsGHandle;
	/** Group G hold counts (occupation) */
	public static int[] obstacleEHold;
	/** Sprite cache slot of group G */
	public static int slotsGSet;
	/** Group G first target value */
	public static int[] slotsGTargetA;
	/** Group G occupant slot indexes */
	public static int[] obstacleEOccupant;
	/** Group H sprites */
	public static Sprite2[] slotsH;
	/** Group H x positions */
	public static int[] slotsHX;
	/** Group H y positions */
	public static int[] slotsHY;
	/** Group H animation sequences */
	public static int[] slotsHFrame;
	/** Group H map handle slot values */
	public static int[] slotsHHandle;
	/** Group H hold counts (occupation) */
	public static int[] obstacleFHold;
	/** Sprite cache slot of group H */
	public static int slotsHSet;
	/** Group H first target value */
	public static int[] slotsHTargetA;
	/** Group H occupant slot indexes */
	public static int[] obstacleFOccupant;
	/** Group I sprites */
	public static Sprite2[] slotsI;
	/** Group I x positions */
	public static int[] slotsIX;
	/** Group I y positions */
	public static int[] slotsIY;
	/** Group I animation sequences */
	public static int[] slotsIFrame;
	/** Group I map handle slot values */
	public static int[] slotsIHandle;
	/** Group I extra values */
	public static int[] slotsILink;
	/** Group I flags, copied from slotsIFlagB on load */
	public static boolean[] slotsIFlagA;
	/** Group I initial flags */
	public static boolean[] slotsIFlagB;
	/** Group I done flags */
	public static boolean[] slotsIDone;
	/** Sprite cache slot of group I */
	public static int slotsISet;
	/** Group J sprites */
	public static Sprite2[] slotsJ;
	/** Group J x positions */
	public static int[] slotsJX;
	/** Group J y positions */
	public static int[] slotsJY;
	/** Group J animation sequences */
	public static int[] slotsJFrame;
	/** Group J map handle slot values */
	public static int[] slotsJHandle;
	/** Group J extra values */
	public static int[] slotsJLink;
	/** Group J flag, true for sequences 1, 3, 5 and 12 */
	public static boolean[] slotsJOpen;
	/** Sprite cache slot of group J */
	public static int slotsJSet;
	/** Group K sprites */
	public static Sprite2[] slotsK;
	/** Group K x positions */
	public static int[] slotsKX;
	/** Group K y positions */
	public static int[] slotsKY;
	/** Group K extra values */
	public static int[] slotsKCol;
	/** Group K extra values */
	public static int[] slotsKRow;
	/** Group K animation sequences */
	public static int[] slotsKFrame;
	/** Group K map handle slot values */
	public static int[] slotsKHandle;
	/** Group K count: (sequence + 2) / 3, or 0 for multiples of 3 */
	public static int[] slotsKUnitType;
	/** Group K done flags */
	public static boolean[] slotsKDone;
	/** Sprite cache slot of group K */
	public static int slotsKSet;

	/**
	 * These references are copied once; GameController must have set them before this runs, and
	 * later replacements there are not seen here.
	 */
	public SceneRenderer() {
		display = GameController.canvas;
		assets = GameController.assets;
		saveData = GameController.saveData;
	}

	/**
	 * PURPOSE: set up the sprite slots and load all graphics sets
	 * INPUT: number of unit slots
	 * RETURNS: nothing
	 */
	public void initObjects(int unitCount) {
		// Slot capacity is baseIndex plus three per unit plus one per lane cell. With baseIndex 0,
		// 4 units and a 5x9 lane grid that is 12 + 45 = 57. scroller must be set beforehand. Group
		// K and types 12 and 13 are not loaded here; loadSlotsK, loadGroupA and loadGroupsAB load
		// them.
		scroller.initSpriteSlots(baseIndex + unitCount*3 + LaneGrid.rowCount*LaneGrid.columns);
		loadMapIndex();
		loadSpritesA();
		loadSpritesB();
		loadSlotsC();
		loadSlotsD();
		loadSlotsE();
		loadSlotsF();
		loadSlotsG();
		loadSlotsH();
		loadSlotsI();
		loadSlotsJ();
	}
	
	/**
	 * PURPOSE: build type 12 graphics sets whose flag is not set
	 * RETURNS: nothing
	 */
	public void loadGroupA() {
		// Every loader skips its group entirely when the Config count is zero, leaving that
		// group's arrays untouched.
		if (Config.type12Count != 0) {
			assets.acquire(1047, 1032);
			// The slot is read right after acquire, before any other acquire can change the last
			// slot.
			framesASet = assets.getLastSpriteSlot();
			for (int i = 0; i < framesA.length; i++) {
				// loadGroupA and loadGroupsAB split the type 12 entries by this flag, so calling
				// both builds each entry exactly once.
				if (!framesADone[i]) {
					framesA[i] = new Sprite2();
					framesA[i].setSheet(assets.cachedSprites[framesASet]);
					framesA[i].setSequence(framesAFrame[i]);
					// The sprite itself stays at 0,0; its map position is given to the scroller
					// slot instead.
					framesA[i].setX(0);
					framesA[i].setY(0);
					framesAHandle[i] = scroller.addSpriteSlot(framesA[i], framesAX[i], framesAY[i], 0);
				}				
			}
		}
	}
	
	/**
	 * PURPOSE: build type 12 graphics sets whose flag is set, and type 13 graphics sets
	 * RETURNS: nothing
	 */
	public void loadGroupsAB() {
		if (Config.type12Count != 0) {
			assets.acquire(1047, 1032);
			framesASet = assets.getLastSpriteSlot();
			for (int i = 0; i < framesA.length; i++) {
				if (framesADone[i]) {
					framesA[i] = new Sprite2();
					framesA[i].setSheet(assets.cachedSprites[framesASet]);
					framesA[i].setSequence(framesAFrame[i]);
					framesA[i].setX(0);
					framesA[i].setY(0);
					framesAHandle[i] = scroller.addSpriteSlot(framesA[i], framesAX[i], framesAY[i], 0);
				}				
			}
		}

		if (Config.type13Count != 0) {
			assets.acquire(3082, 3075);
			framesBSet = assets.getLastSpriteSlot();
			for (int i = 0; i < framesB.length; i++) {
				framesB[i] = new Sprite2();
				framesB[i].setSheet(assets.cachedSprites[framesBSet]);
				framesB[i].setSequence(framesBFrame[i]);
				framesB[i].setX(0);
				framesB[i].setY(0);
				framesBHandle[i] = scroller.addSpriteSlot(framesB[i], framesBX[i], framesBY[i], 0);
			}
		}
	}

	/**
	 * PURPOSE: load the map background graphic
	 * RETURNS: nothing
	 */
	public void loadMapIndex() {
		assets.acquire(1041, -1);
		mapIndex = assets.getLastSlot();
	}

	/**
	 * PURPOSE: build type 7 graphics sets
	 * RETURNS: nothing
	 */
	public void loadSpritesA() {
		if (Config.type7Count != 0) {
			assets.acquire(3077, 3072);
			spriteSetA = assets.getLastSpriteSlot();
			for (int i = 0; i < spritesA.length; i++) {
				spritesA[i] = new Sprite2();
				spritesA[i].setSheet(assets.cachedSprites[spriteSetA]);
				spritesA[i].setSequence(spriteFramesA[i]);
				spritesA[i].setX(0);
				spritesA[i].setY(0);
				spriteHandleA[i] = scroller.addSpriteSlot(spritesA[i], spriteXA[i], spriteYA[i], 0);
				// Done flags are cleared on every load, so state from a previous load does not
				// carry over.
				spriteDoneA[i] = false;
			}
		}
	}

	/**
	 * PURPOSE: build type 9 graphics sets
	 * RETURNS: nothing
	 */
	public void loadSpritesB() {
		if (Config.type9Count != 0) {
			assets.acquire(3079, 3073);
			spriteSetB = assets.getLastSpriteSlot();
			for (int i = 0; i < spritesB.length; i++) {
				spritesB[i] = new Sprite2();
				spritesB[i].setSheet(assets.cachedSprites[spriteSetB]);
				spritesB[i].setSequence(spriteFramesB[i]);
				spritesB[i].setX(0);
				spritesB[i].setY(0);
				spriteDoneB[i] = false;
				// With no bonus stars live, every type 9 sprite starts on sequence 1 and counts as
				// done, whatever its own sequence was.
				if (LevelScene.bonusStarsLive == 0) {
					spritesB[i].setSequence(1);
					spriteDoneB[i] = true;
				}
				spriteHandleB[i] = scroller.addSpriteSlot(spritesB[i], spriteXB[i], spriteYB[i], 0);
			}
		}
	}

	/**
	 * PURPOSE: build type C graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsC() {
		if (Config.type6Count != 0) {
			assets.acquire(2056, 2050);
			slotsCSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsC.length; i++) {
				slotsC[i] = new Sprite2();
				slotsC[i].setSheet(assets.cachedSprites[slotsCSet]);
				slotsC[i].setSequence(slotsCFrame[i]);
				slotsC[i].setX(0);
				slotsC[i].setY(0);
				slotsCHandle[i] = scroller.addSpriteSlot(slotsC[i], slotsCX[i], slotsCY[i], 0);
				// Hold count, target and occupant are reset on every load, to 0, -1 and -1.
				obstacleAHold[i] = 0;
				slotsCTargetA[i] = -1;
				obstacleAOccupant[i] = -1;
			}
		}
	}

	/**
	 * PURPOSE: build type D graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsD() {
		if (Config.type16Count != 0) {
			assets.acquire(2059, 2053);
			slotsDSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsD.length; i++) {
				slotsD[i] = new Sprite2();
				slotsD[i].setSheet(assets.cachedSprites[slotsDSet]);
				slotsD[i].setSequence(slotsDFrame[i]);
				slotsD[i].setX(0);
				slotsD[i].setY(0);
				slotsDHandle[i] = scroller.addSpriteSlot(slotsD[i], slotsDX[i], slotsDY[i], 0);
				obstacleBHold[i] = 0;
				slotsDTargetA[i] = -1;
				obstacleBOccupant[i] = -1;
			}
		}
	}

	/**
	 * PURPOSE: build type E graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsE() {
		if (Config.type8Count != 0) {
			assets.acquire(2057, 2051);
			slotsESet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsE.length; i++) {
				slotsE[i] = new Sprite2();
				slotsE[i].setSheet(assets.cachedSprites[slotsESet]);
				slotsE[i].setSequence(slotsEFrame[i]);
				slotsE[i].setX(0);
				slotsE[i].setY(0);
				slotsEHandle[i] = scroller.addSpriteSlot(slotsE[i], slotsEX[i], slotsEY[i], 0);
				obstacleCHold[i] = 0;
				slotsETargetA[i] = -1;
				obstacleCOccupant[i] = -1;
				if (slotsEFrame[i] == 7) {
					slotsEOpen[i] = false;
				} else if (slotsEFrame[i] == 8) {
					slotsEOpen[i] = false;
				} else {
					slotsEOpen[i] = true;
				}
			}
		}
	}

	/**
	 * PURPOSE: build type F graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsF() {
		if (Config.type4Count != 0) {
			assets.acquire(2055, 2049);
			slotsFSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsF.length; i++) {
				slotsF[i] = new Sprite2();
				slotsF[i].setSheet(assets.cachedSprites[slotsFSet]);
				slotsF[i].setSequence(slotsFFrame[i]);
				slotsF[i].setX(0);
				slotsF[i].setY(0);
				slotsFHandle[i] = scroller.addSpriteSlot(slotsF[i], slotsFX[i], slotsFY[i], 0);
				obstacleDHold[i] = 0;
				slotsFTargetA[i] = -1;
				obstacleDOccupant[i] = -1;
			}
		}
	}

	/**
	 * PURPOSE: build type G graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsG() {
		if (Config.type11Count != 0) {
			assets.acquire(2058, 2052);
			slotsGSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsG.length; i++) {
				slotsG[i] = new Sprite2();
				slotsG[i].setSheet(assets.cachedSprites[slotsGSet]);
				slotsG[i].setSequence(slotsGFrame[i]);
				slotsG[i].setX(0);
				slotsG[i].setY(0);
				slotsGHandle[i] = scroller.addSpriteSlot(slotsG[i], slotsGX[i], slotsGY[i], 0);
				obstacleEHold[i] = 0;
				slotsGTargetA[i] = -1;
				obstacleEOccupant[i] = -1;
			}
		}
	}

	/**
	 * PURPOSE: build type H graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsH() {
		if (Config.type3Count != 0) {
			assets.acquire(2054, 2048);
			slotsHSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsH.length; i++) {
				slotsH[i] = new Sprite2();
				slotsH[i].setSheet(assets.cachedSprites[slotsHSet]);
				slotsH[i].setSequence(slotsHFrame[i]);
				slotsH[i].setX(0);
				slotsH[i].setY(0);
				slotsHHandle[i] = scroller.addSpriteSlot(slotsH[i], slotsHX[i], slotsHY[i], 0);
				obstacleFHold[i] = 0;
				slotsHTargetA[i] = -1;
				obstacleFOccupant[i] = -1;
			}
		}
	}

	/**
	 * PURPOSE: build type I graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsI() {
		if (Config.type14Count != 0) {
			assets.acquire(1048, 1033);
			slotsISet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsI.length; i++) {
				slotsI[i] = new Sprite2();
				slotsI[i].setSheet(assets.cachedSprites[slotsISet]);
				slotsI[i].setSequence(slotsIFrame[i]);
				slotsI[i].setX(0);
				slotsI[i].setY(0);
				slotsIHandle[i] = scroller.addSpriteSlot(slotsI[i], slotsIX[i], slotsIY[i], 0);
				slotsIDone[i] = false;
				// Flag A is restored from the initial flags on each load, so changes made to it
				// during play are discarded.
				slotsIFlagA[i] = slotsIFlagB[i];
			}
		}
	}

	/**
	 * PURPOSE: build type J graphics set
	 * RETURNS: nothing
	 */
	private void loadSlotsJ() {
		if (Config.type2Count != 0) {
			assets.acquire(1039, 1025);
			slotsJSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsJ.length; i++) {
				slotsJ[i] = new Sprite2();
				slotsJ[i].setSheet(assets.cachedSprites[slotsJSet]);
				slotsJ[i].setSequence(slotsJFrame[i]);
				slotsJ[i].setX(0);
				slotsJ[i].setY(0);
				slotsJHandle[i] = scroller.addSpriteSlot(slotsJ[i], slotsJX[i], slotsJY[i], 0);
				switch (slotsJFrame[i]) {
				case 1:case 3: case 5: case 12:
					slotsJOpen[i] = true;
					break;
				default:
					slotsJOpen[i] = false;
				}
			}
		}
	}

	/**
	 * PURPOSE: build type K graphics set
	 * RETURNS: nothing
	 */
	public void loadSlotsK() {
		if (Config.type17Count != 0) {
			assets.acquire(1051, 1036);
			slotsKSet = assets.getLastSpriteSlot();
			for (int i = 0; i < slotsK.length; i++) {
				slotsK[i] = new Sprite2();
				slotsK[i].setSheet(assets.cachedSprites[slotsKSet]);
				slotsK[i].setSequence(slotsKFrame[i]);
				slotsK[i].setX(0);
				slotsK[i].setY(0);
				slotsKHandle[i] = scroller.addSpriteSlot(slotsK[i], slotsKX[i], slotsKY[i], 0);
				// Worked values: sequences 1 and 2 give 1, 4 and 5 give 2, 7 and 8 give 3; 0, 3
				// and 6 give 0.
				slotsKUnitType[i] = (slotsKFrame[i] + 2)/3;
				if (slotsKFrame[i]%3 == 0)
					slotsKUnitType[i] = 0;
				slotsKDone[i] = false;
			}
		}
	}

	/**
	 * PURPOSE: draw the map background
	 * @param g current graphics object
	 */
	public void drawBackground(Graphics g) {
		// Sector origin minus scroll offset. With tileCol 2, tileWidth 240 and offset 300, drawX
		// is 180. loadMapIndex must have run first, or mapIndex is -1 and the lookup fails.
		drawX = tileCol * tileWidth - scroller.getOffsetX();
		drawY = tileRow * tileHeight - scroller.getOffsetY();
		assets.cachedTiles[mapIndex][0].drawFrame(g, drawX, drawY, 0);
	}

	/**
	 * PURPOSE: start screen centering before map draw
	 * @param g graphics
	 */
	public void beginCentering(Graphics g) {
		// The offsets change only when the viewport is smaller than 240x320. A 200 px wide view
		// gives offsetX 20. A larger view keeps the previous offset, which clearAll sets to 0.
		if (viewWidth < 240) offsetX = (240  - viewWidth) / 2;
		if (viewHeight < 320) offsetY = (320 - viewHeight) / 2;
		g.translate(offsetX, offsetY);
	}

	/**
	 * PURPOSE: end screen centering after map draw
	 * @param g graphics
	 */
	public void endCentering(Graphics g) {
		// Must follow beginCentering with the offsets unchanged in between, or the Graphics origin
		// ends up shifted.
		g.translate(-offsetX,-offsetY);
	}

	/**
	 * PURPOSE: center the scroll offset on the current sector, clamped to the map
	 */
	public void updateScroll() {
		// The target centers the current sector in the view and is then clamped to the map. With
		// tileWidth 240, viewWidth 240, tileCol 1 and 3 columns, targetX is 240 and the upper
		// limit is 720 - 240 = 480, so scrollX is 240.
		int px = tileCol * tileWidth;
		int py = tileRow * tileHeight;
		targetX = px - (viewWidth - tileWidth) / 2;
		targetY = py - (viewHeight - tileHeight) / 2;
		// The upper limit is applied first, so a map smaller than the view gives a negative limit
		// that the outer max pins to 0.
		scrollX = Math.max(0, Math.min(targetX, tileWidth * mapCols - viewWidth));
		scrollY = Math.max(0, Math.min(targetY, tileHeight * mapRows - viewHeight));
		scroller.setOffset(scrollX, scrollY);
	}
	
	/**
	 * PURPOSE: clear all contents and arrays
	 */
	public void clearAll() {
		// tileCol, tileRow, baseIndex, the entrance fields, type5Link and the cache slot numbers
		// are kept. The scroller and all group arrays must be set again before initObjects or any
		// loader runs.
		mapIndex = -1;
		solidGrid = null;
		blockGrid = null;
        scroller = null;
        
        tileWidth = 0;
        tileHeight = 0;
        viewWidth = 0;
        viewHeight = 0;
        mapCols = 0;
        mapRows = 0;
        scrollX = 0;
        scrollY = 0;
        targetX = 0;
        targetY = 0;
        offsetX = 0;
        offsetY = 0;
        framesA = null;
        framesAX = null;
        framesAY = null;
        framesAFrame = null;
        framesAHandle = null;
        framesADone = null;
        framesB = null;
        framesBX = null;
        framesBY = null;
        framesBFrame = null;
        framesBHandle = null;
        type1X = null;
        type1Y = null;
        type1Tile = null;
        type5X = null;
        type5Y = null;
        type5Tile = null;
        spritesA = null;
        spriteXA = null;
        spriteYA = null;
        spriteFramesA = null;
        spriteHandleA = null;
        spriteDoneA = null;
        spritesB = null;
        spriteXB	= null;
        spriteYB = null;
        spriteFramesB = null;
        spriteHandleB = null;
        spriteDoneB = null;
        slotsC = null;
        slotsCX = null;
        slotsCY = null;
        slotsCFrame = null;
        slotsCHandle = null;
        obstacleAHold = null;
        slotsCTargetA = null;
        slotsD = null;
        slotsDX = null;
        slotsDY = null;
        slotsDFrame = null;
        slotsDHandle = null;
        obstacleBHold = null;
        slotsDTargetA = null;
        slotsE = null;
        slotsEX = null;
        slotsEY = null;
        slotsEFrame = null;
        slotsEHandle = null;
        obstacleCHold = null;
        slotsEOpen = null;
        slotsETargetA = null;
        slotsF = null;
        slotsFX = null;
        slotsFY = null;
        slotsFFrame = null;
        slotsFHandle = null;
        obstacleDHold = null;
        slotsFTargetA = null;
        slotsG = null;
        slotsGX = null;
        slotsGY = null;
        slotsGFrame = null;
        slotsGHandle = null;
        obstacleEHold = null;
        slotsGTargetA = null;
        slotsH = null;
        slotsHX = null;
        slotsHY = null;
        slotsHFrame = null;
        slotsHHandle = null;
        obstacleFHold = null;
        slotsHTargetA = null;
        slotsI = null;
        slotsIX = null;
        slotsIY = null;
        slotsIFrame = null;
        slotsIHandle = null;
        slotsILink = null;
        slotsIFlagA = null;
        slotsIFlagB = null;
        slotsIDone = null;
        slotsJ = null;
        slotsJX = null;
        slotsJY = null;
        slotsJFrame = null;
        slotsJHandle = null;
        slotsJLink = null;
        slotsJOpen = null;
        slotsK = null;
        slotsKX = null;
        slotsKY = null;
        slotsKCol = null;
        slotsKRow = null;
        slotsKFrame = null;
        slotsKHandle = null;
        slotsKUnitType = null;
        slotsKDone = null;
        obstacleAOccupant = null;
        obstacleBOccupant = null;
        obstacleCOccupant = null;
        obstacleDOccupant = null;
        obstacleEOccupant = null;
        obstacleFOccupant = null;
	}
	
}
