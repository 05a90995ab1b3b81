/*
 * Routes clicks from the three sections of the owning recovery screen to the next step of a
 * correction flow. The modify section opens ErrorTypeDialog, and the chosen flags come back
 * through ErrorTypeSelectListener. The other two sections start CellPlaceNotExist or CellPlaceAdd
 * directly. Every path reads the "relatedpoi" extra from the owner's launching intent, so that
 * extra is the input they share.
 */
package com.uu.uueeye.uicell.ugc;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.correction.model.CellFieldInfo;
import com.uu.uueeye.R;

final class ErrorRecoveryClickListener implements View.OnClickListener {

    /**
     * The activity whose intent supplies "relatedpoi" and which starts each next screen;
     * ErrorTypeSelectListener also reads it through this field.
     */
    final CellPlaceErrorRecovery owner;

    ErrorRecoveryClickListener(CellPlaceErrorRecovery cellPlaceErrorRecovery) {
        super();
        this.owner = cellPlaceErrorRecovery;
    }

    public final void onClick(View v) {
        switch(v.getId()) {
            case R.id.section_modify: 
                // The owner serves as the dialog's context, and the chosen flags come back through
                // a listener that holds this object.
                ErrorTypeDialog dialog = new ErrorTypeDialog(owner, new ErrorTypeSelectListener(this));
                dialog.show();
                return;
            case R.id.section_not_exist: 
                Intent intent = new Intent();
                // Passes the serialized place through unchanged, including when it is null.
                intent.putExtra("relatedpoi", owner.getIntent().getSerializableExtra("relatedpoi"));
                intent.setClass(owner, CellPlaceNotExist.class);
                owner.startActivity(intent);
                return;
            case R.id.section_add: 
                Intent addIntent = new Intent();
                // This branch, unlike the not-exist one, unpacks the place into separate extras;
                // with no place, CellPlaceAdd gets no prefilled values.
                CellFieldInfo cellFieldInfo = (CellFieldInfo) owner.getIntent().getSerializableExtra("relatedpoi");
                if(cellFieldInfo != null) {
                    addIntent.putExtra("lon", cellFieldInfo.lon);
                    addIntent.putExtra("lat", cellFieldInfo.lat);
                    // Null or empty text fields are left out rather than sent as empty extras.
                    if(cellFieldInfo.poiName != null && !"".equals(cellFieldInfo.poiName))
                        addIntent.putExtra("name", cellFieldInfo.poiName);
                    if(cellFieldInfo.address != null && !"".equals(cellFieldInfo.address))
                        addIntent.putExtra("address", cellFieldInfo.address);
                    if(cellFieldInfo.teleNum != null && !"".equals(cellFieldInfo.teleNum))
                        addIntent.putExtra("tel", cellFieldInfo.teleNum);
                }
                addIntent.setClass(owner, CellPlaceAdd.class);
                owner.startActivity(addIntent);
                return;
            default:
                return;
        }
    }
}
