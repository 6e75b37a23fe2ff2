/*
 * Measures and draws text with a bitmap font made of an array of Frame glyphs, or with a MIDP
 * system Font when no glyphs are set. The glyph array also serves as a header: elements 0, 1, 2, 3
 * and 6 carry the line height, the baseline, the fallback advance, a packing marker and the
 * kerning switch in their hitHeight fields. After setGlyphs unpacks them, each element's
 * hitOffsetX holds its char code. The string entry points copy text into one static char buffer
 * and then call the char-array methods, which look up glyphs with findGlyph.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GlyphFont {
   /**
    * Shared by every instance and only ever grown, so its contents hold only until the next
    * loadChars or charWidth call.
    */
   private static char[] charBuffer;
   private Font font;
   private int spacing;
   private Frame[] glyphs;

   public GlyphFont() {
      // Face, style and size 0 are the MIDP system, plain and medium constants; this font is used
      // only while glyphs is null.
      this.font = Font.getFont(0, 0, 0);
      this.spacing = 1;
   }

   public boolean hasGlyphs() {
      return this.glyphs != null;
   }

   public Frame[] getGlyphs() {
      return this.glyphs;
   }

   public void setGlyphs(Frame[] frames) {
      this.glyphs = frames;
      // A marker of 255 means the char codes are still delta-packed in offsetX/offsetY; unpack them once.
      if (this.glyphs != null && this.glyphs[3].hitHeight == 255) {
         // Clearing the marker first stops a second setGlyphs call with the same frames from
         // unpacking the already decoded values again.
         this.glyphs[3].hitHeight = 0;
         short code = 0;

         for(int i = 0; i < this.glyphs.length; ++i) {
            Frame glyph = this.glyphs[i];
            // Each glyph stores the change from the previous code, split into a high byte in
            // offsetX and a low byte in offsetY; deltas of 65 then 1 give codes 65 and 66. The
            // real draw offsets are then moved back from hitOffsetX and hitOffsetY before
            // hitOffsetX is overwritten with the code.
            code += (short)((glyph.offsetX << 8) + (glyph.offsetY & 255));
            glyph.offsetX = glyph.hitOffsetX;
            glyph.offsetY = glyph.hitOffsetY;
            glyph.hitOffsetX = code;
         }
      }

   }

   // Binary search over the glyphs, sorted by the char code kept in hitOffsetX.
   public Frame findGlyph(char key) {
      if (this.glyphs != null) {
         int low = 0;
         int high = this.glyphs.length - 1;

         while (low <= high) {
            // The search works only if the unpacked codes rise with the index. A char with no
            // glyph returns null, and the measure and draw loops then advance by element 2's
            // hitHeight.
            int mid = low + high >> 1;
            char code = (char)this.glyphs[mid].hitOffsetX;
            if (code < key) {
               low = mid + 1;
               continue;
            }

            if (code <= key) {
               return this.glyphs[mid];
            }

            high = mid - 1;
         }
      }

      return null;
   }

   public int getBaselinePosition() {
      int position = 0;
      if (this.glyphs != null) {
         position = this.glyphs[1].hitHeight;
      } else if (this.font != null) {
         position = this.font.getBaselinePosition();
      }

      return position;
   }

   public boolean hasKerning() {
      return this.getKerning() != 0;
   }

   private int getKerning() {
      short kerning = 0;
      if (this.glyphs != null) {
         kerning = this.glyphs[6].hitHeight;
      }

      return kerning;
   }

   public int getHeight() {
      int height = 0;
      if (this.glyphs != null) {
         height = this.glyphs[0].hitHeight;
      } else if (this.font != null) {
         height = this.font.getHeight();
      }

      return height;
   }

   public int charWidth(char c) {
      this.ensureBuffer(1);
      charBuffer[0] = c;
      return this.measureChars(charBuffer, 0, 1);
   }

   public int stringWidth(String text) {
      return this.stringWidthRange(text, 0, text.length());
   }

   public int stringWidthRange(String text, int start, int count) {
      // The chars land at buffer index 0, so measuring starts at 0 rather than at start.
      this.loadChars(text, start, count);
      return this.measureChars(charBuffer, 0, count);
   }

   public int measureChars(char[] chars, int start, int count) {
      int width = 0;
      if (this.glyphs != null) {
         int end = count + start;

         while (start < end) {
            Frame glyph = this.findGlyph(chars[start]);
            // With no glyphs and a count of 0 the result is 0 without consulting the Font.
            width += glyph != null ? glyph.hitWidth : this.glyphs[2].hitHeight;
            ++start;
         }
      } else if (count != 0 && this.font != null) {
         width = this.font.charsWidth(chars, start, count);
      }

      return width;
   }

   private int kerningAt(char[] chars, int index) {
      short offset = 0;
      if (this.glyphs != null && index < chars.length) {
         Frame glyph = this.findGlyph(chars[index]);
         if (glyph != null) {
            // Gives the draw offset of the char at index, or 0 when the index is past the array or
            // the char has no glyph.
            offset = glyph.offsetX;
         }
      }

      return offset;
   }

   private int measureWithKerning(char[] chars, int start, int count, int offset) {
      if (this.glyphs != null) {
         int end = count + start;
         int right = 0;
         int advance = 0;

         while(start < end) {
            Frame glyph = this.findGlyph(chars[start]);
            if (glyph != null) {
               // Tracks the right edge of the last found glyph, not the pen position. Two glyphs
               // with offsetX 1, width 5 and hitWidth 7 give 13 rather than 14, and an offset of
               // -1 adds 1 back.
               right = advance + (glyph.offsetX + glyph.width);
               advance += glyph.hitWidth;
            } else {
               advance += this.glyphs[2].hitHeight;
            }

            ++start;
         }

         if (offset < 0) {
            right -= offset;
         }

         return right;
      } else {
         return this.measureChars(chars, start, count);
      }
   }

   public void drawTextAligned(Graphics dest, String text, int x, int y, int anchor) {
      int length = text.length();
      this.loadChars(text, 0, length);
      this.drawChars(dest, charBuffer, 0, length, x, y, anchor);
   }

   public void drawText(Graphics dest, String text, int start, int count, int x, int y, int anchor) {
      this.loadChars(text, start, count);
      this.drawChars(dest, charBuffer, 0, count, x, y, anchor);
   }

   public void drawChars(Graphics dest, char[] chars, int start, int count, int x, int y, int anchor) {
      // 64 = baseline, 32 = bottom anchor
      if ((anchor & 64) != 0) {
         y -= this.getBaselinePosition();
      } else if ((anchor & 32) != 0) {
         y -= this.getHeight();
      }

      // 1 = horizontal center (half width), 8 = right (full width)
      if ((anchor & 9) != 0) {
         int offset = this.kerningAt(chars, start);
         // Shifting right by anchor bit 0 halves the width for centring and keeps it whole for
         // right alignment, so a 40-pixel run moves x by 20 or by 40.
         x -= (this.hasKerning() ? this.measureChars(chars, start, count) : this.measureWithKerning(chars, start, count, offset)) >> (anchor & 1);
      }

      if (this.glyphs != null) {
         int end = count + start;

         while(start < end) {
            Frame glyph = this.findGlyph(chars[start]);
            if (glyph != null) {
               // Each glyph advances the pen by its hitWidth, the same step measureChars sums, so
               // aligned widths match what is drawn.
               glyph.drawFrame(dest, x, y, 0);
               x += glyph.hitWidth;
            } else {
               x += this.glyphs[2].hitHeight;
            }

            ++start;
         }
      } else if (count != 0 && this.font != null) {
         if (dest.getFont() != this.font) {
            dest.setFont(this.font);
         }

         // 20 is TOP|LEFT, because x and y were already shifted for the requested anchor.
         dest.drawChars(chars, start, count, x, y, 20);
      }

   }

   private void ensureBuffer(int size) {
      if (charBuffer == null || charBuffer.length < size) {
         // The old array is replaced rather than copied: asking for 10 chars with a 4-char buffer
         // allocates a new 10-char array.
         charBuffer = new char[size];
      }

   }

   private void loadChars(String text, int start, int count) {
      this.ensureBuffer(count);
      text.getChars(start, start + count, charBuffer, 0);
   }
}
