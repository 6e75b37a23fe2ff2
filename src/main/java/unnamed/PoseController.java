/*
 * Sets the sprite animation sequences for one battle slot, working on the static main, shadow and
 * overlay sprite arrays of BattleSlots. Most poses choose a main and shadow sequence pair from the
 * slot's facing flag and put the overlay on sequence 2. onDeath instead fixes main and shadow and
 * picks the overlay by facing. The hit, pass and occupy handlers only route an event to one of
 * these poses, and flipFacing is the only method here that also changes slot state besides
 * sequences.
 */
package unnamed;

public class PoseController {

    /**
     * This instance is used only by convert, to change the unit type; every other access goes
     * through the static arrays.
     */
    private BattleSlots battleSlots = GameController.battleSlots;

    /**
     * Walk pairs are main 0 with shadow 0 when facing right, and main 8 with shadow 1 otherwise;
     * flipFacing shows the same pairs.
     */
    public void resumeWalk(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(0);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(8);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void setFallingInPit(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(6);
            BattleSlots.spriteShadow[slot].setSequence(9);
        } else {
            BattleSlots.spriteMain[slot].setSequence(14);
            BattleSlots.spriteShadow[slot].setSequence(11);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    /**
     * Turns the slot round and shows the walk pair for the new direction. It also sets
     * slotSkipStep and puts all three sprites back at y 0.
     */
    public void flipFacing(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(8);
            BattleSlots.spriteShadow[slot].setSequence(1);
            BattleSlots.slotFacingRight[slot] = false;
        } else {
            BattleSlots.spriteMain[slot].setSequence(0);
            BattleSlots.spriteShadow[slot].setSequence(0);
            BattleSlots.slotFacingRight[slot] = true;
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
        BattleSlots.slotSkipStep[slot] = true;
        BattleSlots.spriteMain[slot].setY(0);
        BattleSlots.spriteShadow[slot].setY(0);
        BattleSlots.spriteOverlay[slot].setY(0);
    }

    /**
     * Changes the unit type to 2 first, then reapplies the walk pose for the current facing.
     */
    public void convert(int slot) {
        this.battleSlots.setUnitType(slot, 2);
        this.resumeWalk(slot);
    }

    public void setDying(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(7);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(15);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    /**
     * Main and shadow use the same sequences whichever way the slot faces; only the overlay
     * follows the facing flag.
     */
    public void onDeath(int slot) {
        BattleSlots.spriteMain[slot].setSequence(16);
        BattleSlots.spriteShadow[slot].setSequence(12);
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteOverlay[slot].setSequence(0);
        } else {
            BattleSlots.spriteOverlay[slot].setSequence(1);
        }

    }

    /**
     * Uses the same main and shadow sequences as onDeath, but the overlay goes back to sequence 2.
     */
    public void finish(int slot) {
        BattleSlots.spriteMain[slot].setSequence(16);
        BattleSlots.spriteShadow[slot].setSequence(12);
        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    /**
     * Reaching an edge turns the slot round, exactly as hitting obstacle B, obstacle F or a
     * trigger does.
     */
    public void onEdgeReached(int slot) {
        this.flipFacing(slot);
    }

    /**
     * Obstacles A and D both lead to the dying pose, while obstacle C leads to the falling pose.
     */
    public void hitObstacleA(int slot) {
        this.setDying(slot);
    }

    public void hitObstacleB(int slot) {
        this.flipFacing(slot);
    }

    public void hitObstacleC(int slot) {
        this.setFallingInPit(slot);
    }

    public void hitObstacleD(int slot) {
        this.setDying(slot);
    }

    public void hitObstacleF(int slot) {
        this.flipFacing(slot);
    }

    public void hitTrigger(int slot) {
        this.flipFacing(slot);
    }

    /**
     * Passing obstacle C uses its own sequence pair per facing, distinct from the falling pose
     * chosen when C is hit.
     */
    public void passObstacleC(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(2);
            BattleSlots.spriteShadow[slot].setSequence(6);
        } else {
            BattleSlots.spriteMain[slot].setSequence(11);
            BattleSlots.spriteShadow[slot].setSequence(7);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void occupyObstacleE(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(3);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(10);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }

    public void useObstacleD(int slot) {
    }

    public void occupyObstacleF(int slot) {
        if (BattleSlots.slotFacingRight[slot]) {
            BattleSlots.spriteMain[slot].setSequence(4);
            BattleSlots.spriteShadow[slot].setSequence(0);
        } else {
            BattleSlots.spriteMain[slot].setSequence(12);
            BattleSlots.spriteShadow[slot].setSequence(1);
        }

        BattleSlots.spriteOverlay[slot].setSequence(2);
    }
}
