/*
 * Stores the error types picked in ErrorTypeDialog on the owning CellPlaceError screen, then
 * redisplays the error message and refreshes the form's field states from that stored array.
 */
package com.uu.uueeye.uicell.ugc;

final class ChoiceDialogCallback implements ErrorTypeCallback {
    final ChoiceDialogClickListener owner;
    ChoiceDialogCallback(ChoiceDialogClickListener choiceDialogClickListener) {
	owner = choiceDialogClickListener;
    }

    @Override
    public final void onErrorTypesSelected(boolean[] errorFlags) {
	// The array is stored first because the next two calls read it back from the screen rather
	// than from the argument.
	owner.owner.errorFlags = errorFlags;
	owner.owner.showErrorMessage(owner.owner.errorFlags);
	owner.owner.refreshFieldStates();
    }
}
