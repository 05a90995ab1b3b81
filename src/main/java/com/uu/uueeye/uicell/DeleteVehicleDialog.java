/*
 * Confirmation dialog for deleting one vehicle of CellVehicle. It shows a prompt that quotes the
 * vehicle's closeTime and rating joined together, and wires the confirm and cancel buttons to
 * their listeners.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.uu.model.PoiFullInfo;

final class DeleteVehicleDialog extends Dialog {
    final CellVehicle owner;
    protected Context context;
    /**
     * Must be set through setVehicleInfo before the dialog is shown. onCreate reads its closeTime
     * and rating, and the confirm listener reads its uid.
     */
    PoiFullInfo vehicleInfo;

    public DeleteVehicleDialog(CellVehicle parent, Context context) {
        super(context, R.style.Theme_Dialog_UUQuery);
        this.owner = parent;
        this.context = context;
        setCanceledOnTouchOutside(true);
    }

    public final void setVehicleInfo(PoiFullInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /**
     * Every dismissal resets owner.loaded to false. That covers confirm, cancel and a touch
     * outside, since Dialog.cancel also ends in dismiss.
     */
    public final void dismiss() {
        super.dismiss();
        this.owner.loaded = false;
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cell_popup_dialog);
        ((TextView) findViewById(R.id.city_label)).setText(this.owner.getString(R.string.com_prompt));
        ((TextView) findViewById(R.id.query_ask)).setText("确定删除车辆");
        ((TextView) findViewById(R.id.car_number)).setText("\"" + this.vehicleInfo.closeTime + this.vehicleInfo.rating + "\"?");
        Button query_confirm = (Button) findViewById(R.id.query_confirm);
        query_confirm.setText(R.string.com_ok);
        // The listeners get this dialog, from which they reach both owner and vehicleInfo.
        query_confirm.setOnClickListener(new DeleteConfirmClickListener2(this));
        Button query_cancel = (Button) findViewById(R.id.query_cancel);
        query_cancel.setText(R.string.com_cancel);
        query_cancel.setOnClickListener(new DeleteCancelClickListener(this));
    }
}
