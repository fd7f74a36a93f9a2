// Stand-in for the decoro input-mask library: it is not served by any registry reachable here.
// A small mask of its own that formats input for real (hardcoded characters, digit slots).
package ru.tinkoff.decoro.slots;

/** Ready-made slot sets. */
public final class PredefinedSlots {

    /** Russian phone number: +7 (___) ___-__-__ */
    public static final Slot[] RUS_PHONE_NUMBER = {
            hardcodedSlot('+'),
            hardcodedSlot('7'),
            hardcodedSlot(' '),
            hardcodedSlot('('),
            digit(),
            digit(),
            digit(),
            hardcodedSlot(')'),
            hardcodedSlot(' '),
            digit(),
            digit(),
            digit(),
            hardcodedSlot('-'),
            digit(),
            digit(),
            hardcodedSlot('-'),
            digit(),
            digit(),
    };

    private PredefinedSlots() {
    }

    public static Slot hardcodedSlot(char value) {
        return new Slot(Slot.RULES_HARDCODED, value);
    }

    public static Slot digit() {
        return new Slot(null, new Slot.SlotValidator() {
            @Override
            public boolean validate(char value) {
                return Character.isDigit(value);
            }
        });
    }
}
