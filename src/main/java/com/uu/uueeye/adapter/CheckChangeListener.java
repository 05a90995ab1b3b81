/*
 * Keeps a ComplexAdapter reference for CompoundButton check changes; its onCheckedChanged body is
 * empty, so a check change does nothing here.
 */
package com.uu.uueeye.adapter;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ComplexAdapter adapter;
	
    CheckChangeListener(ComplexAdapter a) {
        adapter = a;
    } 
    
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
