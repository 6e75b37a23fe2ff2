package unnamed;

import javax.microedition.lcdui.Graphics;

public class Sprite2 extends Sprite {
   private SpriteSet sheet;
   private TileFrame frameData;
   private short sequenceId = -1;
   private char frameCount;
   private char frameBase;
   private char subFrame;
   private short frameIndex;
   private short frameCursor;
   private short offsetX;
   private short offsetY;
   private byte loopsLeft;
   private byte priority;
   public byte flip;
   public byte lastFlip;
   public short posX;
   public short posY;
   public short prevX;
   public short prevY;

   public Sprite2() {
      this.lastFlip = -1;
   }

   public int fillHitBoxes(int flipMode, int[] boxes, int index) {
      int count = 0;
      if (this.frameCount > 0) {
         count = this.sheet.getPartData(this.getCurrentFrame(), flipMode, boxes, index);
      }

      return count;
   }

   public int hasHitBox() {
      int count = 0;
      if (this.frameCount > 0) {
         count = this.sheet.getBoxCount(this.getCurrentFrame());
      }

      return count;
   }

   public int computeDefault(int[] boxes) {
      return this.fillHitBoxes(this.flip, boxes, -1);
   }

   public int compute(int[] boxes, int index) {
      return this.fillHitBoxes(this.flip, boxes, index);
   }

   public void setSequence(int sequence) {
      this.sequenceId = (short)sequence;
      this.frameData = null;
      // header: frame count in the low 10 bits, loop count in bits 10-15, first frame in the high 16 bits
      int header = this.sheet.frameHeaders[sequence];
      this.frameCount = (char)(header & 1023);
      this.frameBase = (char)(header >>> 16);
      this.loopsLeft = (byte)(header << 16 >> 26);
      this.setFrame(0);
      this.offsetX = this.offsetY = 0;
   }

   public int getSequenceId() {
      return this.sequenceId;
   }

   public void setFrame(int frame) {
      int packed = this.sheet.partPacked[this.frameBase + frame];
      int frameX = packed << 10 >> 22;
      int frameY = packed << 20 >> 22;
      this.subFrame = 0;
      this.offsetX = (short)frameX;
      this.offsetY = (short)frameY;
      this.frameIndex = this.frameCursor = (short)frame;
      this.priority = (byte)(this.sheet.partIds[this.frameBase + this.frameCursor] >> 6 & 3);
   }

   public int getLoopsLeft() {
      return this.loopsLeft < 0 ? -1 : this.loopsLeft;
   }

   public boolean advance(int elapsed) {
      if (this.loopsLeft == 0) {
         this.prevX = this.posX;
         this.prevY = this.posY;
         return false;
      } else if (this.frameCount == 0) {
         return false;
      } else {
         int time = elapsed + this.subFrame;
         boolean result = false;
         short shownFrame = this.frameIndex;

         int duration;
         while(time >= (duration = this.sheet.extraData[this.sheet.partIds[this.frameBase + this.frameIndex] & 63])) {
            time -= duration;
            if (++this.frameIndex == this.frameCount) {
               if (this.loopsLeft <= 0 || --this.loopsLeft != 0) {
                  this.frameIndex = 0;
                  int lastPacked = this.sheet.partPacked[this.frameBase + (this.frameCount - 1)];
                  this.offsetX -= lastPacked << 10 >> 22;
                  this.offsetY -= lastPacked << 20 >> 22;
               } else {
                  --this.frameIndex;
                  time = duration;
                  break;
               }
            }

            int framePriority = this.sheet.partIds[this.frameBase + this.frameIndex] >> 6 & 3;
            if (this.priority <= framePriority) {
               shownFrame = this.frameIndex;
               this.priority = (byte)framePriority;
               if (framePriority == 3) {
                  break;
               }
            }
         }

         int packed = this.sheet.partPacked[this.frameBase + this.frameIndex];
         int newX = packed << 10 >> 22;
         int newY = packed << 20 >> 22;
         // interpolate towards the next frame's offset when the frame asks for it
         if ((packed & 3) > 0 && this.loopsLeft != 0 && (this.frameIndex + 1 != this.frameCount || this.loopsLeft != 1)) {
            int baseX;
            int baseY;
            int nextFrame;
            if (this.frameIndex + 1 == this.frameCount) {
               baseX = newX;
               baseY = newY;
               nextFrame = 0;
            } else {
               baseX = 0;
               baseY = 0;
               nextFrame = this.frameIndex + 1;
            }

            int nextPacked = this.sheet.partPacked[this.frameBase + nextFrame];
            int targetX = baseX + (nextPacked << 10 >> 22);
            int targetY = baseY + (nextPacked << 20 >> 22);
            int fraction = (time << 12) / duration;
            int deltaX = (targetX - newX) * fraction;
            int lerpX = newX + (deltaX >> 12);
            int lerpY = newY + ((targetY - newY) * fraction >> 12);
            newX = lerpX;
            newY = lerpY;
         }

         int moveX = newX - this.offsetX;
         int moveY = newY - this.offsetY;
         this.subFrame = (char)time;
         this.offsetX = (short)newX;
         this.offsetY = (short)newY;
         this.frameCursor = shownFrame;
         this.prevX = this.posX;
         this.prevY = this.posY;
         if (this.flip == 0) {
            this.posX += moveX;
            this.posY += moveY;
         } else if ((this.flip & 4) == 0) {
            this.posX += (this.flip & 2) == 0 ? moveX : -moveX;
            this.posY += (this.flip & 1) == 0 ? moveY : -moveY;
         } else {
            this.posX += (this.flip & 1) == 0 ? moveY : -moveY;
            this.posY += (this.flip & 2) == 0 ? moveX : -moveX;
         }

         return this.loopsLeft != 0 ? true : result;
      }
   }

   public void paint(Graphics g) {
      if (this.sheet != null && this.frameCount != 0) {
         int frame = this.sheet.partPacked[this.frameBase + this.frameCursor] >>> 22;
         this.sheet.drawFrame(g, frame, (int)this.posX, (int)this.posY, this.flip);
         this.priority = 0;
      }
   }

   public void drawFrame(Graphics g, int dx, int dy, int flipMask) {
      this.posX += dx;
      this.posY += dy;
      this.flip = (byte)(this.flip ^ flipMask);
      this.paint(g);
      this.posX -= dx;
      this.posY -= dy;
      this.flip = (byte)(this.flip ^ flipMask);
   }

   public TileFrame getFrameData() {
      if (this.frameData == null) {
         this.frameData = this.sheet.getMirroredFrame(this.sequenceId);
      }

      return this.frameData;
   }

   public int getOffsetX(int part) {
      return this.getFrameData().getOffsetX(part);
   }

   public int getOffsetY(int part) {
      return this.getFrameData().getOffsetY(part);
   }

   public int getWidth(int part) {
      return this.getFrameData().getWidth(part);
   }

   public int getHeight(int part) {
      return this.getFrameData().getHeight(part);
   }

   public int getCurrentFrame() {
      return this.sheet.partPacked[this.frameBase + this.frameCursor] >>> 22;
   }

   public int getX() {
      return this.posX;
   }

   public void setX(int x) {
      this.posX = (short)x;
   }

   public int getY() {
      return this.posY;
   }

   public void setY(int y) {
      this.posY = (short)y;
   }

   public void setSheet(SpriteSet sheet) {
      this.sheet = sheet;
   }

   public int getCount() {
      return 2;
   }
}
