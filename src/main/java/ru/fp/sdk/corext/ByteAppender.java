/*
 * Holds a single static helper for a loop that walks a byte position; the private constructor
 * keeps the class from being instantiated.
 */
package ru.fp.sdk.corext;

import java.util.ArrayList;

/**
 * Stand-in for the SDK's byte collector that DisplayLaunchChecker's static block feeds. It
 * keeps no byte and only moves the position on by the step, so the hidden strings are not
 * decoded: the class loads and its probes go out with empty actions and categories.
 */
final class ByteAppender {

    private ByteAppender() {}

    /**
     * The result is position plus step, so position 4 with step 3 gives 7, and out comes back as
     * it was passed.
     */
    static int appendAndAdvance(byte value, ArrayList<Byte> out, int position, int step) {
        return position + step;
    }
}
