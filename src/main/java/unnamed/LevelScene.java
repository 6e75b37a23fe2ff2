/*
 * Runs one level: it loads the map and the unit slots, then each frame moves each active unit,
 * tests it against the obstacle kinds, pickups and exits, and then advances and queues the sprites
 * for drawing. Per-unit state lives in parallel static arrays of BattleSlots indexed by slot, and
 * obstacle state lives in static arrays of SceneRenderer indexed per obstacle, so this class and
 * the handlers it calls all read and write the same data. setStage has to run before updateUnits,
 * because it allocates the slots, resets the counters and sets walkStep. Unit reactions go through
 * slotUnit, 0 to 5, to one handler per type, and obstacle side effects go to one controller per
 * obstacle kind. The public static counters collect the level's results, which rateLevel turns
 * into a rating.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LevelScene {

	private SaveData saveData;
	private SceneRenderer renderer;
	private Config mapLoader;
	private BattleSlots battleSlots;

	// Unit handlers, one per unit type 0 - 5
	private SpriteStates spriteStates;
	private UnitAnimationController unitAnimationController;
	private PoseController poseController;
	private SpriteStates2 spriteStates2;
	private Overlay2 overlay2;
	private Player player;

	// Obstacle handlers
	private ItemStateController itemStateController;
	private UnitOrders unitOrders;
	private Fonts pitController;
	private UnitStateSetter hazardController;
	private UnitCommands unitCommands;
	private Cursor wallController;
	private StateStepper stateStepper;

	private LaneGrid laneGrid;
	private Option levelTable;
	private GameTimer gameTimer;
	private TriggerHandler effectController;
	private EntityTable entityTable;

	/**
	 * Picks which coordinate array isHitAhead and isHitHere compare against. Each update method
	 * sets it before its loop, so between calls it only holds the last group used.
	 */
	private int hitGroup = 0;

	// public Statistics - Lvl info
	public static int coinCount = 0;
	public static int bonusStarCount = 0;
	public static int trap = 0;
	public static int rating = 0;
	public static int combo = 0;
	/**
	 * Nonzero only on the levels listed in initBonusStars, and only while the saved star total is
	 * below that level's threshold; updateUnits tests stars only in that case.
	 */
	public static int bonusStarsLive = 0;
	/**
	 * savedCount rises only when a unit stands on an exit. finishedCount rises in the same place
	 * and also when a unit leaves through a type-E obstacle or finishes while out of play, so
	 * finishedCount is never below savedCount after a reset.
	 */
	public static int savedCount = 0;
	public static int finishedCount = 0;
	public static int currentLevel = 0;				// current Level
	/**
	 * Zero until resetLevelStats runs, so units do not move if updateUnits is called before
	 * setStage.
	 */
	private int walkStep = 0;						// movement step = TILEWIDTH/4

	// Constructor
	public LevelScene() {

		// All instances declared in GameController
		saveData = GameController.saveData;
		// The constructor only copies references, so GameController must already hold these
		// instances when a LevelScene is created.
		renderer = GameController.renderer;
		battleSlots = GameController.battleSlots;
		itemStateController = GameController.itemStateController;
		unitOrders = GameController.unitOrders;
		pitController = GameController.pitController;
		hazardController = GameController.hazardController;
		unitCommands = GameController.unitCommands;
		wallController = GameController.wallController;
		stateStepper = GameController.stateStepper;
		spriteStates = GameController.spriteStates;
		unitAnimationController = GameController.unitAnimationController;
		poseController = GameController.poseController;
		spriteStates2 = GameController.spriteStates2;
		overlay2 = GameController.overlay2;
		player = GameController.player;
		levelTable = GameController.levelTable;
		laneGrid = GameController.laneGrid;
		gameTimer = GameController.gameTimer;
		// mapLoader is a Config, whose static per-type counts decide which loaders, checks and
		// draw loops run for the current map.
		mapLoader = GameController.mapLoader;
		entityTable = GameController.entityTable;
		effectController = GameController.effectController;
	}

	/**
	 * While EntityTable.ready is false the requested level is loaded and populated. Otherwise the
	 * argument is not used for loading, and level 1069 is loaded through loadHubLevel, while
	 * currentLevel still holds the requested number, which is what initBonusStars then checks.
	 */
	public void setStage(int level) {
		currentLevel = level;
		if (!EntityTable.ready) {
			loadLevel(level);
			updateLevel();
		}
		else {
			loadHubLevel(1069);
		}
		// Runs last on both paths, after all objects of the map are placed.
		renderer.updateScroll();					// Draw background
	}

	/**
	 * Releases what loadLevel and updateLevel filled: slots, config flags, renderer objects, the
	 * lane grid and entity objects. Nothing is rebuilt here, so setStage has to run again before
	 * the next updateUnits.
	 */
	public void refreshAll() {
		battleSlots.release();
		mapLoader.releaseFlags();
		renderer.clearAll();
		laneGrid.release();
		entityTable.releaseObjects();
	}

	private void loadLevel(int level) {
		// The slot count depends on the save flag: 10 when SaveData.flagTwo is set, otherwise 5.
		// The hub path always uses 6.
		if (SaveData.flagTwo) { battleSlots.allocate(10); }
		else { battleSlots.allocate(5); }

		// Same sequence as loadHubLevel except that only this path resets the lane grid, and
		// updateLevel is called by setStage, not here.
		laneGrid.reset();
		mapLoader.resetCounters();
		mapLoader.applyMode(level);
		levelTable.setLevel(level);
		gameTimer.setTimeLimit(level);		// Total level playTime
		mapLoader.drawLayers();
		resetLevelStats();
	}

	/**
	 * Places units and objects for the loaded map. Each loader runs only when Config reports that
	 * object type, and the normal and hub paths differ in how the slots are reset and initialised.
	 * It ends by refilling the remaining time from its start value.
	 */
	public void updateLevel() {
		resetLevelStats();
		levelTable.refreshValues();

		// Normal levels use the per-level slot reset; when EntityTable.ready is set the plain
		// reset is used instead.
		if (!EntityTable.ready) { battleSlots.resetSlotsForLevel(); }
		else { battleSlots.resetSlots(); }

		// Receives BattleSlots.slotCount, so it sees the count left by the allocate call in
		// loadLevel or loadHubLevel.
		renderer.initObjects(BattleSlots.slotCount);

		if (Config.type15Count != 0) { entityTable.loadNormalObjects(); }

		// Group A is loaded before the slots are initialised, and groups A and B again after, both
		// only when the map has type-12 objects.
		if (Config.type12Count != 0) { renderer.loadGroupA(); }

		if (!EntityTable.ready) { battleSlots.initialize(); }
		else {
			// On the hub path the slots are reinitialised and the special entity objects are
			// loaded on top of the normal ones loaded above.
			battleSlots.reinitialize();
			entityTable.loadSpecialObjects();
		}

		if (Config.type12Count != 0) { renderer.loadGroupsAB(); }

		// The lane grid is built only when the map has type-10 objects, at least one row and a
		// nonzero marker count; updateUnits repeats this test with markerCount > 0 before updating
		// it.
		if (Config.type10Count != 0 && LaneGrid.rowCount > 0 && LaneGrid.markerCount != 0) {
			laneGrid.build();
		}

		if (Config.type17Count != 0) {
			renderer.loadSlotsK();
		}

		// Done after everything is placed, so a level starts with its full time.
		GameTimer.remainingTime = GameTimer.startTime;
	}

	private void resetLevelStats() {
		// Integer division: a tileWidth of 24 gives 6, a tileWidth of 30 gives 7. Starting from a
		// tile-aligned X, four steps land exactly on the next tile only when tileWidth is a
		// multiple of 4. The exact-equality hit tests below depend on X values landing on tiles.
		walkStep = SceneRenderer.tileWidth / 4;

		coinCount = 0;
		bonusStarCount = 0;
		trap = 0;
		rating = 0;
		combo = 0;
		savedCount = 0;
		finishedCount = 0;
		// initBonusStars reads currentLevel, so setStage has to set it before this runs.
		initBonusStars();
		// Only the elapsed clock fields are cleared here; remainingTime is refilled at the end of
		// updateLevel.
		GameTimer.elapsedSeconds = 0;
		GameTimer.elapsedMinutes = 0;
		GameTimer.elapsedSecondsPart = 0;
	}

	private void loadHubLevel(int level) {
		// Six slots whatever the save flag says. Unlike loadLevel, the lane grid is not reset, and
		// updateLevel is called here because setStage calls it only on the normal path.
		battleSlots.allocate(6);
		mapLoader.resetCounters();
		mapLoader.applyMode(level);
		levelTable.setLevel(level);
		gameTimer.setTimeLimit(level);
		mapLoader.drawLayers();
		resetLevelStats();
		updateLevel();
	}

	private void initBonusStars() {
		switch (currentLevel) {				// SPECIAL EVENTS in SELECTED LEVELS
		// Each listed level turns stars on only while the saved star total is below its threshold:
		// 1077 needs 0 or less, 1079 under 2, 1081 under 3, 1085 under 4. Example: with
		// SaveData.bonusStars at 2, level 1079 gets 0 and level 1081 gets 1.
		case 1077:
			if (SaveData.bonusStars <= 0) { bonusStarsLive = 1; }
			else { bonusStarsLive = 0; }
			break;

		case 1079:
			if (SaveData.bonusStars < 2) { bonusStarsLive = 1; }
			else { bonusStarsLive = 0; }
			break;

		case 1081:
			if (SaveData.bonusStars < 3) { bonusStarsLive = 1; }
			else { bonusStarsLive = 0; }
			break;

		case 1085:
			if (SaveData.bonusStars < 4) { bonusStarsLive = 1; }
			else { bonusStarsLive = 0; }
			break;

		default:
			// Any other level has no live stars, so updateStars is never reached there.
			bonusStarsLive = 0;
			break;
		}
	}

	/**
	 * One frame for all slots. For an active slot it runs the sleep timer, moves the unit unless a
	 * one-frame skip is pending, then does the edge, ramp and obstacle checks, then the pickups
	 * and exits. updateSlotAnimation runs for every slot, active or not. After the slot loop the
	 * lane grid, the timer and the sprites advance.
	 */
	public void updateUnits(int frameTime) {

		for (int slot = 0; slot < BattleSlots.slotCount; slot++) {
			if (!BattleSlots.slotOutOfPlay[slot]) {				// Only if entity active

				// Runs before movement, so a unit woken this frame also takes its first step this
				// frame.
				updateSleepTimer(slot, frameTime);

				// slotSkipStep suppresses exactly one move and is cleared right here.
				// updateSlotAnimation sets it after moving a unit down three tiles, so the unit
				// stays on its landing X for one frame.
				if (!BattleSlots.slotSkipStep[slot])
					updatePosition(slot);
				else { BattleSlots.slotSkipStep[slot] = false; }

				// Runs after movement, so the edge is tested on the new position.
				checkScreenLimit(slot);

				if (Config.type12Count != 0) { checkRamps(slot); }
				// The type-C check runs first. Once it sets slotSideC, that flag blocks the type-C
				// check itself and the A, B, D, E, F, trap and switch checks until it is cleared;
				// the pickups and exits below still run.
				if (Config.type8Count != 0 && !BattleSlots.slotSideC[slot]) { updateObstacleC(slot); }

				if (!BattleSlots.slotSideC[slot]) {
					// Each side flag skips its own obstacle kind while it is set. The handlers
					// below or updateSlotAnimation clear these flags again.
					if (Config.type6Count != 0 && !BattleSlots.slotSideA[slot]) { updateObstacleA(slot); }
					if (Config.type16Count != 0 && !BattleSlots.slotSideB[slot]) { updateObstacleB(slot); }
					if (Config.type4Count != 0 && !BattleSlots.slotSideD[slot]) { updateObstacleD(slot); }
					if (Config.type11Count != 0 && !BattleSlots.slotSideE[slot]) { updateObstacleE(slot); }
					if (Config.type3Count != 0 && !BattleSlots.slotSideF[slot]) { updateObstacleF(slot); }
					if (Config.type14Count != 0) { checkTrapTrigger(slot); }
					if (Config.type2Count != 0) { updateSwitches(slot); }
				}

				// Actions always
				if (Config.type17Count != 0 && !BattleSlots.slotFlagM[slot]) {
					// slotFlagM only carries a pickup result within updateEntityItem and is reset
					// there, so this check normally runs every frame.
					updateEntityItem(slot);
				}
				if (Config.type7Count != 0) { updateCoins(slot); }
				if (Config.type9Count != 0 && bonusStarsLive > 0) {
					updateStars(slot);
				}
				// Exits are checked only when the map has more than one type-5 object, while each
				// other kind needs just one.
				if (Config.type5Count > 1) {
					updateExits(slot);
				}
			}

			// Outside the active test, so units already out of play still get their
			// end-of-animation handling.
			updateSlotAnimation(slot);
		}

		// markerCount > 0 here and != 0 in updateLevel; any positive count passes both.
		if (Config.type10Count != 0 && LaneGrid.rowCount > 0 && LaneGrid.markerCount > 0) {
			laneGrid.update(frameTime);
		}

		// The timer counts down once per frame, after all units are handled, and updateImage then
		// queues the frame's sprites.
		gameTimer.subtractTime(frameTime);
		updateImage(frameTime);
	}

	/**
	 * Advances and queues sprites without moving units or running the timer, so animations keep
	 * playing while the level logic stands still.
	 */
	public void updateImagesOnly(int frameTime) {
		updateImage(frameTime);
	}

	public void paint(Graphics g) {
		// The begin and end centering calls bracket both the scroller paint and the background
		// draw.
		renderer.beginCentering(g);
		SceneRenderer.scroller.paint(g);
		renderer.drawBackground(g);
		renderer.endCentering(g);
	}

	// Advances and draws every animated sprite of the level
	public void updateImage(int frameTime) {
		// For each slot the shadow, main and overlay sprites are advanced and queued in that
		// order, all at the slot's position with dx 0, each with its own layer handle.
		for (int n = 0; n < BattleSlots.slotCount; n++) {
			BattleSlots.spriteShadow[n].advance(frameTime);
			drawSprite(BattleSlots.spriteShadow[n], BattleSlots.slotX[n], BattleSlots.slotY[n], 0, BattleSlots.shadowLayer[n]);
			BattleSlots.spriteMain[n].advance(frameTime);
			drawSprite(BattleSlots.spriteMain[n], BattleSlots.slotX[n], BattleSlots.slotY[n], 0, BattleSlots.mainLayer[n]);
			BattleSlots.spriteOverlay[n].advance(frameTime);
			drawSprite(BattleSlots.spriteOverlay[n], BattleSlots.slotX[n], BattleSlots.slotY[n], 0, BattleSlots.overlayLayer[n]);
		}
		// For each obstacle kind in the map, the loop-end check runs before the sprite advances,
		// so the controller can react to a finished loop before this frame's step.
		if (Config.type6Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsC.length; n++) {
				checkObstacleAAnimation(n);
				SceneRenderer.slotsC[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsC[n], SceneRenderer.slotsCX[n], SceneRenderer.slotsCY[n], 0, SceneRenderer.slotsCHandle[n]);
			}
		}
		if (Config.type16Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsD.length; n++) {
				checkObstacleBAnimation(n);
				SceneRenderer.slotsD[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsD[n], SceneRenderer.slotsDX[n], SceneRenderer.slotsDY[n], 0, SceneRenderer.slotsDHandle[n]);
			}
		}
		if (Config.type8Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsE.length; n++) {
				checkObstacleCAnimation(n);
				SceneRenderer.slotsE[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsE[n], SceneRenderer.slotsEX[n], SceneRenderer.slotsEY[n], 0, SceneRenderer.slotsEHandle[n]);
			}
		}
		if (Config.type4Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsF.length; n++) {
				checkObstacleDAnimation(n);
				SceneRenderer.slotsF[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsF[n], SceneRenderer.slotsFX[n], SceneRenderer.slotsFY[n], 0, SceneRenderer.slotsFHandle[n]);
			}
		}
		if (Config.type11Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsG.length; n++) {
				checkObstacleEAnimation(n);
				SceneRenderer.slotsG[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsG[n], SceneRenderer.slotsGX[n], SceneRenderer.slotsGY[n], 0, SceneRenderer.slotsGHandle[n]);
			}
		}
		if (Config.type3Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsH.length; n++) {
				checkObstacleFAnimation(n);
				SceneRenderer.slotsH[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsH[n], SceneRenderer.slotsHX[n], SceneRenderer.slotsHY[n], 0, SceneRenderer.slotsHHandle[n]);
			}
		}
		if (Config.type14Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsI.length; n++) {
				checkTrapAnimation(n);
				SceneRenderer.slotsI[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsI[n], SceneRenderer.slotsIX[n], SceneRenderer.slotsIY[n], 0, SceneRenderer.slotsIHandle[n]);
			}
		}
		if (Config.type2Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsJ.length; n++) {
				checkSwitchAnimation(n);
				SceneRenderer.slotsJ[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsJ[n], SceneRenderer.slotsJX[n], SceneRenderer.slotsJY[n], 0, SceneRenderer.slotsJHandle[n]);
			}
		}
		if (Config.type17Count != 0) {
			for (int n = 0; n < SceneRenderer.slotsK.length; n++) {
				checkItemAnimation(n);
				SceneRenderer.slotsK[n].advance(frameTime);
				drawSprite(SceneRenderer.slotsK[n], SceneRenderer.slotsKX[n], SceneRenderer.slotsKY[n], 0, SceneRenderer.slotsKHandle[n]);
			}
		}
		if (Config.type15Count != 0) {
			// Effects use EntityTable's own position and handle arrays, not SceneRenderer's.
			for (int n = 0; n < EntityTable.objects.length; n++) {
				checkEffectAnimation(n);
				EntityTable.objects[n].advance(frameTime);
				drawSprite(EntityTable.objects[n], EntityTable.xPositions[n], EntityTable.yPositions[n], 0, EntityTable.handles[n]);
			}
			return;
		}
	}

	public void drawSprite(Sprite2 sprite, int x, int y, int dx, int handle) {
		// dx is passed on unchanged; every call in this class passes 0.
		SceneRenderer.scroller.setSpriteSlot(sprite, x, y, dx, handle);
	}

	// Counts down the sleep timer and wakes the unit once it has run out
	private void updateSleepTimer(int slot, int frameTime) {
		// A slotTimer of -1 means no timer. A positive value counts down and is clamped to 0 if it
		// overshoots, and 0 wakes the unit on the next call. Example: 8000 with a frameTime of 33
		// is at 14 after 242 frames, goes to -19 and is clamped to 0 on frame 243, and the unit
		// wakes on frame 244.
		if (BattleSlots.slotTimer[slot] != -1) {
			if (BattleSlots.slotTimer[slot] > 0) {
				BattleSlots.slotTimer[slot] = BattleSlots.slotTimer[slot] - frameTime;
				if (BattleSlots.slotTimer[slot] < 0) {
					BattleSlots.slotTimer[slot] = 0;
					return;
				}
			}
			else if (BattleSlots.slotTimer[slot] == 0) {
				// Waking resumes the walk and sets slotTarget to 0, which lets updatePosition and
				// the obstacle checks act on the unit again. The timer is then disarmed and the
				// asleep flag cleared.
				resumeWalk(slot);
				BattleSlots.slotTarget[slot] = 0;
				BattleSlots.slotTimer[slot] = -1;
				BattleSlots.slotAsleep[slot] = false;
			}
		}
	}

	private void updatePosition(int slot) {
		// A slotTarget of -1 holds the unit in place; any other value moves it walkStep pixels per
		// frame in its facing direction. Example: a tileWidth of 24 gives 6 pixels, so one tile
		// takes four frames.
		if (BattleSlots.slotTarget[slot] != -1) {
			if (BattleSlots.slotFacingRight[slot]) {
				BattleSlots.slotX[slot] = BattleSlots.slotX[slot] + walkStep;
				return;
			}
			BattleSlots.slotX[slot] = BattleSlots.slotX[slot] - walkStep;
		}
	}

	// Lifts the unit half a tile on ramps and drops it again after crossing
	private void checkRamps(int slot) {
		// For a ramp on the unit's row, frame 0 lifts a unit walking right and any other frame
		// lifts a unit walking left, in both cases exactly when X is half a tile before the ramp's
		// X. slotFlagN makes the lift happen once. After the lift Y no longer matches that ramp
		// row, so the drop branch lowers the unit again when X is a multiple of tileHeight.
		for (int n = 0; n < SceneRenderer.framesAFrame.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.framesAY[n]) {
				if (SceneRenderer.framesAFrame[n] == 0) {
					if (BattleSlots.slotFacingRight[slot] && !BattleSlots.slotFlagN[slot]
							&& BattleSlots.slotX[slot] == SceneRenderer.framesAX[n] - SceneRenderer.tileWidth / 2) {
						// Example with 24-pixel tiles and a ramp at X 96: the lift happens at X
						// 84, Y falls by 12, and the unit drops back at X 96 walking right or at X
						// 72 walking left.
						BattleSlots.slotY[slot] = BattleSlots.slotY[slot] - SceneRenderer.tileHeight / 2;
						BattleSlots.slotFlagN[slot] = true;
						return;
					}
				}
				else if (!BattleSlots.slotFacingRight[slot] && !BattleSlots.slotFlagN[slot]
						&& BattleSlots.slotX[slot] == SceneRenderer.framesAX[n] - SceneRenderer.tileWidth / 2) {
					BattleSlots.slotY[slot] = BattleSlots.slotY[slot] - SceneRenderer.tileHeight / 2;
					BattleSlots.slotFlagN[slot] = true;
					return;
				}
			}
			else if (BattleSlots.slotFlagN[slot] && BattleSlots.slotX[slot] % SceneRenderer.tileHeight == 0) {
				BattleSlots.slotY[slot] = BattleSlots.slotY[slot] + SceneRenderer.tileHeight / 2;
				BattleSlots.slotFlagN[slot] = false;
				return;
			}
		}
	}

	private void checkScreenLimit(int slot) {
		// X below one tile or above (mapCols - 2) tiles counts as the edge. Example: with mapCols
		// 20 and tileWidth 24, X from 24 to 432 is inside.
		int bound = 0;
		if (BattleSlots.slotX[slot] < SceneRenderer.tileWidth)
			bound = 1;
		else if (BattleSlots.slotX[slot] > (SceneRenderer.mapCols - 2) * SceneRenderer.tileWidth)
			bound = 1;

		if (bound != 0) {
			// The unit type, 0 to 5, picks the handler; any other value does nothing, but the
			// pending skip below is still cancelled.
			switch (BattleSlots.slotUnit[slot]) {
			case 0: spriteStates.onEdgeReached(slot); break;
			case 1: unitAnimationController.onEdgeReached(slot); break;
			case 2: poseController.onEdgeReached(slot); break;
			case 3: spriteStates2.onEdgeReached(slot); break;
			case 4: overlay2.onEdgeReached(slot); break;
			case 5: player.onEdgeReached(slot); break;
			default: break;
			}
			bound = 0;
			BattleSlots.slotSkipStep[slot] = false;
		}
	}

	private void updateObstacleA(int slot) {
		// The hold value per obstacle is <= 0 when it is free and is raised by 5 when a unit
		// captures it. A free obstacle is tested a tile ahead or on the unit's own tile, depending
		// on type and upgrades; a held one is tested only on the own tile. The method returns at
		// the first obstacle on the row whose side flag becomes set, so a unit meets at most one
		// type-A obstacle per frame.
		hitGroup = 1;
		for (int n = 0; n < SceneRenderer.slotsC.length; n++) {
			// Only obstacles on the unit's row are tested, and only while the unit is walking.
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsCY[n] && BattleSlots.slotTarget[slot] != -1) {
				if (SceneRenderer.obstacleAHold[n] <= 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
					case 3:
						// upgradesB and upgradesA are indexed by unit type. Types 0 and 3 with
						// upgrade B and type 1 with upgrade A see the obstacle a tile early, type
						// 4 always does, and types 2 and 5 only on contact.
						if (SaveData.upgradesB[BattleSlots.slotUnit[slot]]) {
							BattleSlots.slotSideA[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideA[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 1:
						if (SaveData.upgradesA[BattleSlots.slotUnit[slot]]) {
							BattleSlots.slotSideA[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideA[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 2:
					case 5:
						BattleSlots.slotSideA[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 4:
						BattleSlots.slotSideA[slot] = isHitAhead(hitGroup, n, slot);
						break;
					default:
						break;
					}
				}
				else { BattleSlots.slotSideA[slot] = isHitHere(hitGroup, n, slot); }

				if (BattleSlots.slotSideA[slot]) {
					// On a free obstacle, types 0 and 3 with upgrade B resist and keep walking.
					// Type 1 with upgrade A and type 4 capture it and become its occupant. The
					// rest stop with slotDefending set, which updateSlotAnimation later turns into
					// onDeath.
					if (SceneRenderer.obstacleAHold[n] <= 0) {
						switch (BattleSlots.slotUnit[slot]) {
						case 0:
							if (SaveData.upgradesB[0]) {
								spriteStates.resistObstacleA(slot);
								BattleSlots.slotSideA[slot] = false;
								return;
							}
							spriteStates.hitObstacleA(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 1:
							if (SaveData.upgradesA[1]) {
								unitAnimationController.captureObstacleA(slot);
								BattleSlots.slotTarget[slot] = -1;
								// Capturing adds 5 to the hold, slotsCTargetA records the
								// capturing type for the animation check, and obstacleAOccupant
								// records the slot so it can be woken later.
								SceneRenderer.obstacleAHold[n] = SceneRenderer.obstacleAHold[n] + 5;
								BattleSlots.slotSideA[slot] = false;
								itemStateController.captureByType1(n, slot);
								SceneRenderer.slotsCTargetA[n] = 1;
								SceneRenderer.obstacleAOccupant[n] = slot;
								return;
							}
							unitAnimationController.hitObstacleA(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 2:
							poseController.hitObstacleA(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 3:
							if (SaveData.upgradesB[3]) {
								spriteStates2.resistObstacleA(slot);
								BattleSlots.slotSideA[slot] = false;
								return;
							}
							spriteStates2.hitObstacleA(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 4:
							overlay2.occupyObstacleA(slot);
							BattleSlots.slotTarget[slot] = -1;
							SceneRenderer.obstacleAHold[n] = SceneRenderer.obstacleAHold[n] + 5;
							BattleSlots.slotSideA[slot] = false;
							itemStateController.captureByType4(n, slot);
							SceneRenderer.slotsCTargetA[n] = 4;
							SceneRenderer.obstacleAOccupant[n] = slot;
							return;
						case 5:
							player.hitObstacleA(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						default:
							return;
						}
					}
					// Each walking unit that reaches a held obstacle lowers the hold by one. When
					// it reaches exactly 1 and the occupant has a running timer, that timer is set
					// to 1 so the occupant wakes within two frames. At 0 the controller releases
					// it. Example: a hold of 5 reaches 1 after four contacts, and the fifth
					// contact frees it.
					if (BattleSlots.slotTarget[slot] != -1) {
						SceneRenderer.obstacleAHold[n]--;
						BattleSlots.slotSideA[slot] = false;
						if (SceneRenderer.obstacleAHold[n] <= 0) {
							itemStateController.release(n, slot);
							SceneRenderer.obstacleAOccupant[n] = -1;
						}
						if (SceneRenderer.obstacleAHold[n] == 1
								&& BattleSlots.slotTimer[SceneRenderer.obstacleAOccupant[n]] != -1) {
							BattleSlots.slotTimer[SceneRenderer.obstacleAOccupant[n]] = 1;
							SceneRenderer.obstacleAOccupant[n] = -1;
							return;
						}
					}
					return;
				}
			}
		}
	}

	private void updateObstacleB(int slot) {
		// When the obstacle is free, every unit type tests one tile ahead. No hit here sets
		// slotDefending. Only type 3 with upgrade A stops, by capturing it; every other outcome
		// clears the flag and leaves slotTarget as it was.
		hitGroup = 2;
		for (int n = 0; n < SceneRenderer.slotsD.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsDY[n] && BattleSlots.slotTarget[slot] != -1) {
				if (SceneRenderer.obstacleBHold[n] <= 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						BattleSlots.slotSideB[slot] = isHitAhead(hitGroup, n, slot);
						break;
					default:
						break;
					}
				}
				else { BattleSlots.slotSideB[slot] = isHitHere(hitGroup, n, slot); }

				if (BattleSlots.slotSideB[slot]) {
					if (SceneRenderer.obstacleBHold[n] <= 0) {
						switch (BattleSlots.slotUnit[slot]) {
						case 0:
							// Type 0 with upgrade A and type 1 with upgrade B use the obstacle
							// through unitOrders; type 5 bounces off it and unitOrders is told of
							// the bounce.
							if (SaveData.upgradesA[0]) {
								spriteStates.useObstacleB(slot);
								BattleSlots.slotSideB[slot] = false;
								unitOrders.useByType0(n, slot);
								return;
							}
							spriteStates.hitObstacleB(slot);
							BattleSlots.slotSideB[slot] = false;
							return;
						case 1:
							if (SaveData.upgradesB[1]) {
								unitAnimationController.useObstacleB(slot);
								BattleSlots.slotSideB[slot] = false;
								unitOrders.useByType1(n, slot);
								return;
							}
							unitAnimationController.hitObstacleB(slot);
							BattleSlots.slotSideB[slot] = false;
							return;
						case 2:
							poseController.hitObstacleB(slot);
							BattleSlots.slotSideB[slot] = false;
							return;
						case 3:
							if (SaveData.upgradesA[3]) {
								spriteStates2.occupyObstacleB(slot);
								BattleSlots.slotTarget[slot] = -1;
								SceneRenderer.obstacleBHold[n] = SceneRenderer.obstacleBHold[n] + 5;
								BattleSlots.slotSideB[slot] = false;
								unitOrders.captureByType3(n, slot);
								SceneRenderer.slotsDTargetA[n] = 3;
								SceneRenderer.obstacleBOccupant[n] = slot;
								return;
							}
							spriteStates2.hitObstacleB(slot);
							BattleSlots.slotSideB[slot] = false;
							return;
						case 4:
							overlay2.hitObstacleB(slot);
							BattleSlots.slotSideB[slot] = false;
							return;
						case 5:
							player.bounceObstacleB(slot);
							BattleSlots.slotSideB[slot] = false;
							unitOrders.bounceByType5(n, slot);
							return;
						default:
							return;
						}
					}
					// Same hold countdown as type A: one contact lowers the hold by one, the
					// occupant's timer is set to 1 at a hold of 1, and the obstacle is released at
					// 0.
					if (BattleSlots.slotTarget[slot] != -1) {
						SceneRenderer.obstacleBHold[n]--;
						BattleSlots.slotSideB[slot] = false;
						if (SceneRenderer.obstacleBHold[n] <= 0) {
							unitOrders.release(n, slot);
							SceneRenderer.obstacleBOccupant[n] = -1;
						}
						if (SceneRenderer.obstacleBHold[n] == 1
								&& BattleSlots.slotTimer[SceneRenderer.obstacleBOccupant[n]] != -1) {
							BattleSlots.slotTimer[SceneRenderer.obstacleBOccupant[n]] = 1;
							SceneRenderer.obstacleBOccupant[n] = -1;
							return;
						}
					}
					return;
				}
			}
		}
	}

	private void updateObstacleC(int slot) {
		// Types 0, 1 and 4 are tested on contact. Types 2 and 3 are tested a tile early when
		// slotsEOpen is set. Type 5 is tested early only when the obstacle is open and it has
		// upgrade B. A unit stopped here keeps slotSideC set, which blocks the other checks in
		// updateUnits, and updateSlotAnimation moves it three tiles down once its animation ends.
		hitGroup = 3;
		for (int n = 0; n < SceneRenderer.slotsE.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsEY[n] && BattleSlots.slotTarget[slot] != -1) {
				if (SceneRenderer.obstacleCHold[n] <= 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
					case 1:
					case 4:
						BattleSlots.slotSideC[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 2:
					case 3:
						if (SceneRenderer.slotsEOpen[n]) {
							BattleSlots.slotSideC[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideC[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 5:
						if (SceneRenderer.slotsEOpen[n]) {
							if (SaveData.upgradesB[BattleSlots.slotUnit[slot]]) {
								BattleSlots.slotSideC[slot] = isHitAhead(hitGroup, n, slot);
								break;
							}
							BattleSlots.slotSideC[slot] = isHitHere(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideC[slot] = isHitHere(hitGroup, n, slot);
						break;
					default:
						break;
					}
				}
				else { BattleSlots.slotSideC[slot] = isHitHere(hitGroup, n, slot); }

				if (BattleSlots.slotSideC[slot]) {
					if (SceneRenderer.obstacleCHold[n] <= 0) {
						switch (BattleSlots.slotUnit[slot]) {
						case 0:
							spriteStates.hitObstacleC(slot);
							BattleSlots.slotTarget[slot] = -1;
							return;
						case 1:
							unitAnimationController.hitObstacleC(slot);
							BattleSlots.slotTarget[slot] = -1;
							return;
						case 2:
							// With slotsEOpen set, type 2 passes over and type 3 captures; when it
							// is closed, both stop like the other types.
							if (SceneRenderer.slotsEOpen[n]) {
								poseController.passObstacleC(slot);
								BattleSlots.slotSideC[slot] = false;
								return;
							}
							poseController.hitObstacleC(slot);
							BattleSlots.slotTarget[slot] = -1;
							return;
						case 3:
							if (SceneRenderer.slotsEOpen[n]) {
								spriteStates2.occupyObstacleC(slot);
								BattleSlots.slotTarget[slot] = -1;
								SceneRenderer.obstacleCHold[n] = SceneRenderer.obstacleCHold[n] + 5;
								BattleSlots.slotSideC[slot] = false;
								pitController.captureByType3(n, slot);
								SceneRenderer.slotsETargetA[n] = 3;
								SceneRenderer.obstacleCOccupant[n] = slot;
								return;
							}
							spriteStates2.hitObstacleC(slot);
							BattleSlots.slotTarget[slot] = -1;
							return;
						case 4:
							overlay2.hitObstacleC(slot);
							BattleSlots.slotTarget[slot] = -1;
							return;
						case 5:
							// Type 5 crosses only when the obstacle is open and upgrade B is
							// owned; otherwise it stops.
							if (SceneRenderer.slotsEOpen[n]) {
								if (SaveData.upgradesB[5]) {
									player.crossObstacleC(slot);
									BattleSlots.slotSideC[slot] = false;
									return;
								}
								player.hitObstacleC(slot);
								BattleSlots.slotTarget[slot] = -1;
								return;
							}
							player.hitObstacleC(slot);
							BattleSlots.slotTarget[slot] = -1;
							return;
						default:
							return;
						}
					}
					// Same hold countdown as type A, with pitController releasing the obstacle at
					// 0.
					if (BattleSlots.slotTarget[slot] != -1) {
						SceneRenderer.obstacleCHold[n]--;
						BattleSlots.slotSideC[slot] = false;
						if (SceneRenderer.obstacleCHold[n] <= 0) {
							pitController.release(n, slot);
							SceneRenderer.obstacleCOccupant[n] = -1;
						}
						if (SceneRenderer.obstacleCHold[n] == 1
								&& BattleSlots.slotTimer[SceneRenderer.obstacleCOccupant[n]] != -1) {
							BattleSlots.slotTimer[SceneRenderer.obstacleCOccupant[n]] = 1;
							SceneRenderer.obstacleCOccupant[n] = -1;
							return;
						}
					}
					return;
				}
			}
		}
	}

	private void updateObstacleD(int slot) {
		// Tested a tile ahead for types 1 and 5, on contact for 0 and 3, and ahead for 2 with
		// upgrade B and for 4 with upgrade A. On a free obstacle type 1 passes, type 2 with
		// upgrade B uses it, type 4 with upgrade A and type 5 always capture it, and every other
		// case stops and defends.
		hitGroup = 4;
		for (int n = 0; n < SceneRenderer.slotsF.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsFY[n] && BattleSlots.slotTarget[slot] != -1) {
				if (SceneRenderer.obstacleDHold[n] <= 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
					case 3:
						BattleSlots.slotSideD[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 1:
					case 5:
						BattleSlots.slotSideD[slot] = isHitAhead(hitGroup, n, slot);
						break;
					case 2:
						if (SaveData.upgradesB[BattleSlots.slotUnit[slot]]) {
							BattleSlots.slotSideD[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideD[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 4:
						if (SaveData.upgradesA[BattleSlots.slotUnit[slot]]) {
							BattleSlots.slotSideD[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideD[slot] = isHitHere(hitGroup, n, slot);
						break;
					default:
						break;
					}
				}
				else { BattleSlots.slotSideD[slot] = isHitHere(hitGroup, n, slot); }

				if (BattleSlots.slotSideD[slot]) {
					if (SceneRenderer.obstacleDHold[n] <= 0) {
						switch (BattleSlots.slotUnit[slot]) {
						case 0:
							spriteStates.hitObstacleD(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 1:
							unitAnimationController.passObstacleD(slot);
							BattleSlots.slotSideD[slot] = false;
							return;
						case 2:
							if (SaveData.upgradesB[2]) {
								poseController.useObstacleD(slot);
								BattleSlots.slotSideD[slot] = false;
								hazardController.useByType2(n, slot);
								return;
							}
							poseController.hitObstacleD(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 3:
							spriteStates2.hitObstacleD(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 4:
							if (SaveData.upgradesA[4]) {
								overlay2.occupyObstacleD(slot);
								BattleSlots.slotTarget[slot] = -1;
								SceneRenderer.obstacleDHold[n] = SceneRenderer.obstacleDHold[n] + 5;
								BattleSlots.slotSideD[slot] = false;
								hazardController.captureByType4(n, slot);
								SceneRenderer.slotsFTargetA[n] = 4;
								SceneRenderer.obstacleDOccupant[n] = slot;
								return;
							}
							overlay2.hitObstacleD(slot);
							BattleSlots.slotTarget[slot] = -1;
							BattleSlots.slotDefending[slot] = true;
							return;
						case 5:
							player.holdObstacleD(slot);
							BattleSlots.slotTarget[slot] = -1;
							SceneRenderer.obstacleDHold[n] = SceneRenderer.obstacleDHold[n] + 5;
							BattleSlots.slotSideD[slot] = false;
							hazardController.captureByType5(n, slot);
							SceneRenderer.slotsFTargetA[n] = 5;
							SceneRenderer.obstacleDOccupant[n] = slot;
							return;
						default:
							return;
						}
					}
					// Same hold countdown as type A, with hazardController releasing the obstacle
					// at 0.
					if (BattleSlots.slotTarget[slot] != -1) {
						SceneRenderer.obstacleDHold[n]--;
						BattleSlots.slotSideD[slot] = false;
						if (SceneRenderer.obstacleDHold[n] <= 0) {
							hazardController.release(n, slot);
							SceneRenderer.obstacleDOccupant[n] = -1;
						}
						if (SceneRenderer.obstacleDHold[n] == 1
								&& BattleSlots.slotTimer[SceneRenderer.obstacleDOccupant[n]] != -1) {
							BattleSlots.slotTimer[SceneRenderer.obstacleDOccupant[n]] = 1;
							SceneRenderer.obstacleDOccupant[n] = -1;
							return;
						}
					}
					return;
				}
			}
		}
	}

	private void updateObstacleE(int slot) {
		// Unlike A to D, each case ends with break, not return, so the loop goes on over later
		// type-E obstacles on the same row. The hold countdown sits in an else, so it runs only
		// for a held obstacle. Units stopped here keep slotSideE set and are reported lost, and
		// updateSlotAnimation takes them out of play once their animation ends.
		hitGroup = 5;
		for (int n = 0; n < SceneRenderer.slotsG.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsGY[n] && BattleSlots.slotTarget[slot] != -1) {
				if (SceneRenderer.obstacleEHold[n] <= 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
					case 1:
						BattleSlots.slotSideE[slot] = isHitHere(hitGroup, n, slot);
						break;
					// Types 2 and 3 always test a tile ahead; type 4 needs upgrade B and type 5
					// upgrade A for that, and otherwise they are tested on contact.
					case 2:
						BattleSlots.slotSideE[slot] = isHitAhead(hitGroup, n, slot);
						break;
					case 3:
						BattleSlots.slotSideE[slot] = isHitAhead(hitGroup, n, slot);
						break;
					case 4:
						if (SaveData.upgradesB[BattleSlots.slotUnit[slot]]) {
							BattleSlots.slotSideE[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideE[slot] = isHitHere(hitGroup, n, slot);
						break;
					case 5:
						if (SaveData.upgradesA[BattleSlots.slotUnit[slot]]) {
							BattleSlots.slotSideE[slot] = isHitAhead(hitGroup, n, slot);
							break;
						}
						BattleSlots.slotSideE[slot] = isHitHere(hitGroup, n, slot);
						break;
					default:
						break;
					}
				}
				else { BattleSlots.slotSideE[slot] = isHitHere(hitGroup, n, slot); }

				if (BattleSlots.slotSideE[slot]) {
					if (SceneRenderer.obstacleEHold[n] <= 0) {
						switch (BattleSlots.slotUnit[slot]) {
						case 0:
							spriteStates.hitObstacleE(slot);
							BattleSlots.slotTarget[slot] = -1;
							unitCommands.onUnitLost(n, slot);
							break;
						case 1:
							unitAnimationController.hitObstacleE(slot);
							BattleSlots.slotTarget[slot] = -1;
							unitCommands.onUnitLost(n, slot);
							break;
						case 2:
							// Type 2, and type 5 with upgrade A, capture the obstacle with the
							// usual hold of 5 and occupant record.
							poseController.occupyObstacleE(slot);
							BattleSlots.slotTarget[slot] = -1;
							SceneRenderer.obstacleEHold[n] = SceneRenderer.obstacleEHold[n] + 5;
							BattleSlots.slotSideE[slot] = false;
							unitCommands.captureByType2(n, slot);
							SceneRenderer.slotsGTargetA[n] = 2;
							SceneRenderer.obstacleEOccupant[n] = slot;
							break;
						case 3:
							spriteStates2.passObstacleE(slot);
							BattleSlots.slotSideE[slot] = false;
							break;
						case 4:
							if (SaveData.upgradesB[4]) {
								overlay2.useObstacleE(slot);
								BattleSlots.slotSideE[slot] = false;
								unitCommands.useByType4(n, slot);
								break;
							}
							overlay2.hitObstacleE(slot);
							BattleSlots.slotTarget[slot] = -1;
							unitCommands.onUnitLost(n, slot);
							break;
						case 5:
							if (SaveData.upgradesA[5]) {
								player.holdObstacleE(slot);
								BattleSlots.slotTarget[slot] = -1;
								SceneRenderer.obstacleEHold[n] = SceneRenderer.obstacleEHold[n] + 5;
								BattleSlots.slotSideE[slot] = false;
								unitCommands.captureByType5(n, slot);
								SceneRenderer.slotsGTargetA[n] = 5;
								SceneRenderer.obstacleEOccupant[n] = slot;
								break;
							}
							player.hitObstacleE(slot);
							BattleSlots.slotTarget[slot] = -1;
							unitCommands.onUnitLost(n, slot);
							break;
						default:
							break;
						}
					}
					else {
						if (BattleSlots.slotTarget[slot] != -1) {
							SceneRenderer.obstacleEHold[n]--;
							BattleSlots.slotSideE[slot] = false;
							if (SceneRenderer.obstacleEHold[n] <= 0) {
								unitCommands.release(n, slot);
								SceneRenderer.obstacleEOccupant[n] = -1;
							}
						}
						// Here the hold-of-1 wake check sits outside the slotTarget test, so it
						// also runs when a stopped unit reaches a held obstacle.
						if (SceneRenderer.obstacleEHold[n] == 1
								&& BattleSlots.slotTimer[SceneRenderer.obstacleEOccupant[n]] != -1) {
							BattleSlots.slotTimer[SceneRenderer.obstacleEOccupant[n]] = 1;
							SceneRenderer.obstacleEOccupant[n] = -1;
						}
					}
				}
			}
		}
	}

	private void updateObstacleF(int slot) {
		// When free, every type tests a tile ahead. Only type 1, and type 2 with upgrade A,
		// capture it; every other type clears the flag and keeps its slotTarget. Like type E,
		// cases use break and the loop continues over later obstacles on the row.
		hitGroup = 6;
		for (int n = 0; n < SceneRenderer.slotsH.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsHY[n] && BattleSlots.slotTarget[slot] != -1) {
				if (SceneRenderer.obstacleFHold[n] <= 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						BattleSlots.slotSideF[slot] = isHitAhead(hitGroup, n, slot);
						break;
					default:
						break;
					}
				}
				else { BattleSlots.slotSideF[slot] = isHitHere(hitGroup, n, slot); }

				if (BattleSlots.slotSideF[slot]) {
					if (SceneRenderer.obstacleFHold[n] <= 0) {
						switch (BattleSlots.slotUnit[slot]) {
						case 0:
							spriteStates.hitObstacleF(slot);
							BattleSlots.slotSideF[slot] = false;
							break;
						case 1:
							unitAnimationController.captureObstacleF(slot);
							BattleSlots.slotTarget[slot] = -1;
							SceneRenderer.obstacleFHold[n] = SceneRenderer.obstacleFHold[n] + 5;
							BattleSlots.slotSideF[slot] = false;
							wallController.captureByType1(n, slot);
							SceneRenderer.slotsHTargetA[n] = 1;
							SceneRenderer.obstacleFOccupant[n] = slot;
							break;
						case 2:
							if (SaveData.upgradesA[2]) {
								poseController.occupyObstacleF(slot);
								BattleSlots.slotTarget[slot] = -1;
								SceneRenderer.obstacleFHold[n] = SceneRenderer.obstacleFHold[n] + 5;
								BattleSlots.slotSideF[slot] = false;
								wallController.captureByType2(n, slot);
								SceneRenderer.slotsHTargetA[n] = 2;
								SceneRenderer.obstacleFOccupant[n] = slot;
								break;
							}
							poseController.hitObstacleF(slot);
							BattleSlots.slotSideF[slot] = false;
							break;
						case 3:
							spriteStates2.hitObstacleF(slot);
							BattleSlots.slotSideF[slot] = false;
							break;
						case 4:
							overlay2.passObstacleF(slot);
							BattleSlots.slotSideF[slot] = false;
							break;
						case 5:
							player.hitObstacleF(slot);
							BattleSlots.slotSideF[slot] = false;
							break;
						default:
							break;
						}
					}
					else {
						// The held branch lowers the hold without checking slotTarget, unlike A to
						// D, and wallController releases the obstacle at 0.
						SceneRenderer.obstacleFHold[n]--;
						BattleSlots.slotSideF[slot] = false;
						if (SceneRenderer.obstacleFHold[n] <= 0) {
							wallController.release(n, slot);
							SceneRenderer.obstacleFOccupant[n] = -1;
						}
						if (SceneRenderer.obstacleFHold[n] == 1
								&& BattleSlots.slotTimer[SceneRenderer.obstacleFOccupant[n]] != -1) {
							BattleSlots.slotTimer[SceneRenderer.obstacleFOccupant[n]] = 1;
							SceneRenderer.obstacleFOccupant[n] = -1;
						}
					}
				}
			}
		}
	}

	// STEP-trap: fires when a unit walks up to it from the open side
	private void checkTrapTrigger(int slot) {
		// Each trap fires once, guarded by slotsIDone. slotsIFlagA picks the direction: clear
		// needs a unit walking right half a tile before the trap, set needs one walking left half
		// a tile past it. tileWidth * 0.5 is a double, so an odd tileWidth gives a fractional
		// target that no integer X equals. Example: with 24, a trap at X 96 fires for a
		// right-walker at X 84.
		for (int n = 0; n < SceneRenderer.slotsI.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsIY[n] && !SceneRenderer.slotsIDone[n]) {
				if (BattleSlots.slotFacingRight[slot] && !SceneRenderer.slotsIFlagA[n]) {
					if (SceneRenderer.slotsIX[n] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 0.5) {
						SceneRenderer.slotsIDone[n] = true;
						stateStepper.setTrapUp(n);
					}
				}
				else if (!BattleSlots.slotFacingRight[slot] && SceneRenderer.slotsIFlagA[n]
						&& SceneRenderer.slotsIX[n] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 0.5) {
					SceneRenderer.slotsIDone[n] = true;
					stateStepper.setTrapDown(n);
				}
			}
		}
	}

	private void updateSwitches(int slot) {
		// Only closed switches, slotsJOpen false, on the unit's row count, and they are tested one
		// tile ahead. slotFlagL only carries the result and is cleared right after the handler
		// runs. Nothing here sets slotsJOpen.
		hitGroup = 7;
		for (int n = 0; n < SceneRenderer.slotsJ.length; n++) {
			if (!SceneRenderer.slotsJOpen[n] && BattleSlots.slotY[slot] == SceneRenderer.slotsJY[n]) {
				BattleSlots.slotFlagL[slot] = isHitAhead(hitGroup, n, slot);
				if (BattleSlots.slotFlagL[slot]) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0: spriteStates.hitTrigger(slot); break;
					case 1: unitAnimationController.hitTrigger(slot); break;
					case 2: poseController.hitTrigger(slot); break;
					case 3: spriteStates2.hitTrigger(slot); break;
					case 4: overlay2.hitTrigger(slot); break;
					case 5: player.hitTrigger(slot); break;
					default: break;
					}
					BattleSlots.slotFlagL[slot] = false;
				}
			}
		}
	}

	// Picking up an item turns the unit into the item's unit type
	private void updateEntityItem(int slot) {
		// A zero slotsKUnitType marks an item as used, so each item converts at most one unit. On
		// contact the item is shown as taken, the unit is converted by the handler of the item's
		// type, and the method returns after that first pickup.
		hitGroup = 8;
		for (int n = 0; n < SceneRenderer.slotsK.length; n++) {
			if (BattleSlots.slotY[slot] == SceneRenderer.slotsKY[n] && SceneRenderer.slotsKUnitType[n] != 0) {
				BattleSlots.slotFlagM[slot] = isHitHere(hitGroup, n, slot);
				if (BattleSlots.slotFlagM[slot]) {
					levelTable.showItemTaken(n, SceneRenderer.slotsKUnitType[n]);
					switch (SceneRenderer.slotsKUnitType[n]) {
					case 0: spriteStates.convert(slot); break;
					case 1: unitAnimationController.convert(slot); break;
					case 2: poseController.convert(slot); break;
					case 3: spriteStates2.convert(slot); break;
					case 4: overlay2.convert(slot); break;
					case 5: player.convert(slot); break;
					default: break;
					}
					SceneRenderer.slotsKUnitType[n] = 0;
					BattleSlots.slotFlagM[slot] = false;
					return;
				}
			}
		}
	}

	private void updateCoins(int slot) {
		// spriteDoneA makes each coin count once. The loop does not stop at the first match, so
		// one unit can take every coin on its tile in the same frame. The sprite is queued here
		// because updateImage does not draw coins.
		hitGroup = 9;
		for (int n = 0; n < SceneRenderer.spritesA.length; n++) {
			if (!SceneRenderer.spriteDoneA[n] && BattleSlots.slotY[slot] == SceneRenderer.spriteYA[n]
					&& isHitHere(hitGroup, n, slot)) {
				coinCount++;
				SceneRenderer.spriteDoneA[n] = true;
				SceneRenderer.spritesA[n].setSequence(1);
				drawSprite(SceneRenderer.spritesA[n], SceneRenderer.spriteXA[n], SceneRenderer.spriteYA[n], 0, SceneRenderer.spriteHandleA[n]);
			}
		}
	}

	private void updateStars(int slot) {
		// Same pattern as coins for bonus stars, reached only while bonusStarsLive is nonzero.
		hitGroup = 10;
		for (int n = 0; n < SceneRenderer.spritesB.length; n++) {
			if (!SceneRenderer.spriteDoneB[n] && BattleSlots.slotY[slot] == SceneRenderer.spriteYB[n]
					&& isHitHere(hitGroup, n, slot)) {
				SceneRenderer.spriteDoneB[n] = true;
				SceneRenderer.spritesB[n].setSequence(1);
				bonusStarCount++;
				drawSprite(SceneRenderer.spritesB[n], SceneRenderer.spriteXB[n], SceneRenderer.spriteYB[n], 0, SceneRenderer.spriteHandleB[n]);
			}
		}
	}

	// Units that reach an exit leave the level
	private void updateExits(int slot) {
		// Only the first type5Count exits are checked, and those with a type5Link of -1 are
		// skipped. The unit must stand exactly on the exit's X and Y; it then leaves play at once,
		// its handler's finish runs, and both savedCount and finishedCount rise.
		for (int n = 0; n < Config.type5Count; n++) {
			if (SceneRenderer.type5Link[n] != -1 && BattleSlots.slotY[slot] == SceneRenderer.type5Y[n]
					&& BattleSlots.slotX[slot] == SceneRenderer.type5X[n]) {
				BattleSlots.slotOutOfPlay[slot] = true;
				BattleSlots.slotTarget[slot] = -1;
				switch (BattleSlots.slotUnit[slot]) {
				case 0: spriteStates.finish(slot); break;
				case 1: unitAnimationController.finish(slot); break;
				case 2: poseController.finish(slot); break;
				case 3: spriteStates2.finish(slot); break;
				case 4: overlay2.finish(slot); break;
				case 5: player.finish(slot); break;
				default: break;
				}
				savedCount++;
				finishedCount++;
			}
		}
	}

	public void resumeWalk(int slot) {
		// Dispatch by unit type; an unknown type does nothing.
		switch (BattleSlots.slotUnit[slot]) {
		case 0: spriteStates.resumeWalk(slot); return;
		case 1: unitAnimationController.resumeWalk(slot); return;
		case 2: poseController.resumeWalk(slot); return;
		case 3: spriteStates2.resumeWalk(slot); return;
		case 4: overlay2.resumeWalk(slot); return;
		case 5: player.resumeWalk(slot); break;
		default: break;
		}
	}

	// Reacts to the end of a unit's current animation
	private void updateSlotAnimation(int slot) {
		// Acts when the unit's main sprite reports no loops left. A walking unit resumes walking.
		// A stopped unit's outcome depends on which side flag it still holds. A defending unit
		// leaves play, and for a unit already out of play the overlay sprite is watched instead.
		if (!BattleSlots.slotOutOfPlay[slot]) {
			if (!BattleSlots.slotDefending[slot]) {
				if (BattleSlots.slotTarget[slot] != -1) {
					if (BattleSlots.spriteMain[slot].getLoopsLeft() == 0) {
						resumeWalk(slot);
						return;
					}
				}
				else if (BattleSlots.slotSideC[slot]) {
					if (BattleSlots.spriteMain[slot].getLoopsLeft() == 0) {
						BattleSlots.slotSideC[slot] = false;
						BattleSlots.slotTarget[slot] = 0;
						resumeWalk(slot);
						BattleSlots.slotY[slot] = BattleSlots.slotY[slot] + SceneRenderer.tileHeight * 3;
						BattleSlots.spriteMain[slot].setY(0);
						BattleSlots.spriteShadow[slot].setY(0);
						BattleSlots.spriteOverlay[slot].setY(0);
						BattleSlots.slotSkipStep[slot] = true;
						return;
					}
				}
				else if (BattleSlots.slotSideE[slot]) {
					if (BattleSlots.spriteMain[slot].getLoopsLeft() == 0) {
						BattleSlots.slotOutOfPlay[slot] = true;
						BattleSlots.slotSideE[slot] = false;
						BattleSlots.spriteMain[slot].setY(0);
						BattleSlots.spriteShadow[slot].setY(0);
						BattleSlots.spriteOverlay[slot].setY(0);
						finishedCount++;
						return;
					}
				}
				else if (BattleSlots.spriteMain[slot].getLoopsLeft() == 0) {
					switch (BattleSlots.slotUnit[slot]) {
					case 0:
						spriteStates.beginRecovery(slot);
						BattleSlots.slotTimer[slot] = 8000;
						BattleSlots.slotAsleep[slot] = true;
						BattleSlots.slotSideA[slot] = false;
						BattleSlots.slotSideB[slot] = false;
						BattleSlots.slotSideC[slot] = false;
						BattleSlots.slotSideE[slot] = false;
						BattleSlots.slotSideF[slot] = false;
						BattleSlots.slotSideD[slot] = false;
						BattleSlots.slotFlagL[slot] = false;
						return;
					default:
						spriteStates.convert(slot);
						return;
					}
				}
			}
			else if (BattleSlots.spriteMain[slot].getLoopsLeft() == 0) {
				BattleSlots.slotOutOfPlay[slot] = true;
				BattleSlots.slotSideA[slot] = false;
				BattleSlots.slotSideB[slot] = false;
				BattleSlots.slotSideC[slot] = false;
				BattleSlots.slotSideE[slot] = false;
				BattleSlots.slotSideF[slot] = false;
				BattleSlots.slotSideD[slot] = false;
				BattleSlots.slotFlagL[slot] = false;
				switch (BattleSlots.slotUnit[slot]) {
				case 0: spriteStates.onDeath(slot); return;
				case 1: unitAnimationController.onDeath(slot); return;
				case 2: poseController.onDeath(slot); return;
				case 3: spriteStates2.onDeath(slot); return;
				case 4: overlay2.onDeath(slot); return;
				case 5: player.onDeath(slot); return;
				default: return;
				}
			}
		}
		else if (BattleSlots.spriteOverlay[slot].getLoopsLeft() == 0) {
			switch (BattleSlots.slotUnit[slot]) {
			case 0: spriteStates.finish(slot); break;
			case 1: unitAnimationController.finish(slot); break;
			case 2: poseController.finish(slot); break;
			case 3: spriteStates2.finish(slot); break;
			case 4: overlay2.finish(slot); break;
			case 5: player.finish(slot); break;
			default: break;
			}
			finishedCount++;
		}
	}

	private void checkObstacleAAnimation(int n) {
		// slotsCTargetA set to -1 selects the idle callback. Any other value, the capturing unit
		// type written in updateObstacleA, selects the occupied callback. The controller is called
		// only in a frame where the loop has ended.
		if (SceneRenderer.slotsCTargetA[n] != -1) {
			if (SceneRenderer.slotsC[n].getLoopsLeft() == 0) {
				itemStateController.onOccupiedLoopEnd(n);
				return;
			}
		}
		else if (SceneRenderer.slotsC[n].getLoopsLeft() == 0) {
			itemStateController.onIdleLoopEnd(n);
		}
	}

	private void checkObstacleBAnimation(int n) {
		// Same idle or occupied choice for type B, keyed on slotsDTargetA.
		if (SceneRenderer.slotsDTargetA[n] != -1) {
			if (SceneRenderer.slotsD[n].getLoopsLeft() == 0) {
				unitOrders.onOccupiedLoopEnd(n);
				return;
			}
		}
		else if (SceneRenderer.slotsD[n].getLoopsLeft() == 0) {
			unitOrders.onIdleLoopEnd(n);
		}
	}

	private void checkObstacleCAnimation(int n) {
		// Same idle or occupied choice for type C, keyed on slotsETargetA.
		if (SceneRenderer.slotsETargetA[n] != -1) {
			if (SceneRenderer.slotsE[n].getLoopsLeft() == 0) {
				pitController.onOccupiedLoopEnd(n);
				return;
			}
		}
		else if (SceneRenderer.slotsE[n].getLoopsLeft() == 0) {
			pitController.onIdleLoopEnd(n);
		}
	}

	private void checkObstacleDAnimation(int n) {
		// Same idle or occupied choice for type D, keyed on slotsFTargetA.
		if (SceneRenderer.slotsFTargetA[n] != -1) {
			if (SceneRenderer.slotsF[n].getLoopsLeft() == 0) {
				hazardController.onOccupiedLoopEnd(n);
				return;
			}
		}
		else if (SceneRenderer.slotsF[n].getLoopsLeft() == 0) {
			hazardController.onIdleLoopEnd(n);
		}
	}

	private void checkObstacleEAnimation(int n) {
		// Same idle or occupied choice for type E, keyed on slotsGTargetA.
		if (SceneRenderer.slotsGTargetA[n] != -1) {
			if (SceneRenderer.slotsG[n].getLoopsLeft() == 0) {
				unitCommands.onOccupiedLoopEnd(n);
				return;
			}
		}
		else if (SceneRenderer.slotsG[n].getLoopsLeft() == 0) {
			unitCommands.onIdleLoopEnd(n);
		}
	}

	private void checkObstacleFAnimation(int n) {
		// Same idle or occupied choice for type F, keyed on slotsHTargetA.
		if (SceneRenderer.slotsHTargetA[n] != -1) {
			if (SceneRenderer.slotsH[n].getLoopsLeft() == 0) {
				wallController.onOccupiedLoopEnd(n);
				return;
			}
		}
		else if (SceneRenderer.slotsH[n].getLoopsLeft() == 0) {
			wallController.onIdleLoopEnd(n);
		}
	}

	private void checkTrapAnimation(int n) {
		// Traps and switches have no occupied state, so stateStepper is told of every finished
		// loop.
		if (SceneRenderer.slotsI[n].getLoopsLeft() == 0) {
			stateStepper.onTrapAnimationEnd(n);
		}
	}

	private void checkSwitchAnimation(int n) {
		if (SceneRenderer.slotsJ[n].getLoopsLeft() == 0) {
			stateStepper.onSwitchAnimationEnd(n);
		}
	}

	private void checkItemAnimation(int n) {
		// Shows the item idle with its current type, which is 0 once it has been taken.
		if (SceneRenderer.slotsK[n].getLoopsLeft() == 0) {
			levelTable.showItemIdle(n, SceneRenderer.slotsKUnitType[n]);
		}
	}

	private void checkEffectAnimation(int n) {
		if (EntityTable.objects[n].getLoopsLeft() == 0) {
			effectController.onEffectEnd(n);
		}
	}

	// Hit test one tile ahead in the walking direction
	private boolean isHitAhead(int type, int index, int slot) {
		// type is the hitGroup: 1 to 7 map to obstacles C, D, E, F, G, H and switches J, and any
		// other group returns false. The test is exact equality with X plus or minus one
		// tileWidth; for example, with tileWidth 24 a unit at 72 facing right hits an obstacle at
		// 96. Callers check the row first.
		boolean hit = false;
		switch (type) {
		case 1:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsCX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsCX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		case 2:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsDX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsDX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		case 3:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsEX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsEX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		case 4:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsFX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsFX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		case 5:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsGX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsGX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		case 6:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsHX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsHX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		case 7:
			if (BattleSlots.slotFacingRight[slot]) {
				if (SceneRenderer.slotsJX[index] == BattleSlots.slotX[slot] + SceneRenderer.tileWidth * 1) {
					hit = true;
				}
				break;
			}
			if (SceneRenderer.slotsJX[index] == BattleSlots.slotX[slot] - SceneRenderer.tileWidth * 1) {
				hit = true;
			}
			break;
		default:
			hit = false;
			break;
		}
		return hit;
	}

	// Hit test on the unit's own position
	private boolean isHitHere(int type, int index, int slot) {
		// Groups 1 to 6 and 8 to 10 compare the unit's X exactly with the object's X. Group 7, the
		// switches, is not handled here and returns false. The row is checked by the callers.
		boolean hit = false;
		switch (type) {
		case 1:
			if (SceneRenderer.slotsCX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 2:
			if (SceneRenderer.slotsDX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 3:
			if (SceneRenderer.slotsEX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 4:
			if (SceneRenderer.slotsFX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 5:
			if (SceneRenderer.slotsGX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 6:
			if (SceneRenderer.slotsHX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 8:
			if (SceneRenderer.slotsKX[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 9:
			if (SceneRenderer.spriteXA[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		case 10:
			if (SceneRenderer.spriteXB[index] == BattleSlots.slotX[slot]) {
				hit = true;
			}
			break;
		default:
			hit = false;
			break;
		}
		return hit;
	}

	// Star rating from the number of units that reached an exit
	public void rateLevel() {
		// savedCount maps to a rating: 0 to 2 gives 0, 3 gives 1, 4 gives 2, and 5 or more gives
		// 3. The thresholds are fixed whatever the slot count, whether 5, 6 or 10.
		if (savedCount < 3) {
			rating = 0;
			return;
		}
		if (savedCount >= 5) {
			rating = 3;
			return;
		}
		if (savedCount == 4) {
			rating = 2;
			return;
		}
		if (savedCount == 3) {
			rating = 1;
		}
	}
}
