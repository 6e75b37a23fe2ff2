package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * PURPOSE: This is to create sprite like objects from a sprite sheet
 * METHODS: 
 * - TileFrame - Instantiates a frame from a sprite sheet based on its region.
 * - getOffsetX - Retrieves the horizontal offset of the frame's location.
 * - getOffsetY - Retrieves the vertical offset of the frame's location.
 * - getWidth - Retrieves the width of the frame.
 * - getHeight - Retrieves the height of the frame.
 * - drawFrame - Draws the frame from the parent sprite set.
 * - fillHitBoxes - Looks up part data of the frame.
 * - getHitBoxCount - Retrieves the box count of the frame.
 * - getKind - Retrieves the sprite kind (always 1).
 */
public class TileFrame extends Sprite {
    /** Parent sprite set reference */
	private final SpriteSet owner;
	/** Index within parent sprite set */
    private final short index;
    /** Region X position */
    public final short srcX;
    /** Region Y position */
    public final short srcY;
    /** Frame width in pixels */
    public final short width;
    /** Frame height in pixels */
    public final short height;

    /**
     * Instantiates a new static frame.
     *
     * @param spriteSet     Associated sprite set
     * @param index     Frame index within the sprite set (the sequence negated for a sequence's bounds)
     * @param regionData Region data: [x, y, w, h]
     */
    TileFrame(SpriteSet spriteSet, int index, int[] regionData) {
        // Values are narrowed to short, so a region value of 40000 would wrap to -25536.
        owner = spriteSet;
        // A negative index marks a sequence's bounds rather than a real frame.
        this.index = (short) index;
        srcX = (short) regionData[0];
        srcY = (short) regionData[1];
        width = (short) regionData[2];
        height = (short) regionData[3];
    }

    /**
     * Retrieves the horizontal offset of the frame.
     *
     * @param flip Flip flags (bit 2 mirrors horizontally)
     * @return Offset X
     */
    @Override
    public int getOffsetX(int flip) {
        // Mirroring reflects the frame about the anchor. srcX 4 with width 10 gives -14, so the
        // frame spans -14..-4 instead of 4..14.
        return (flip & 2) == 0 ? srcX : -(srcX + width);
    }

    /**
     * Retrieves the vertical offset of the frame.
     *
     * @param flip Flip flags (bit 1 mirrors vertically)
     * @return Offset Y
     */
    @Override
    public int getOffsetY(int flip) {
        // Same reflection vertically. srcY 0 with height 16 gives -16.
        return (flip & 1) == 0 ? srcY : -(srcY + height);
    }

    /**
     * Retrieves the frame width.
     *
     * @param flip Flip flags (ignored)
     * @return Width in pixels
     */
    @Override
    public int getWidth(int flip) {
        return width;
    }

    /**
     * Retrieves the frame height.
     *
     * @param flip Flip flags (ignored)
     * @return Height in pixels
     */
    @Override
    public int getHeight(int flip) {
        return height;
    }

    /**
     * Draws the frame using the owner's sprite sheet.
     *
     * @param g     Graphics context
     * @param dstX  Target X
     * @param dstY  Target Y
     * @param flip  Flip flags
     */
    @Override
    public void drawFrame(Graphics g, int dstX, int dstY, int flip) {
        // The stored index is passed on unchanged, including a negative sequence-bounds index.
        owner.drawFrame(g, index, dstX, dstY, flip);
    }

    /**
     * Looks up the frame's part data in the owner.
     *
     * @param transform  Flip flags
     * @param boxes      Output box array
     * @param typeFilter Box type wanted, or -1 for all
     * @return Value returned by the owning sprite set
     */
    @Override
    public int fillHitBoxes(int transform, int[] boxes, int typeFilter) {
        // Unlike getHitBoxCount, a negative index is passed to the owner here without a check.
        return owner.getBoxes(index, transform, boxes, typeFilter);
    }

    /**
     * Retrieves the box count of the frame.
     *
     * @return Box count, or 0 if index < 0
     */
    @Override
    public int getHitBoxCount() {
        // A negative index never reaches the owner's box count lookup.
        return index < 0 ? 0 : owner.getBoxCount(index);
    }

    /**
     * Retrieves the frame count (always 1).
     *
     * @return 1
     */
    @Override
    public int getKind() {
        return 1;
    }
}
