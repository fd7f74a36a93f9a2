// Stand-in for the decoro input-mask library: it is not served by any registry reachable here.
// A small mask of its own that formats input for real (hardcoded characters, digit slots).
package ru.tinkoff.decoro.watchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import ru.tinkoff.decoro.Mask;

/**
 * Follows a TextView's text changes and rewrites its text in the mask's format: each change is
 * applied to the mask (removed characters first, then inserted ones) and the view shows
 * {@link Mask#toString()}.
 */
public abstract class FormatWatcher implements TextWatcher {

    private Mask mask;
    private TextView textView;
    private boolean selfEdit;
    private int changeStart;
    private int removedCount;
    private int insertedCount;
    private String textBefore;
    private boolean noChange;
    private int cursor = -1;

    protected FormatWatcher() {
    }

    /** The mask a watcher works with (created anew on each install). */
    protected abstract Mask createMask();

    /** Starts formatting {@code textView}'s text; text already there is formatted at once. */
    public void installOn(TextView textView) {
        if (textView == null) {
            throw new IllegalArgumentException("text view cannot be null");
        }
        removeFromTextView();
        this.textView = textView;
        mask = createMask();
        textView.addTextChangedListener(this);
        CharSequence current = textView.getText();
        if (current != null && current.length() > 0) {
            mask.insertFront(current);
            setOwnText(mask.toString(), mask.toString().length());
        }
    }

    private void removeFromTextView() {
        if (textView != null) {
            textView.removeTextChangedListener(this);
            textView = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (selfEdit || mask == null) {
            return;
        }
        textBefore = s.toString();
        changeStart = start;
        removedCount = count;
        insertedCount = after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (selfEdit || mask == null) {
            return;
        }
        cursor = -1;
        noChange = s.toString().equals(textBefore);
        if (noChange) {
            return;
        }
        if (removedCount > 0) {
            cursor = mask.removeBackwards(changeStart + removedCount, removedCount);
        }
        if (insertedCount > 0) {
            CharSequence inserted = s.subSequence(start, Math.min(start + count, s.length()));
            int position = removedCount > 0 ? Math.min(changeStart, cursor) : changeStart;
            cursor = mask.insertAt(position, inserted);
        }
    }

    @Override
    public void afterTextChanged(Editable text) {
        if (selfEdit || mask == null || noChange) {
            noChange = false;
            return;
        }
        String formatted = mask.toString();
        int position = cursor < 0 ? formatted.length() : Math.min(cursor, formatted.length());
        if (!formatted.contentEquals(text)) {
            selfEdit = true;
            text.replace(0, text.length(), formatted);
            selfEdit = false;
        }
        setSelection(position);
    }

    private void setOwnText(String formatted, int position) {
        selfEdit = true;
        CharSequence current = textView.getText();
        if (current instanceof Editable) {
            ((Editable) current).replace(0, current.length(), formatted);
        } else {
            textView.setText(formatted);
        }
        selfEdit = false;
        setSelection(position);
    }

    private void setSelection(int position) {
        if (textView instanceof EditText && position >= 0 && position <= textView.length()) {
            ((EditText) textView).setSelection(position);
        }
    }
}
