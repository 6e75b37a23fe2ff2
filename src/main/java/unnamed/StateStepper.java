package unnamed;

public class StateStepper {
   private SceneRenderer state = GameController.renderer;

   public void advanceStep(int squareNumber) {
      switch (SceneRenderer.slotsI[squareNumber].getSequenceId()) {
         case 0:
            SceneRenderer.slotsI[squareNumber].setSequence(1);
            break;
         case 4:
            SceneRenderer.slotsI[squareNumber].setSequence(5);
            break;
         case 8:
            SceneRenderer.slotsI[squareNumber].setSequence(9);
      }
      this.refreshLinked(squareNumber);
   }

   public void retreatStep(int squareNumber) {
      switch (SceneRenderer.slotsI[squareNumber].getSequenceId()) {
         case 3:
            SceneRenderer.slotsI[squareNumber].setSequence(2);
            break;
         case 7:
            SceneRenderer.slotsI[squareNumber].setSequence(6);
            break;
         case 11:
            SceneRenderer.slotsI[squareNumber].setSequence(10);
      }
      this.refreshLinked(squareNumber);
   }

   public void refreshLinked(int squareNumber) {
      if (SceneRenderer.slotsJ != null && SceneRenderer.slotsJ.length > 0) {
         for(int i = 0; i < SceneRenderer.slotsJ.length; ++i) {
            if (SceneRenderer.slotsJFlags[i] == SceneRenderer.slotsIFlagC[squareNumber]) {
               SceneRenderer.slotsJSolid[i] = false;
               switch (SceneRenderer.slotsJ[i].getSequenceId()) {
                  case 0:
                     SceneRenderer.slotsJ[i].setSequence(7);
                     SceneRenderer.slotsJSolid[i] = true;
                     break;
                  case 1:
                     SceneRenderer.slotsJ[i].setSequence(6);
                     break;
                  case 2:
                     SceneRenderer.slotsJ[i].setSequence(9);
                     SceneRenderer.slotsJSolid[i] = true;
                     break;
                  case 3:
                     SceneRenderer.slotsJ[i].setSequence(8);
                     break;
                  case 4:
                     SceneRenderer.slotsJ[i].setSequence(11);
                     SceneRenderer.slotsJSolid[i] = true;
                     break;
                  case 5:
                     SceneRenderer.slotsJ[i].setSequence(10);
               }
            }
         }

      }
   }

   public void toggleState(int squareNumber) {
      switch (SceneRenderer.slotsJ[squareNumber].getSequenceId()) {
         case 6:
            SceneRenderer.slotsJ[squareNumber].setSequence(0);
            SceneRenderer.slotsJSolid[squareNumber] = false;
            break;
         case 7:
            SceneRenderer.slotsJ[squareNumber].setSequence(1);
            SceneRenderer.slotsJSolid[squareNumber] = true;
            break;
         case 8:
            SceneRenderer.slotsJ[squareNumber].setSequence(2);
            SceneRenderer.slotsJSolid[squareNumber] = false;
            break;
         case 9:
            SceneRenderer.slotsJ[squareNumber].setSequence(3);
            SceneRenderer.slotsJSolid[squareNumber] = true;
            break;
         case 10:
            SceneRenderer.slotsJ[squareNumber].setSequence(4);
            SceneRenderer.slotsJSolid[squareNumber] = false;
            break;
         case 11:
            SceneRenderer.slotsJ[squareNumber].setSequence(5);
            SceneRenderer.slotsJSolid[squareNumber] = true;
      }

   }

   public void toggleFlag(int squareNumber) {
      switch (SceneRenderer.slotsI[squareNumber].getSequenceId()) {
         case 1:
            SceneRenderer.slotsI[squareNumber].setSequence(3);
            SceneRenderer.slotsIFlagA[squareNumber] = true;
            break;
         case 2:
            SceneRenderer.slotsI[squareNumber].setSequence(0);
            SceneRenderer.slotsIFlagA[squareNumber] = false;
            break;
         case 5:
            SceneRenderer.slotsI[squareNumber].setSequence(7);
            SceneRenderer.slotsIFlagA[squareNumber] = true;
            break;
         case 6:
            SceneRenderer.slotsI[squareNumber].setSequence(4);
            SceneRenderer.slotsIFlagA[squareNumber] = false;
            break;
         case 9:
            SceneRenderer.slotsI[squareNumber].setSequence(11);
            SceneRenderer.slotsIFlagA[squareNumber] = true;
            break;
         case 10:
            SceneRenderer.slotsI[squareNumber].setSequence(8);
            SceneRenderer.slotsIFlagA[squareNumber] = false;
      }

      SceneRenderer.slotsIDone[squareNumber] = false;
   }
}
