package unnamed;

public class Cursor {

   private SceneRenderer renderer = GameController.renderer;
   private BattleSlots battleSlots = GameController.battleSlots;

   public void captureByType1(int slotIndex, int flagIndex) {
      SceneRenderer.slotsH[slotIndex].setSequence(1);
   }

   public void captureByType2(int slotIndex, int flagIndex) {
      SceneRenderer.slotsH[slotIndex].setSequence(3);
   }

   public void release(int slotIndex, int flagIndex) {
      SceneRenderer.slotsHTargetA[slotIndex] = -1;
      SceneRenderer.slotsH[slotIndex].setSequence(5);
   }

   public void onIdleLoopEnd(int slotIndex) {
      SceneRenderer.slotsH[slotIndex].setSequence(0);
   }

   public void onOccupiedLoopEnd(int slotIndex) {
      if(SceneRenderer.slotsHTargetA[slotIndex] == 1) {
         SceneRenderer.slotsH[slotIndex].setSequence(2);
      } else if(SceneRenderer.slotsHTargetA[slotIndex] == 2) {
         SceneRenderer.slotsH[slotIndex].setSequence(4);
      }

   }
}
