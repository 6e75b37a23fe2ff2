package unnamed;

public class ItemStateController {

   private SceneRenderer renderer = GameController.renderer;
   private BattleSlots battleSlots = GameController.battleSlots;

   public void setStateByFlag(int slotIndex, int flagIndex) {
      if(BattleSlots.slotEnabled[flagIndex]) {
         SceneRenderer.slotsC[slotIndex].setSequence(1);
      } else {
         SceneRenderer.slotsC[slotIndex].setSequence(2);
      }
   }

   public void setStateBusy(int slotIndex, int flagIndex) {
      SceneRenderer.slotsC[slotIndex].setSequence(3);
   }

   public void resetSpriteState(int slotIndex, int flagIndex) {
      SceneRenderer.slotsCTargetA[slotIndex] = -1;
      SceneRenderer.slotsC[slotIndex].setSequence(5);
   }

   public void clearState(int slotIndex) {
      SceneRenderer.slotsC[slotIndex].setSequence(0);
   }

   public void setStateByType(int slotIndex) {
      if(SceneRenderer.slotsCTargetA[slotIndex] == 1) {
         SceneRenderer.slotsC[slotIndex].setSequence(6);
      } else if(SceneRenderer.slotsCTargetA[slotIndex] == 4) {
         SceneRenderer.slotsC[slotIndex].setSequence(4);
      }

   }
}
