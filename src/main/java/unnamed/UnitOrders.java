package unnamed;

public class UnitOrders {

	private SceneRenderer unitTable = GameController.renderer;
	private BattleSlots cellTable = GameController.battleSlots;

	public void applyStandState(int slot, int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			SceneRenderer.slotsD[slot].setSequence(1);
		} else {
			SceneRenderer.slotsD[slot].setSequence(2);
		}
	}

	public void onIdle(int slot, int cell) {
		// No state change for this event
	}

	public void applyAttackState(int slot, int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			SceneRenderer.slotsD[slot].setSequence(5);
		} else {
			SceneRenderer.slotsD[slot].setSequence(6);
		}
	}

	public void applyMoveState(int slot, int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			SceneRenderer.slotsD[slot].setSequence(1);
		} else {
			SceneRenderer.slotsD[slot].setSequence(2);
		}
	}

	public void applyHoldState(int slot, int cell) {
		SceneRenderer.slotsDTargetA[slot] = -1;
		if (BattleSlots.slotEnabled[cell]) {
			SceneRenderer.slotsD[slot].setSequence(3);
		} else {
			SceneRenderer.slotsD[slot].setSequence(4);
		}
	}

	public void applyStopState(int slot) {
		SceneRenderer.slotsD[slot].setSequence(0);
	}

	public void advanceCarryState(int slot) {
		if (SceneRenderer.slotsDTargetA[slot] == 3) {
			if (SceneRenderer.slotsD[slot].getSequenceId() == 5) {
				SceneRenderer.slotsD[slot].setSequence(7);
			} else if (SceneRenderer.slotsD[slot].getSequenceId() == 6) {
				SceneRenderer.slotsD[slot].setSequence(8);
			}
		}
	}
}
