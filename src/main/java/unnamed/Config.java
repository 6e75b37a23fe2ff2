package unnamed;

public class MapDataLoader {

   private BaseScreen device;
   private SceneRenderer level;
   private BattleSlots flags;
   private LaneGrid layer;
   private EntityTable objectLayer;
   private SpriteCache screen;
   private int tempValue;
   private int tileSetIndex;
   private int animSetIndex;
   private int layerIndex;
   private boolean[] solidFlags;
   private boolean[] blockedFlags;
   private int totalCount = 0;
   private boolean initialized = false;
   public static short type12Count = 0;
   public static short type13Count = 0;
   public static short type5Count = 0;
   public static short type10Count = 0;
   public static short type1Count = 0;
   public static short type6Count = 0;
   public static short type16Count = 0;
   public static short type8Count = 0;
   public static short type4Count = 0;
   public static short type11Count = 0;
   public static short type3Count = 0;
   public static short type14Count = 0;
   public static short type2Count = 0;
   public static short type17Count = 0;
   public static short type7Count = 0;
   public static short type9Count = 0;
   public static short type15Count = 0;


   public MapDataLoader() {
      this.device = GameController.canvas;
      this.level = GameController.renderer;
      this.layer = GameController.network;
      this.objectLayer = GameController.fonts;
      this.flags = GameController.soundPlayer;
      this.screen = GameController.assets;
   }

   public void resetCounters() {
      this.totalCount = 0;
      this.initialized = false;
      this.tempValue = 0;
      type12Count = 0;
      type13Count = 0;
      type5Count = 0;
      type1Count = 0;
      type10Count = 0;
      type6Count = 0;
      type16Count = 0;
      type8Count = 0;
      type4Count = 0;
      type11Count = 0;
      type3Count = 0;
      type14Count = 0;
      type2Count = 0;
      type17Count = 0;
      type7Count = 0;
      type9Count = 0;
      type15Count = 0;
   }

   public void releaseFlags() {
      this.solidFlags = null;
      this.blockedFlags = null;
   }

   public void applyMode(int mode) {
      this.device.setMode(mode);
      ResourceLoader.clearCache();
   }

   public void drawLayers() {
      if(!this.initialized) {
         SceneRenderer.scroller.initSprites(this.totalCount, false);
         this.initialized = true;
      }

      int index;
      if(type1Count != 0) {
         for(index = 0; index < type1Count; ++index) {
            Frame tileFrame = SpriteCache.cachedTiles[this.tileSetIndex][SceneRenderer.type1Tile[index]];
            SceneRenderer.scroller.addSprite(tileFrame, SceneRenderer.type1X[index], SceneRenderer.type1Y[index], 0);
         }
      }

      if(type10Count != 0) {
         for(index = 0; index < type10Count; ++index) {
            Frame laneFrame = SpriteCache.cachedTiles[this.layerIndex][LaneGrid.laneSpeed[index]];
            SceneRenderer.scroller.addSprite(laneFrame, LaneGrid.laneX[index], LaneGrid.laneType[index], 0);
         }
      }

      if(type5Count != 0) {
         for(index = 0; index < type5Count; ++index) {
            Frame animFrame = SpriteCache.cachedTiles[this.animSetIndex][SceneRenderer.type5Tile[index]];
            SceneRenderer.scroller.addSprite(animFrame, SceneRenderer.type5X[index], SceneRenderer.type5Y[index], 0);
         }

      }
   }

   public void readOrigin(int layerId) {
      SceneRenderer.tileCol = this.device.readBits(16);
      SceneRenderer.tileRow = this.device.readBits(16);
   }

   public void initArrays(int layerId, int tileCount, int imageId, int tileWidth, int tileHeight, int columns, int rows) {
      this.solidFlags = new boolean[tileCount + 1];
      this.solidFlags[0] = true;
      this.blockedFlags = new boolean[tileCount + 1];
      this.blockedFlags[0] = false;
      this.tempValue = imageId;
      SceneRenderer.tileWidth = tileWidth;
      SceneRenderer.tileHeight = tileHeight;
   }

