/*
 * Builds and animates a grid of sprite cells, one row per active lane and `columns` cells per row,
 * and moves each cell along its lane until it stops on a BattleSlots slot. Lane data and
 * `rowCount` are static and must be set before `build()`, which loads the sprite set, allocates
 * every per-cell array and registers each cell with `SceneRenderer.scroller`. After that,
 * `update()` runs once per frame, and `release()` drops the arrays. All the cell state lives in
 * parallel static arrays indexed `[row][col]`.
 */
package unnamed;

public class LaneGrid
{
private SpriteCache assets = GameController.assets;
private Config mapLoader = GameController.mapLoader;
private SceneRenderer renderer = GameController.renderer;
private BattleSlots battleSlots = GameController.battleSlots;

public static int laneX[];
public static int laneY[];
public static int laneKind[];
public static boolean laneReversed[];
public static boolean laneActive[];

public static int rowCount;
public static int markerCount;
public static int tileSetSlot;
public static int spriteSetSlot;
public static Sprite2[][] cells;
public static int[][] cellHandles;
public static int[][] cellX;
public static int[][] cellY;
public static boolean[][] cellHit;
public static boolean[][] cellDone;
public static boolean[][] cellFacingRight;
public static boolean[][] cellMoving;
private int rowLane[];
public static int stepSize;
public static int columns = 6;

/**
 * The order matters: `loadConstants()` sets `spriteSetSlot`, which `layoutLanes()` reads, and
 * `allocateCells()` sizes every array from `rowCount`.
 */
public void build()
{
  loadConstants();
  allocateCells();
  layoutLanes();
}

private void loadConstants()
{
  SpriteCache.acquire( 3080, 3074 );
  tileSetSlot = SpriteCache.getLastSlot();
  spriteSetSlot = SpriteCache.getLastSpriteSlot();
}

private void allocateCells()
{
  cells = new Sprite2[rowCount][columns];
  cellHandles = new int[rowCount][columns];
  cellX = new int[rowCount][columns];
  cellY = new int[rowCount][columns];
  cellHit = new boolean[rowCount][columns];
  cellDone = new boolean[rowCount][columns];
  cellFacingRight = new boolean[rowCount][columns];
  cellMoving = new boolean[rowCount][columns];
  rowLane = new int[rowCount];
}

/**
 * Only clears the counts; the arrays stay until `release()`.
 */
public void reset() { rowCount = 0; markerCount = 0; }

private void layoutLanes()
{
  // `row` advances only on active lanes, so rows are packed. For example, `laneActive`
  // {true,false,true} gives `rowLane` {0,2}. `rowCount` must be at least the number of active
  // lanes, or `rowLane[row]` overflows.
  for( int lane = 0, row = 0; lane < laneActive.length; lane++ )
  if( laneActive[lane] == true )
  {
    rowLane[row] = lane;
    for( int col = 0; col < columns; col++ )
    {
      if( laneReversed[rowLane[row]] == true )
        cellFacingRight[row][col] = false; else
        cellFacingRight[row][col] = true;

      cells[row][col] = new Sprite2();
      cells[row][col].setSheet( SpriteCache.cachedSprites[spriteSetSlot] );
      // Only the first cell of a row starts walking.
      if( col == 0 )
      {
        if( cellFacingRight[row][col] == true ) cells[row][col].setSequence( 0 ); else
        cells[row][col].setSequence( 2 );
      }
      else cells[row][col].setSequence( 4 );
      cells[row][col].setX(0); cells[row][col].setY(0);
      // Every cell in a row starts at its lane's origin, so later cells wait there until
      // `startWhenClear()` lets them go.
      cellX[row][col] = laneX[rowLane[row]];
      cellY[row][col] = laneY[rowLane[row]];
      if( col == 0 ) cellMoving[row][col] = true;
      else cellMoving[row][col] = false;
      cellHit[row][col] = false;
      cellDone[row][col] = false;
      // The returned handle is stored so that `update()` can move the same scroller slot each
      // frame.
      cellHandles[row][col] = SceneRenderer.scroller.addSpriteSlot( cells[row][col]
        ,cellX[row][col]
        ,cellY[row][col],0 );
    }

    row++;
  }
}

/**
 * For each cell not yet done, the steps run in this order: start it if its predecessor has moved
 * away, then step it unless it is blocked or already hit, then check for a slot. Once a cell is
 * marked done, the loop skips it, so it is no longer advanced or repositioned.
 */
public void update( int graphicsStepping )
{
  for( int row = 0; row < rowCount; row++ )
  for( int col = 0; col < columns; col++ )
  if( cellDone[row][col] == false )
  {
    startWhenClear(row, col, graphicsStepping);
    if( cellMoving[row][col] == true
    && collidesWithLaneItem( row, col ) == false
    && cellHit[row][col] == false )
    {
      stepCell( row, col );
      checkSlotHit( row, col );
    }

    // A cell finishes only after it has been hit and its current sequence reports no loops left.
    if( cells[row][col].getLoopsLeft() == 0 && cellHit[row][col] == true )
    markDone( row, col );
    cells[row][col].advance(graphicsStepping);
    SceneRenderer.scroller.setSpriteSlot( cells[row][col], cellX[row][col], cellY[row][col],0,cellHandles[row][col] );
  }
}

// Starts a waiting cell once the cell before it has moved half a tile away from the lane start.
private void startWhenClear( int row, int col, int graphicsStepping)
{
  if( cellMoving[row][col] == false
  && cellHit[row][col] == false )
  if( laneReversed[rowLane[row]] == true )
  {
    // Reversed lanes move left, so the cell ahead must be half a tile left of the origin. With
    // laneX 100 and tileWidth 16, it must be at x < 92.
    if( col > 0
    && cellX[row][col - 1] < laneX[rowLane[row]] - SceneRenderer.tileWidth / 2 )
    {
      setCellWalking( row, col );
      cellMoving[row][col] = true;
    }
  }
  else if( col > 0
    && cellX[row][col - 1] > laneX[rowLane[row]] + SceneRenderer.tileWidth / 2 )
  {
    setCellWalking( row, col );
    cellMoving[row][col] = true;
  }
}

private void stepCell( int row, int col )
{
  if( cellFacingRight[row][col] == true )
    cellX[row][col] = cellX[row][col] + stepSize;
  else
    cellX[row][col] = cellX[row][col] - stepSize;
}

/**
 * A match needs the same Y and an X strictly within `stepSize` of the slot's X. With stepSize 4
 * and slotX 50, x must be 47 to 53. That window is wide enough that a cell moving `stepSize` per
 * frame cannot step past it.
 */
private void checkSlotHit( int row, int col )
{
  for( int slot = 0; slot < BattleSlots.slotCount; slot++ )
  if( cellY[row][col] == BattleSlots.slotY[slot]
  && ( cellX[row][col] > BattleSlots.slotX[slot] - stepSize
  && cellX[row][col] < BattleSlots.slotX[slot] + stepSize ) )
  {
    markHit( row, col );
    cellMoving[row][col] = false;
    return;
  }
}

/**
 * Inactive lanes act as obstacles. A cell on the same Y with x in [laneX-5, laneX+5) is sent back
 * to its own lane's origin, and it does not step that frame.
 */
private boolean collidesWithLaneItem( int row, int col )
{
  for( int lane = 0; lane < laneActive.length; lane++ )
  if( laneActive[lane] == false
  && cellY[row][col] == laneY[lane]
  && cellX[row][col] >= laneX[lane] - 5
  && cellX[row][col] < laneX[lane] + 5 )
  {
    resetCellX( row, col );
    return true;
  }

  return false;
}

private void setCellWalking( int row, int col )
{
  if( cellFacingRight[row][col] == true )
    cells[row][col].setSequence( 0 );
  else
    cells[row][col].setSequence( 2 );
}

private void markHit( int row, int col )
{
  cellHit[row][col] = true;
  if( cellFacingRight[row][col] == true )
    cells[row][col].setSequence( 1 );
  else
    cells[row][col].setSequence( 3 );
}

private void markDone( int row, int col )
{
    cellDone[row][col] = true;
    cells[row][col].setSequence( 4 );
}

private void resetCellX( int row, int col )
{
  cellX[row][col] = laneX[rowLane[row]];
}

/**
 * After this call, `build()` must run again with fresh lane arrays before `update()` is used.
 */
public void release()
{
  laneX = null;
  laneY = null;
  laneKind = null;
  laneReversed = null;
  laneActive = null;
  cells = null;
  cellHandles = null;
  cellX = null;
  cellY = null;
  cellHit = null;
  cellDone = null;
  cellFacingRight = null;
  cellMoving = null;
  rowLane = null;
}

}
