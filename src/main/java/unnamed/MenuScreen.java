/*
 * Drives the main menu and its two text sub-screens, chosen by screenType: 1 is the icon menu, 4
 * an about text and 5 an exit prompt. stepLoad builds the icon menu one step per call, counting
 * pending down from 11, and stepFinish builds the text panel for types 4 and 5. update passes
 * input to the handler for the current type. Handlers either switch type with setScreenType
 * followed by restart, or leave through engine.setState. The cursor moves over seven menu items
 * using the transitions table.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MenuScreen extends BaseScene {
   /**
    * Types 2 and 3 get no input handling in update.
    */
   private int screenType;
   /**
    * Index 0..6 into transitions and into the item rects of overlay entry 0.
    */
   private int cursor;
   private int lastSelection;
   private int pendingSelection;
   private int focusIndex;
   private int[] panelTileIds = new int[]{4100, 4101, 4102};
   private int[] panelSpriteIds = new int[]{4096, 4097, 4098};
   // next cursor position per item for up, down, left, right; -5 means no move
   private int[][] transitions = new int[][]{{1, 3, 6, 5}, {-5, 0, -5, -5}, {-5, 4, -5, -5}, {0, -5, -5, 4}, {2, -5, 3, -5}, {-5, -5, 0, -5}, {-5, -5, -5, 0}};

   public MenuScreen(int screenType) {
      this.screenType = screenType;
      this.cursor = 0;
      this.focusIndex = this.cursor;
   }

   /**
    * Case 0 sets pending to 11, and each later call runs one case and decrements it, so the steps
    * run 11, 10, ... 1. If each add appends one entry, this order gives the overlay indices
    * handleNavigation relies on: 0 lower panel, 1 language icon, 5 music icon, 7 cursor and 8
    * upper panel, nine in all, matching reserve(9).
    */
   public void stepLoad() {
      switch(this.pending) {
      case 0:
         this.overlay = new Menu();
         this.overlay.reserve(9);
         this.pending = 11;
         this.pendingSelection = this.lastSelection = -1;
         return;
      case 1:
         this.addItem(this.overlay);
         --this.pending;
         return;
      case 2:
         --this.pending;
         return;
      case 3:
         // The count before adding is the index the new panel image will get.
         int count = this.overlay.getSpriteCount();
         this.overlay.addImage(this.panelTileIds[1], this.panelSpriteIds[1], 0, 0, 0);
         // The upper panel sits directly above the lower one: at 160 - height when both fit in 320
         // pixels, otherwise at 320 - 2*height.
         if (320 >= this.overlay.getHeight(0) * 2) {
            this.overlay.setPosition(count, (240 - this.overlay.getWidth(0)) / 2, 160 - this.overlay.getHeight(0));
         } else {
            this.overlay.setPosition(count, (240 - this.overlay.getWidth(0)) / 2, 320 - this.overlay.getHeight(0) * 2);
         }

         --this.pending;
         return;
      case 4:
         this.scratch = this.overlay.getRect(0, this.cursor);
         // The cursor icon sits at the bottom centre of the selected item's rect; for example,
         // rect {40, 100, 60, 20} gives (70, 120).
         this.overlay.placeIcon(18446, 18438, 0, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3]);
         --this.pending;
         return;
      case 5:
         this.scratch = this.overlay.getRect(0, 6);
         this.overlay.placeIcon(4103, 4099, 15, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
         --this.pending;
         return;
      case 6:
         this.scratch = this.overlay.getRect(0, 5);
         // Frame 0 when music is on and 1 when it is off; handleNavigation toggles between these.
         this.overlay.placeIcon(4103, 4099, GameController.musicOn ? 0 : 1, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
         --this.pending;
         return;
      case 7:
         this.scratch = this.overlay.getRect(0, 4);
         this.overlay.placeIcon(4103, 4099, 2, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
         --this.pending;
         return;
      case 8:
         this.scratch = this.overlay.getRect(0, 3);
         this.overlay.placeIcon(4103, 4099, 4, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
         --this.pending;
         return;
      case 9:
         this.scratch = this.overlay.getRect(0, 2);
         this.overlay.placeIcon(4103, 4099, 3, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
         --this.pending;
         return;
      case 10:
         this.scratch = this.overlay.getRect(0, 1);
         // The starting language icon depends on GameController.languageId, and unknown ids fall
         // back to frame 6.
         switch(GameController.languageId) {
         case 1096:
            this.overlay.placeIcon(4103, 4099, 8, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
            break;
         case 1097:
            this.overlay.placeIcon(4103, 4099, 12, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
            break;
         case 1098:
            this.overlay.placeIcon(4103, 4099, 10, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
            break;
         case 1099:
            this.overlay.placeIcon(4103, 4099, 14, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
            break;
         default:
            this.overlay.placeIcon(4103, 4099, 6, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3] / 2);
         }

         --this.pending;
         return;
      case 11:
         this.overlay.addImage(this.panelTileIds[0], this.panelSpriteIds[0], 0, 0, 0);
         // If twice the panel height fits in the 320-pixel height, the lower panel starts at the
         // middle, y 160; otherwise it is pushed to the bottom. x centres it on the 240-pixel
         // width, so a width of 200 gives 20.
         if (320 >= this.overlay.getHeight(0) * 2) {
            this.overlay.setPosition(0, (240 - this.overlay.getWidth(0)) / 2, 160);
         } else {
            this.overlay.setPosition(0, (240 - this.overlay.getWidth(0)) / 2, 320 - this.overlay.getHeight(0));
         }

         --this.pending;
      default:
      }
   }

   public void paint(Graphics graphics) {
   }

   public void stepEnter() {
   }

   /**
    * Only types 4 and 5 create a text panel, which is then put on layer 50 and added to the scene.
    * The item ids 11, 9 and 10 are the values handleAbout and handleExit compare getSelection
    * against.
    */
   public void stepFinish() {
      switch(this.screenType) {
      case 4:
         this.background = new TextMenu();
         this.background.setLabelCount(1);
         this.background.setLabelStyle(0, 1);
         this.background.addLabel(this.texts.get(17), 0, 0);
         this.background.setupMenu(14);
         this.background.setText((new StringBuffer(String.valueOf(this.texts.get(23)))).append("\n").append(this.texts.get(24)).append("1.0.3").append("\n\n").append(this.texts.get(34)).toString());
         int[] aboutItems = new int[]{11};
         this.background.setItemCount(aboutItems.length);
         this.background.setItems(aboutItems);
         this.background.showMenu();
         this.background.setActive(true);
         break;
      case 5:
         this.background = new TextMenu();
         this.background.setLabelCount(2);
         this.background.setLabelStyle(0, 1);
         this.background.addLabel(this.texts.get(19), 0, 0);
         this.background.addLabel(this.texts.get(7), 0, 0);
         this.background.setupMenu(15);
         this.background.setText(this.texts.get(0));
         int[] exitItems = new int[]{9, 10};
         this.background.setItemCount(exitItems.length);
         this.background.setItems(exitItems);
         this.background.showMenu();
      }

      if (this.background != null) {
         this.background.setLayer(50);
         this.background.setActive(true);
         this.addItem(this.background);
      }

   }

   public void setScreenType(int screenType) {
      this.screenType = screenType;
   }

   /**
    * Keys 14, 17, 15 and 16 select directions 0..3, checked in that order so the first pressed
    * wins. The table entry for the current item gives the new cursor, and a negative entry leaves
    * it unchanged. The cursor sprite, overlay entry 7, then moves to the bottom centre of the new
    * item's rect.
    */
   public void handleNavigation() {
      int direction = 0;
      boolean moved = false;
      if (this.engine.isPressed(14)) {
         direction = 0;
         moved = true;
      } else if (this.engine.isPressed(17)) {
         direction = 1;
         moved = true;
      } else if (this.engine.isPressed(15)) {
         direction = 2;
         moved = true;
      } else if (this.engine.isPressed(16)) {
         direction = 3;
         moved = true;
      }

      if (moved && this.transitions[this.cursor][direction] >= 0) {
         switch(this.transitions[this.cursor][direction]) {
         case -5:
            break;
         default:
            this.cursor = this.transitions[this.cursor][direction];
            this.scratch = this.overlay.getRect(0, this.cursor);
            this.overlay.setPosition(7, this.scratch[0] + this.scratch[2] / 2, this.scratch[1] + this.scratch[3]);
         }
      }

      // Key 18 acts on the current item: 0 does nothing, 1 cycles the language, 2 starts stage 8
      // if it is unlocked, 3 opens about, 4 starts a new game from stage 0 and world 0, 5 toggles
      // music and 6 opens the exit prompt.
      if (this.engine.isPressed(18)) {
         switch(this.cursor) {
         case 0:
            return;
         case 1:
            // The language cycles 1095, 1096, 1098, 1097, 1099 and back to 1095, updating icon
            // entry 1. texts is then reloaded from GameController so later labels use the new
            // language.
            switch(GameController.languageId) {
            case 1095:
               GameController.instance.setLanguage(1096);
               this.overlay.setFrame(1, 7);
               break;
            case 1096:
               GameController.instance.setLanguage(1098);
               this.overlay.setFrame(1, 9);
               break;
            case 1097:
               GameController.instance.setLanguage(1099);
               this.overlay.setFrame(1, 13);
               break;
            case 1098:
               GameController.instance.setLanguage(1097);
               this.overlay.setFrame(1, 11);
               break;
            case 1099:
               GameController.instance.setLanguage(1095);
               this.overlay.setFrame(1, 5);
            }

            this.texts = GameController.texts;
            break;
         case 2:
            if (!SaveData.stageLocked[8]) {
               SaveData.currentStage = 8;
               this.engine.setState((short)11);
               return;
            }
            break;
         case 3:
            this.setScreenType(4);
            this.restart();
            return;
         case 4:
            SaveData.currentStage = 0;
            MapScreen.currentWorld = 0;
            this.engine.setState((short)12);
            return;
         case 5:
            // Frame 0 means music is on, as set in stepLoad. Turning music off disables it, and
            // turning it on reloads track 5 before playing.
            if (this.overlay.getFrame(5) == 0) {
               GameController.instance.disableMusic();
               this.overlay.setFrame(5, 1);
               return;
            }

            GameController.instance.loadMusic(5);
            GameController.instance.playMusic();
            this.overlay.setFrame(5, 0);
            return;
         case 6:
            this.setScreenType(5);
            this.restart();
         }
      }

   }

   /**
    * Key 17 scrolls up and key 14 scrolls down; confirming item 11 rebuilds the screen as type 1,
    * the icon menu.
    */
   public void handleAbout() {
      if (this.engine.isPressed(17)) {
         this.background.scrollUp();
      } else if (this.engine.isPressed(14)) {
         this.background.scrollDown();
      }

      if (this.engine.isPressed(18)) {
         switch(this.background.getSelection()) {
         case 11:
            this.setScreenType(1);
            this.restart();
         default:
         }
      }

   }

   /**
    * Item 9 sends command 3 to the device; item 10 rebuilds the icon menu.
    */
   public void handleExit() {
      if (this.engine.isPressed(14)) {
         this.background.moveUp();
      }

      if (this.engine.isPressed(17)) {
         this.background.moveDown();
      }

      if (this.engine.isPressed(18)) {
         switch(this.background.getSelection()) {
         case 9:
            this.device.sendCommand(3);
            return;
         case 10:
            this.setScreenType(1);
            this.restart();
         default:
         }
      }

   }

   public void update() {
      super.update();
      // Input is ignored while a transition runs.
      if (!this.transitioning) {
         switch(this.screenType) {
         case 1:
            this.handleNavigation();
            return;
         case 2:
         case 3:
         default:
            return;
         case 4:
            this.handleAbout();
            return;
         case 5:
            this.handleExit();
         }
      }

   }
}
