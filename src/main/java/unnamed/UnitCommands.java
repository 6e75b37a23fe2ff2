package unnamed;

public class UnitCommands {
    private SceneRenderer state = GameController.renderer;
    private BattleSlots slots = GameController.battleSlots;

    public void startMove(int slotIndex, int targetTile) {
        SceneRenderer.slotsG[slotIndex].setSequence(5);
    }

    public void onUnitLost(int slotIndex, int targetTile) {
        SceneRenderer.slotsG[slotIndex].setSequence(7);
    }

    public void startGuard(int slotIndex, int level) {
        SceneRenderer.slotsG[slotIndex].setSequence(2);
    }

    public void endAction(int slotIndex, int type) {
        if (SceneRenderer.slotsGTargetA[slotIndex] == 2 && SceneRenderer.slotsG[slotIndex].getSequenceId() == 3) {
            SceneRenderer.slotsG[slotIndex].setSequence(4);
        }
        SceneRenderer.slotsGTargetA[slotIndex] = -1;
    }

    public void stopUnit(int slotIndex) {
        SceneRenderer.slotsG[slotIndex].setSequence(0);
    }

    public void startIdle(int slotIndex, int targetTile) {
        SceneRenderer.slotsG[slotIndex].setSequence(1);
    }

    public void toggleStance(int slotIndex) {
        if (SceneRenderer.slotsGTargetA[slotIndex] == 2) {
            if (SceneRenderer.slotsG[slotIndex].getSequenceId() == 2) {
                SceneRenderer.slotsG[slotIndex].setSequence(3);
            }
        } else if (SceneRenderer.slotsGTargetA[slotIndex] == 5 &&
                SceneRenderer.slotsG[slotIndex].getSequenceId() == 5) {
            SceneRenderer.slotsG[slotIndex].setSequence(6);
        }
    }

}
