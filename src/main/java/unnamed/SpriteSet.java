/*
 * Holds animation data for one resource, decoded by load from a packed binary stream. Sequences
 * list steps, and each step places a frame at an offset. Each frame lists parts that place one
 * tile from the shared tile array with 2 flip bits, and may carry typed boxes. Several values
 * share one int through bit fields, so the decode shifts in the accessors must match the encode
 * shifts in load and readPlacements. TileFrame wrappers are built lazily per frame and per
 * sequence and then cached. The stream and a bounds array are static, so load and the lazy
 * builders share that state across all instances.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class SpriteSet {
    int resourceId;
    Frame[] tiles;
    /**
     * Bits 16 and up give the index of the sequence's first step in the step arrays, bits 0 to 9
     * the step count, and bits 10 to 15 a 6-bit value read after the counts.
     */
    int[] sequenceHeaders;
    int[] frameOffsets;
    /**
     * Low byte of each step's raw value; the rest of that value, shifted down 8, starts the
     * matching stepPacked entry.
     */
    byte[] stepTiming;
    /**
     * Bits 22 to 31 hold the frame index, bits 12 to 21 a signed 10-bit x offset and bits 2 to 11
     * a signed 10-bit y offset.
     */
    int[] stepPacked;
    char[] frameFirstBox;
    /**
     * Bits 16 and up give the first part index in frameParts, bits 8 to 15 the box count and bits
     * 0 to 7 the part count.
     */
    int[] frameInfo;
    /**
     * Uses the same placement layout as stepPacked, with bits 22 to 31 selecting the tile and bits
     * 0 to 1 holding the part's own flip bits.
     */
    int[] frameParts;
    /**
     * Bits 21 to 31 hold a signed 11-bit x, bits 10 to 20 a signed 11-bit y and bits 0 to 9 the
     * width. boxMeta holds the height from bit 6 up and the type in bits 0 to 4.
     */
    int[] boxPacked;
    char[] boxMeta;
    char[] durations;
    private TileFrame[] frames = null;
    private TileFrame[] sequenceFrames;
    /**
     * Reused by every bounds call made from getFrame and getSequenceFrame; its values are read
     * right after they are written.
     */
    private static int[] scratchBounds = new int[4];
    /**
     * Set only while load runs; the read helpers all use it.
     */
    private static DataInputStream stream = null;

    SpriteSet() {
    }

    /**
     * Sequence frames are built under the negated sequence number, with bounds taken
     * untransformed.
     */
    TileFrame getSequenceFrame(int sequence) {
        if (sequenceFrames == null) {
            sequenceFrames = new TileFrame[getSequenceCount()];
        }
        TileFrame tileframe = sequenceFrames[sequence];
        if (tileframe == null) {
            getSequenceBounds(sequence, 0, scratchBounds);
            tileframe = new TileFrame(this, -sequence, scratchBounds);
            sequenceFrames[sequence] = tileframe;
        }
        return tileframe;
    }

    public TileFrame getFrame(int index) {
        if (frames == null) {
            frames = new TileFrame[getFrameCount()];
        }
        TileFrame tileframe = frames[index];
        if (tileframe == null) {
            getFrameBounds(index, 0, scratchBounds);
            tileframe = new TileFrame(this, index, scratchBounds);
            frames[index] = tileframe;
        }
        return tileframe;
    }

    /**
     * out is written only after the loop, because getFrame inside the loop may refill
     * scratchBounds while building frames lazily, and getSequenceFrame passes that same array as
     * out. The result is the union of all step rectangles: steps at x 0 and x 5, both 10 wide,
     * give x 0 and width 15. A sequence with no steps gives width and height 0, with x and y left
     * at Integer.MAX_VALUE.
     */
    public void getSequenceBounds(int sequence, int transform, int[] out) {
        int stepCount = getStepCount(sequence);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int start = sequenceHeaders[sequence] >>> 16;
        for (int j = 0; j < stepCount; j++) {
            int packed = stepPacked[start + j];
            int frameIndex = packed >> 22;
            int dx = packed << 10 >> 22;
            int dy = packed << 20 >> 22;
            TileFrame tileframe = getFrame(frameIndex);
            int offsetX = tileframe.getOffsetX(transform);
            int offsetY = tileframe.getOffsetY(transform);
            int x;
            int y;
            // Transform bit 2 can swap the step offset's axes through resolveX and resolveY; with
            // no transform the offset is added as stored.
            if (transform != 0) {
                x = offsetX + resolveX(dx, dy, 0, 0, transform);
                y = offsetY + resolveY(dx, dy, 0, 0, transform);
            } else {
                x = offsetX + dx;
                y = offsetY + dy;
            }
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x + tileframe.getWidth(transform));
            maxY = Math.max(maxY, y + tileframe.getHeight(transform));
        }
        out[0] = minX;
        out[1] = minY;
        out[2]
                = (minX == Integer.MAX_VALUE && maxX == Integer.MIN_VALUE
                ? 0 : maxX - minX);
        out[3]
                = (minY == Integer.MAX_VALUE && maxY == Integer.MIN_VALUE
                ? 0 : maxY - minY);
    }

    public void getFrameBounds(int frameIndex, int transform, int[] out) {
        int info = frameInfo[frameIndex];
        int pos = info >>> 16;
        int end = pos + (info & 0xff);
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        while (pos < end) {
            int part = frameParts[pos++];
            // Part flips and the requested transform combine by XOR, so two mirrors on the same
            // axis cancel out. Bit 1 mirrors x and bit 0 mirrors y: a tile at x 3 that is 8 wide
            // becomes x -11, covering -11 to -3, the mirror of 3 to 11.
            int flip = (part & 0x3) ^ transform;
            Frame frame = tiles[part >>> 22];
            int x = frame.offsetX + (part << 10 >> 22);
            int y = frame.offsetY + (part << 20 >> 22);
            if ((flip & 0x2) != 0) {
                x = -(x + frame.width);
            }
            if ((flip & 0x1) != 0) {
                y = -(y + frame.height);
            }
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x + frame.width);
            maxY = Math.max(maxY, y + frame.height);
        }
        out[0] = minX;
        out[1] = minY;
        out[2]
                = (minX == Integer.MAX_VALUE && maxX == Integer.MIN_VALUE
                ? 0 : maxX - minX);
        out[3]
                = (minY == Integer.MAX_VALUE && maxY == Integer.MIN_VALUE
                ? 0 : maxY - minY);
    }

    public int getAllBoxes(int frameIndex, int transform, int[] boxes) {
        return getBoxes(frameIndex, transform, boxes, -1);
    }

    /**
     * Each matching box takes 5 ints: x, y, width, height and type, with x and y mirrored as in
     * getFrameBounds. The loop needs out + 4 inside the array, so a 10-int array holds 2 boxes and
     * further boxes are dropped; the return counts only the boxes written. A negative typeFilter
     * keeps every type.
     */
    public int getBoxes(int frameIndex, int transform, int[] boxes, int typeFilter) {
        int pos = frameFirstBox[frameIndex];
        int end = pos + (frameInfo[frameIndex] >> 8 & 0xff);
        int count = 0;
        int out = 0;
        while (pos < end && out + 4 < boxes.length) {
            int packed = boxPacked[pos];
            int x = packed >> 21;
            int y = packed << 11 >> 21;
            int width = packed & 0x3ff;
            char c = boxMeta[pos++];
            int height = c >> 6;
            int type = c & 0x1f;
            if (typeFilter < 0 || type == typeFilter) {
                count++;
                if ((transform & 0x2) != 0) {
                    x = -(x + width);
                }
                if ((transform & 0x1) != 0) {
                    y = -(y + height);
                }
                boxes[out++] = (short) x;
                boxes[out++] = (short) y;
                boxes[out++] = (short) width;
                boxes[out++] = (short) height;
                boxes[out++] = (short) type;
            }
        }
        return count;
    }

    public int getBoxCount(int frameIndex) {
        return frameInfo[frameIndex] >> 8 & 0xff;
    }

    public int getSequenceCount() {
        return sequenceHeaders.length;
    }

    public int getFrameCount() {
        return frameInfo.length;
    }

    /**
     * The 10-bit mask keeps the 6-bit value in bits 10 to 15 out of the count.
     */
    public int getStepCount(int sequence) {
        return sequenceHeaders[sequence] & 0x3ff;
    }

    public void drawFrame(Graphics graphics,
                          int frameIndex,
                          int x,
                          int y,
                          int transform) {
        // Each part's tile is moved by the part offset, drawn with the combined flips, then moved
        // back. The Frame objects can be shared with other sets through SpriteCache, so the
        // offsets must be restored after every part.
        int info = frameInfo[frameIndex];
        int pos = info >>> 16;
        int end = pos + (info & 0xff);
        while (pos < end) {
            int part = frameParts[pos++];
            int dx = part << 10 >> 22;
            int dy = part << 20 >> 22;
            Frame frame = tiles[part >>> 22];
            frame.offsetX += dx;
            frame.offsetY += dy;
            frame.drawFrame(graphics, x, y,
                    transform ^ (part & 0x3));
            frame.offsetX -= dx;
            frame.offsetY -= dy;
        }
    }

    public void setTiles(Frame[] frames) {
        this.tiles = frames;
    }

    /**
     * After the first byte, reads in order: the sequence count, per-sequence step counts and 6-bit
     * values, per-step values and placements, the frame count, per-frame part counts, part flips
     * and placements, per-frame box counts, the box columns, and the duration list. Any exception
     * ends the read silently and returns the set with only the arrays filled so far.
     */
    static SpriteSet load(int resourceId) {
        SpriteSet set = new SpriteSet();
        try {
            stream = ResourceLoader.getStream(resourceId);
            set.resourceId = resourceId;
            // skip the leading byte
            stream.read();
            int value = stream.readChar();
            set.sequenceHeaders = new int[value];
            set.frameOffsets = new int[value];
            int stepCount = readOffsets(set.sequenceHeaders);
            for (int i = 0; i < value; i++) {
                set.sequenceHeaders[i]
                        |= (readSignedVar() & 0x3f) << 10;
            }
            set.stepTiming = new byte[stepCount];
            set.stepPacked = new int[stepCount];
            for (int i = 0; i < stepCount; i++) {
                value = readVarInt();
                set.stepTiming[i] = (byte) value;
                set.stepPacked[i] = value >> 8;
            }
            readPlacements(set.stepPacked);
            char frameCount = stream.readChar();
            set.frameFirstBox = new char[frameCount];
            set.frameInfo = new int[frameCount];
            int partCount = readOffsets(set.frameInfo);
            set.frameParts = new int[partCount];
            int bitsLeft = 0;
            for (int i = 0; i < partCount; i++) {
                // four 2-bit transforms are packed per value
                if (bitsLeft == 0) {
                    value = readVarInt();
                    bitsLeft = 8;
                }
                bitsLeft -= 2;
                set.frameParts[i] = value >> bitsLeft & 0x3;
            }
            readPlacements(set.frameParts);
            int boxCount = 0;
            // Box counts are summed into frameFirstBox as a running start index: counts 2, 0 and 3
            // give starts 0, 2 and 2.
            for (int i = 0; i < frameCount; i++) {
                int count = readVarInt();
                set.frameInfo[i] |= count << 8;
                set.frameFirstBox[i] = (char) boxCount;
                boxCount += count;
            }
            set.boxPacked = new int[boxCount];
            set.boxMeta = new char[boxCount];
            // Boxes are stored column by column: all x values, then all y values, widths, heights
            // and finally types.
            for (int i = 0; i < boxCount; i++) {
                set.boxPacked[i] = readSignedVar() << 21;
            }
            for (int i = 0; i < boxCount; i++) {
                set.boxPacked[i]
                        |= readSignedVar() << 21 >>> 11;
            }
            for (int i = 0; i < boxCount; i++) {
                set.boxPacked[i] |= readVarInt();
            }
            for (int i = 0; i < boxCount; i++) {
                set.boxMeta[i] = (char) (readVarInt() << 6);
            }
            for (int i = 0; i < boxCount; i++) {
                set.boxMeta[i] |= (char) readVarInt();
            }
            char durationCount = stream.readChar();
            set.durations = new char[durationCount];
            for (int i = 0; i < durationCount; i++) {
                set.durations[i] = (char) readVarInt();
            }
        } catch (Exception ex) {
        }
        stream = null;
        return set;
    }

    /**
     * A byte from 0 to 254 is the value itself. 255 is an escape, and the next two bytes form an
     * unsigned 16-bit value, so 255, 1, 44 reads as 300.
     */
    private static int readVarInt() throws IOException {
        int value = stream.read();
        if (value == 255) {
            return stream.readChar();
        }
        return value;
    }

    /**
     * Same scheme with a signed byte: -127 to 127 are returned directly, while -128 escapes to a
     * signed 16-bit value.
     */
    private static int readSignedVar() throws IOException {
        byte b = stream.readByte();
        if (b == -128) {
            return stream.readShort();
        }
        return b;
    }

    /**
     * Packs a running start with each count: counts 3 and 2 give 3 and (3 << 16) | 2, and the
     * method returns 5, the total length the per-item arrays need.
     */
    private static int readOffsets(int[] offsets) throws IOException {
        int total = 0;
        for (int i = 0; i < offsets.length; i++) {
            int count = readVarInt();
            offsets[i] = total << 16 | count;
            total += count;
        }
        return total;
    }

    /**
     * Fills the three placement fields column by column: all indices, then all x offsets, then all
     * y offsets, each ORed over whatever low bits the array already holds.
     */
    private static void readPlacements(int[] values) throws IOException {
        int length = values.length;
        for (int i = 0; i < length; i++) {
            values[i] |= readVarInt() << 22;
        }
        for (int i = 0; i < length; i++) {
            values[i] |= readSignedVar() << 22 >>> 10;
        }
        for (int i = 0; i < length; i++) {
            values[i] |= readSignedVar() << 22 >>> 20;
        }
    }

    /**
     * Flag bit 2 swaps the axes: the new x comes from y, mirrored when bit 0 is set; without it,
     * bit 1 mirrors x. With x 2, y 5, width 4, height 3 and flags 5, resolveX gives -(5 + 3) = -8
     * and resolveY gives 2.
     */
    public static int resolveX(int x,
                               int y,
                               int width,
                               int height,
                               int flags) {
        if ((flags & 0x4) != 0) {
            return (flags & 0x1) == 0 ? y : -(y + height);
        }
        return (flags & 0x2) == 0 ? x : -(x + width);
    }

    public static int resolveY(int x,
                               int y,
                               int width,
                               int height,
                               int flags) {
        if ((flags & 0x4) != 0) {
            return (flags & 0x2) == 0 ? x : -(x + width);
        }
        return (flags & 0x1) == 0 ? y : -(y + height);
    }
}