   public void readFlags(int layerId, int tile) {
      this.solidFlags[tile] = this.device.readBool();
      this.blockedFlags[tile] = this.device.readBool();
   }

   public void buildMap(int columns, int rows) {
      SceneRenderer.mapCols = columns;
      SceneRenderer.mapRows = rows;
      int mapWidth = Math.min(240, columns * SceneRenderer.tileWidth);
      int mapHeight = Math.min(320, rows * SceneRenderer.tileHeight);
      SceneRenderer.viewWidth = Math.min(240, mapWidth);
      SceneRenderer.viewHeight = Math.min(320 - GameScreen.menuIndexA * 2, mapHeight);
      SceneRenderer.scroller = TileMap.create(SceneRenderer.viewWidth, SceneRenderer.viewHeight);
      SceneRenderer.scroller.setTiles(columns, rows, ResourceLoader.getImage(this.tempValue), SceneRenderer.tileWidth, SceneRenderer.tileHeight);
      SceneRenderer.solidGrid = new boolean[columns][];
      SceneRenderer.blockGrid = new boolean[columns][];

      for(int column = 0; column < columns; ++column) {
         SceneRenderer.solidGrid[column] = new boolean[rows];
         SceneRenderer.blockGrid[column] = new boolean[rows];
      }

      int column = 0;
      int row = 0;
   }

   public void setTile(int column, int row, int tile) {
      SceneRenderer.scroller.setTile(column, row, tile);
      SceneRenderer.solidGrid[column][row] = this.solidFlags[tile];
      SceneRenderer.blockGrid[column][row] = this.blockedFlags[tile];
   }

