/*
 * Settings panel with two checkbox rows. onCreate sets the over-speed box from
 * EngineGateway.getOverSpeed and the track-node box from the stored "track_node" int, then gives
 * each row's click to SettingToggleClickListener or TrackNodeClickListener, which flip the boxes
 * through the package-visible fields.
 */
package com.uu.lib.uiactor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.uu.app.service.EngineGateway;
import com.uu.app.service.VersionSettingsStore;
import com.uu.uueeye.R;

final class MainMapInfoDialog extends Dialog {
    public MainMapInfoDialog(MainMapInfoActor actor, Context ctx) {
        super(ctx, R.style.FullHeightDialog);
        owner = actor;
        context = ctx;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.maps_dialog_panel);
        settingCheckBox = (CheckBox)findViewById(R.id.path_setting_status_checkbox);
        // The instance is fetched before the static getter is read; the returned reference is not
        // kept.
        EngineGateway.getInstance();
        // Only the value 1 checks the box; any other value, such as 0 or 2, leaves it unchecked,
        // and the track-node box follows the same rule.
        if(1 == EngineGateway.getOverSpeed())
            settingCheckBox.setChecked(true);
        else
            settingCheckBox.setChecked(false);
        ((LinearLayout)findViewById(R.id.setting_item_path)).setOnClickListener(new SettingToggleClickListener(this));
        trackNodeBox = (CheckBox)findViewById(R.id.report_track_node_status_checkbox);
        if(1 == VersionSettingsStore.getInt("track_node"))
            trackNodeBox.setChecked(true);
        else
            trackNodeBox.setChecked(false);
        ((LinearLayout)findViewById(R.id.setting_item_track_node)).setOnClickListener(new TrackNodeClickListener(this));
    }

    protected Context context;
    CheckBox settingCheckBox;
    CheckBox trackNodeBox;
    final MainMapInfoActor owner;
}
