/*
 * Plays a story sequence for the current stage: five panel icons shown over a solid overlay. The
 * scene changes state once all five finish animating or the confirm key is pressed. stepLoad
 * builds the panel on its first call and the overlay on the next, buildStoryPanels picks the icon
 * frames from SaveData.currentStage, and update checks for completion before checking the confirm
 * key on each frame. Either exit may mark the save data dirty.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class IntroScreen extends BaseScene {
   private Menu panel;
   /**
    * Stage numbers that have a story; they are final so they can serve as switch labels.
    */
   public final int stageOne = 10;
   public final int stageTwo = 18;
   public final int stageThree = 24;
   public final int stageFour = 28;

   /**
    * Runs in two calls. With pending 0 it builds the panel hidden and sets pending to 1; with
    * pending 1 it adds the overlay on layer 41, below the panel's 42, then shows the panel and
    * sets pending back to 0.
    */
   public void stepLoad() {
      switch(this.pending) {
      case 0:
         this.panel = new Menu();
         this.panel.reserve(20);
         this.panel.setVisible(false);
         this.buildStoryPanels();
         this.panel.setLayer(42);
         this.addItem(this.panel);
         this.pending = 1;
         this.panel.show();
         return;
      case 1:
         this.overlay = new Menu();
         this.overlay.setBackgroundColor(3684408);
         this.overlay.setBackgroundVisible(true);
         this.overlay.reserve(1);
         this.overlay.setLayer(41);
         this.overlay.setVisible(true);
         this.addItem(this.overlay);
         this.panel.setVisible(true);
         --this.pending;
      default:
      }
   }

   public void paint(Graphics graphics) {
   }

   public void stepEnter() {
   }

   public void stepFinish() {
   }

   public void update() {
      super.update();
      this.checkStoryDone();
      this.handleConfirm();
   }

   public void handleConfirm() {
      // Key 18 skips the story and goes to state 10, marking save data dirty for any stage other
      // than 0.
      if (this.engine.isPressed(18)) {
         if (SaveData.currentStage != 0) {
            SaveData.dirty = true;
         }

         this.engine.setState((short)10);
      }

   }

   public void checkStoryDone() {
      // Waits until all five panel animations, indices 0..4, are done.
      if (this.panel.isAnimationDone(0) && this.panel.isAnimationDone(1) && this.panel.isAnimationDone(2) && this.panel.isAnimationDone(3) && this.panel.isAnimationDone(4)) {
         if (SaveData.currentStage != 0) {
            switch(SaveData.currentStage) {
            case stageOne:
            case stageTwo:
            case stageThree:
               // Marks data dirty only when the stage after 10, 18 or 24 is still locked.
               if (SaveData.stageLocked[SaveData.currentStage + 1]) {
                  SaveData.dirty = true;
               }
               break;
            default:
            }
         }

         this.overlay = null;
         this.panel = null;
         // Stage 28 leads to state 1; every other stage leads to state 10.
         if (SaveData.currentStage == stageFour) {
            GameController.scene.setState((short)1);
            return;
         }

         GameController.scene.setState((short)10);
      }

   }

   /**
    * Each stage uses its own block of five icon frames (stage 0: 0..4, 10: 5..9, 18: 10..14, 24:
    * 15..19, 28: 20..24), all placed at (120, 160). Image 77 is then added as item 5, and its rect
    * is copied into items 0..4 so all five share its bounds. Any other stage leaves the panel
    * empty.
    */
   public void buildStoryPanels() {
      switch(SaveData.currentStage) {
      case 0:
         for(int i = 0; i < 5; ++i) {
            this.panel.placeIcon(7169, 7168, i, 120, 160);
         }

         this.panel.addImage(7169, 7168, 77, 120, 160);
         this.scratch = this.panel.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.panel.setRect(i, this.scratch);
         }

         return;
      case stageOne:
         for(int i = 5; i < 10; ++i) {
            this.panel.placeIcon(7169, 7168, i, 120, 160);
         }

         this.panel.addImage(7169, 7168, 77, 120, 160);
         this.scratch = this.panel.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.panel.setRect(i, this.scratch);
         }

         return;
      case stageTwo:
         for(int i = 10; i < 15; ++i) {
            this.panel.placeIcon(7169, 7168, i, 120, 160);
         }

         this.panel.addImage(7169, 7168, 77, 120, 160);
         this.scratch = this.panel.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.panel.setRect(i, this.scratch);
         }

         return;
      case stageThree:
         for(int i = 15; i < 20; ++i) {
            this.panel.placeIcon(7169, 7168, i, 120, 160);
         }

         this.panel.addImage(7169, 7168, 77, 120, 160);
         this.scratch = this.panel.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.panel.setRect(i, this.scratch);
         }

         return;
      case stageFour:
         for(int i = 20; i < 25; ++i) {
            this.panel.placeIcon(7169, 7168, i, 120, 160);
         }

         this.panel.addImage(7169, 7168, 77, 120, 160);
         this.scratch = this.panel.getRect(5, 0);

         for(int i = 0; i < 5; ++i) {
            this.panel.setRect(i, this.scratch);
         }
      default:
      }
   }
}
