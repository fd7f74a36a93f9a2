// Stand-in for the decoro input-mask library: it is not served by any registry reachable here.
// A small mask of its own that formats input for real (hardcoded characters, digit slots).
package ru.tinkoff.decoro.slots;

import java.io.Serializable;

/**
 * One position of a mask: either hardcoded (a fixed character such as "+" or "-", shown by the mask
 * itself) or an input slot that takes one character its validators accept.
 */
public final class Slot implements Serializable {

    /** Input replaces this slot's value. */
    public static final int RULE_INPUT_REPLACE = 1;
    /** Input moves on to the next slot: with a value this makes the slot hardcoded. */
    public static final int RULE_INPUT_MOVES_INPUT = 1 << 1;
    public static final int RULES_DEFAULT = 0;
    public static final int RULES_HARDCODED = RULE_INPUT_MOVES_INPUT | RULE_INPUT_REPLACE;

    private final int rules;
    private final Character value;
    private final SlotValidator[] validators;

    Slot(int rules, Character value, SlotValidator... validators) {
        this.rules = rules;
        this.value = value;
        this.validators = validators == null ? new SlotValidator[0] : validators.clone();
    }

    /** An input slot with this initial value, taking characters all validators accept. */
    public Slot(Character value, SlotValidator... validators) {
        this(RULES_DEFAULT, value, validators);
    }

    public Slot(Slot slotToCopy) {
        this(slotToCopy.rules, slotToCopy.value, slotToCopy.validators);
    }

    /** The hardcoded character, or the initial value of an input slot (usually null). */
    public Character getValue() {
        return value;
    }

    public boolean hardcoded() {
        return value != null && (rules & RULE_INPUT_MOVES_INPUT) != 0;
    }

    /** Whether {@code c} may go here: the same character for a hardcoded slot, else a valid one. */
    public boolean canInsertHere(char c) {
        if (hardcoded()) {
            return value == c;
        }
        for (SlotValidator validator : validators) {
            if (!validator.validate(c)) {
                return false;
            }
        }
        return true;
    }

    /** Tells which characters an input slot takes. */
    public interface SlotValidator extends Serializable {
        boolean validate(char value);
    }
}
