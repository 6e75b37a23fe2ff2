/*
 * Runs one gameplay screen in two modes: on a hub stage (8, 13, 22 or 27) it shows a hub where
 * items, upgrades and worlds are picked, and on any other stage it plays a level with a minimap, a
 * pause menu and a results screen. stepLoad builds the sprite layers one step per call, counting
 * pending down from 12 to 1, and stepFinish then adds text panels positioned from rectangles of
 * those layers. After that, update runs a state machine keyed on the static screenPhase, with the
 * static mode fields and transitionPending deciding which layers are shown. A finished round
 * writes its results into SaveData and saves them, and hub world choices leave the screen through
 * GameController.scene.setState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class GameScreen extends BaseScene {
  /**
   * Shared services copied from GameController in load step 0; because they are static, every
   * GameScreen instance reads the same references once any instance has loaded.
   */
  public static SaveData saveData;
  public static SpriteCache spriteCache;
  public static LevelScene levelScene;
  public static InputController input;
  /**
   * Sprite layers built by stepLoad; each field is filled with a different layout in hub mode than
   * in level mode, so the sprite and rectangle indices used later depend on EntityTable.ready at
   * load time.
   */
  private Menu hudLayer;
  private Menu mapLayer;
  private Menu loadingLayer;
  private Menu actionLayer;
  private Menu backdropLayer;
  private Menu shopLayer;
  private Menu detailLayer;
  private Menu helpLayer;
  /**
   * Text panels built by stepFinish; each label is placed from a rectangle of one of the sprite
   * layers above, so those layers must exist before stepFinish runs.
   */
  private BaseMenu pauseMenu;
  private BaseMenu infoPanel;
  private BaseMenu summaryPanel;
  private BaseMenu costPanel;
  private BaseMenu unlockPanel;
  private BaseMenu worldSelectPanel;
  private BaseMenu helpText;
  /**
   * Stage numbers of the four hubs; stepLoad switches to hub mode on exactly these stages and
   * chooseWorld jumps to them when they are unlocked.
   */
  public final int hubLevel1 = 8;
  public final int hubLevel2 = 13;
  public final int hubLevel3 = 22;
  public final int hubLevel4 = 27;
  /**
   * First stage of tiers two, three and four, and the first stage past tier four;
   * computeLevelIndex uses them as the tier boundaries.
   */
  public final int tierTwoStart = 11;
  public final int tierThreeStart = 19;
  public final int tierFourStart = 25;
  public final int tierEndLevel = 29;
  /**
   * State of update's state machine: 2 runs the round, 3 the pause menu, 4 the results dialog, 5
   * moves the overlay cursor, 6 reads map input, 7 to 10 handle the hub item, buy, owned and world
   * panels, 11 the help text, 1 closes the info panel and 0 does nothing.
   */
  public static int screenPhase = 0;
  /**
   * For setBoardVisible, setMapVisible and setPauseVisible, value 0 hides the matching layers, 1
   * shows them, and any other value also hides them.
   */
  public static int boardMode = 0;
  public static int mapMode = 0;
  public static int pauseMode = 0;
  public static int dialogMode = 0;
  /**
   * Phase 10 calls chooseWorld once when this equals -1, then sets it back to 0 so the choice is
   * not repeated next frame.
   */
  public static int pendingFlag = 0;
  /**
   * Phase 1 calls closeInfoPanel only while this is false; closeInfoPanel and updateHelpText both
   * set it to true, so the close runs once.
   */
  public static boolean menuReady = true;
  /**
   * One-shot flag for syncing layers: phases 3, 5 and 6 apply their own visibility on the first
   * frame they see it false and then set it, while phase 2 re-applies all three visibilities once
   * when it is true and then clears it, so returning to the round restores whatever the other
   * phases changed.
   */
  public static boolean transitionPending = false;
  /**
   * Height of the top HUD bar, measured in load step 9 after step 11 has reset it to 0.
   */
  public static int hudBarHeight = 0;
  public static int menuIndexB = 0;
  /**
   * Sprite counts of the overlay sampled in load step 4, once after the background image and once
   * after the final image.
   */
  private int boardCountA = 0;
  private int boardCountB = 0;
  /**
   * Last cursor value taken in phase 5; the overlay marker is moved only when a fresh read differs
   * from it.
   */
  int cursorPos = 0;
  private int cursorInput = 0;
  /**
   * Number of icon entries added to the overlay in load step 4 (six in level mode, none in hub
   * mode); moveBoardCursor moves the sprite just after them.
   */
  private int boardIconCount = 0;
  private int pendingSelection = -1;
  /**
   * Map area in screen pixels as x, y, width, height, centred on (120, 160); set once by
   * buildMapRects and read by every buildMapOverlay call.
   */
  private int[] baseRect;
  /**
   * Scratch x, y, width, height array reused for every rectangle passed to mapLayer.setRect; each
   * section resets width and height itself because the previous section may have left other
   * values.
   */
  private int[] rectBuffer;
  private int mapPixelWidth;
  private int mapPixelHeight;
  /**
   * Grid cells plus one, passed to mapLayer.setCount in load step 2.
   */
  private int tileTotal;
  /**
   * Count of static map rectangles written by buildMapRects; buildMapOverlay starts its live
   * markers at this index so the static ones are never overwritten.
   */
  private int fixedRectCount;
  private int liveRectIndex;
  /**
   * Pixel size of one map cell in the minimap, fitted to the backdrop and capped at 8.
   */
  private int tileSize;
  /**
   * Backdrop image size measured in load step 3 and used in step 2 to fit the minimap inside it.
   */
  private int backdropHeight;
  private int backdropWidth;
  public static int savedCountA = 0;
  public static int savedCountB = 0;
  /**
   * Tier number from 1 to 4 and the 1-based level within that tier, filled by computeLevelIndex
   * and shown in the info and HUD labels.
   */
  public static int tierIndex = 0;
  public static int levelInTier = 0;
  public static boolean hasSelection = false;
  public static boolean selectionActive = false;
  /**
   * EntityTable index of the hub item being inspected; -1 means none, and closeAllPanels sets it
   * back to -1.
   */
  public static int pendingItem = -1;
  /**
   * Highlighted choice in the world selector: 0 closes it, 1 goes to stage 0, and 2 to 5 go to the
   * four hubs in order.
   */
  public static int worldCursor = 0;
  /**
   * Latest results of buy and owned panel input; -1 means no choice yet and leaves the phase
   * unchanged.
   */
  private int buyPanelChoice;
  private int ownedPanelChoice;
  /**
   * Stage number with the hubs below it removed, giving level stages a compact id for
   * levelScene.setStage in load step 7.
   */
  private int levelCode;
  public static boolean bannerShown = false;
  public static boolean skipIntro = false;
  public static boolean introEnabled = true;

  /**
   * This method itself draws only through levelScene; nothing else is painted here.
   */
  public void paint(Graphics graphics) { levelScene.paint(graphics); }

  /**
   * Builds the screen one step per call, chosen by pending. Step 0 sets pending to 12 and every
   * later step decrements it, so the steps run 12, 11, 10 down to 1. The order matters: step 2
   * sizes the minimap from the backdrop measured in step 3, and step 1 makes visible layers that
   * steps 9, 8 and 6 created.
   */
  public void stepLoad() {
    switch (pending) {
      default:
        break;
      case 0:
        screenPhase = 0;
        // Caches the shared canvas and services from GameController into this scene's own fields.
        device = GameController.canvas;
        saveData = GameController.saveData;
        spriteCache = GameController.assets;
        levelScene = GameController.levelScene;
        input = GameController.inputController;
        // levelCode begins as the stage number and loses one per hub below it, for example stage
        // 15 is above hub 13 but not hub 22 so it becomes 13, and stage 28 becomes 24.
        levelCode = SaveData.currentStage;
        switch (SaveData.currentStage) {
          case hubLevel1:
          case hubLevel2:
          case hubLevel3:
          case hubLevel4:
            // A hub stage switches the whole screen into hub mode; every later load step and
            // stepFinish branch on this flag.
            EntityTable.ready = true;
            break;
          default:
            // Tests the highest hub first so only one subtraction applies; stages below hub 8 keep
            // their number.
            if (levelCode > hubLevel4) {
              levelCode -= 4;
            } else if (levelCode > hubLevel3) {
              levelCode -= 3;
            } else if (levelCode > hubLevel2) {
              levelCode -= 2;
            } else if (levelCode > hubLevel1) {
              levelCode -= 1;
            }
            EntityTable.ready = false;
            break;
        }
        // Fills tierIndex and levelInTier, which stepFinish prints in the level info label.
        computeLevelIndex();
        // Hands over to step 12; the remaining cases count down from there.
        pending = 12;
        return;
      case 1:
        // The loading layer was made visible in step 12; toggling flips its visibility according
        // to isEnabled before the first real layers appear.
        toggleLoadingLayer();
        // Hub mode starts in phase 7 with no item, panel choice or world cursor carried over from
        // an earlier visit.
        if (EntityTable.ready) {
          hasSelection = false;
          selectionActive = false;
          worldCursor = 0;
          pendingItem = -1;
          screenPhase = 7;
          ownedPanelChoice = -1;
          buyPanelChoice = -1;
        } else {
          actionLayer.setVisible(true);
          // Stage 0 opens on the help text in phase 11 and resets action cell 1 to frame 0; any
          // other level stage opens in phase 1 with the shop layer showing.
          if (SaveData.currentStage == 0) {
            screenPhase = 11;
            actionLayer.setCell(1, 6149, 6145, 0, 240, 320);
          } else {
            screenPhase = 1;
            shopLayer.setVisible(true);
          }
        }
        hudLayer.setVisible(true);
        // Leaves pending at 0 once the last build step is done.
        pending--;
        return;
      case 2:
        if (!EntityTable.ready) {
          // Level mode: the minimap is drawn with coloured rectangles rather than images, two
          // reserved plus one per grid cell and the border.
          mapLayer = new Menu();
          mapLayer.reserve(2);
          mapLayer.setVisible(false);
          mapLayer.setLayer(46);
          tileSize = 4;
          // Fits the map plus two spare cells on each side into the backdrop, for example a
          // 200x240 backdrop with a 40x30 map gives min(200/44, 240/34) = min(4, 7) = 4. If the
          // map is wider or taller than the backdrop allows, integer division gives 0 and every
          // cell has zero size.
          tileSize = Math.min((backdropWidth / (SceneRenderer.mapCols + 4)), (backdropHeight / (SceneRenderer.mapRows + 4)));
          // Caps the cell size at 8 pixels when the map is small relative to the backdrop.
          tileSize = Math.min(8, tileSize);
          mapPixelWidth = SceneRenderer.mapCols * tileSize;
          mapPixelHeight = SceneRenderer.mapRows * tileSize;
          // One rectangle slot per grid cell plus one for the surrounding border, for example
          // 40x30 gives 1201.
          tileTotal = SceneRenderer.mapCols * SceneRenderer.mapRows + 1;
          fixedRectCount = 0;
          liveRectIndex = 0;
          mapLayer.setCount(tileTotal);
          // Writes the border, walls and fixed objects; it reads tileSize and the map pixel size,
          // so it must follow their assignments.
          buildMapRects();
          addItem(mapLayer);
        } else {
          // Hub mode: the map layer holds a background image plus icons placed at rectangles read
          // from that image; showItemDetails later swaps cells 2 to 5 for upgrade subtypes 5 to
          // 16.
          mapLayer = new Menu();
          mapLayer.reserve(6);
          mapLayer.addImage(6148, 6144, 9, 120, 160);
          scratch = mapLayer.getRect(0, 7);
          mapLayer.addImage(6149, 6145, 11, scratch[0], scratch[1]);
          scratch = mapLayer.getRect(0, 8);
          mapLayer.addImage(6149, 6145, 12, scratch[0], scratch[1]);
          scratch = mapLayer.getRect(0, 6);
          mapLayer.addImage(6149, 6145, 2, scratch[0], scratch[1]);
          scratch = mapLayer.getRect(0, 1);
          mapLayer.addImage(6150, 6146, 1, scratch[0], scratch[1]);
          scratch = mapLayer.getRect(0, 2);
          // Centres a tile-wide sprite on rectangle 2 and stands it on the rectangle's bottom
          // edge: x + w/2 - tileWidth/2, y + h, for example x 40, w 64, tileWidth 16 gives x 64.
          mapLayer.addImage(
              2056, 2050, 0, scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2, scratch[1] + scratch[3]);
          mapLayer.setVisible(false);
          mapLayer.setLayer(45);
          addItem(mapLayer);
        }
        --pending;
        return;
      case 3:
        // Backdrop shared by the map and pause views; its measured size feeds the cell size
        // computed in step 2.
        backdropLayer = new Menu();
        backdropLayer.reserve(2);
        backdropLayer.addImage(6148, 6144, 0, 120, 160);
        backdropHeight = backdropLayer.getHeight(0);
        backdropWidth = backdropLayer.getWidth(0);
        backdropLayer.setVisible(false);
        backdropLayer.setLayer(45);
        addItem(backdropLayer);
        --pending;
        return;
      case 4:
        if (!EntityTable.ready) {
          overlay = new Menu();
          overlay.reserve(8);
          overlay.addImage(6148, 6144, 1, 120, 160);
          boardCountA = overlay.getSpriteCount();

          // Entry 1 goes to the image's rectangle 0 and entries 2 to 6 to rectangles 1 to 5, each
          // counted in boardIconCount.
          overlay.addEntry(6150);
          overlay.setFrame(1, 17);
          scratch = overlay.getRect(0, 0);
          overlay.setPosition(1, scratch[0], scratch[1]);
          ++boardIconCount;
          for (int i = 1; i < 6; ++i) {
            overlay.addEntry(6150);
            // Icons below SaveData.abilityLevel take frames from 12 upward and the rest frames
            // from 18 upward; with abilityLevel 2, i = 1 and 2 use frames 12 and 13 and i = 3 uses
            // frame 20.
            if (i - 1 < SaveData.abilityLevel) {
              overlay.setFrame(i + 1, 11 + i);
            } else {
              overlay.setFrame(i + 1, 17 + i);
            }
            scratch = overlay.getRect(0, i);
            overlay.setPosition(i + 1, scratch[0], scratch[1]);
            ++boardIconCount;
          }
          scratch = overlay.getRect(0, 0);
          // This final image, placed at rectangle 0, is the marker that moveBoardCursor moves as
          // sprite boardIconCount + 1, which is sprite 7 here.
          overlay.addImage(6150, 6146, 8, scratch[0], scratch[1]);
          boardCountB = overlay.getSpriteCount();
          overlay.setVisible(false);
          overlay.setLayer(44);
          addItem(overlay);
        } else {
          // Hub overlay: background plus two images at rectangle 0; the last one is sprite 2,
          // which moveWorldCursor moves over the world choices.
          overlay = new Menu();
          overlay.reserve(8);
          overlay.addImage(6148, 6144, 13, 120, 160);
          scratch = overlay.getRect(0, 0);
          overlay.addImage(6150, 6146, 7, scratch[0], scratch[1]);
          scratch = overlay.getRect(0, 0);
          overlay.addImage(6150, 6146, 8, scratch[0], scratch[1]);
          boardCountB = overlay.getSpriteCount();
          overlay.setVisible(false);
          overlay.setLayer(44);
          addItem(overlay);
        }
        --pending;
        return;
      case 5:
        if (!EntityTable.ready) {
          // Level results view: background plus images at rectangles 1 to 5; finishRound later
          // rewrites cells 4 and 5 for the coin and bonus-star rewards.
          detailLayer = new Menu();
          detailLayer.reserve(7);
          detailLayer.addImage(6148, 6144, 2, 120, 160);
          scratch = detailLayer.getRect(0, 1);
          detailLayer.addImage(6150, 6146, 1, scratch[0], scratch[1]);
          scratch = detailLayer.getRect(0, 2);
          detailLayer.addImage(6149, 6145, 3, scratch[0], scratch[1]);
          scratch = detailLayer.getRect(0, 3);
          detailLayer.addImage(6149, 6145, 4, scratch[0], scratch[1]);
          scratch = detailLayer.getRect(0, 4);
          detailLayer.addImage(6149, 6145, 2, scratch[0], scratch[1]);
          scratch = detailLayer.getRect(0, 5);
          detailLayer.addImage(6149, 6145, 1, scratch[0], scratch[1]);
          detailLayer.setVisible(false);
          detailLayer.setLayer(45);
          addItem(detailLayer);
        } else {
          // Hub detail view used by subtypes 17 to 22: cell 2 sits at rectangle 1, and cells 3 and
          // 4 are tile-wide sprites centred on rectangles 2 and 3.
          detailLayer = new Menu();
          detailLayer.reserve(6);
          detailLayer.addImage(6148, 6144, 12, 120, 160);
          scratch = detailLayer.getRect(0, 7);
          detailLayer.addImage(6149, 6145, 11, scratch[0], scratch[1]);
          scratch = detailLayer.getRect(0, 1);
          detailLayer.addImage(6150, 6146, 1, scratch[0], scratch[1]);
          scratch = detailLayer.getRect(0, 2);
          detailLayer.addImage(
              2056, 2050, 0, scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2, scratch[1] + scratch[3]);
          scratch = detailLayer.getRect(0, 3);
          detailLayer.addImage(
              2056, 2050, 0, scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2, scratch[1] + scratch[3]);
          detailLayer.setVisible(false);
          detailLayer.setLayer(45);
          addItem(detailLayer);
        }
        --pending;
        return;
      case 6:
        if (!EntityTable.ready) {
          shopLayer = new Menu();
          shopLayer.reserve(8);
          shopLayer.addImage(6148, 6144, 3, 120, 160);
          // Same split on abilityLevel as in step 4, but the frames are i + 1 below the level and
          // i + 8 above it.
          for (int i = 1; i < 6; ++i) {
            scratch = shopLayer.getRect(0, i);

            if (i - 1 < SaveData.abilityLevel) {
              shopLayer.addImage(6150, 6146, i + 1, scratch[0], scratch[1]);
            } else {
              shopLayer.addImage(6150, 6146, i + 1 + 7, scratch[0], scratch[1]);
            }
          }
          shopLayer.setVisible(false);
          if (!EntityTable.ready) {
            shopLayer.setVisible(false);
          }
          shopLayer.setLayer(44);
          addItem(shopLayer);
        } else {
          // Hub shop layer used by subtype 4: cells 2 and 3 sit at rectangles 8 and 6, which
          // showItemDetails swaps, followed by five icons at rectangles 1 to 5.
          shopLayer = new Menu();
          shopLayer.reserve(9);
          shopLayer.addImage(6148, 6144, 11, 120, 160);

          scratch = shopLayer.getRect(0, 7);
          shopLayer.addImage(6149, 6145, 11, scratch[0], scratch[1]);

          scratch = shopLayer.getRect(0, 8);
          shopLayer.addImage(6149, 6145, 12, scratch[0], scratch[1]);

          scratch = shopLayer.getRect(0, 6);
          shopLayer.addImage(6149, 6145, 2, scratch[0], scratch[1]);

          for (int i = 1; i < 6; ++i) {
            scratch = shopLayer.getRect(0, i);
            shopLayer.addImage(6150, 6146, i + 1, scratch[0], scratch[1]);
          }
          shopLayer.setVisible(false);
          shopLayer.setLayer(44);
          addItem(shopLayer);
        }
        --pending;
        return;
      case 7:
        // Selects the stage content by 1070 plus the hub-free levelCode computed in step 0.
        levelScene.setStage(1070 + levelCode);

        --pending;
        return;
      case 8:
        if (!EntityTable.ready) {
          // Level mode: two images at x 0 and x 240 on y 320; the phase handlers switch the frames
          // of cells 0 and 1 to change these corner images.
          actionLayer = new Menu();
          actionLayer.reserve(6);
          actionLayer.addImage(6149, 6145, 0, 0, 320);
          actionLayer.addImage(6149, 6145, 10, 240, 320);
          actionLayer.setLayer(42);
          actionLayer.setVisible(false);
          addItem(actionLayer);
        } else {
          // Hub action layer used by kind 23 and subtypes 2 and 3: cells 2, 3 and 4 sit at
          // rectangles 8, 6 and 1 and are rewritten by showItemDetails.
          actionLayer = new Menu();
          actionLayer.reserve(5);
          actionLayer.addImage(6148, 6144, 10, 120, 160);
          scratch = actionLayer.getRect(0, 7);
          actionLayer.addImage(6149, 6145, 11, scratch[0], scratch[1]);
          scratch = actionLayer.getRect(0, 8);
          actionLayer.addImage(6149, 6145, 12, scratch[0], scratch[1]);
          scratch = actionLayer.getRect(0, 6);
          actionLayer.addImage(6149, 6145, 1, scratch[0], scratch[1]);
          scratch = actionLayer.getRect(0, 1);
          actionLayer.addImage(6150, 6146, 1, scratch[0], scratch[1]);
          actionLayer.setLayer(42);
          actionLayer.setVisible(false);
          addItem(actionLayer);
        }
        --pending;
        return;
      case 9:
        hudLayer = new Menu();
        hudLayer.reserve(11);
        // Level HUD: top and bottom bars, an image at the top bar's rectangle 0, then five icon
        // entries which become sprites 3 to 7, hence setFrame(i + 2).
        if (!EntityTable.ready) {
          hudLayer.addImage(6148, 6144, 4, 120, 0);
          hudLayer.addImage(6148, 6144, 5, 120, 320);
          hudBarHeight = hudLayer.getHeight(0);

          scratch = hudLayer.getRect(0, 0);
          hudLayer.addImage(6149, 6145, 4, scratch[0], scratch[1]);

          for (int i = 1; i < 6; ++i) {
            hudLayer.addEntry(6150);
            // Icons below abilityLevel use frames 1 to 5, the rest frames 6 to 10; with
            // abilityLevel 3, icons 1 to 3 get frames 1 to 3 and icons 4 and 5 get frames 9 and
            // 10.
            if (i - 1 < SaveData.abilityLevel) {
              hudLayer.setFrame(i + 2, i);
            } else {
              hudLayer.setFrame(i + 2, i + 5);
            }
            hudLayer.setPosition(i + 2, 120, 0);
          }
        } else {
          // Hub HUD: the bar height comes from rectangle 10 of the top image rather than the
          // image's own height.
          hudLayer.addImage(6148, 6144, 6, 120, 0);
          hudLayer.addImage(6148, 6144, 7, 120, 320);
          scratch = hudLayer.getRect(0, 10);
          hudBarHeight = scratch[3];
          scratch = hudLayer.getRect(0, 4);
          hudLayer.addImage(6149, 6145, 6, scratch[0], scratch[1]);
          // Three images at rectangles 0 to 2 of sprite 1, the bottom bar.
          for (int i = 0; i < 3; ++i) {
            scratch = hudLayer.getRect(1, i);
            hudLayer.addImage(6149, 6145, i + 1, scratch[0], scratch[1]);
          }
        }

        hudLayer.setLayer(41);
        hudLayer.setVisible(false);
        addItem(hudLayer);
        --pending;
        return;
      case 10:
        if (!EntityTable.ready) {
          // The help image exists only for stage 0 in level mode; elsewhere helpLayer stays null,
          // which closeAllPanels checks for.
          if (SaveData.currentStage == 0) {
            helpLayer = new Menu();
            helpLayer.setVisible(false);
            helpLayer.reserve(3);
            helpLayer.addImage(6148, 6144, 14, 120, 320);
            helpLayer.setLayer(48);
            addItem(helpLayer);
          }
        }
        --pending;
        return;

      case 11:
        // Resets per-screen values; the static ones would otherwise keep what an earlier
        // GameScreen left in them.
        hudBarHeight = 0;
        menuIndexB = 0;
        cursorInput = 0;
        pendingSelection = -1;
        skipIntro = false;
        --pending;
        return;

      case 12:
        // Runs first so the loading image, on layer 50 above every other layer used here, covers
        // the screen while later steps build hidden layers.
        createLoadingLayer();

        --pending;
        return;
    }

  }

  public void stepEnter() {}

  /**
   * Adds the text panels after stepLoad has finished, since every label takes its position from a
   * rectangle of a layer built there. The order of addLabel calls fixes the label indices that
   * setText uses later in this class.
   */
  public void stepFinish() {
    pauseMenu = new LevelSelectScreen();
    // Item ids for the pause menu; handleMenuInput compares getSelection against exactly these
    // values 14, 31 and 42.
    int[] indices = {14, 31, 42};
    pauseMenu.setItemCount(indices.length);
    scratch = backdropLayer.getRect(0, 0);
    for (int i = 0; i < 4; ++i) {
      pauseMenu.setBounds(scratch[0], scratch[1], scratch[2], scratch[3]);
    }

    pauseMenu.setItems(indices);
    pauseMenu.setActive(false);

    pauseMenu.setLayer(46);
    pauseMenu.setVisible(false);
    addItem(pauseMenu);

    // Level mode builds the help text (stage 0 only), the HUD labels, the level info panel and the
    // results panel; hub mode builds the HUD and five item panels.
    if (!EntityTable.ready) {
      // Stage 0 shows a scrollable help text first and activates the pause menu only when the help
      // closes; other stages call showMenu on the pause menu right away.
      if (SaveData.currentStage == 0) {
        helpText = new TextMenu();
        helpText.setLabelCount(1);
        helpText.setLabelStyle(0, 1);
        helpText.addLabel(texts.get(29), 0, 0);
        helpText.setupMenu(14);
        helpText.setText(
            texts.get(51)
                + "\n\n"
                + texts.get(52)
                + "\n\n"
                + texts.get(54)
                + "\n"
                + texts.get(56)
                + "\n"
                + texts.get(57)
                + "\n\n"
                + texts.get(58)
                + "\n\n"
                + texts.get(59)
                + "\n\n"
                + texts.get(60)
                + "\n"
                + texts.get(62)
                + "\n\n"
                + texts.get(63)
                + "\n\n"
                + texts.get(64));

        // The single item id 11 is the selection updateHelpText waits for to close the help.
        int[] labelIndices = {11};
        helpText.setItemCount(labelIndices.length);
        helpText.setItems(labelIndices);

        helpText.showMenu();
        helpText.setLayer(49);
        helpText.setActive(true);
        helpText.setVisible(true);
        helpText.setActive(true);
        addItem(helpText);
      } else {
        pauseMenu.showMenu();
      }
      // Level HUD labels 0 to 4 show Option.values[1] to [5] and label 5 the remaining time;
      // refreshItemLabels and refreshTimeLabel rewrite them by the same indices.
      background = new BaseMenu();
      background.setLabelCount(7);

      scratch = hudLayer.getRect(0, 1);

      background.addLabel(Option.values[1] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(0, 2);
      background.addLabel(Option.values[2] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(0, 3);
      background.addLabel(Option.values[3] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(0, 4);
      background.addLabel(Option.values[4] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(0, 5);
      background.addLabel(Option.values[5] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(0, 6);
      background.addLabel(
          GameTimer.remainingMinutes + ":" + GameTimer.remainingSeconds,
          scratch[0],
          scratch[1],
          scratch[2],
          scratch[3]);
      background.setVisible(true);
      background.setLayer(48);
      addItem(background);

      // 7 Columns
      infoPanel = new BaseMenu();
      infoPanel.setLabelCount(7);
      // Row 0
      scratch = shopLayer.getRect(0, 0);
      // Shows the tier and level after a text, for example tier 2 level 3 reads "   2 - 3" after
      // it.
      infoPanel.addLabel(
          texts.get(33) + "   " + (tierIndex) + " - " + levelInTier,
          scratch[0],
          scratch[1],
          scratch[2],
          scratch[3]);
      scratch = shopLayer.getRect(1, 1);
      infoPanel.addLabel(Option.values[1] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = shopLayer.getRect(2, 1);
      infoPanel.addLabel(Option.values[2] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = shopLayer.getRect(3, 1);
      infoPanel.addLabel(Option.values[3] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = shopLayer.getRect(4, 1);
      infoPanel.addLabel(Option.values[4] + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      // Row 5
      scratch = shopLayer.getRect(5, 1);
      infoPanel.addLabel(Option.values[5] + "", scratch[0], scratch[1], scratch[2], scratch[3]);

      infoPanel.setLayer(46);
      infoPanel.setVisible(false);

      // Hidden on stage 0 because the help text comes first; updateHelpText shows this panel when
      // the help closes.
      if (!EntityTable.ready && SaveData.currentStage != 0) {
        infoPanel.setVisible(true);
      }

      addItem(infoPanel);

      // 6 Columns
      summaryPanel = new BaseMenu();
      // Level results labels: 0 title, 1 saved count, 2 rating, 3 elapsed time, 4 coins, 5 bonus
      // stars; refreshSummary and finishRound update them by these indices.
      summaryPanel.setLabelCount(6);
      // Row 0
      scratch = detailLayer.getRect(0, 0);
      summaryPanel.addLabel(texts.get(32), scratch[0], scratch[1], scratch[2], scratch[3]);
      // Row 1
      scratch = detailLayer.getRect(1, 1);
      summaryPanel.addLabel(LevelScene.savedCount + "/3", scratch[0], scratch[1], scratch[2], scratch[3]);

      scratch = detailLayer.getRect(2, 1);
      summaryPanel.addLabel(
          LevelScene.rating + "/3", scratch[0], scratch[1], scratch[2], scratch[3]);

      scratch = detailLayer.getRect(3, 1);
      summaryPanel.addLabel(
          GameTimer.elapsedMinutes + ":" + GameTimer.elapsedSecondsPart,
          scratch[0],
          scratch[1],
          scratch[2],
          scratch[3]);

      scratch = detailLayer.getRect(4, 1);
      summaryPanel.addLabel("x " + LevelScene.coinCount, scratch[0], scratch[1], scratch[2], scratch[3]);

      scratch = detailLayer.getRect(5, 1);
      summaryPanel.addLabel(LevelScene.bonusStarCount + "", scratch[0], scratch[1], scratch[2], scratch[3]);

      summaryPanel.setLayer(46);
      summaryPanel.setVisible(false);
      addItem(summaryPanel);

      return;
    } else {
      background = new BaseMenu();

      background.setLabelCount(7);
      // Recomputed because tierIndex is printed in label 1 just below.
      computeLevelIndex();
      // Hub HUD labels: 0 a text, 1 the tier, 2 bonus stars, 3 coins, 4 total score;
      // closeAllPanels rewrites labels 2 to 4 each time the panels close.
      scratch = hudLayer.getRect(0, 0);
      background.addLabel(texts.get(33), scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(0, 1);
      background.addLabel(tierIndex + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = hudLayer.getRect(3, 1);
      background.addLabel(SaveData.bonusStars + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      background.setLabelStyle(2, 2);
      scratch = hudLayer.getRect(4, 1);
      background.addLabel(SaveData.coins + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      background.setLabelStyle(3, 2);
      scratch = hudLayer.getRect(5, 1);
      background.addLabel(SaveData.totalScore + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      background.setLabelStyle(4, 2);
      background.setVisible(true);
      background.setLayer(46);
      addItem(background);

      // 7 Columns
      infoPanel = new BaseMenu();
      // Hub item info on the action layer, used by kind 23 and subtypes 2 and 3; showItemDetails
      // rewrites labels 0 to 2.
      infoPanel.setLabelCount(7);
      // Row 0
      scratch = actionLayer.getRect(0, 0);
      infoPanel.addLabel(texts.get(46), scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = actionLayer.getRect(3, 1);
      infoPanel.addLabel("x ?", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = actionLayer.getRect(4, 1);
      infoPanel.addLabel("x 5", scratch[0], scratch[1], scratch[2], scratch[3]);
      infoPanel.setLayer(46);
      infoPanel.setVisible(false);
      addItem(infoPanel);

      // 8 Columns
      summaryPanel = new BaseMenu();
      // Hub panel on the shop layer used by subtype 4: label 1 sits at rectangle 15, label 2 reads
      // "x 10", and labels 3 to 7 read "+ 1" at rectangles 4 to 8 of the second sprite.
      summaryPanel.setLabelCount(8);
      // Row 0
      scratch = shopLayer.getRect(0, 0);
      summaryPanel.addLabel(texts.get(46), scratch[0], scratch[1], scratch[2], scratch[3]);
      // Row 0
      scratch = shopLayer.getRect(0, 15);
      summaryPanel.addLabel("", scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = shopLayer.getRect(3, 1);
      summaryPanel.addLabel("x 10", scratch[0], scratch[1], scratch[2], scratch[3]);
      for (int i = 1; i < 6; ++i) {
        scratch = shopLayer.getRect(i + 3, 1);
        summaryPanel.addLabel("+ 1", scratch[0], scratch[1], scratch[2], scratch[3]);
      }

      summaryPanel.setLayer(46);
      summaryPanel.setVisible(false);
      addItem(summaryPanel);

      // 7 Columns
      costPanel = new BaseMenu();
      // Hub cost panel on the detail layer, used by subtypes 17 to 22, which write labels 0 and 1.
      costPanel.setLabelCount(7);
      // Row 0
      scratch = detailLayer.getRect(0, 0);
      costPanel.addLabel(texts.get(36), scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = detailLayer.getRect(0, 10);
      costPanel.addLabel(texts.get(25), scratch[0], scratch[1], scratch[2], scratch[3]);

      costPanel.setLayer(46);
      costPanel.setVisible(false);
      addItem(costPanel);

      // 7 Columns
      unlockPanel = new BaseMenu();
      // Hub unlock panel on the map layer, used by upgrade subtypes 5 to 16, which write labels 0
      // and 1.
      unlockPanel.setLabelCount(7);
      // Row 0
      scratch = mapLayer.getRect(0, 0);
      unlockPanel.addLabel(texts.get(44), scratch[0], scratch[1], scratch[2], scratch[3]);
      scratch = mapLayer.getRect(3, 1);
      unlockPanel.addLabel("x " + LevelScene.coinCount, scratch[0], scratch[1], scratch[2], scratch[3]);

      unlockPanel.setLayer(46);
      unlockPanel.setVisible(false);
      addItem(unlockPanel);

      // 10 Columns
      worldSelectPanel = new BaseMenu();
      // World selector: label 0 at rectangle 10, labels 1 to 4 repeat one text at rectangles 6 to
      // 9, and labels 5 to 8 are numbered 1 to 4 at rectangles 11 to 14, for example i = 11 prints
      // "1".
      worldSelectPanel.setLabelCount(10);

      scratch = overlay.getRect(0, 10);
      worldSelectPanel.addLabel(texts.get(28), scratch[0], scratch[1], scratch[2], scratch[3]);
      for (int i = 6; i < 10; ++i) {
        scratch = overlay.getRect(0, i);
        worldSelectPanel.addLabel(texts.get(33), scratch[0], scratch[1], scratch[2], scratch[3]);
      }

      for (int i = 11; i < 15; ++i) {
        scratch = overlay.getRect(0, i);
        worldSelectPanel.addLabel((i - 10) + "", scratch[0], scratch[1], scratch[2], scratch[3]);
      }

      worldSelectPanel.setLayer(46);
      worldSelectPanel.setVisible(false);
      addItem(worldSelectPanel);
    }
  }

  /**
   * Runs the base update and then, unless a transition is running, one screenPhase handler per
   * frame; every handler returns after its work.
   */
  public void update() {
    super.update();
    if (!transitioning) {
      switch (screenPhase) {
        case 0:
          break;
        case 1:
          // Phase 1 reads cancel input and closes the info panel once menuReady has been cleared.
          input.cancelPress();
          if (!menuReady) {
            closeInfoPanel();
          }

          return;
        case 2:
          // Coming back from the pause, board or map handlers, all three layer groups are
          // re-applied once before the round continues.
          if (transitionPending) {
            setBoardVisible();
            setMapVisible();
            setPauseVisible();
            transitionPending = false;
          }
          // Advances the round, reads play input, then checks for the end of the round;
          // finishRound may switch to phase 4 within this same frame.
          levelScene.updateUnits(frameTime);
          input.playInput();
          finishRound();

          return;
        case 3:
          handleMenuInput();

          if (transitionPending == false) {
            setPauseVisible();
            transitionPending = true;
          }

          return;
        case 4:
          // The results input is read every frame but acted on only while transitionPending is
          // set, after which handleDialogReturn runs once.
          dialogMode = input.resultsPress();

          if (transitionPending) {
            handleDialogReturn();
            transitionPending = false;
          }

          return;

        case 5:
          // Reads the cursor position; moveBoardCursor runs only on a change, so holding still
          // costs nothing.
          cursorInput = input.boardPress();

          if (cursorPos != cursorInput) {
            cursorPos = cursorInput;

            moveBoardCursor(cursorPos);
          }

          if (!transitionPending) {
            setBoardVisible();
            transitionPending = true;
          }
          return;
        case 6:
          input.mapPress();
          if (!transitionPending) {
            setMapVisible();
            transitionPending = true;
          }
          return;
        case 7:
          levelScene.updateImagesOnly(frameTime);
          input.cursorPress();
          // Details for a chosen item are shown once: transitionPending gates the call and is
          // cleared after, and the code returned by showItemDetails picks the next phase through
          // onItemChosen.
          if (pendingItem != -1) {
            if (transitionPending) {
              onItemChosen(showItemDetails());
              transitionPending = false;
            }
          }

          return;

        case 8:
          // -1 means no choice yet; any other value goes through onItemChosen, where 3 closes all
          // panels and returns to phase 7.
          buyPanelChoice = input.buyPanelPress();
          if (buyPanelChoice != -1) {
            onItemChosen(buyPanelChoice);

            return;
          }

          return;
        case 9:
          ownedPanelChoice = input.ownedPanelPress();

          if (ownedPanelChoice != -1) {
            onItemChosen(ownedPanelChoice);

            return;
          }

          return;
        case 10:
          // The world marker moves only when the cursor changes; the choice itself waits for
          // pendingFlag to become -1.
          cursorInput = input.worldSelectPress();

          if (worldCursor != cursorInput) {
            worldCursor = cursorInput;

            moveWorldCursor(worldCursor);
          }

          if (pendingFlag == -1) {
            chooseWorld();
            pendingFlag = 0;
          }
          return;
        case 11:
          {
            updateHelpText();
            return;
          }
      }
    }
  }

  /**
   * Acts on worldCursor: 0 closes the selector and returns to phase 7, 1 starts stage 0 through
   * scene state 1, and 2 to 5 jump to hubs 8, 13, 22 and 27 through scene state 10. A locked hub
   * does nothing, so phase 10 stays active. Each jump resets worldCursor and the ability selection
   * and saves the new current stage.
   */
  private void chooseWorld() {
    switch (worldCursor) {
      case 0:
        overlay.setVisible(false);
        worldSelectPanel.setVisible(false);
        screenPhase = 7;
        worldCursor = 0;

        // Clears the last selection so returning to phase 7 does not reopen the same item.
        InputController.last_select = -1;
        return;
      case 1:
        {
          SaveData.currentStage = 0;
          MapScreen.currentWorld = 0;
          worldCursor = 0;

          InputController.ability_selection = 0;

          GameController.scene.setState((short) 1);
          saveData.saveCurrentStage();

          return;
        }
      case 2:
        {
          // Only jumps if this hub's stageLocked entry is false; otherwise falls out of the switch
          // with no change.
          if (SaveData.stageLocked[hubLevel1] == false) {
            SaveData.currentStage = hubLevel1;

            MapScreen.currentWorld = 0;
            worldCursor = 0;

            InputController.ability_selection = 0;

            GameController.scene.setState((short) 10);
            saveData.saveCurrentStage();

            return;
          }
          break;
        }
      case 3:
        {
          if (SaveData.stageLocked[hubLevel2] == false) {
            SaveData.currentStage = hubLevel2;

            MapScreen.currentWorld = 2;
            worldCursor = 0;

            InputController.ability_selection = 0;

            GameController.scene.setState((short) 10);
            saveData.saveCurrentStage();

            return;
          }
          break;
        }
      case 4:
        {
          if (SaveData.stageLocked[hubLevel3] == false) {
            SaveData.currentStage = hubLevel3;

            MapScreen.currentWorld = 3;
            worldCursor = 0;

            InputController.ability_selection = 0;

            GameController.scene.setState((short) 10);
            saveData.saveCurrentStage();

            return;
          }
          break;
        }
      case 5:
        {
          if (SaveData.stageLocked[hubLevel4] == false) {
            SaveData.currentStage = hubLevel4;

            MapScreen.currentWorld = 4;
            worldCursor = 0;

            InputController.ability_selection = 0;

            GameController.scene.setState((short) 10);
            saveData.saveCurrentStage();
          }
        }
    }
  }

  /**
   * Value 1 shows the overlay, 0 and any other value hide it.
   */
  public void setBoardVisible() {
    switch (boardMode) {
      case 0:
        overlay.setVisible(false);
        return;
      case 1:
        overlay.setVisible(true);
        return;
    }
    overlay.setVisible(false);
  }

  /**
   * Mode 1 shows the backdrop and map and rebuilds the live markers each time, so they match the
   * current positions; corner cell 0 switches between frames 7 and 0 with the mode.
   */
  public void setMapVisible() {
    switch (mapMode) {
      case 0:
        actionLayer.setCell(0, 6149, 6145, 7, 0, 320);

        backdropLayer.setVisible(false);
        mapLayer.setVisible(false);
        return;
      case 1:
        actionLayer.setCell(0, 6149, 6145, 0, 0, 320);

        backdropLayer.setVisible(true);
        buildMapOverlay();
        mapLayer.setVisible(true);

        return;
    }
    backdropLayer.setVisible(false);
    mapLayer.setVisible(false);
  }

  /**
   * Mode 1 shows and activates the pause menu over the backdrop and sets corner cell 1 to frame 0;
   * mode 0 hides it and sets frame 8.
   */
  public void setPauseVisible() {
    switch (pauseMode) {
      case 0:
        backdropLayer.setVisible(false);
        pauseMenu.setVisible(false);
        pauseMenu.setActive(false);
        actionLayer.setCell(1, 6149, 6145, 8, 240, 320);

        return;

      case 1:
        backdropLayer.setVisible(true);
        pauseMenu.setVisible(true);
        pauseMenu.setActive(true);
        actionLayer.setCell(1, 6149, 6145, 0, 240, 320);

        return;
    }

    backdropLayer.setVisible(false);
    pauseMenu.setVisible(false);
    pauseMenu.setActive(false);
  }

  /**
   * Moves the marker (sprite boardIconCount + 1, the last image from step 4) to the given
   * rectangle of the overlay background; in level mode that sprite is 7.
   */
  public void moveBoardCursor(int index) {
    scratch = overlay.getRect(0, index);

    overlay.setPosition(boardIconCount + 1, scratch[0], scratch[1]);
  }

  /**
   * Moves sprite 2, the last image of the hub overlay, to the given rectangle.
   */
  public void moveWorldCursor(int index) {
    scratch = overlay.getRect(0, index);
    overlay.setPosition(2, scratch[0], scratch[1]);
  }

  /**
   * Ends the round when every battle slot is finished or the remaining time reaches 0, then rates
   * it, fills the results and applies rewards; fewer than 3 saved counts as a failed round.
   */
  private void finishRound() {
    if (LevelScene.finishedCount == BattleSlots.slotCount || GameTimer.remainingTime == 0) {
      screenPhase = 4;

      // The returned value is discarded; the results label then reads the elapsed time fields of
      // GameTimer.
      GameController.gameTimer.getElapsedSeconds();
      GameController.levelScene.rateLevel();

      refreshSummary();
      // Failed round: coins and bonus stars are zeroed before applyRoundRewards, so nothing is
      // added to the save, and their result cells go to frame 0 with empty labels.
      if (LevelScene.savedCount < 3) {
        summaryPanel.setText(0, texts.get(12));
        LevelScene.coinCount = 0;
        LevelScene.bonusStarCount = 0;
        for (int k = 4; k < 6; ++k) {
          scratch = detailLayer.getRect(0, k);

          detailLayer.setCell(k, 6149, 6145, 0, scratch[0], scratch[1]);
          summaryPanel.setText(k, "");
        }
      } else {
        // The currentStage < 28 test comes first, so stageLocked is indexed at currentStage + 1
        // only for stages up to 27; a still-locked next stage sets SaveData.dirty.
        if (SaveData.currentStage < 28 && SaveData.stageLocked[(SaveData.currentStage + 1)]) {
          SaveData.dirty = true;
        }

        summaryPanel.setText(0, texts.get(32));

        scratch = detailLayer.getRect(0, 4);
        // A non-zero reward shows its icon frame and an "x N" label; a zero reward uses frame 0
        // and an empty label.
        if (LevelScene.coinCount == 0) {
          detailLayer.setCell(4, 6149, 6145, 0, scratch[0], scratch[1]);
          summaryPanel.setText(4, "");
        } else {
          detailLayer.setCell(4, 6149, 6145, 2, scratch[0], scratch[1]);
          summaryPanel.setText(4, "x " + LevelScene.coinCount);
        }
        scratch = detailLayer.getRect(0, 5);
        if (LevelScene.bonusStarCount == 0) {
          detailLayer.setCell(5, 6149, 6145, 0, scratch[0], scratch[1]);
          summaryPanel.setText(5, "");
        } else {
          detailLayer.setCell(5, 6149, 6145, 1, scratch[0], scratch[1]);
          summaryPanel.setText(5, "x " + LevelScene.bonusStarCount);
        }
      }

      // Must follow the failure branch, which zeroed the rewards this call adds to the save.
      applyRoundRewards();

      // Corner cells switch to frames 9 and 10 for the results view; handleDialogReturn sets them
      // back to 7 and 8.
      actionLayer.setCell(0, 6149, 6145, 9, 0, 320);
      actionLayer.setCell(1, 6149, 6145, 10, 240, 320);
      detailLayer.setVisible(true);
      summaryPanel.setVisible(true);
    }
  }

  /**
   * Label indices 0 to 4 match the order Option.values[1] to [5] was added in stepFinish.
   */
  public void refreshItemLabels() {
    scratch = hudLayer.getRect(0, 0);

    background.setText(0, Option.values[1] + "");
    background.setText(1, Option.values[2] + "");
    background.setText(2, Option.values[3] + "");
    background.setText(3, Option.values[4] + "");
    background.setText(4, Option.values[5] + "");
  }

  /**
   * Label 5 is the remaining time, formatted as minutes:seconds with no zero padding, so 1 minute
   * 5 seconds reads 1:5.
   */
  public void refreshTimeLabel() {
    scratch = hudLayer.getRect(0, 0);

    background.setText(5, GameTimer.remainingMinutes + ":" + GameTimer.remainingSeconds);
  }

  /**
   * Refreshes the level scene, then drops every layer and panel reference; any method that uses
   * them needs a new stepLoad and stepFinish before it runs again.
   */
  public void clearLayers() {
    GameController.levelScene.refreshAll();

    overlay = null;
    hudLayer = null;
    mapLayer = null;
    if (loadingLayer != null) {
      loadingLayer = null;
    }
    actionLayer = null;
    backdropLayer = null;
    shopLayer = null;
    detailLayer = null;
    helpLayer = null;
    background = null;
    pauseMenu = null;
    infoPanel = null;
    summaryPanel = null;
    costPanel = null;
    unlockPanel = null;
    worldSelectPanel = null;
    helpText = null;
  }

  /**
   * Base release first, then the layer references.
   */
  public void release() {
    super.release();
    clearLayers();
  }

  // Maps the level illustrates on the map
  private void buildMapRects() {
    // Map area centred on (120, 160), for example a 160x120 map gives x 40, y 100.
    baseRect = new int[4];
    baseRect[0] = 120 - mapPixelWidth / 2;
    baseRect[1] = 160 - mapPixelHeight / 2;
    baseRect[2] = mapPixelWidth;
    baseRect[3] = mapPixelHeight;
    // Border one cell larger on every side, written at index 0; with tileSize 4 and the map above
    // it is (36, 96, 168, 128).
    rectBuffer = new int[4];
    rectBuffer[0] = baseRect[0] - tileSize;
    rectBuffer[1] = baseRect[1] - tileSize;
    rectBuffer[2] = mapPixelWidth + tileSize * 2;
    rectBuffer[3] = mapPixelHeight + tileSize * 2;
    mapLayer.setRect(0, rectBuffer, 16763751);
    fixedRectCount++;
    // From here every rectangle starts as one cell; only x and y change per grid cell.
    rectBuffer[0] = 0;
    rectBuffer[1] = 0;
    rectBuffer[2] = tileSize;
    rectBuffer[3] = tileSize;
    for (int i = 0; i < SceneRenderer.mapCols; ++i) {
      for (int k = 0; k < SceneRenderer.mapRows; ++k) {
        // Solid and block cells share one colour, and the else-if writes a cell only once even if
        // both flags are set. Columns are the outer loop, so indices grow column by column.
        if (SceneRenderer.solidGrid[i][k]) {
          rectBuffer[0] = baseRect[0] + i * tileSize;
          rectBuffer[1] = baseRect[1] + k * tileSize;
          mapLayer.setRect(fixedRectCount, rectBuffer, 14064709);
          ++fixedRectCount;
        } else if (SceneRenderer.blockGrid[i][k]) {
          rectBuffer[0] = baseRect[0] + i * tileSize;
          rectBuffer[1] = baseRect[1] + k * tileSize;
          mapLayer.setRect(fixedRectCount, rectBuffer, 14064709);
          ++fixedRectCount;
        }
      }
    }

    // World coordinates become minimap pixels by integer division by the tile size in world units,
    // then times tileSize, for example x 100 with tileWidth 16 and tileSize 4 gives 6 cells, 24
    // pixels. These objects sit one cell above their y cell, and a non-zero frame shifts them one
    // cell left.
    if (Config.type12Count != 0) {
      for (int i = 0; i < Config.type12Count; ++i) {
        if (SceneRenderer.framesAFrame[i] == 0) {
          rectBuffer[0] =
              baseRect[0] + SceneRenderer.framesAX[i] / SceneRenderer.tileWidth * tileSize;
        } else {
          rectBuffer[0] =
              (baseRect[0]
                  + (SceneRenderer.framesAX[i] / SceneRenderer.tileWidth - 1) * tileSize);
        }
        rectBuffer[1] =
            (baseRect[1] + (SceneRenderer.framesAY[i] / SceneRenderer.tileHeight - 1) * tileSize);
        mapLayer.setRect(fixedRectCount, rectBuffer, 14064709);
        ++fixedRectCount;
      }
    }

    if (Config.type5Count != 0) {
      // Two cells tall and starting two cells above the y cell; the height is set back to one cell
      // after the loop so later sections keep square cells.
      rectBuffer[3] = tileSize * 2;
      for (int i = 0; i < Config.type5Count; ++i) {
        rectBuffer[0] = baseRect[0] + SceneRenderer.type5X[i] / SceneRenderer.tileWidth * tileSize;
        rectBuffer[1] = baseRect[1] + (SceneRenderer.type5Y[i] / SceneRenderer.tileHeight - 2) * tileSize;
        if (SceneRenderer.type5Tile[i] == 0) {
          mapLayer.setRect(fixedRectCount, rectBuffer, 11362790);

        } else {
          mapLayer.setRect(fixedRectCount, rectBuffer, 11362790);
        }
        fixedRectCount++;
      }
      rectBuffer[3] = tileSize;
    }
    // Colour comes from the link value 1, 2 or 3; any other value reuses the colour of link 1.
    if (Config.type14Count != 0) {
      for (int i = 0; i < Config.type14Count; ++i) {
        rectBuffer[0] = (baseRect[0] + SceneRenderer.slotsIX[i] / SceneRenderer.tileWidth * tileSize);
        rectBuffer[1] = (baseRect[1] + (SceneRenderer.slotsIY[i] / SceneRenderer.tileHeight - 1) * tileSize);
        switch (SceneRenderer.slotsILink[i]) {
          case 1:
            mapLayer.setRect(fixedRectCount, rectBuffer, 16711680);
            break;
          case 2:
            mapLayer.setRect(fixedRectCount, rectBuffer, 4581631);
            break;
          case 3:
            mapLayer.setRect(fixedRectCount, rectBuffer, 11992866);
            break;
          default:
            mapLayer.setRect(fixedRectCount, rectBuffer, 16711680);
            break;
        }
        ++fixedRectCount;
      }
    }

    if (Config.type17Count != 0) {
      for (int i = 0; i < Config.type17Count; ++i) {
        rectBuffer[0] = (baseRect[0] + SceneRenderer.slotsKX[i] / SceneRenderer.tileWidth * tileSize);
        rectBuffer[1] = (baseRect[1] + (SceneRenderer.slotsKY[i] / SceneRenderer.tileHeight - 1) * tileSize);
        mapLayer.setRect(fixedRectCount, rectBuffer, 16748544);
        ++fixedRectCount;
      }
    }
  }

  // Draw wave / object entities on map
  private void buildMapOverlay() {
    // Live markers are written from fixedRectCount on every call, in the same order, so each
    // object keeps its rectangle slot between calls. Needs baseRect and rectBuffer from
    // buildMapRects, so it can only follow load step 2 in level mode.
    liveRectIndex = fixedRectCount;
    rectBuffer[2] = tileSize;
    rectBuffer[3] = tileSize;

    // slots CX, CY, obstacleAHold
    if (Config.type6Count != 0) {
      // Two cells tall, two cells above the y cell; a positive obstacleAHold picks one colour,
      // otherwise colour 0.
      rectBuffer[3] = tileSize * 2;
      for (int i = 0; i < Config.type6Count; ++i) {
        rectBuffer[0] = (baseRect[0] + SceneRenderer.slotsCX[i] / SceneRenderer.tileWidth * tileSize);
        rectBuffer[1] = (baseRect[1] + (SceneRenderer.slotsCY[i] / SceneRenderer.tileHeight - 2) * tileSize);
        if (SceneRenderer.obstacleAHold[i] > 0) {
          mapLayer.setRect(liveRectIndex, rectBuffer, 8421504);
        } else {
          mapLayer.setRect(liveRectIndex, rectBuffer, 0);
        }
        liveRectIndex++;
      }
    }
    // slots DX, DY, obstacleBHold
    if (Config.type16Count != 0) {
      rectBuffer[3] = tileSize * 2;
      for (int i = 0; i < Config.type16Count; ++i) {
        rectBuffer[0] = baseRect[0] + SceneRenderer.slotsDX[i] / SceneRenderer.tileWidth * tileSize;
        rectBuffer[1] = baseRect[1] + (SceneRenderer.slotsDY[i] / SceneRenderer.tileHeight - 2) * tileSize;
        if (SceneRenderer.obstacleBHold[i] > 0) {
          mapLayer.setRect(liveRectIndex, rectBuffer, 8421504);
        } else {
          mapLayer.setRect(liveRectIndex, rectBuffer, 0);
        }
        liveRectIndex++;
      }
    }
    // slots EX, EY, obstacleCHold
    if (Config.type8Count != 0) {
      // One cell tall and placed on the y cell itself with no upward shift, unlike the two-cell
      // sections around it.
      rectBuffer[3] = tileSize;
      for (int i = 0; i < Config.type8Count; ++i) {
        rectBuffer[0] = baseRect[0] + SceneRenderer.slotsEX[i] / SceneRenderer.tileWidth * tileSize;
        rectBuffer[1] = baseRect[1] + SceneRenderer.slotsEY[i] / SceneRenderer.tileHeight * tileSize;
        if (SceneRenderer.obstacleCHold[i] > 0) {
          mapLayer.setRect(liveRectIndex, rectBuffer, 8421504);
        } else {
          mapLayer.setRect(liveRectIndex, rectBuffer, 0);
        }
        liveRectIndex++;
      }
    }
    // slots FX, FY, obstacleDHold
    if (Config.type4Count != 0) {
      rectBuffer[3] = tileSize * 2;
      for (int i = 0; i < Config.type4Count; ++i) {
        rectBuffer[0] = (baseRect[0] + SceneRenderer.slotsFX[i] / SceneRenderer.tileWidth * tileSize);
        rectBuffer[1] = (baseRect[1] + (SceneRenderer.slotsFY[i] / SceneRenderer.tileHeight - 2) * tileSize);
        if (SceneRenderer.obstacleDHold[i] > 0) {
          mapLayer.setRect(liveRectIndex, rectBuffer, 8421504);
        } else {
          mapLayer.setRect(liveRectIndex, rectBuffer, 0);
        }
        ++liveRectIndex;
      }
    }
    // slots GX, GY, obstacleEHold
    if (Config.type11Count != 0) {
      rectBuffer[3] = tileSize;
      for (int i = 0; i < Config.type11Count; ++i) {
        rectBuffer[0] = baseRect[0] + SceneRenderer.slotsGX[i] / SceneRenderer.tileWidth * tileSize;
        rectBuffer[1] = baseRect[1] + SceneRenderer.slotsGY[i] / SceneRenderer.tileHeight * tileSize;
        if (SceneRenderer.obstacleEHold[i] > 0) {
          mapLayer.setRect(liveRectIndex, rectBuffer, 8421504);
        } else {
          mapLayer.setRect(liveRectIndex, rectBuffer, 0);
        }
        ++liveRectIndex;
      }
    }
    // slots HX, HY, obstacleFHold
    if (Config.type3Count != 0) {
      rectBuffer[3] = tileSize * 2;
      for (int i = 0; i < Config.type3Count; ++i) {
        rectBuffer[0] = (baseRect[0] + SceneRenderer.slotsHX[i] / SceneRenderer.tileWidth * tileSize);
        rectBuffer[1] = (baseRect[1] + (SceneRenderer.slotsHY[i] / SceneRenderer.tileHeight - 2) * tileSize);
        if (SceneRenderer.obstacleFHold[i] > 0) {
          mapLayer.setRect(liveRectIndex, rectBuffer, 8421504);

        } else {
          mapLayer.setRect(liveRectIndex, rectBuffer, 0);
        }
        ++liveRectIndex;
      }
    }

    // slots JX, JY, JOpen
    if (Config.type2Count != 0) {
      rectBuffer[3] = tileSize;
      for (int i = 0; i < Config.type2Count; ++i) {
        rectBuffer[0] = baseRect[0] + SceneRenderer.slotsJX[i] / SceneRenderer.tileWidth * tileSize;
        // Open entries sit one cell higher than closed ones; the colour follows the link value as
        // in buildMapRects.
        if (SceneRenderer.slotsJOpen[i]) {
          rectBuffer[1] = baseRect[1] + (SceneRenderer.slotsJY[i] / SceneRenderer.tileHeight - 2) * tileSize;
        } else {
          rectBuffer[1] = baseRect[1] + (SceneRenderer.slotsJY[i] / SceneRenderer.tileHeight - 1) * tileSize;
        }
        switch (SceneRenderer.slotsJLink[i]) {
          case 1:
            mapLayer.setRect(liveRectIndex, rectBuffer, 16711680);
            break;
          case 2:
            mapLayer.setRect(liveRectIndex, rectBuffer, 4581631);
            break;
          case 3:
            mapLayer.setRect(liveRectIndex, rectBuffer, 11992866);
            break;
          default:
            mapLayer.setRect(liveRectIndex, rectBuffer, 16711680);
            break;
        }
        ++liveRectIndex;
      }
    }

    // Units are inset by one pixel and sized max(2, tileSize - 2), so 2 pixels at tile size 4 and
    // 6 at tile size 8; out-of-play slots get zero size, keeping their index but showing nothing.
    if (BattleSlots.slotCount != 0) {

      for (int i = 0; i < BattleSlots.slotCount; ++i) {
        rectBuffer[0] = (baseRect[0] + BattleSlots.slotX[i] / SceneRenderer.tileWidth * tileSize + 1);
        rectBuffer[1] =
            (baseRect[1] + (BattleSlots.slotY[i] / SceneRenderer.tileHeight - 1) * tileSize + 1);
        if (!BattleSlots.slotOutOfPlay[i]) {
          rectBuffer[2] = Math.max(2, tileSize - 2);
          rectBuffer[3] = Math.max(2, tileSize - 2);
        } else {
          rectBuffer[2] = 0;
          rectBuffer[3] = 0;
        }

        mapLayer.setRect(liveRectIndex, rectBuffer, 16777215);

        ++liveRectIndex;
      }
    }

    // frame around the visible area
    if (SceneRenderer.mapIndex != -1) {
      // TOP
      rectBuffer[0] = baseRect[0] + SceneRenderer.scrollX / SceneRenderer.tileWidth * tileSize + 1;
      // The visible area is outlined by four 2-pixel bars; the width spans viewWidth / tileWidth +
      // 1 cells, for example 240 / 16 + 1 = 16 cells, 64 pixels at tile size 4.
      rectBuffer[1] = baseRect[1] + SceneRenderer.scrollY / SceneRenderer.tileHeight * tileSize + 1;

      rectBuffer[2] = (SceneRenderer.viewWidth / SceneRenderer.tileWidth + 1) * tileSize;
      rectBuffer[3] = 2;
      mapLayer.setRect(liveRectIndex, rectBuffer, 16777110);
      // After this increment the right bar's x is computed from the top bar's width still in
      // rectBuffer[2], minus 2, so it sits inside the right edge; that read must happen before
      // rectBuffer[2] is set to 2.
      ++liveRectIndex;
      // RIGHT
      rectBuffer[0] =
          baseRect[0] + SceneRenderer.scrollX / SceneRenderer.tileWidth * tileSize + 1 + rectBuffer[2] - 2;
      rectBuffer[1] = baseRect[1] + SceneRenderer.scrollY / SceneRenderer.tileHeight * tileSize + 1;
      rectBuffer[2] = 2;
      rectBuffer[3] = (SceneRenderer.viewHeight / SceneRenderer.tileHeight + 1) * tileSize;
      mapLayer.setRect(liveRectIndex, rectBuffer, 16777110);
      ++liveRectIndex;

      // LEFT
      rectBuffer[0] = baseRect[0] + SceneRenderer.scrollX / SceneRenderer.tileWidth * tileSize + 1;
      rectBuffer[1] = baseRect[1] + SceneRenderer.scrollY / SceneRenderer.tileHeight * tileSize + 1;
      rectBuffer[2] = 2;
      rectBuffer[3] = (SceneRenderer.viewHeight / SceneRenderer.tileHeight + 1) * tileSize;
      mapLayer.setRect(liveRectIndex, rectBuffer, 16777110);
      ++liveRectIndex;

      // DOWN
      rectBuffer[0] = baseRect[0] + SceneRenderer.scrollX / SceneRenderer.tileWidth * tileSize + 1;
      // The bottom bar's y reads the left bar's height still held in rectBuffer[3], minus 2, which
      // is why rectBuffer[3] is reset to 2 only afterwards.
      rectBuffer[1] =
          baseRect[1]
              + SceneRenderer.scrollY / SceneRenderer.tileHeight * tileSize
              + 1
              + rectBuffer[3]
              - 2;
      rectBuffer[2] = (SceneRenderer.viewWidth / SceneRenderer.tileWidth + 1) * tileSize;

      rectBuffer[3] = 2;
      mapLayer.setRect(liveRectIndex, rectBuffer, 16777110);
      ++liveRectIndex;
    }
  }

  /**
   * Handles at most one key per frame, since each check returns. Key 12 resumes directly and key
   * 18 confirms the current item, whose value is one of the ids set in stepFinish. Resuming sets
   * pauseMode 0 and phase 2; phase 3 left transitionPending set, so phase 2 then hides the pause
   * layers.
   */
  private void handleMenuInput() {
    if (engine.isPressed(17)) {
      pauseMenu.moveDown();

      return;
    }
    if (engine.isPressed(14)) {
      pauseMenu.moveUp();

      return;
    }
    if (engine.isPressed(12)) {
      GameController.instance.playMusic();
      pauseMode = 0;
      screenPhase = 2;
      return;
    }
    if (engine.isPressed(18)) {
      switch (pauseMenu.getSelection()) {
        case 14:
          GameController.instance.playMusic();
          pauseMode = 0;
          screenPhase = 2;

          return;
        case 31:
          GameController.instance.playMusic();
          // Item 31 also updates the level and refreshes the HUD item labels before resuming.
          levelScene.updateLevel();
          refreshItemLabels();
          pauseMode = 0;
          screenPhase = 2;
          return;
        // Item 42 leaves the screen through scene state 10 without restarting the music.
        case 42:
          pauseMode = 0;
          GameController.scene.setState((short) 10);
        default:
          return;
      }
    }
  }

  /**
   * Splits currentStage into tier and 1-based level, skipping the hub: stage 14 gives tier 2 and
   * 14 - 11 + 1 = 4, minus 1 for being past hub 13, so level 3; stage 5 gives tier 1 level 6. A
   * hub itself is not reduced (stage 8 gives level 9), and stages 29 and above leave both values
   * as they were.
   */
  private void computeLevelIndex() {
    if (SaveData.currentStage < tierTwoStart) {
      tierIndex = 1;
      levelInTier = SaveData.currentStage + 1;
      if (SaveData.currentStage > hubLevel1) {
        levelInTier--;
      }
    } else if (SaveData.currentStage < tierThreeStart) {
      tierIndex = 2;
      levelInTier = SaveData.currentStage - tierTwoStart + 1;
      if (SaveData.currentStage > hubLevel2) {
        levelInTier--;
      }
    } else if (SaveData.currentStage < tierFourStart) {
      tierIndex = 3;
      levelInTier = SaveData.currentStage - tierThreeStart + 1;
      if (SaveData.currentStage > hubLevel3) {
        levelInTier--;
      }
    } else if (SaveData.currentStage < tierEndLevel) {
      tierIndex = 4;
      levelInTier = SaveData.currentStage - tierFourStart + 1;
      if (SaveData.currentStage > hubLevel4) {
        levelInTier--;
      }
    }
  }

  /**
   * Hides the info and shop layers, restores corner frames 7 and 8 and returns to phase 2. Both
   * fields are then null, so no later path in this screen may use them, and menuReady true keeps
   * phase 1 from calling this again.
   */
  private void closeInfoPanel() {
    infoPanel.setVisible(false);
    shopLayer.setVisible(false);
    actionLayer.setCell(0, 6149, 6145, 7, 0, 320);
    actionLayer.setCell(1, 6149, 6145, 8, 240, 320);

    screenPhase = 2;
    infoPanel = null;
    shopLayer = null;
    menuReady = true;
  }

  /**
   * A successful round shows the saved count alone with the success text; a failed one shows it as
   * N/3 with the failure text.
   */
  private void refreshSummary() {
    if (LevelScene.savedCount >= 3) {
      summaryPanel.setText(0, texts.get(32));
      summaryPanel.setText(1, LevelScene.savedCount + "");
    } else {
      summaryPanel.setText(0, texts.get(12));
      summaryPanel.setText(1, LevelScene.savedCount + "/3");
    }

    summaryPanel.setText(2, LevelScene.rating + "/3");
    summaryPanel.setText(3, GameTimer.elapsedMinutes + ":" + GameTimer.elapsedSecondsPart);
    summaryPanel.setText(4, "x " + LevelScene.coinCount);
    summaryPanel.setText(5, LevelScene.bonusStarCount + "");
  }

  /**
   * Stores the best time only on success: a stored time that is non-negative and not above the
   * elapsed time stays, otherwise the elapsed time is stored. For example stored 70 and elapsed 80
   * keeps 70, stored 95 or -1 becomes 80. The best rating keeps the higher value.
   */
  private void applyRoundRewards() {
    if (LevelScene.savedCount >= 3) {
      if (SaveData.bestTimes[SaveData.currentStage] <= GameTimer.elapsedSeconds
          && SaveData.bestTimes[SaveData.currentStage] >= 0) {
        SaveData.bestTimes[SaveData.currentStage] = SaveData.bestTimes[SaveData.currentStage];
      } else {
        SaveData.bestTimes[SaveData.currentStage] = GameTimer.elapsedSeconds;
      }
    }

    if (SaveData.bestRatings[SaveData.currentStage] < LevelScene.rating) {
      SaveData.bestRatings[SaveData.currentStage] = LevelScene.rating;
    }

    SaveData.coins = SaveData.coins + LevelScene.coinCount;

    // Coins are capped at 99, for example 90 + 15 = 105 is stored as 99; bonus stars have no cap
    // here.
    if (SaveData.coins >= 99) {
      SaveData.coins = 99;
    }
    SaveData.bonusStars = SaveData.bonusStars + LevelScene.bonusStarCount;
    // Recomputes the total and saves the table, state and stage only after every field has
    // changed.
    SaveData.recomputeTotal();
    saveData.saveTable();
    saveData.saveState();
    saveData.saveCurrentStage();
  }

  /**
   * Result 1 closes the results view, restores corner frames 7 and 8 and returns to phase 2;
   * result 0 and any other value change nothing.
   */
  private void handleDialogReturn() {
    switch (dialogMode) {
      default:
        return;
      case 0:
        dialogMode = 0;
        return;
      case 1:
        actionLayer.setCell(0, 6149, 6145, 7, 0, 320);
        actionLayer.setCell(1, 6149, 6145, 8, 240, 320);

        screenPhase = 2;

        detailLayer.setVisible(false);
        summaryPanel.setVisible(false);

        dialogMode = 0;
        return;
    }
  }

  /**
   * Created in load step 12 and shown at once on layer 50, above every other layer this screen
   * uses.
   */
  public void createLoadingLayer() {
    loadingLayer = new Menu();
    loadingLayer.reserve(2);
    loadingLayer.setCount(1);
    loadingLayer.setBackgroundColor(0);
    loadingLayer.setBackgroundVisible(true);
    loadingLayer.addImage(5121, 5120, 0, 120, 160);
    loadingLayer.setLayer(50);
    loadingLayer.setVisible(true);
    addItem(loadingLayer);
  }

  /**
   * Flips the visibility based on isEnabled; load step 1 calls it once to end the loading view.
   */
  public void toggleLoadingLayer() {
    if (loadingLayer.isEnabled()) {
      loadingLayer.setVisible(false);
    } else {
      loadingLayer.setVisible(true);
    }
  }

  /**
   * Maps a panel code to the next phase: 0 to the buy panel (8), 1 to the owned panel (9), 2 to
   * the world selector (10); 3 and any other value, including -1, close all panels, which returns
   * to phase 7.
   */
  public void onItemChosen(int panel) {
    switch (panel) {
      case 0:
        screenPhase = 8;
        return;
      case 1:
        screenPhase = 9;
        return;
      case 2:
        screenPhase = 10;
        return;
      case 3:
        closeAllPanels();
        screenPhase = 7;

        return;
    }
    closeAllPanels();
  }

  /**
   * Fills and shows the panel for pendingItem and returns its code: 0 leads to phase 8 (buy
   * input), 1 to phase 9 (owned input), 2 to the world selector, and -1 when the item matches no
   * case.
   */
  private int showItemDetails() {
    if (pendingItem != -1) {
      // Kinds 23 and 26 have their own cases; every other kind is decided by subtype, and each
      // subtype case returns, so control never falls through into case 23.
      switch (EntityTable.kinds[pendingItem]) {
        default:
          {
            switch (EntityTable.subTypes[pendingItem]) {
              default:
                {
                  return -1;
                }
              case 2:
                // Subtypes 2 and 3 use the action layer: with the save flag set, cells 2 and 3 get
                // frame 0 and the cost label is empty (returns 1); otherwise frames 12 and 2 with
                // cost "- 10", or "- 99" for subtype 3 (returns 0).
                if (SaveData.flagOne) {
                  scratch = actionLayer.getRect(0, 8);
                  actionLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 6);
                  actionLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 1);
                  actionLayer.setCell(4, 6149, 6145, 4, scratch[0], scratch[1]);

                  infoPanel.setText(0, texts.get(47));
                  infoPanel.setText(1, "");
                  infoPanel.setText(2, "+30s");

                  actionLayer.setVisible(true);

                  infoPanel.setVisible(true);
                  return 1;
                } else {
                  scratch = actionLayer.getRect(0, 8);
                  actionLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 6);
                  actionLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 1);
                  actionLayer.setCell(4, 6149, 6145, 4, scratch[0], scratch[1]);

                  infoPanel.setText(0, texts.get(46));
                  infoPanel.setText(1, "- 10");
                  infoPanel.setText(2, "+30s");

                  actionLayer.setVisible(true);

                  infoPanel.setVisible(true);
                  return 0;
                }

              case 3:
                if (SaveData.flagTwo) {
                  scratch = actionLayer.getRect(0, 8);
                  actionLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 6);
                  actionLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 1);
                  actionLayer.setCell(4, 6150, 6146, 1, scratch[0], scratch[1]);

                  infoPanel.setText(0, texts.get(48));
                  infoPanel.setText(1, "");
                  infoPanel.setText(2, "+ 5");

                  actionLayer.setVisible(true);

                  infoPanel.setVisible(true);
                  return 1;
                } else {
                  scratch = actionLayer.getRect(0, 8);
                  actionLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 6);
                  actionLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  scratch = actionLayer.getRect(0, 1);
                  actionLayer.setCell(4, 6150, 6146, 1, scratch[0], scratch[1]);

                  infoPanel.setText(0, texts.get(46));
                  infoPanel.setText(1, "- 99");
                  infoPanel.setText(2, "+ 5");

                  actionLayer.setVisible(true);

                  infoPanel.setVisible(true);
                  return 0;
                }

              case 4:
                if (SaveData.flagThree) {
                  // Subtype 4 uses the shop layer and the shop-based panel with the same flag
                  // pattern, here with cost "- 10" when flagThree is false.
                  scratch = shopLayer.getRect(0, 8);
                  shopLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                  scratch = shopLayer.getRect(0, 6);
                  shopLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                  summaryPanel.setText(0, texts.get(49));
                  // Only languageId 1098 replaces label 1 here; for other languages label 1 keeps
                  // its previous text.
                  if (GameController.languageId == 1098) {
                    summaryPanel.setText(1, texts.get(71));
                  }
                  summaryPanel.setText(2, "");

                  shopLayer.setVisible(true);

                  summaryPanel.setVisible(true);
                  return 1;
                } else {
                  scratch = shopLayer.getRect(0, 8);
                  shopLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = shopLayer.getRect(0, 6);
                  shopLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  summaryPanel.setText(0, texts.get(46));
                  summaryPanel.setText(1, "");
                  summaryPanel.setText(2, "- 10");

                  shopLayer.setVisible(true);

                  summaryPanel.setVisible(true);
                  return 0;
                }
              case 5:
                {
                  // Subtypes 5 to 10 check upgradesA[0] to [5] and 11 to 16 check upgradesB[0] to
                  // [5]. Each sets map cell 4 to an icon and cell 5 to a tile sprite centred on
                  // rectangle 2, then, when the flag is false, shows cost 3, 3, 5, 5, 7, 7 in that
                  // order and returns 0.
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 1, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2056,
                      2050,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesA[0]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 3");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 6:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 2, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2059,
                      2053,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesA[1]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 3");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);

                  return 0;
                }
              case 7:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 3, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2055,
                      2049,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesA[2]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 5");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 8:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 4, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2056,
                      2050,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesA[3]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 5");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 9:
                {
                  // Subtypes 9, 10 and 16 raise cell 5 by one tile height, unlike the other
                  // upgrade cases.
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 5, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2058,
                      2052,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);

                  if (SaveData.upgradesA[4]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 7");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 10:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 6, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2057,
                      2051,
                      6,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);

                  if (SaveData.upgradesA[5]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 7");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 11:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 1, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2059,
                      2053,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesB[0]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(44));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(44));
                  unlockPanel.setText(1, "- 3");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 12:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 2, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2056,
                      2050,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesB[1]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    // From subtype 12 on, the unlock title uses text 45 instead of text 44.
                    unlockPanel.setText(0, texts.get(45));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(45));
                  unlockPanel.setText(1, "- 3");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 13:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 3, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2054,
                      2048,
                      1,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesB[2]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(45));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(45));
                  unlockPanel.setText(1, "- 5");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 14:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 4, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2059,
                      2053,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesB[3]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(45));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(45));
                  unlockPanel.setText(1, "- 5");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 15:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 5, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2055,
                      2049,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  if (SaveData.upgradesB[4]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(45));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(45));
                  unlockPanel.setText(1, "- 7");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 16:
                {
                  scratch = mapLayer.getRect(0, 1);
                  mapLayer.setCell(4, 6150, 6146, 6, scratch[0], scratch[1]);
                  scratch = mapLayer.getRect(0, 2);

                  mapLayer.setCell(
                      5,
                      2058,
                      2052,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);

                  if (SaveData.upgradesB[5]) {
                    scratch = mapLayer.getRect(0, 8);
                    mapLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);

                    scratch = mapLayer.getRect(0, 6);
                    mapLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);

                    unlockPanel.setText(0, texts.get(45));
                    unlockPanel.setText(1, "");
                    mapLayer.setVisible(true);
                    unlockPanel.setVisible(true);
                    return 1;
                  }

                  scratch = mapLayer.getRect(0, 8);
                  mapLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);

                  scratch = mapLayer.getRect(0, 6);
                  mapLayer.setCell(3, 6149, 6145, 2, scratch[0], scratch[1]);

                  unlockPanel.setText(0, texts.get(45));
                  unlockPanel.setText(1, "- 7");
                  mapLayer.setVisible(true);
                  unlockPanel.setVisible(true);
                  return 0;
                }
              case 17:
                {
                  // Subtypes 17 to 22 always return 0: cell 2 gets icon frame 1 to 6, cells 3 and
                  // 4 get frame 0 for 17 or centred tile sprites for the rest, and label 1 takes
                  // texts 36 to 41 in order.
                  scratch = detailLayer.getRect(0, 1);
                  detailLayer.setCell(2, 6150, 6146, 1, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 2);
                  detailLayer.setCell(3, 6149, 6145, 0, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 3);
                  detailLayer.setCell(4, 6149, 6145, 0, scratch[0], scratch[1]);
                  costPanel.setText(0, texts.get(43) + "/" + texts.get(18));
                  costPanel.setText(1, texts.get(36));
                  detailLayer.setVisible(true);
                  costPanel.setVisible(true);
                  return 0;
                }
              case 18:
                {
                  scratch = detailLayer.getRect(0, 1);
                  detailLayer.setCell(2, 6150, 6146, 2, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 2);
                  detailLayer.setCell(
                      3,
                      2055,
                      2049,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  scratch = detailLayer.getRect(0, 3);
                  detailLayer.setCell(
                      4,
                      2054,
                      2048,
                      1,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  costPanel.setText(0, texts.get(43) + "/" + texts.get(18));
                  costPanel.setText(1, texts.get(37));
                  detailLayer.setVisible(true);
                  costPanel.setVisible(true);
                  return 0;
                }
              case 19:
                {
                  scratch = detailLayer.getRect(0, 1);
                  detailLayer.setCell(2, 6150, 6146, 3, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 2);
                  detailLayer.setCell(
                      3,
                      2057,
                      2051,
                      6,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);
                  scratch = detailLayer.getRect(0, 3);
                  detailLayer.setCell(
                      4,
                      2058,
                      2052,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);
                  costPanel.setText(0, texts.get(43) + "/" + texts.get(18));
                  costPanel.setText(1, texts.get(38));
                  detailLayer.setVisible(true);
                  costPanel.setVisible(true);
                  return 0;
                }
              case 20:
                {
                  scratch = detailLayer.getRect(0, 1);
                  detailLayer.setCell(2, 6150, 6146, 4, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 2);
                  detailLayer.setCell(
                      3,
                      2058,
                      2052,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);
                  scratch = detailLayer.getRect(0, 3);
                  detailLayer.setCell(
                      4,
                      2057,
                      2051,
                      6,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3] - SceneRenderer.tileHeight);
                  costPanel.setText(0, texts.get(43) + "/" + texts.get(18));
                  costPanel.setText(1, texts.get(39));
                  detailLayer.setVisible(true);
                  costPanel.setVisible(true);
                  return 0;
                }
              case 21:
                {
                  scratch = detailLayer.getRect(0, 1);
                  detailLayer.setCell(2, 6150, 6146, 5, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 2);
                  detailLayer.setCell(
                      3,
                      2054,
                      2048,
                      1,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  scratch = detailLayer.getRect(0, 3);
                  detailLayer.setCell(
                      4,
                      2056,
                      2050,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  costPanel.setText(0, texts.get(43) + "/" + texts.get(18));
                  costPanel.setText(1, texts.get(40));
                  detailLayer.setVisible(true);
                  costPanel.setVisible(true);
                  return 0;
                }
              case 22:
                {
                  scratch = detailLayer.getRect(0, 1);
                  detailLayer.setCell(2, 6150, 6146, 6, scratch[0], scratch[1]);
                  scratch = detailLayer.getRect(0, 2);
                  detailLayer.setCell(
                      3,
                      2059,
                      2053,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  scratch = detailLayer.getRect(0, 3);
                  detailLayer.setCell(
                      4,
                      2055,
                      2049,
                      0,
                      scratch[0] + scratch[2] / 2 - SceneRenderer.tileWidth / 2,
                      scratch[1] + scratch[3]);

                  costPanel.setText(0, texts.get(43) + "/" + texts.get(18));
                  costPanel.setText(1, texts.get(41));
                  detailLayer.setVisible(true);
                  costPanel.setVisible(true);
                  return 0;
                }
            }
          }
        case 23:
          {
            // Kind 23 always returns 0. Cell 4's frame follows subtype 102 to 105 (frames 3 to 6,
            // otherwise 1), and when abilityLevel equals the subtype minus 101 cell 2 changes from
            // frame 0 to 12, for example subtype 103 with abilityLevel 2.
            scratch = actionLayer.getRect(0, 8);
            actionLayer.setCell(2, 6149, 6145, 0, scratch[0], scratch[1]);
            scratch = actionLayer.getRect(0, 6);
            actionLayer.setCell(3, 6149, 6145, 1, scratch[0], scratch[1]);

            scratch = actionLayer.getRect(0, 1);
            switch (EntityTable.subTypes[pendingItem]) {
              default:
                {
                  actionLayer.setCell(4, 6150, 6146, 1, scratch[0], scratch[1]);
                  break;
                }
              case 102:
                {
                  actionLayer.setCell(4, 6150, 6146, 3, scratch[0], scratch[1]);
                  if (SaveData.abilityLevel == 1) {
                    scratch = actionLayer.getRect(0, 8);
                    actionLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);
                  }
                  break;
                }
              case 103:
                {
                  actionLayer.setCell(4, 6150, 6146, 4, scratch[0], scratch[1]);
                  if (SaveData.abilityLevel == 2) {
                    scratch = actionLayer.getRect(0, 8);
                    actionLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);
                  }
                  break;
                }
              case 104:
                {
                  actionLayer.setCell(4, 6150, 6146, 5, scratch[0], scratch[1]);
                  if (SaveData.abilityLevel == 3) {
                    scratch = actionLayer.getRect(0, 8);
                    actionLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);
                  }
                  break;
                }
              case 105:
                {
                  actionLayer.setCell(4, 6150, 6146, 6, scratch[0], scratch[1]);
                  if (SaveData.abilityLevel == 4) {
                    scratch = actionLayer.getRect(0, 8);
                    actionLayer.setCell(2, 6149, 6145, 12, scratch[0], scratch[1]);
                  }
                  break;
                }
            }

            infoPanel.setText(0, texts.get(46));
            // The count label comes from effectController.toLevelIndex applied to the subtype.
            infoPanel.setText(1, "x " + GameController.effectController.toLevelIndex(EntityTable.subTypes[pendingItem]));

            infoPanel.setText(2, "");
            actionLayer.setVisible(true);

            infoPanel.setVisible(true);

            return 0;
          }
        case 26:
          {
            // Kind 26 opens the world selector and returns 2, so phase 10 follows.
            overlay.setVisible(true);
            worldSelectPanel.setVisible(true);
            return 2;
          }
      }
    }
    // Also reached when pendingItem is -1.
    return -1;
  }

  /**
   * Hides every panel, clears pendingItem, returns to phase 7 and rewrites hub HUD labels 2 to 4
   * with the current stars, coins and score. overlay and helpLayer are checked for null because
   * clearLayers and updateHelpText can leave them null.
   */
  private void closeAllPanels() {
    actionLayer.setVisible(false);
    infoPanel.setVisible(false);
    shopLayer.setVisible(false);
    summaryPanel.setVisible(false);
    detailLayer.setVisible(false);
    costPanel.setVisible(false);
    mapLayer.setVisible(false);
    unlockPanel.setVisible(false);
    if (overlay != null) {
      overlay.setVisible(false);
      worldSelectPanel.setVisible(false);
    }
    if (helpLayer != null) {
      helpLayer.setVisible(false);
      helpText.setVisible(false);
    }

    pendingItem = -1;
    screenPhase = 7;

    scratch = hudLayer.getRect(3, 1);
    background.setText(
        2, SaveData.bonusStars + "", scratch[0], scratch[1], scratch[2], scratch[3]);
    background.setLabelStyle(2, 2);
    scratch = hudLayer.getRect(4, 1);
    background.setText(
        3, SaveData.coins + "", scratch[0], scratch[1], scratch[2], scratch[3]);
    background.setLabelStyle(3, 2);
    scratch = hudLayer.getRect(5, 1);
    background.setText(
        4, SaveData.totalScore + "", scratch[0], scratch[1], scratch[2], scratch[3]);
    background.setLabelStyle(4, 2);
  }

  /**
   * Keys 17 and 14 scroll the text. Confirming item 11 closes the help for good, dropping helpText
   * and helpLayer, and sets up phase 1 with the shop layer, info panel and active pause menu.
   */
  public void updateHelpText() {
    if (engine.isPressed(17)) {
      helpText.scrollUp();
    } else if (engine.isPressed(14)) {
      helpText.scrollDown();
    }

    if (engine.isPressed(18)) {
      switch (helpText.getSelection()) {
        default:
          return;
        case 11:
          screenPhase = 1;
          transitionPending = true;
          helpText.setActive(false);
          helpText.setVisible(false);
          helpLayer.setVisible(false);

          helpText = null;
          helpLayer = null;

          actionLayer.setCell(1, 6149, 6145, 10, 240, 320);
          shopLayer.setVisible(true);

          infoPanel.setVisible(true);

          pauseMenu.showMenu();
          pauseMenu.setActive(true);
          menuReady = true;
          return;
      }
    }
  }

  public void pause() {
    // Pauses only in level mode, when not already paused and during phase 2; clearing
    // transitionPending makes phase 3 apply the pause visibility once more on its first frame.
    if (EntityTable.ready != true && pauseMode != 1 && screenPhase == 2) {
      GameController.instance.stopMusic();
      pauseMode = 1;
      screenPhase = 3;
      setPauseVisible();
      transitionPending = false;
    }
  }
}
