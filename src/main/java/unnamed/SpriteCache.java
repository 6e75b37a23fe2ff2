/*
 * Reference-counted cache of loaded tile arrays and sprite sets, kept in static parallel arrays
 * indexed by slot. acquire looks up both ids, loads whatever is missing into the next free slot,
 * links a new sprite set to the tiles chosen in the same call, and grows the arrays when they
 * fill. getLastSlot and getLastSpriteSlot report the slots it chose, so they can be handed back to
 * releaseSlots. The constructor must run before any static method, and again after reset.
 */
package unnamed;

public class SpriteCache {
    /**
     * Current length of every per-slot array.
     */
    public static int capacity;
    public static int growSize;
    public static Frame[][] cachedTiles;
    public static int[] refCounts;
    public static SpriteSet[] cachedSprites;
    public static int[] spriteRefCounts;
    /**
     * Row 0 holds tile ids and row 1 holds sprite ids; -1 marks a released or cleared slot.
     */
    public static int[][] cacheKeys;
    /**
     * Slots below this index have been handed out. It only grows until release or reset, so slots
     * freed by releaseSlots are not reused by acquire.
     */
    private static int usedSlots;
    private static int lastSlot;
    private static int lastSpriteSlot;

    public SpriteCache() {
        capacity = 5;
        growSize = capacity;
        cachedTiles = new Frame[capacity][];
        refCounts = new int[capacity];
        cachedSprites = new SpriteSet[capacity];
        spriteRefCounts = new int[capacity];
        cacheKeys = new int[2][capacity];
        lastSlot = -1;
        lastSpriteSlot = -1;
        usedSlots = 0;
        lastSlot = -1;
        lastSpriteSlot = -1;
        for (int i = 0; i < capacity; i++) {
            refCounts[i] = 0;
            spriteRefCounts[i] = 0;
        }
    }

    /**
     * Scans only the handed-out slots of one key row and returns the last match. A miss returns
     * usedSlots, which acquire reads as a request to load into a new slot.
     */
    private static int findSlot(int type, int id) {
        int slot = -1;
        for (int i = 0; i < usedSlots; i++) {
            if (cacheKeys[type][i] == id) {
                slot = i;
            }
        }

        if (slot == -1) {
            slot = usedSlots;
        }

        return slot;
    }

    /**
     * A tile miss and a sprite miss both land at the same index, usedSlots, which then advances
     * once. Example from empty: acquire(3, 7) puts both in slot 0 and usedSlots becomes 1;
     * acquire(3, 9) then reuses tile slot 0, loads sprite 9 into slot 1 and leaves tile slot 1
     * empty. An id of -1 skips that half and records -1 as its slot.
     */
    public static void acquire(int tileId, int spriteId) {
        if (tileId != -1) {
            lastSlot = findSlot(0, tileId);
            if (lastSlot == usedSlots) {
                cachedTiles[usedSlots] = ResourceLoader.loadSprites(tileId);
                cacheKeys[0][usedSlots] = tileId;
                ResourceLoader.clearCache();
            }

            refCounts[lastSlot]++;
        } else {
            lastSlot = -1;
        }

        if (spriteId != -1) {
            lastSpriteSlot = findSlot(1, spriteId);
            if (lastSpriteSlot == usedSlots) {
                cachedSprites[usedSlots] = ResourceLoader.loadSpriteSet(spriteId);
                // A new sprite set gets the tiles from this call's tile slot, or null when no tile
                // id was given. A sprite set already cached keeps the tiles it was first given.
                cachedSprites[usedSlots].setTiles(lastSlot == -1 ? null : cachedTiles[lastSlot]);
                cacheKeys[1][usedSlots] = spriteId;
                ResourceLoader.clearCache();
            }
            ++spriteRefCounts[lastSpriteSlot];
        } else {
            lastSpriteSlot = -1;
        }

        if (lastSlot == usedSlots || lastSpriteSlot == usedSlots) {
            ++usedSlots;
        }

        // Growing as soon as the last slot is filled keeps usedSlots below capacity, so the next
        // acquire always has a free index to write.
        if (usedSlots == capacity) {
            grow();
        }
    }

