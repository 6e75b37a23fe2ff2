/*
 * Base for drawable frames: subclasses supply drawing and mirrored-box geometry for a transform.
 * paint draws at the origin untransformed, and the hit-box methods default to reporting none.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
   protected Sprite() {
   }

   public void paint(Graphics graphics) {
      this.drawFrame(graphics, 0, 0, 0);
   }

   public abstract void drawFrame(Graphics graphics, int x, int y, int transform);

   public abstract int getOffsetX(int transform);

   public abstract int getOffsetY(int transform);

   public abstract int getWidth(int transform);

   public abstract int getHeight(int transform);

   public abstract int getKind();

   public int fillHitBoxes(int transform, int[] out, int typeFilter) {
      return 0;
   }

   public int getHitBoxCount() {
      return 0;
   }
}
