package unnamed;

public class SpriteStates2 {

	private BattleSlots cellTable = GameController.battleSlots;

	public void setDefaultPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(0);
			BattleSlots.spriteShadow[cell].setSequence(0);
		} else {
			BattleSlots.spriteMain[cell].setSequence(9);
			BattleSlots.spriteShadow[cell].setSequence(1);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void setRunPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(7);
			BattleSlots.spriteShadow[cell].setSequence(9);
		} else {
			BattleSlots.spriteMain[cell].setSequence(16);
			BattleSlots.spriteShadow[cell].setSequence(11);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void toggleFacing(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(9);
			BattleSlots.spriteShadow[cell].setSequence(1);
			BattleSlots.slotEnabled[cell] = false;
		} else {
			BattleSlots.spriteMain[cell].setSequence(0);
			BattleSlots.spriteShadow[cell].setSequence(0);
			BattleSlots.slotEnabled[cell] = true;
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
		BattleSlots.slotSelected[cell] = true;
		BattleSlots.spriteMain[cell].setFrame(0);
		BattleSlots.spriteShadow[cell].setFrame(0);
		BattleSlots.spriteOverlay[cell].setFrame(0);
	}

	public void faceTowardPlayer(int cell) {
		cellTable.setFrame(cell, 3);
		setDefaultPose(cell);
	}

	public void setJumpPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(8);
			BattleSlots.spriteShadow[cell].setSequence(0);
		} else {
			BattleSlots.spriteMain[cell].setSequence(17);
			BattleSlots.spriteShadow[cell].setSequence(1);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void setFallPose(int cell) {
		BattleSlots.spriteMain[cell].setSequence(18);
		BattleSlots.spriteShadow[cell].setSequence(12);
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteOverlay[cell].setSequence(0);
		} else {
			BattleSlots.spriteOverlay[cell].setSequence(1);
		}
	}

	public void finish(int cell) {
		BattleSlots.spriteMain[cell].setSequence(18);
		BattleSlots.spriteShadow[cell].setSequence(12);
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void resetFacing(int cell) {
		toggleFacing(cell);
	}

	public void restoreJumpPose(int cell) {
		setJumpPose(cell);
	}

	public void flipDirection(int cell) {
		toggleFacing(cell);
	}

	public void setDuckPose(int cell) {
		setRunPose(cell);
	}

	public void setSlidePose(int cell) {
		setJumpPose(cell);
	}

	public void reverseDirection(int cell) {
		toggleFacing(cell);
	}

	public void toggleGuard(int cell) {
		toggleFacing(cell);
	}

	public void setCrouchPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(3);
			BattleSlots.spriteShadow[cell].setSequence(0);
		} else {
			BattleSlots.spriteMain[cell].setSequence(12);
			BattleSlots.spriteShadow[cell].setSequence(1);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void setClimbPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(2);
			BattleSlots.spriteShadow[cell].setSequence(0);
		} else {
			BattleSlots.spriteMain[cell].setSequence(11);
			BattleSlots.spriteShadow[cell].setSequence(1);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void setAttackPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(4);
			BattleSlots.spriteShadow[cell].setSequence(0);
		} else {
			BattleSlots.spriteMain[cell].setSequence(13);
			BattleSlots.spriteShadow[cell].setSequence(1);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}

	public void setBlockPose(int cell) {
		if (BattleSlots.slotEnabled[cell]) {
			BattleSlots.spriteMain[cell].setSequence(5);
			BattleSlots.spriteShadow[cell].setSequence(0);
		} else {
			BattleSlots.spriteMain[cell].setSequence(14);
			BattleSlots.spriteShadow[cell].setSequence(1);
		}
		BattleSlots.spriteOverlay[cell].setSequence(2);
	}
}
