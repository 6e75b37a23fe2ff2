package unnamed;

public class ItemStateController {

   private SceneRenderer renderer = GameController.renderer;
   private BattleSlots battleSlots = GameController.battleSlots;

   public void setStateByFlag(int index, int slot) {
      if(BattleSlots.slotEnabled[slot]) {
         SceneRenderer.slotsC[index].setSequence(1);
      } else {
         SceneRenderer.slotsC[index].setSequence(2);
      }
   }

   public void setStateBusy(int index, int slot) {
      SceneRenderer.slotsC[index].setSequence(3);
   }

   public void resetSpriteState(int index, int slot) {
      SceneRenderer.slotsCTargetA[index] = -1;
      SceneRenderer.slotsC[index].setSequence(5);
   }

   public void clearState(int index) {
      SceneRenderer.slotsC[index].setSequence(0);
   }

   public void setStateByType(int index) {
      if(SceneRenderer.slotsCTargetA[index] == 1) {
         SceneRenderer.slotsC[index].setSequence(6);
      } else if(SceneRenderer.slotsCTargetA[index] == 4) {
         SceneRenderer.slotsC[index].setSequence(4);
      }

   }
}