   public void allocateRecords(int type, int count) {
      switch(type) {
      case 1:
         SpriteCache.acquire(3078, -1);
         this.tileSetIndex = SpriteCache.getLastSlot();
         SceneRenderer.type1X = new int[count];
         SceneRenderer.type1Y = new int[count];
         SceneRenderer.type1Tile = new int[count];
         this.totalCount += count;
         break;
      case 2:
         SceneRenderer.type2Sprites = new Sprite2[count];
         SceneRenderer.type2X = new int[count];
         SceneRenderer.type2Y = new int[count];
         SceneRenderer.type2Kind = new int[count];
         SceneRenderer.type2Timer = new int[count];
         SceneRenderer.type2Param = new int[count];
         SceneRenderer.type2Active = new boolean[count];
         SceneRenderer.baseIndex += count;
         break;
      case 3:
         SceneRenderer.type3Sprites = new Sprite2[count];
         SceneRenderer.type3X = new int[count];
         SceneRenderer.type3Y = new int[count];
         SceneRenderer.type3Kind = new int[count];
         SceneRenderer.type3Timer = new int[count];
         SceneRenderer.type3Frame = new int[count];
         SceneRenderer.type3State = new int[count];
         SceneRenderer.type3Counter = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 4:
         SceneRenderer.type4Sprites = new Sprite2[count];
         SceneRenderer.type4X = new int[count];
         SceneRenderer.type4Y = new int[count];
         SceneRenderer.type4Kind = new int[count];
         SceneRenderer.type4Timer = new int[count];
         SceneRenderer.type4Frame = new int[count];
         SceneRenderer.type4State = new int[count];
         SceneRenderer.type4Counter = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 5:
         SpriteCache.acquire(1042, -1);
         this.animSetIndex = SpriteCache.getLastSlot();
         SceneRenderer.type5X = new int[count];
         SceneRenderer.type5Y = new int[count];
         SceneRenderer.type5Tile = new int[count];
         SceneRenderer.type5Link = new int[count];
         this.totalCount += count;
         break;
      case 6:
         SceneRenderer.slotsC = new Sprite2[count];
         SceneRenderer.slotsCX = new int[count];
         SceneRenderer.slotsCY = new int[count];
         SceneRenderer.slotsCKind = new int[count];
         SceneRenderer.slotsCTimer = new int[count];
         SceneRenderer.slotsCFrame = new int[count];
         SceneRenderer.slotsCTargetA = new int[count];
         SceneRenderer.slotsCTargetB = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 7:
         SceneRenderer.type7Sprites = new Sprite2[count];
         SceneRenderer.type7X = new int[count];
         SceneRenderer.type7Y = new int[count];
         SceneRenderer.type7Kind = new int[count];
         SceneRenderer.type7Timer = new int[count];
         SceneRenderer.type7Active = new boolean[count];
         SceneRenderer.baseIndex += count;
         break;
      case 8:
         SceneRenderer.type8Sprites = new Sprite2[count];
         SceneRenderer.type8X = new int[count];
         SceneRenderer.type8Y = new int[count];
         SceneRenderer.type8Kind = new int[count];
         SceneRenderer.type8Timer = new int[count];
         SceneRenderer.type8Frame = new int[count];
         SceneRenderer.type8Active = new boolean[count];
         SceneRenderer.type8State = new int[count];
         SceneRenderer.type8Counter = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 9:
         SceneRenderer.type9Sprites = new Sprite2[count];
         SceneRenderer.type9X = new int[count];
         SceneRenderer.type9Y = new int[count];
         SceneRenderer.type9Kind = new int[count];
         SceneRenderer.type9Timer = new int[count];
         SceneRenderer.type9Active = new boolean[count];
         SceneRenderer.baseIndex += count;
         break;
      case 10:
         SpriteCache.acquire(3081, -1);
         this.layerIndex = SpriteCache.getLastSlot();
         LaneGrid.laneX = new int[count];
         LaneGrid.laneType = new int[count];
         LaneGrid.laneSpeed = new int[count];
         LaneGrid.laneReversed = new boolean[count];
         LaneGrid.laneActive = new boolean[count];
         LaneGrid.rowCount = 0;
         LaneGrid.activeRows = 0;
         this.totalCount += count;
         LaneGrid.stepSize = SceneRenderer.tileWidth / 8;
         break;
      case 11:
         SceneRenderer.type11Sprites = new Sprite2[count];
         SceneRenderer.type11X = new int[count];
         SceneRenderer.type11Y = new int[count];
         SceneRenderer.type11Kind = new int[count];
         SceneRenderer.type11Timer = new int[count];
         SceneRenderer.type11Frame = new int[count];
         SceneRenderer.type11State = new int[count];
         SceneRenderer.type11Counter = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 12:
         SceneRenderer.type12Sprites = new Sprite2[count];
         SceneRenderer.type12X = new int[count];
         SceneRenderer.type12Y = new int[count];
         SceneRenderer.type12Kind = new int[count];
         SceneRenderer.type12Timer = new int[count];
         SceneRenderer.type12Active = new boolean[count];
         SceneRenderer.baseIndex += count;
         break;
      case 13:
         SceneRenderer.type13Sprites = new Sprite2[count];
         SceneRenderer.type13X = new int[count];
         SceneRenderer.type13Y = new int[count];
         SceneRenderer.type13Kind = new int[count];
         SceneRenderer.type13Timer = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 14:
         SceneRenderer.type14Sprites = new Sprite2[count];
         SceneRenderer.type14X = new int[count];
         SceneRenderer.type14Y = new int[count];
         SceneRenderer.type14Kind = new int[count];
         SceneRenderer.type14Timer = new int[count];
         SceneRenderer.type14Active = new boolean[count];
         SceneRenderer.type14StartActive = new boolean[count];
         SceneRenderer.type14Done = new boolean[count];
         SceneRenderer.type14Param = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 15:
         EntityTable.sprites = new Sprite2[count];
         EntityTable.xPositions = new int[count];
         EntityTable.yPositions = new int[count];
         EntityTable.cacheA = new int[count];
         EntityTable.cacheB = new int[count];
         EntityTable.kinds = new int[count];
         EntityTable.states = new int[count];
         EntityTable.subTypes = new int[count];
         SceneRenderer.baseIndex = SceneRenderer.baseIndex + count + 3;
         break;
      case 16:
         SceneRenderer.type16Sprites = new Sprite2[count];
         SceneRenderer.type16X = new int[count];
         SceneRenderer.type16Y = new int[count];
         SceneRenderer.type16Kind = new int[count];
         SceneRenderer.type16Timer = new int[count];
         SceneRenderer.type16Frame = new int[count];
         SceneRenderer.type16State = new int[count];
         SceneRenderer.type16Counter = new int[count];
         SceneRenderer.baseIndex += count;
         break;
      case 17:
         SceneRenderer.type17Sprites = new Sprite2[count];
         SceneRenderer.type17X = new int[count];
         SceneRenderer.type17Y = new int[count];
         SceneRenderer.type17Col = new int[count];
         SceneRenderer.type17Row = new int[count];
         SceneRenderer.type17Kind = new int[count];
         SceneRenderer.type17Timer = new int[count];
         SceneRenderer.type17State = new int[count];
         SceneRenderer.type17Active = new boolean[count];
         SceneRenderer.baseIndex += count;
         break;
      default:
         break;
      }

   }

