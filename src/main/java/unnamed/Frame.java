/*
 * Represents one rectangular cell of a shared sprite-sheet image, with a draw offset, a source
 * anchor inside the image and at most one hit box. readFrameData fills the fields from ten shorts,
 * and loadImages then points every frame of a set at one decoded image. drawFrame clips to the
 * cell's box and shifts the whole image so that only the cell shows. Transform bit 2 mirrors
 * horizontally and bit 1 vertically, and the offset and hit getters mirror their boxes around the
 * origin the same way drawFrame does. The static helpers flip raw pixel arrays in place for the
 * same two bits.
 */
package unnamed;

import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Frame extends Sprite {
   // Nokia DirectGraphics flip flags, indexed by the transform bits (1 = vertical, 2 = horizontal)
   static final short[] FLIP_BITS = new short[]{0, 16384, 8192, 24576};
   /**
    * Draw position of the cell relative to the sprite's origin; with a flip, the box is mirrored
    * around that origin instead (see getOffsetX).
    */
   public short offsetX;
   public short offsetY;
   public short width;
   public short height;
   public short hitOffsetX;
   public short hitOffsetY;
   public short hitWidth;
   public short hitHeight;
   /**
    * Set by readFrameData to 0 or -1 (see there), and copied by copyInto.
    */
   public byte mirrored;
   /**
    * Top-left corner of this cell inside the shared image, used by drawFrame to shift the image so
    * the cell lands at the draw position.
    */
   short anchorX;
   short anchorY;
   private static int seed = 55524;
   /**
    * Set by loadImages to one image shared by every frame in the array it was given.
    */
   Image image;

   /**
    * Copies offset, size, hit box and mirrored flag but not anchor or image, so the target keeps
    * its own source cell.
    */
   void copyInto(Frame target) {
      target.offsetX = this.offsetX;
      target.offsetY = this.offsetY;
      target.width = this.width;
      target.height = this.height;
      target.hitOffsetX = this.hitOffsetX;
      target.hitOffsetY = this.hitOffsetY;
      target.hitWidth = this.hitWidth;
      target.hitHeight = this.hitHeight;
      target.mirrored = this.mirrored;
   }

   /**
    * A horizontal flip mirrors the box around x = 0: with offsetX 3 and width 10, the box spans
    * 3..13 unflipped and -13..-3 flipped.
    */
   public int getOffsetX(int transform) {
      return (transform & 2) == 0 ? this.offsetX : -(this.offsetX + this.width);
   }

   public int getOffsetY(int transform) {
      return (transform & 1) == 0 ? this.offsetY : -(this.offsetY + this.height);
   }

   /**
    * Size is the same under any flip, so the transform does not change the result.
    */
   public int getWidth(int transform) {
      return this.width;
   }

   public int getHeight(int transform) {
      return this.height;
   }

   /**
    * Same mirroring as getOffsetX, applied to the hit box shifted by offsetX: offsetX 3,
    * hitOffsetX 2 and hitWidth 4 give 5 unflipped and -9 flipped (box -9..-5).
    */
   public final int getHitX(int transform) {
      return (transform & 2) == 0 ? this.offsetX + this.hitOffsetX : -(this.offsetX + this.hitOffsetX + this.hitWidth);
   }

   public final int getHitY(int transform) {
      return (transform & 1) == 0 ? this.offsetY + this.hitOffsetY : -(this.offsetY + this.hitOffsetY + this.hitHeight);
   }

   public final int getHitWidth(int transform) {
      return this.hitWidth;
   }

   public final int getHitHeight(int transform) {
      return this.hitHeight;
   }

   /**
    * Writes x, y, width, height and -1 into out[0..4] for the single box. It returns 1 whenever
    * the hit box has positive size, even if out is shorter than five and nothing was written, and
    * 0 for an empty box.
    */
   public int fillHitBoxes(int transform, int[] out, int typeFilter) {
      int count = this.hitWidth > 0 && this.hitHeight > 0 ? 1 : 0;
      if (count == 1 && out.length >= 5) {
         out[0] = this.getHitX(transform);
         out[1] = this.getHitY(transform);
         out[2] = this.getHitWidth(transform);
         out[3] = this.getHitHeight(transform);
         out[4] = -1;
      }

      return count;
   }

   public int getHitBoxCount() {
      return this.hitWidth > 0 && this.hitHeight > 0 ? 1 : 0;
   }

   public int getKind() {
      return 0;
   }

   /**
    * Flips a row-major width×height array in place: bit 2 reverses each row and bit 1 reverses
    * each column. Both bits together equal reversing the whole array, so transform 3 takes that
    * single pass; for example, a 2×2 array [a,b,c,d] becomes [d,c,b,a].
    */
   static void transformInts(int[] pixels, int width, int height, int transform) {
      if (transform == 3) {
         reverseInts(pixels, width, height);
      } else {
         if ((transform & 2) != 0) {
            reverseRows(pixels, width, height);
         }

         if ((transform & 1) != 0) {
            reverseColumns(pixels, width, height);
         }

      }
   }

   /**
    * Uses pixels.length, not width and height, so it equals a double flip only when the array
    * holds exactly width*height entries.
    */
   static void reverseInts(int[] pixels, int width, int height) {
      int last = pixels.length - 1;
      int first = 0;

      while (first < last) {
         int tmp = pixels[first];
         pixels[first] = pixels[last];
         pixels[last] = tmp;
         ++first;
         --last;
      }

   }

   /**
    * Swaps width/2 pairs per row, so with an odd width the middle pixel stays put; for example,
    * row [a,b,c] becomes [c,b,a].
    */
   static void reverseRows(int[] pixels, int width, int height) {
      int rowStart = 0;

      for (int row = 0; row < height; ++row) {
         int left = rowStart;
         int right = rowStart + width - 1;
         int half = width >>> 1;

         for (int k = 0; k < half; ++k) {
            int tmp = pixels[left];
            pixels[left] = pixels[right];
            pixels[right] = tmp;
            ++left;
            --right;
         }

         rowStart += width;
      }

   }

   /**
    * Walks each column from its top (index column) and its bottom (column + width*(height-1))
    * toward the middle in steps of width, swapping height/2 pairs.
    */
   static void reverseColumns(int[] pixels, int width, int height) {
      for (int column = 0; column < width; ++column) {
         int top = column;
         int bottom = column + width * (height - 1);
         int half = height >>> 1;

         for (int k = 0; k < half; ++k) {
            int tmp = pixels[top];
            pixels[top] = pixels[bottom];
            pixels[bottom] = tmp;
            top += width;
            bottom -= width;
         }
      }

   }

   /**
    * Byte version of transformInts, with the same bit meanings and the same row-major layout.
    */
   static void transformBytes(byte[] pixels, int width, int height, int transform) {
      if (transform == 3) {
         reverseBytes(pixels, width, height);
      } else {
         if ((transform & 2) != 0) {
            reverseByteRows(pixels, width, height);
         }

         if ((transform & 1) != 0) {
            reverseByteColumns(pixels, width, height);
         }

      }
   }

   static void reverseBytes(byte[] pixels, int width, int height) {
      int last = pixels.length - 1;
      int first = 0;

      while (first < last) {
         byte tmp = pixels[first];
         pixels[first] = pixels[last];
         pixels[last] = tmp;
         ++first;
         --last;
      }

   }

   static void reverseByteRows(byte[] pixels, int width, int height) {
      int rowStart = 0;

      for (int row = 0; row < height; ++row) {
         int left = rowStart;
         int right = rowStart + width - 1;
         int half = width >>> 1;

         for (int k = 0; k < half; ++k) {
            byte tmp = pixels[left];
            pixels[left] = pixels[right];
            pixels[right] = tmp;
            ++left;
            --right;
         }

         rowStart += width;
      }

   }

   static void reverseByteColumns(byte[] pixels, int width, int height) {
      for (int column = 0; column < width; ++column) {
         int top = column;
         int bottom = column + width * (height - 1);
         int half = height >>> 1;

         for (int k = 0; k < half; ++k) {
            byte tmp = pixels[top];
            pixels[top] = pixels[bottom];
            pixels[bottom] = tmp;
            top += width;
            bottom -= width;
         }
      }

   }

   /**
    * Places the cell's box at (x, y) plus its mirrored offset, saves the clip and clips to the
    * box. It then draws the whole image shifted so that only the cell falls inside the clip, and
    * finally restores the translation and the clip.
    */
   public void drawFrame(Graphics graphics, int x, int y, int transform) {
      x += (transform & 2) == 0 ? this.offsetX : -(this.offsetX + this.width);
      y += (transform & 1) == 0 ? this.offsetY : -(this.offsetY + this.height);
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      int translateX = 0;
      int translateY = 0;
      if (transform != 0) {
         // flipped drawing is done without translation, so undo it temporarily
         translateX = graphics.getTranslateX();
         translateY = graphics.getTranslateY();
         if (translateX != 0 || translateY != 0) {
            graphics.translate(-translateX, -translateY);
            x += translateX;
            y += translateY;
            // The saved clip is in translated coordinates, so it is moved by the same amount to
            // cover the same screen area once the translation is zero.
            graphics.setClip(clipX + translateX, clipY + translateY, clipWidth, clipHeight);
         }
      }

      // Intersects with the current clip, so the drawn area never grows beyond the caller's clip.
      graphics.clipRect(x, y, this.width, this.height);
      // Unflipped, the image starts anchorX to the left of the box. Flipped, the cell's left edge
      // in the mirrored image is imageWidth - anchorX - width, so the image shifts by anchorX +
      // width - imageWidth; for example, an image 64 wide with anchorX 16 and width 16 gives a
      // shift of -32.
      x += (transform & 2) == 0 ? -this.anchorX : this.anchorX + this.width - this.image.getWidth();
      y += (transform & 1) == 0 ? -this.anchorY : this.anchorY + this.height - this.image.getHeight();
      if (transform == 0) {
         // Anchor 20 is Graphics.TOP | Graphics.LEFT.
         graphics.drawImage(this.image, x, y, 20);
      } else {
         // Transform must be within 0..3, or the lookup throws.
         DirectUtils.getDirectGraphics(graphics).drawImage(this.image, x, y, 20, FLIP_BITS[transform]);
      }

      // The translation is restored before setClip because the saved clip values are in the
      // caller's translated coordinates.
      if (transform != 0 && (translateX != 0 || translateY != 0)) {
         graphics.translate(translateX, translateY);
      }

      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   /**
    * Decodes one image with the given palette and points every frame at it; every entry of frames
    * must be non-null.
    */
   static void loadImages(Frame[] frames, int resourceId, byte[] palette, DataInputStream stream) {
      Image loaded = ResourceLoader.loadImage(resourceId, palette);

      for (int i = 0; i < frames.length; ++i) {
         frames[i].image = loaded;
      }

   }

   /**
    * Expects at least ten entries, in the order: offset, anchor, size, hit offset, hit width with
    * flag, hit height.
    */
   void readFrameData(short[] data) {
      this.offsetX = data[0];
      this.offsetY = data[1];
      this.anchorX = data[2];
      this.anchorY = data[3];
      this.width = data[4];
      this.height = data[5];
      this.hitOffsetX = data[6];
      this.hitOffsetY = data[7];
      // the top bit of entry 8 holds the mirrored flag, the rest the hit width
      this.hitWidth = (short)(data[8] & 32767);
      this.hitHeight = data[9];
      // data[8] is sign-extended before the unsigned shift, and the byte cast keeps only the low
      // bits, so a set top bit gives -1 rather than 1; for example, 0x800A gives hitWidth 10 and
      // mirrored -1.
      this.mirrored = (byte)(data[8] >>> 15);
   }

   /**
    * Calls ResourceLoader.touch, then wraps this frame in a new AlphaSprite, which is what
    * cloneFrames stores.
    */
   public Frame copy() {
      ResourceLoader.touch();
      return new AlphaSprite(this);
   }

   public boolean isShared() {
      return false;
   }

   public void update(int alpha) {
   }

   /**
    * Only the first frame's isShared decides for the whole array. Since Frame returns false, an
    * array of plain frames has every entry replaced in place by its copy.
    */
   public static void cloneFrames(Frame[] frames) {
      if (frames.length > 0 && !frames[0].isShared()) {
         for (int i = 0; i < frames.length; ++i) {
            frames[i] = frames[i].copy();
         }
      }

   }

   Frame() {
   }
}
