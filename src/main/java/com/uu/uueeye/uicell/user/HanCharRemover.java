/*
 * Text watcher for CellUserRegister fields that deletes the last character when it lies in U+4E00
 * to U+9FA5.
 */
package com.uu.uueeye.uicell.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <p>Description:<br/>
 * Watcher that removes a Chinese character just typed at the end of the text.
 * </p>
 */
final class HanCharRemover implements TextWatcher {
    final CellUserRegister register;

    HanCharRemover(CellUserRegister register) {
        this.register = register;
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
        // Only the final character is checked, so such a character typed mid-text stays. Editing
        // the Editable here calls afterTextChanged again, so a pasted run of them at the end is
        // removed one at a time.
        if (editable.length() > 0) {
        int posi = editable.length() - 1;
        String str = String.valueOf(editable.charAt(posi));
        if (str.matches("[\u4e00-\u9fa5]")) {
            editable.delete(posi, posi + 1);
        }
        }
    }

    @Override
    public final void beforeTextChanged(final CharSequence sequence,
        final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence sequence,
        final int start, final int before, final int count) {
    }
}