   public void readRecord(int type, int x, int y) {
      switch(type) {
      case 1:
         this.tempValue = this.device.readBits(7);
         SceneRenderer.type1Tile[type1Count] = this.tempValue;
         SceneRenderer.type1X[type1Count] = x;
         SceneRenderer.type1Y[type1Count] = y;
         ++type1Count;
         return;
      case 2:
         this.tempValue = this.device.readBits(4);
         SceneRenderer.type2Kind[type2Count] = this.tempValue;
         SceneRenderer.type2X[type2Count] = x;
         SceneRenderer.type2Y[type2Count] = y;
         SceneRenderer.type2Param[type2Count] = this.device.readBits(16);
         ++type2Count;
         return;
      case 3:
         this.tempValue = this.device.readBits(3);
         SceneRenderer.type3Kind[type3Count] = this.tempValue;
         SceneRenderer.type3X[type3Count] = x;
         SceneRenderer.type3Y[type3Count] = y;
         ++type3Count;
         return;
      case 4:
         this.tempValue = this.device.readBits(4);
         SceneRenderer.type4Kind[type4Count] = this.tempValue;
         SceneRenderer.type4X[type4Count] = x;
         SceneRenderer.type4Y[type4Count] = y;
         ++type4Count;
         return;
      case 5:
         this.tempValue = this.device.readBits(1);
         SceneRenderer.type5Tile[type5Count] = this.tempValue;
         SceneRenderer.type5X[type5Count] = x;
         SceneRenderer.type5Y[type5Count] = y;
         boolean animated = this.device.readBool();
         if(this.tempValue == 0) {
            SceneRenderer.animTimer = type5Count;
            SceneRenderer.animating = animated;
            SceneRenderer.tileCol = x / SceneRenderer.tileWidth;
            SceneRenderer.tileRow = y / SceneRenderer.tileHeight - 1;
            SceneRenderer.type5Link[type5Count] = -1;
         } else {
            SceneRenderer.type5Link[type5Count] = type5Count;
         }

         ++type5Count;
         return;
      case 6:
         this.tempValue = this.device.readBits(3);
         SceneRenderer.slotsCKind[type6Count] = this.tempValue;
         SceneRenderer.slotsCX[type6Count] = x;
         SceneRenderer.slotsCY[type6Count] = y;
         ++type6Count;
         return;
      case 7:
         this.tempValue = this.device.readBits(1);
         SceneRenderer.type7Kind[type7Count] = this.tempValue;
         SceneRenderer.type7X[type7Count] = x;
         SceneRenderer.type7Y[type7Count] = y;
         ++type7Count;
         return;
      case 8:
         this.tempValue = this.device.readBits(4);
         SceneRenderer.type8Kind[type8Count] = this.tempValue;
         SceneRenderer.type8X[type8Count] = x;
         SceneRenderer.type8Y[type8Count] = y;
         ++type8Count;
         return;
      case 9:
         this.tempValue = this.device.readBits(1);
         SceneRenderer.type9Kind[type9Count] = this.tempValue;
         SceneRenderer.type9X[type9Count] = x;
         SceneRenderer.type9Y[type9Count] = y;
         ++type9Count;
         return;
      case 10:
         this.tempValue = this.device.readBits(1);
         LaneGrid.laneSpeed[type10Count] = this.tempValue;
         LaneGrid.laneX[type10Count] = x;
         LaneGrid.laneType[type10Count] = y;
         LaneGrid.laneReversed[type10Count] = this.device.readBool();
         if(this.tempValue == 0) {
            LaneGrid.rowCount++;
            LaneGrid.laneActive[type10Count] = true;
         } else {
            LaneGrid.activeRows++;
            LaneGrid.laneActive[type10Count] = false;
         }

         ++type10Count;
         return;
      case 11:
         this.tempValue = this.device.readBits(3);
         SceneRenderer.type11Kind[type11Count] = this.tempValue;
         SceneRenderer.type11X[type11Count] = x;
         SceneRenderer.type11Y[type11Count] = y;
         ++type11Count;
         return;
      case 12:
         this.tempValue = this.device.readBits(1);
         SceneRenderer.type12Kind[type12Count] = this.tempValue;
         SceneRenderer.type12X[type12Count] = x;
         SceneRenderer.type12Y[type12Count] = y;
         SceneRenderer.type12Active[type12Count] = this.device.readBool();
         ++type12Count;
         return;
      case 13:
         this.tempValue = this.device.readBits(1);
         SceneRenderer.type13Kind[type13Count] = this.tempValue;
         SceneRenderer.type13X[type13Count] = x;
         SceneRenderer.type13Y[type13Count] = y;
         ++type13Count;
         return;
      case 14:
         this.tempValue = this.device.readBits(4);
         SceneRenderer.type14Kind[type14Count] = this.tempValue;
         SceneRenderer.type14X[type14Count] = x;
         SceneRenderer.type14Y[type14Count] = y;
         SceneRenderer.type14Param[type14Count] = this.device.readBits(16);
         SceneRenderer.type14Active[type14Count] = this.device.readBool();
         SceneRenderer.type14StartActive[type14Count] = SceneRenderer.type14Active[type14Count];
         ++type14Count;
         return;
      case 15:
         this.tempValue = this.device.readBits(5);
         EntityTable.kinds[type15Count] = this.tempValue;
         EntityTable.xPositions[type15Count] = x;
         EntityTable.yPositions[type15Count] = y;
         EntityTable.cacheA[type15Count] = x / SceneRenderer.tileWidth;
         EntityTable.cacheB[type15Count] = y / SceneRenderer.tileHeight;
         EntityTable.subTypes[type15Count] = this.device.readBits(16);
         switch(this.tempValue) {
         case 17:
            BattleSlots.slotX[0] = x;
            BattleSlots.slotY[0] = y;
            break;
         case 18:
            BattleSlots.slotX[1] = x;
            BattleSlots.slotY[1] = y;
            break;
         case 19:
            BattleSlots.slotX[2] = x;
            BattleSlots.slotY[2] = y;
            break;
         case 20:
            BattleSlots.slotX[3] = x;
            BattleSlots.slotY[3] = y;
            break;
         case 21:
            BattleSlots.slotX[4] = x;
            BattleSlots.slotY[4] = y;
            break;
         case 22:
            BattleSlots.slotX[5] = x;
            BattleSlots.slotY[5] = y;
            break;
         default:
            break;
         }

         ++type15Count;
         return;
      case 16:
         this.tempValue = this.device.readBits(4);
         SceneRenderer.type16Kind[type16Count] = this.tempValue;
         SceneRenderer.type16X[type16Count] = x;
         SceneRenderer.type16Y[type16Count] = y;
         ++type16Count;
         return;
      case 17:
         this.tempValue = this.device.readBits(5);
         SceneRenderer.type17Kind[type17Count] = this.tempValue;
         SceneRenderer.type17X[type17Count] = x;
         SceneRenderer.type17Y[type17Count] = y;
         SceneRenderer.type17Col[type17Count] = x / SceneRenderer.tileWidth;
         SceneRenderer.type17Row[type17Count] = y / SceneRenderer.tileHeight - 1;
         ++type17Count;
         return;
      default:
      }
   }
}
