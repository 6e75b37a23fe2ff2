package unnamed;

public class PoseController {

    private BattleSlots battleSlots = GameController.battleSlots;

    public void setStanding(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(0);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(8);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void setFallingInPit(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(6);
            BattleSlots.spriteShadow[slot].setSequence(9);
        } else {
            BattleSlots.spriteMain[slot].setSequence(14);
            BattleSlots.spriteShadow[slot].setSequence(11);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void flipFacing(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(8);
            BattleSlots.spriteShadow[slot].setSequence(1);
            BattleSlots.slotEnabled[slot] = false;
        } else {
            BattleSlots.spriteMain[slot].setSequence(0);
            BattleSlots.spriteShadow[slot].setSequence(0);
            BattleSlots.slotEnabled[slot] = true;
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
        BattleSlots.slotSelected[slot] = true;
        BattleSlots.spriteMain[slot].setY(0);
        BattleSlots.spriteShadow[slot].setY(0);
        BattleSlots.spriteOverlay[slot].setY(0);
    }

    public void setIdle(int slot) {
        this.battleSlots.setFrame(slot, 2);
        this.setStanding(slot);
    }

    public void setDying(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(7);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(15);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void setClimbing(int slot) {
        BattleSlots.spriteMain[slot].setSequence(16);
        BattleSlots.spriteShadow[slot].setSequence(12);
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteOverlay[slot].setSequence(0);
        } else {
            BattleSlots.spriteOverlay[slot].setSequence(1);
        }

    }

    public void finish(int slot) {
        BattleSlots.spriteMain[slot].setSequence(16);
        BattleSlots.spriteShadow[slot].setSequence(12);
        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void flipFacingAlt(int slot) {
        this.flipFacing(slot);
    }

    public void setDuckingAlt(int slot) {
        this.setDying(slot);
    }

    public void flipFacingAlt2(int slot) {
        this.flipFacing(slot);
    }

    public void setWalkingAlt(int slot) {
        this.setFallingInPit(slot);
    }

    public void setDuckingAlt2(int slot) {
        this.setDying(slot);
    }

    public void flipFacingAlt3(int slot) {
        this.flipFacing(slot);
    }

    public void flipFacingAlt4(int slot) {
        this.flipFacing(slot);
    }

    public void setJumping(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(2);
            BattleSlots.spriteShadow[slot].setSequence(6);
        } else {
            BattleSlots.spriteMain[slot].setSequence(11);
            BattleSlots.spriteShadow[slot].setSequence(7);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void setAttacking(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(3);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(10);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void holdPose(int slot) {
    }

    public void setFalling(int slot) {
        if (BattleSlots.slotEnabled[slot]) {
            BattleSlots.spriteMain[slot].setSequence(4);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(12);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }
}
