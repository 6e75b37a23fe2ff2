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
      if (command == 0) {
         this.show(120);
         this.exiting = false;
         this.dirty = true;
      } else if (command == 1) {
         GameController ctr = GameController.instance;
         ctr.pause();
      } else if (command == 2) {
         GameController.needsRedraw = true;
         GameController ctr = GameController.instance;
         ctr.resume();
      } else if (command == 5) {
         GameController ctr = GameController.instance;
         ctr.resumeMusic();
      } else if (command == 4) {
         GameController.needsRedraw = true;
      } else if (command == 3) {
         this.exiting = true;
         GameController ctr = GameController.instance;
         ctr.closeMusic();
         GameController.destroy();
      }

      super.onCommand(command);
   }

   public void onShow() {
      if (!this.exiting) {
         this.dirty = true;
         this.show();
         GameController ctr = GameController.instance;
         ctr.update();
      }
   }

   public void render(Graphics graphics) {
      if (!this.exiting) {
         this.dirty = true;
         GameController ctr = GameController.instance;
         ctr.paint(graphics);
      }

   }

   public void forwardKey(int key) {
      GameController.mapLoader.readOrigin(key);
   }

   public void forwardDraw(int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
      GameController.mapLoader.initArrays(first, second, third, fourth, fifth, sixth, seventh);
   }

   public void forwardPointer(int first, int second) {
      GameController.mapLoader.readFlags(first, second);
   }

   public void forwardRelease(int first, int second) {
      GameController.mapLoader.buildMap(first, second);
   }

   public void forwardDrag(int first, int second, int third) {
      GameController.mapLoader.setTile(first, second, third);
   }

   public void forwardTap(int first, int second) {
      GameController.mapLoader.allocateRecords(first, second);
   }

   public void forwardSwipe(int first, int second, int third) {
      GameController.mapLoader.readRecord(first, second, third);
   }
}
