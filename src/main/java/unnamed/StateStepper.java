/*
 * Steps the animation states of traps in slotsI and of the switches linked to them in slotsJ.
 * Traps rest on sequences 0, 4 and 8 or 3, 7 and 11, with 1, 5 and 9 or 2, 6 and 10 as
 * transitions. Switches rest on 0, 2 and 4 (closed) or 1, 3 and 5 (open), with 6 to 11 as
 * transitions. setTrapUp and setTrapDown start a trap transition and toggle the linked switches.
 * The two AnimationEnd methods move a finished transition to its resting sequence and update the
 * flags.
 */
package unnamed;

public class StateStepper {
   private SceneRenderer renderer = GameController.renderer;

   public void setTrapUp(int index) {
      // A trap that is not on 0, 4 or 8 keeps its sequence, but refreshLinked still runs for it.
      switch (SceneRenderer.slotsI[index].getSequenceId()) {
         case 0:
            SceneRenderer.slotsI[index].setSequence(1);
            break;
         case 4:
            SceneRenderer.slotsI[index].setSequence(5);
            break;
         case 8:
            SceneRenderer.slotsI[index].setSequence(9);
      }
      this.refreshLinked(index);
   }

   public void setTrapDown(int index) {
      switch (SceneRenderer.slotsI[index].getSequenceId()) {
         case 3:
            SceneRenderer.slotsI[index].setSequence(2);
            break;
         case 7:
            SceneRenderer.slotsI[index].setSequence(6);
            break;
         case 11:
            SceneRenderer.slotsI[index].setSequence(10);
      }
      this.refreshLinked(index);
   }

   public void refreshLinked(int index) {
      if (SceneRenderer.slotsJ != null && SceneRenderer.slotsJ.length > 0) {
         for(int i = 0; i < SceneRenderer.slotsJ.length; ++i) {
            // Every switch whose link id equals the trap's is toggled: a closed switch on 0 starts
            // 7 and is marked open at once, and an open one on 1 starts 6 and is marked closed. A
            // switch already in transition (6 to 11) keeps its sequence but has its open flag
            // cleared.
            if (SceneRenderer.slotsJLink[i] == SceneRenderer.slotsILink[index]) {
               SceneRenderer.slotsJOpen[i] = false;
               switch (SceneRenderer.slotsJ[i].getSequenceId()) {
                  case 0:
                     SceneRenderer.slotsJ[i].setSequence(7);
                     SceneRenderer.slotsJOpen[i] = true;
                     break;
                  case 1:
                     SceneRenderer.slotsJ[i].setSequence(6);
                     break;
                  case 2:
                     SceneRenderer.slotsJ[i].setSequence(9);
                     SceneRenderer.slotsJOpen[i] = true;
                     break;
                  case 3:
                     SceneRenderer.slotsJ[i].setSequence(8);
                     break;
                  case 4:
                     SceneRenderer.slotsJ[i].setSequence(11);
                     SceneRenderer.slotsJOpen[i] = true;
                     break;
                  case 5:
                     SceneRenderer.slotsJ[i].setSequence(10);
               }
            }
         }

      }
   }

   public void onSwitchAnimationEnd(int index) {
      // Ends a switch transition: targets 0, 2 and 4 leave it closed, and 1, 3 and 5 leave it
      // open; a resting sequence changes nothing.
      switch (SceneRenderer.slotsJ[index].getSequenceId()) {
         case 6:
            SceneRenderer.slotsJ[index].setSequence(0);
            SceneRenderer.slotsJOpen[index] = false;
            break;
         case 7:
            SceneRenderer.slotsJ[index].setSequence(1);
            SceneRenderer.slotsJOpen[index] = true;
            break;
         case 8:
            SceneRenderer.slotsJ[index].setSequence(2);
            SceneRenderer.slotsJOpen[index] = false;
            break;
         case 9:
            SceneRenderer.slotsJ[index].setSequence(3);
            SceneRenderer.slotsJOpen[index] = true;
            break;
         case 10:
            SceneRenderer.slotsJ[index].setSequence(4);
            SceneRenderer.slotsJOpen[index] = false;
            break;
         case 11:
            SceneRenderer.slotsJ[index].setSequence(5);
            SceneRenderer.slotsJOpen[index] = true;
      }

   }

   public void onTrapAnimationEnd(int index) {
      // Rising transitions 1, 5 and 9 settle on 3, 7 and 11 and set flagA; falling transitions 2,
      // 6 and 10 settle on 0, 4 and 8 and clear it.
      switch (SceneRenderer.slotsI[index].getSequenceId()) {
         case 1:
            SceneRenderer.slotsI[index].setSequence(3);
            SceneRenderer.slotsIFlagA[index] = true;
            break;
         case 2:
            SceneRenderer.slotsI[index].setSequence(0);
            SceneRenderer.slotsIFlagA[index] = false;
            break;
         case 5:
            SceneRenderer.slotsI[index].setSequence(7);
            SceneRenderer.slotsIFlagA[index] = true;
            break;
         case 6:
            SceneRenderer.slotsI[index].setSequence(4);
            SceneRenderer.slotsIFlagA[index] = false;
            break;
         case 9:
            SceneRenderer.slotsI[index].setSequence(11);
            SceneRenderer.slotsIFlagA[index] = true;
            break;
         case 10:
            SceneRenderer.slotsI[index].setSequence(8);
            SceneRenderer.slotsIFlagA[index] = false;
      }

      // slotsIDone is cleared on every call, whether or not the sequence was a transition.
      SceneRenderer.slotsIDone[index] = false;
   }
}
