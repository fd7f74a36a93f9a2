// Stand-in for the decoro input-mask library: it is not served by any registry reachable here.
// A small mask of its own that formats input for real (hardcoded characters, digit slots).
package ru.tinkoff.decoro.watchers;

import ru.tinkoff.decoro.Mask;
import ru.tinkoff.decoro.MaskImpl;

/** A FormatWatcher working with a copy of the given mask. */
public class MaskFormatWatcher extends FormatWatcher {

    private final MaskImpl maskOriginal;

    public MaskFormatWatcher(MaskImpl maskOriginal) {
        this.maskOriginal = maskOriginal;
    }

    @Override
    protected Mask createMask() {
        return new MaskImpl(maskOriginal);
    }
}
