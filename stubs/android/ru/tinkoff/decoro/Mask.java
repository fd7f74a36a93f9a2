// Stand-in for the decoro input-mask library: it is not served by any registry reachable here.
// A small mask of its own that formats input for real (hardcoded characters, digit slots).
package ru.tinkoff.decoro;

/** Formatting state of a text: the user's input placed into slots. */
public interface Mask {

    /** The formatted text. */
    String toString();

    /**
     * Inserts {@code input} at {@code position} of the formatted text; characters no slot takes
     * end the insertion. Returns the cursor position after it.
     */
    int insertAt(int position, CharSequence input);

    /** Same as insertAt(0, input). */
    int insertFront(CharSequence input);

    /**
     * Removes the {@code count} formatted characters ending at {@code position} (exclusive), as
     * backspace does: removing a hardcoded character removes the input character before it.
     * Returns the cursor position after it.
     */
    int removeBackwards(int position, int count);
}
