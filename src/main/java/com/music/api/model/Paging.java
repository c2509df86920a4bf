/*
 * Carries where the next page starts and whether one exists, as built by PagingEntity.toPaging.
 * Unlike the other models it is not Serializable.
 */
package com.music.api.model;

public class Paging {
    private final boolean hasNext;
    private final int nextOffset;
    private final int total;

    public Paging(boolean hasNext, int nextOffset) {
        // Leaves total at 0 when the caller has no count.
        this(hasNext, nextOffset, 0);
    }

    public Paging(boolean hasNext, int nextOffset, int total) {
        this.hasNext = hasNext;
        this.nextOffset = nextOffset;
        this.total = total;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public int getNextOffset() {
        return nextOffset;
    }

    public int getTotal() {
        return total;
    }
}
