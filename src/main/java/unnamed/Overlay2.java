package unnamed;

public class Overlay2 {
	
	private BattleSlots battleSlots;
	
	public Overlay2() {
		this.battleSlots = GameController.battleSlots;
	}

	public void playIdle(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(0);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(9);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void playDrown(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(6);
			BattleSlots.spriteShadow[slotIndex].setSequence(8);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(15);
			BattleSlots.spriteShadow[slotIndex].setSequence(10);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void playFall(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(7);
			BattleSlots.spriteShadow[slotIndex].setSequence(9);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(16);
			BattleSlots.spriteShadow[slotIndex].setSequence(11);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void toggleFacing(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(9);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
			BattleSlots.slotEnabled[slotIndex] = false;
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(0);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
			BattleSlots.slotEnabled[slotIndex] = true;
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
		BattleSlots.slotSelected[slotIndex] = true;
		BattleSlots.spriteMain[slotIndex].setY(0);
		BattleSlots.spriteShadow[slotIndex].setY(0);
		BattleSlots.spriteOverlay[slotIndex].setY(0);
	}

	public void startIdle(int slotIndex) {
		this.battleSlots.setFrame(slotIndex, 4);
		this.playIdle(slotIndex);
	}

	public void playDeath(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(8);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(17);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void playHurt(int slotIndex) {
		BattleSlots.spriteMain[slotIndex].setSequence(18);
		BattleSlots.spriteShadow[slotIndex].setSequence(12);
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteOverlay[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteOverlay[slotIndex].setSequence(1);
		}
	}

	public void finish(int slotIndex) {
		BattleSlots.spriteMain[slotIndex].setSequence(18);
		BattleSlots.spriteShadow[slotIndex].setSequence(12);
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void turnLeft(int slotIndex) {
		this.toggleFacing(slotIndex);
	}

	public void turnRight(int slotIndex) {
		this.toggleFacing(slotIndex);
	}

	public void startAttack(int slotIndex) {
		this.playFall(slotIndex);
	}

	public void startDeath(int slotIndex) {
		this.playDeath(slotIndex);
	}

	public void startWalk(int slotIndex) {
		this.playDrown(slotIndex);
	}

	public void turnBack(int slotIndex) {
		this.toggleFacing(slotIndex);
	}

	public void playStop(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(2);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(11);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void playSpecial(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(3);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(12);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void playShoot(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(4);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(13);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}

	public void playCast(int slotIndex) {
		if (BattleSlots.slotEnabled[slotIndex]) {
			BattleSlots.spriteMain[slotIndex].setSequence(5);
			BattleSlots.spriteShadow[slotIndex].setSequence(0);
		} else {
			BattleSlots.spriteMain[slotIndex].setSequence(14);
			BattleSlots.spriteShadow[slotIndex].setSequence(1);
		}
		BattleSlots.spriteOverlay[slotIndex].setSequence(2);
	}
}
