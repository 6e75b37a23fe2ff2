// Stand-in for Nokia's com.nokia.mid.ui.DirectUtils (served by no registry): only what the game calls,
// written on MIDP 2.0 Graphics.drawRegion/drawRGB.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils {

   public static DirectGraphics getDirectGraphics(Graphics g) {
      return new MidpDirectGraphics(g);
   }
}
