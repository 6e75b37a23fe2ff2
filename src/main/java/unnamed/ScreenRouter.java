/*
 * Connects the MIDlet screen to the game. Lifecycle commands and timer ticks go to
 * GameController.instance, and map-parsing callbacks go to GameController.mapLoader with their
 * arguments unchanged.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class ScreenRouter extends BaseScreen {
   private boolean exiting;
   private boolean dirty;

   public ScreenRouter(MIDlet midlet) {
      super(midlet);
   }

   public void onCommand(int command) {
      // Command 0 restarts ticking through start(120) and clears exiting; command 3 sets exiting,
      // closes music and destroys the controller. Every command then reaches BaseScreen.onCommand
      // after this handling.
      if (command == 0) {
         this.start(120);
         this.exiting = false;
         this.dirty = true;
      } else if (command == 1) {
         GameController.instance.pause();
      } else if (command == 2) {
         GameController.needsRedraw = true;
         GameController.instance.resume();
      } else if (command == 5) {
         GameController.instance.resumeMusic();
      } else if (command == 4) {
         GameController.needsRedraw = true;
      } else if (command == 3) {
         this.exiting = true;
         GameController.instance.closeMusic();
         GameController.destroy();
      }

      super.onCommand(command);
   }

   public void onTick() {
      // Once exiting is set, this class stops calling update and paint on the controller.
      if (!this.exiting) {
         this.dirty = true;
         this.requestPaint();
         GameController.instance.update();
      }
   }

   public void render(Graphics graphics) {
      if (!this.exiting) {
         this.dirty = true;
         GameController.instance.paint(graphics);
      }

   }

   public void onOrigin(int layer) {
      GameController.mapLoader.readOrigin(layer);
   }

   public void onLayer(int layer, int tileCount, int imageId, int tileW, int tileH, int cols, int rows) {
      GameController.mapLoader.initArrays(layer, tileCount, imageId, tileW, tileH, cols, rows);
   }

   public void onTileFlags(int layer, int tile) {
      GameController.mapLoader.readFlags(layer, tile);
   }

   public void onTilesRead(int cols, int rows) {
      GameController.mapLoader.buildMap(cols, rows);
   }

   public void onTile(int col, int row, int tile) {
      GameController.mapLoader.setTile(col, row, tile);
   }

   public void onGroup(int type, int count) {
      GameController.mapLoader.allocateRecords(type, count);
   }

   public void onRecord(int type, int x, int y) {
      GameController.mapLoader.readRecord(type, x, y);
   }
}
