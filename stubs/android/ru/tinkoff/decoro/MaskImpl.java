// Stand-in for the decoro input-mask library: it is not served by any registry reachable here.
// A small mask of its own that formats input for real (hardcoded characters, digit slots).
package ru.tinkoff.decoro;

import java.util.ArrayList;
import java.util.List;

import ru.tinkoff.decoro.slots.Slot;

/**
 * A mask over a row of slots. The user's input is kept in order, one character per input slot,
 * without gaps; input past the last slot is dropped (a terminated mask).
 */
public class MaskImpl implements Mask {

    private final List<Slot> slots = new ArrayList<>();
    private final StringBuilder input = new StringBuilder();
    /** Whether hardcoded characters right after the input are shown (e.g. ") " after "+7 (912"). */
    private boolean showHardcodedTail = true;

    private MaskImpl(Slot[] slots) {
        for (Slot slot : slots) {
            this.slots.add(new Slot(slot));
        }
    }

    /** A copy of {@code mask} (slots, input and settings). */
    public MaskImpl(MaskImpl mask) {
        for (Slot slot : mask.slots) {
            slots.add(new Slot(slot));
        }
        input.append(mask.input);
        showHardcodedTail = mask.showHardcodedTail;
    }

    public static MaskImpl createTerminated(Slot[] slots) {
        return new MaskImpl(slots);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        int next = 0;
        for (Slot slot : slots) {
            if (slot.hardcoded()) {
                // after the input only while the hardcoded tail is shown
                if (next >= input.length() && !showHardcodedTail) {
                    break;
                }
                out.append(slot.getValue());
            } else {
                if (next >= input.length()) {
                    break;
                }
                out.append(input.charAt(next++));
            }
        }
        return out.toString();
    }

    /** Number of input slots before slot index {@code position}. */
    private int inputIndexAt(int position) {
        int count = 0;
        for (int i = 0; i < position && i < slots.size(); i++) {
            if (!slots.get(i).hardcoded()) {
                count++;
            }
        }
        return count;
    }

    /** Slot index of the input slot number {@code inputIndex}, or -1. */
    private int slotOfInput(int inputIndex) {
        int count = 0;
        for (int i = 0; i < slots.size(); i++) {
            if (!slots.get(i).hardcoded()) {
                if (count == inputIndex) {
                    return i;
                }
                count++;
            }
        }
        return -1;
    }

    private int inputCapacity() {
        return inputIndexAt(slots.size());
    }

    @Override
    public int insertAt(int position, CharSequence text) {
        if (text == null || text.length() == 0 || slots.isEmpty()) {
            return position;
        }
        // a position past the input means "right after the input"
        int cursor = Math.min(Math.max(position, 0), slotOfInputEnd());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            int target = -1;
            for (int i = cursor; i < slots.size(); i++) {
                Slot slot = slots.get(i);
                if (slot.canInsertHere(c)) {
                    target = i;
                    break;
                }
                if (!slot.hardcoded()) {
                    // an input slot this character can't fill: no gaps, so the insertion ends
                    break;
                }
            }
            if (target < 0) {
                break;
            }
            if (!slots.get(target).hardcoded()) {
                input.insert(inputIndexAt(target), c);
                if (input.length() > inputCapacity()) {
                    input.setLength(inputCapacity());
                }
            }
            cursor = target + 1;
        }
        // the cursor goes past hardcoded characters that follow
        while (cursor < slots.size() && slots.get(cursor).hardcoded()) {
            cursor++;
        }
        showHardcodedTail = inputIndexAt(cursor) >= input.length();
        return Math.min(cursor, toString().length());
    }

    /** Slot index right after the last input character (after the hardcoded head if no input). */
    private int slotOfInputEnd() {
        return slotAfterInput(input.length());
    }

    /** Slot index right after the first {@code count} input slots (the first input slot if 0). */
    private int slotAfterInput(int count) {
        if (count == 0) {
            int i = 0;
            while (i < slots.size() && slots.get(i).hardcoded()) {
                i++;
            }
            return i;
        }
        return slotOfInput(count - 1) + 1;
    }

    @Override
    public int insertFront(CharSequence text) {
        return insertAt(0, text);
    }

    @Override
    public int removeBackwards(int position, int count) {
        int end = Math.min(position, slots.size());
        int start = Math.max(end - count, 0);
        int firstInput = inputIndexAt(start);
        int inputInRange = Math.min(inputIndexAt(end), input.length()) - Math.min(firstInput, input.length());
        int toRemove;
        if (inputInRange > 0) {
            toRemove = inputInRange;
        } else {
            // only hardcoded characters were removed: backspace takes the input character before them
            toRemove = firstInput > 0 && firstInput <= input.length() ? 1 : 0;
            firstInput -= toRemove;
        }
        input.delete(firstInput, firstInput + toRemove);
        // the hardcoded tail stays shown only when no input is left (the head, e.g. "+7 (")
        showHardcodedTail = input.length() == 0;
        return Math.min(slotAfterInput(firstInput), toString().length());
    }
}
