package unnamed;

public class UnitOrders {

	private SceneRenderer renderer = GameController.renderer;
	private BattleSlots battleSlots = GameController.battleSlots;

	public void applyStandState(int index, int slot) {
		if (BattleSlots.slotEnabled[slot]) {
			SceneRenderer.slotsD[index].setSequence(1);
		} else {
			SceneRenderer.slotsD[index].setSequence(2);
		}
	}

	public void onIdle(int index, int slot) {
		// No state change for this event
	}

	public void applyAttackState(int index, int slot) {
		if (BattleSlots.slotEnabled[slot]) {
			SceneRenderer.slotsD[index].setSequence(5);
		} else {
			SceneRenderer.slotsD[index].setSequence(6);
		}
	}

	public void applyMoveState(int index, int slot) {
		if (BattleSlots.slotEnabled[slot]) {
			SceneRenderer.slotsD[index].setSequence(1);
		} else {
			SceneRenderer.slotsD[index].setSequence(2);
		}
	}

	public void applyHoldState(int index, int slot) {
		SceneRenderer.slotsDTargetA[index] = -1;
		if (BattleSlots.slotEnabled[slot]) {
			SceneRenderer.slotsD[index].setSequence(3);
		} else {
			SceneRenderer.slotsD[index].setSequence(4);
		}
	}

	public void applyStopState(int index) {
		SceneRenderer.slotsD[index].setSequence(0);
	}

	public void advanceCarryState(int index) {
		if (SceneRenderer.slotsDTargetA[index] == 3) {
			if (SceneRenderer.slotsD[index].getSequenceId() == 5) {
				SceneRenderer.slotsD[index].setSequence(7);
			} else if (SceneRenderer.slotsD[index].getSequenceId() == 6) {
				SceneRenderer.slotsD[index].setSequence(8);
			}
		}
	}
}
