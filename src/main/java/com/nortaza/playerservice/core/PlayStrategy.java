/*
 * Tracks an index into a list of size items and moves it forward in order with wraparound, at
 * random, or backward. reset must set the size first, because with size 0 both moves leave the
 * index unchanged.
 */
package com.nortaza.playerservice.core;

import java.util.Random;

public class PlayStrategy {

    public enum Mode {
        DEFAULT,
        RANDOM
    }

    private final Random random = new Random();

    private Mode mode = Mode.DEFAULT;

    private int size;

    private int index;

    public void reset(int size, int index) {
        this.size = size;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return index;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public int getNextIndex() {
        if (size > 0) index = mode == Mode.RANDOM ? random.nextInt(size) : (index + 1) % size;
        return index;
    }

    public int getPreviousIndex() {
        // From index 0 of 3 this gives (0 - 1 + 3) % 3 = 2.
        if (size > 0) index = (index - 1 + size) % size;
        return index;
    }
}
