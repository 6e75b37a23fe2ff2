package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawable map of tiles and sprites.
 *
 * Tile areas to be painted are taken directly from the source tileset image.
 *
 * Sprites can be placed anywhere with no relation to the tiles;
 * they are sorted by position and drawn after the tiles.
 */
public final class TileMap
{
private final boolean buffered;
private final int width;
private final int height;
private final boolean transparent, skipTiles;

private int offsetX, offsetY;

private Image buffer;
private Graphics bufferGraphics;

private int mapColumns;
private int mapRows;
private short tileIndices[];
private char tileCodes[];
private Image tileset;
private char tileSrcX[], tileSrcY[];
private int tileWidth, tileHeight;

// Variables for sprites.
private int spriteCount;
private Sprite sprites[];
private short spriteOffsetX[], spriteOffsetY[], spriteW[], spriteH[],
	spriteX[], spriteY[];
private byte spriteFlip[];
private int spriteOrder[];
private int maxSpriteSize;
private boolean sortDirty, sortVertical;
private int visibleSlots[];

// Variables for sprite slots.
private Sprite[] slotSprites;
private int[] slotData;
private short[]slotNext,slotPrev;

private int firstSlot;
private int lastSlot;
private int freeSlot;

public static TileMap create(int width, int height) {
    // Unbuffered map that draws its tiles. It has no sprite slots until initSpriteSlots is called
    // with a size.
    return new TileMap(false, false, false, width, height);
}

/**
 * Constructs a tile map instance.
 *
 * @param buff Whether to create an offscreen buffer.
 * A buffered map is not painted by paint().
 * @param skipTiles When true, no tileset image is kept and no tiles are drawn.
 * @param alpha Passed on when creating the buffer.
 * @param w Width in pixels of the map.
 * @param h Height in pixels of the map.
 */

private TileMap(boolean buff, boolean skipTiles, boolean alpha, int w, int h)
{
this.buffered = buff;
this.width = w;
this.height = h;
if (buff && buffer == null)
{
  buffer = BaseScreen.imageFactory.createImage(w, h, alpha, 0);
  bufferGraphics = buffer.getGraphics();
}

// Transparency only applies to buffered maps.
this.transparent = buff && alpha;
this.skipTiles = skipTiles;
initSpriteSlots(0);
}

/**
 * Sets the map position shown at the top left.
 *
 * @param x the X-offset into the map.
 * @param y the Y-offset into the map.
 */

public void setOffset(int x, int y)
{
  offsetX = x;
  offsetY = y;
}

public int getOffsetX() {
    return offsetX;
}

public int getOffsetY() {
    return offsetY;
}

/**
 * Paints this tile map at its offset onto a target.
 *
 * @param target The target to paint this tile map to.
 */

public void paint(Graphics target)
{
// A buffered map draws nothing here.
if (!buffered) // Non-buffered mode
{
  paintClipped(target);
}
}

/**
 * Intersects the map, placed at the target origin with size width by height, with the target clip,
 * and shifts the map offset by the part clipped away. Example: width 176, clip x 10 width 100
 * gives x2 = 10, width2 = 166, overRight = 66, so 100 pixels are drawn from map x offsetX + 10.
 */
private void paintClipped(Graphics target)
{
// Map area.
int x = offsetX;
int y = offsetY;
// Target area.
int x2 = 0;
int y2 = 0;
int width2 = width;
int height2 = height;
int clipX = target.getClipX();
// Restrict to left.
if (clipX > 0)
{
  x += clipX;
  width2 -= clipX;
  x2 = clipX;
}
// Restrict to right.
int overRight = x2 + width2 - (clipX + target.getClipWidth());
  if (overRight > 0)
    width2 -= overRight;
int clipY = target.getClipY();
// Restrict to top.
if (clipY > 0)
{
  y += clipY;
  height2 -= clipY;
  y2 = clipY;
}
// Restrict to bottom.
int overBottom = y2 + height2 - (clipY + target.getClipHeight());
  if (overBottom > 0)
    height2 -= overBottom;
// If width2 <= 0 || height2 <= 0, nothing will be seen.
if (width2 > 0 && height2 > 0)
{
  // Drawing changes the clip, so the caller's clip is put back afterwards.
  int savedClipX = target.getClipX();
  int savedClipY = target.getClipY();
  int savedClipWidth = target.getClipWidth();
  int savedClipHeight = target.getClipHeight();
  drawLayers(target, x, y, x2, y2, width2, height2);
  target.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
}
}

/**
 * Paints the tiles, the sorted sprites and the sprite slots.
 */

private void drawLayers(Graphics g, int x, int y,
  int clipX, int clipY, int clipWidth, int clipHeight)
{
// Later layers cover earlier ones: sprites over tiles, slot sprites over sorted sprites.
g.setClip(clipX, clipY, clipWidth, clipHeight);
if (transparent)
  drawTileBorder(g, clipX, clipY, clipWidth, clipHeight);
if (tileIndices != null)
  drawTiles(g, x, y, clipX, clipY, clipWidth, clipHeight);
if (spriteCount > 0)
  paintSortedSprites(x, y, clipX, clipY, clipWidth, clipHeight, g);
if (firstSlot >= 0)
  paintSpriteSlots(x, y, clipX, clipY, clipWidth, clipHeight, false, g);
}

private void drawTileBorder(Graphics g, int clipX, int clipY, int clipWidth, int clipHeight) {}

/**
 * Paints the set tiles.
 */
private void drawTiles(Graphics g, int x, int y,
  int x2, int y2, int width2, int height2)
{
int savedClipX = g.getClipX();
int savedClipY = g.getClipY();
int savedClipWidth = g.getClipWidth();
int savedClipHeight = g.getClipHeight();
// The area must lie inside the map, as indices are not range-checked. Example: tileWidth 16, x 20,
// width2 40 draws columns 1 to 3, cropped 4 pixels left (xPadding) and 4 right (-44 % 16 + 16).
int lastColumn = (x + width2 - 1) / tileWidth;
int columnSpan = lastColumn - x / tileWidth;
int lastRow = (y + height2 - 1) / tileHeight;
int index = lastColumn + lastRow * mapColumns;
int rowSpan = lastRow - y / tileHeight;
int xPadding = x % tileWidth;
int yPadding = y % tileHeight;
// Find horizontal/vertical offsets to shift the tile.
int leftX = xPadding;
int topY = yPadding;
int rightX = -(xPadding + width2) % tileWidth;
if (rightX < 0)
  rightX += tileWidth;
int bottomY = -(yPadding + height2) % tileHeight;
if (bottomY < 0)
  bottomY += tileHeight;
int targetX = x2 - xPadding + tileWidth * columnSpan;
int targetY = y2 - yPadding + tileHeight * rowSpan;
// Draw each tile, starting from the bottom right one.
for (int tileY = rowSpan; tileY >= 0; tileY--)
{
  for (int tileX = columnSpan; tileX >= 0; tileX--)
  {
    // Only the low 12 bits hold the tile number, so at most 4095 tiles.
    int tile = tileIndices[index--] & 0xFFF;
    // Zero means no tile; stored indices are 1-based.
    if (tile > 0)
    {
      tile--;
      int cropLeft = 0;
      int cropTop = 0;
      int cropRight = 0;
      int cropBottom = 0;
      // Left offset.
      if (tileX == 0)
        cropLeft = leftX;
      // Right offset.
      if (tileX == columnSpan)
        cropRight = rightX;
      // Top offset.
      if (tileY == 0)
        cropTop = topY;
      // Bottom offset.
      if (tileY == rowSpan)
        cropBottom = bottomY;
      // Draw the individual tile
      if (!skipTiles)
      {
        g.setClip(targetX + cropLeft, targetY + cropTop, tileWidth - cropLeft - cropRight,
          tileHeight - cropTop - cropBottom);

        // The whole tileset is drawn shifted so the wanted tile lands at targetX, targetY, and the
        // clip cuts out the rest. Anchor 20 is TOP | LEFT.
        g.drawImage(tileset, targetX - tileSrcX[tile], targetY - tileSrcY[tile], 20);
      }
    }
    targetX -= tileWidth;
  }
  // A row moves index back columnSpan + 1 entries. This returns to the row's last visible column
  // and goes up one map row.
  index += 1 + columnSpan - mapColumns;
  targetX += tileWidth * (columnSpan + 1);
  targetY -= tileHeight;
}
g.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
}

/**
 * Sets the tiles.
 */

public void setTiles(int tileColumns, int tileRows, Image source,
  int destWidth, int destHeight)
{
int srcWidth = source.getWidth();
int srcHeight = source.getHeight();
clearTiles();
// Set map data.
mapColumns = tileColumns;
mapRows = tileRows;
// New indices are all zero, so no tiles are set.
tileIndices = new short[tileColumns * tileRows];
tileCodes = new char[0];
tileWidth = destWidth;
tileHeight = destHeight;
// Prepare the source image.
int tileCount = srcWidth / tileWidth * (srcHeight / tileHeight);
int lastSrcX = srcWidth - tileWidth;
int lastSrcY = srcHeight - tileHeight;
// With skipTiles the map keeps its size and indices but neither the image nor the source
// positions.
if (skipTiles)
    return;
tileset = source;
tileSrcX = new char[tileCount];
tileSrcY = new char[tileCount];
int tile = 0;
for (int srcY = 0; srcY <= lastSrcY; srcY += tileHeight)
for (int srcX = 0; srcX <= lastSrcX; srcX += tileWidth)
{
// char holds source positions up to 65535.
tileSrcX[tile] = (char)(0 + srcX);
tileSrcY[tile] = (char)(0 + srcY);
tile++;
}
}

public void clearTiles() {
    tileIndices = null;
    if (!skipTiles) {
        tileset    = null;
        tileSrcX  = null;
        tileSrcY  = null;
    }
}

public void setTile(int col, int row, int index) {
    // index is 1-based, and 0 leaves the cell empty.
    tileIndices[row * mapColumns + col] = (short) index;
}

/**
 * Clears the sprite list and allocates room for new sprites.
 *
 * @param size The number of sprites to allocate room for,
 * or zero to only clear the sprite list.
 * @param dir True for vertical sprite sorting,
 * false for horizontal.
 */

public void initSprites(int size, boolean dir)
{
spriteCount = 0;
sprites =  null;
spriteOffsetX = spriteOffsetY = spriteW = spriteH =
spriteX = spriteY = null;
spriteFlip = null;
spriteOrder = null;
maxSpriteSize = 0;
sortDirty = true;
visibleSlots = null;
// sortVertical changes only when size > 0.
if (size > 0)
{
  sortVertical = dir;
  sprites = new Sprite[size];
  spriteOffsetX = new short[size];
  spriteOffsetY = new short[size];
  spriteW = new short[size];
  spriteH = new short[size];
  spriteX = new short[size];
  spriteY = new short[size];
  spriteFlip = new byte[size];
  // Sprite sort contains the position key * 0x10000 and index.
  spriteOrder = new int[size];
  visibleSlots = new int[size];
}
}

/**
 * Adds a sprite to the tile map at the given pixel coordinates.
 *
 * @param spr The sprite to add.
 * @param x The X-coordinate in pixels for the sprite to be sited at.
 * @param y The Y-coordinate in pixels for the sprite to be sited at.
 * @param transform The flip bits to draw with.
 */

public void addSprite(Sprite spr, int x, int y, int transform)
{
// Offsets and dimensions.
int offX = spr.getOffsetX(transform);
int offY = spr.getOffsetY(transform);
int w = spr.getWidth(transform);
int h = spr.getHeight(transform);
x += offX;
y += offY;
// There is no capacity check, so at most the size given to initSprites may be added.
sprites[spriteCount] = spr;
spriteOffsetX[spriteCount] = (short)offX;
spriteOffsetY[spriteCount] = (short)offY;
spriteW[spriteCount] = (short)w;
spriteH[spriteCount] = (short)h;
spriteX[spriteCount] = (short)x;
spriteY[spriteCount] = (short)y;
spriteFlip[spriteCount] = (byte)(transform & 3);
// Create the key for fast sorting.
spriteOrder[spriteCount]
  = ((sortVertical ? y : x) << 16)
  | spriteCount;
// Determine the maximum edge of all the sprites considered.
maxSpriteSize = Math.max(maxSpriteSize, sortVertical ? h : w);
++spriteCount;
sortDirty = true;
}

private void paintSortedSprites(int x, int y,
  int x2, int y2, int width2, int height2, Graphics g)
{
if (sortDirty)
{
  BaseScreen.sortKeys(spriteOrder, spriteCount);
  sortDirty = false;
}
int right = width2 + x;
int bottom = height2 + y;
int end = sortVertical ? bottom : right;
// Get all sprites that should be drawn.
int visibleCount = 0;
// Sprites starting up to the largest sprite size before the area may still reach into it.
int startKey = (sortVertical ? y : x) - maxSpriteSize << 16;
int key;
for (int sprite = BaseScreen.searchKey(spriteOrder, spriteCount - 1, startKey);
  sprite < spriteCount && (key = spriteOrder[sprite]) >> 16 < end; sprite++)
{
  int index = key & 0xFFFF;
  short sx = spriteX[index];
  short sy = spriteY[index];
  if (sx < right && sy < bottom
    && x < sx + spriteW[index]
    && y < sy + spriteH[index])
    // Mark this key.
    visibleSlots[visibleCount++] = index;
}
// Sorting the bare indices restores insertion order, so later-added sprites draw on top.
BaseScreen.sortKeys(visibleSlots, visibleCount);
int shiftX = x - x2;
int shiftY = y - y2;
for (int i = 0; i < visibleCount; i++)
{
  // Draw all visible sprites on this tile map.
  int sprite = visibleSlots[i];
  // Stored positions include the offsets, which are taken back out when drawing.
  sprites[sprite].drawFrame(g,
    spriteX[sprite] - spriteOffsetX[sprite] - shiftX,
    spriteY[sprite] - spriteOffsetY[sprite] - shiftY,
    spriteFlip[sprite]);
}
}

/**
 * Allocates slots for volatile sprites.
 */

public void initSpriteSlots(int size)
{
// Reinitialising drops all slots and any handles already given out.
slotSprites = null;
slotData = null;
slotNext = null;
slotPrev = null;
firstSlot = lastSlot = freeSlot = -1;
if (size > 0)
{
  slotSprites = new Sprite[size];
  slotData = new int[size];
  slotNext = new short[size];
  // Link all slots into the free list.
  int slot = 0;
  // The free list runs 0, 1, ..., size - 1, then -1. Links are shorts, so size may be at most
  // 32767.
  while (slot < size - 1)
    slotNext[slot++] = (short)slot;
  // Mark the last slot as the end of the list.
  slotNext[size - 1] = -1;
  slotPrev = new short[size];
  freeSlot = 0;
}
}

/**
 * Sites a movable sprite in a slot for drawing.
 *
 * @param spr The sprite to put in the slot.
 * @param x The X-coordinate in pixels for the sprite to be sited at.
 * @param y The Y-coordinate in pixels for the sprite to be sited at.
 * @param transform The flip bits to draw with.
 * @param slot Sprite slot to place the sprite at, must be valid.
 */

public void setSpriteSlot(Sprite spr, int x, int y, int transform, int slot)
{
int data = slotData[slot];
int oldTransform = data & 3;
Sprite old = slotSprites[slot];
if (old != null)
{
  old.getWidth(oldTransform);
  old.getHeight(oldTransform);
}
slotSprites[slot] = spr;
// Offsets included.
x += spr.getOffsetX(transform);
y += spr.getOffsetY(transform);
// X in the top 15 bits, Y in bits 2 to 16, transform in the low 2 bits.
slotData[slot] = x << 17 | y << 17 >>> 15 | transform;
}

/**
 * Sites a movable sprite in a free slot for drawing.
 * It is linked after the slots already in use.
 *
 * @param spr The sprite to add in the slot.
 * @param x The X-coordinate in pixels for the sprite to be sited at.
 * @param y The Y-coordinate in pixels for the sprite to be sited at.
 * @param transform The flip bits to draw with.
 * @return The slot containing the sprite added.
 */

public int addSpriteSlot(Sprite spr, int x, int y, int transform)
{
// Take the first free slot.
int slot = freeSlot;
freeSlot = slotNext[slot];
// Set as the first slot of the list if none have been added.
if (firstSlot < 0)
  firstSlot = slot;
// Otherwise mark this as the next of the last used slot.
else
  slotNext[lastSlot] = (short)slot;
// This slot ends the list.
slotNext[slot] = -1;
// Set the last of this slot to the previous one.
slotPrev[slot] = (short)lastSlot;
lastSlot = slot;
slotSprites[slot] = spr;
// Offsets included.
x += spr.getOffsetX(transform);
y += spr.getOffsetY(transform);
// X in the top 15 bits, Y in bits 2 to 16, transform in the low 2 bits.
slotData[slot] = x << 17 | y << 17 >>> 15 | transform;
return slot;
}

private void paintSpriteSlots(int x, int y,
  int x2, int y2, int width2, int height2, boolean forceSrcWindow, Graphics g)
{
int slot = 0;
// Buffered or forced painting follows the links from slot 0 instead of firstSlot.
if (!forceSrcWindow && !buffered)
  slot = firstSlot;
int right = width2 + x;
int bottom = height2 + y;
int shiftX = x - x2;
int shiftY = y - y2;
while (slot >= 0)
{
  int current = slot;
  slot = slotNext[slot];
  // Information about the sprite to draw.
  int data = slotData[current];
  int slotX = data >> 17;
  // data >> 1 puts Y in bits 1 to 15, the short cast sign-extends it, and the last shift drops the
  // transform bit.
  int slotY = (short)(data >> 1) >> 1;
  if (slotX < right && slotY < bottom)
  {
    int transform = data & 3;
    Sprite sprite = slotSprites[current];
    // Draw the sprite if visible.
    if (sprite != null
      && x < slotX + sprite.getWidth(transform)
      && y < slotY + sprite.getHeight(transform))
      sprite.drawFrame(g,
        slotX - sprite.getOffsetX(transform) - shiftX,
        slotY - sprite.getOffsetY(transform) - shiftY,
        transform);
  }
}
}

}