    private static void grow() {
        // The growth step is half the capacity, held between 5 and 15: 5 grows to 10, 10 to 15 and
        // 15 to 22, and from 30 upward the capacity grows by 15 each time.
        growSize = Math.max(Math.min(15, capacity / 2), 5);
        Frame[][] newTiles = new Frame[capacity + growSize][];
        System.arraycopy(cachedTiles, 0, newTiles, 0, capacity);
        cachedTiles = newTiles;
        int[] newRefCounts = new int[capacity + growSize];

        for (int i = 0; i < capacity + growSize; i++) {
            if (i < capacity) {
                newRefCounts[i] = refCounts[i];
            } else {
                newRefCounts[i] = 0;
            }
        }

        refCounts = newRefCounts;
        SpriteSet[] newSprites = new SpriteSet[capacity + growSize];
        System.arraycopy(cachedSprites, 0, newSprites, 0, capacity);
        cachedSprites = newSprites;
        int[] newSpriteRefCounts = new int[capacity + growSize];

        for (int i = 0; i < capacity + growSize; i++) {
            if (i < capacity) {
                newSpriteRefCounts[i] = spriteRefCounts[i];
            } else {
                newSpriteRefCounts[i] = 0;
            }
        }

        spriteRefCounts = newSpriteRefCounts;
        int[][] newKeys = new int[2][capacity + growSize];
        System.arraycopy(cacheKeys[0], 0, newKeys[0], 0, capacity);
        System.arraycopy(cacheKeys[1], 0, newKeys[1], 0, capacity);
        cacheKeys = newKeys;
        capacity += growSize;
    }

    public static int getLastSlot() {
        return lastSlot;
    }

    public static int getLastSpriteSlot() {
        return lastSpriteSlot;
    }

    /**
     * Frees an entry when its count drops to zero but does not lower usedSlots, so that slot stays
     * unused until release. Pass -1 to skip either half.
     */
    public static void releaseSlots(int tileSlot, int spriteSlot) {
        if (tileSlot != -1) {
            if (--refCounts[tileSlot] == 0) {
                cachedTiles[tileSlot] = null;
                cacheKeys[0][tileSlot] = -1;
            }
        }

        if (spriteSlot != -1) {
            if (--spriteRefCounts[spriteSlot] == 0) {
                cachedSprites[spriteSlot] = null;
                cacheKeys[1][spriteSlot] = -1;
            }
        }
    }

    /**
     * Empties every slot and key but keeps the current capacity, so arrays grown earlier stay
     * large.
     */
    public static void release() {
        lastSlot = -1;
        lastSpriteSlot = -1;

        for (int i = 0; i < capacity; i++) {
            cachedTiles[i] = null;
            refCounts[i] = 0;
            cachedSprites[i] = null;
            spriteRefCounts[i] = 0;
        }

        for (int i = 0; i < cacheKeys.length; i++) {
            for (int j = 0; j < cacheKeys[i].length; j++) {
                cacheKeys[i][j] = -1;
            }
        }

        usedSlots = 0;
    }

    /**
     * Drops the tile and sprite arrays entirely and resets capacity to 5, while refCounts and the
     * key arrays keep their old length. The constructor must run again before acquire or release
     * is called.
     */
    public static void reset() {
        if (cachedTiles != null) {
            for (int i = 0; i < cachedTiles.length; i++) {
                if (cachedTiles[i] != null) {
                    cachedTiles[i] = null;
                }
            }

            cachedTiles = null;
        }

        for (int i = 0; i < refCounts.length; i++) {
            refCounts[i] = 0;
        }

        if (cachedSprites != null) {
            for (int i = 0; i < cachedSprites.length; i++) {
                if (cachedSprites[i] != null) {
                    cachedSprites[i] = null;
                }
            }

            cachedSprites = null;
        }

        for (int i = 0; i < spriteRefCounts.length; i++) {
            spriteRefCounts[i] = 0;
        }

        for (int i = 0; i < cacheKeys.length; i++) {
            for (int j = 0; j < cacheKeys[i].length; j++) {
                cacheKeys[i][j] = -1;
            }
        }

        capacity = 5;
        growSize = capacity;
        lastSlot = -1;
        lastSpriteSlot = -1;
        usedSlots = 0;
    }
}
