/*
 * Shows a dialog of network, GPS, APN and volume rows, driven by six flags on CellMainActivity.
 * onCreate checks each flag in turn. A row that the flag calls for gets its title, description and
 * listener; any other row is hidden with View.GONE, along with its separator except for the volume
 * row. The listeners are built together with the dialog and share its fields. Settings buttons set
 * activity.needRefresh before leaving the app. The checkboxes may write a setting and ask the
 * activity to rebuild this dialog through updateNetworkDialog.
 */
package com.uu.uueeye.uicell;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.core.ProviderHub;
import com.uu.uueeye.R;
import com.uu.uueeye.state.DeviceStateUtils;

final class NetworkSettingsDialog extends Dialog {
   final CellMainActivity activity;
   Context context;
   /**
    * Assigned only when the showNetworkWarning row is built. NetworkRowClickListener is attached
    * in that same branch, so it never reads this field while it is null.
    */
   CheckBox networkCheckBox;
   /**
    * Likewise assigned only in the showVolumeWarning branch, together with VolumeRowClickListener.
    */
   CheckBox mediaVolumeCheckBox;
   /**
    * Mirrors the network checkbox: 0 when checked and 1 when unchecked. NetworkCheckedListener
    * writes it to "network_show".
    */
   int networkState;
   /**
    * Same 0-checked, 1-unchecked encoding for the media volume checkbox and "media_volume_show".
    */
   int mediaVolumeState;

   public NetworkSettingsDialog(CellMainActivity activity, Context context) {
      super(context, R.style.Dialog);
      this.activity = activity;
      // Both states start at 1, the unchecked value, until a checkbox reports a change.
      this.networkState = 1;
      this.mediaVolumeState = 1;
      this.context = context;
      this.setCanceledOnTouchOutside(true);
   }

   protected final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.network_settings_dialog);
      // Every shown row follows the same pattern: it looks up tip_text, tip_describe_text and
      // set_btn inside its own container, so the shared ids resolve to that row's views.
      if (activity.isNetworkBlocked) {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.airlineModeLayout);
         TextView titleText = (TextView)container.findViewById(R.id.tip_text);
         titleText.setText(R.string.net_mobile_title);
         TextView descText = (TextView)container.findViewById(R.id.tip_describe_text);
         descText.setText(R.string.net_mobile_desc);
         Button configButton = (Button)container.findViewById(R.id.set_btn);
         // This button opens airplane mode settings through AirplaneSettingsListener.
         configButton.setOnClickListener(airplaneClickListener);
      } else {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.airlineModeLayout);
         // A GONE row takes up no layout space.
         container.setVisibility(View.GONE);
         View separator = (View)this.findViewById(R.id.airlineModeSeparater);
         separator.setVisibility(View.GONE);
      }

      // This row is shown when GPS is not enabled. Its button opens the location settings through
      // WifiSettingsListener.
      if (!activity.isGpsEnabled) {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.gpsLayout);
         TextView titleText = (TextView)container.findViewById(R.id.tip_text);
         titleText.setText(R.string.net_wifi_title);
         TextView descText = (TextView)container.findViewById(R.id.tip_describe_text);
         descText.setText(R.string.net_wifi_desc);
         Button configButton = (Button)container.findViewById(R.id.set_btn);
         configButton.setOnClickListener(networkClickListener);
      } else {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.gpsLayout);
         container.setVisibility(View.GONE);
         View separator = (View)this.findViewById(R.id.gpsSeparater);
         separator.setVisibility(View.GONE);
      }

      // Besides a button for the mobile data settings, this row holds the checkbox saved in
      // "network_show". The box can be toggled directly or by tapping second_layout.
      if (activity.showNetworkWarning) {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.wifiConnectedMobileNotLayout);
         TextView titleText = (TextView)container.findViewById(R.id.tip_text);
         titleText.setText(R.string.net_location_title);
         TextView descText = (TextView)container.findViewById(R.id.tip_describe_text);
         descText.setText(R.string.net_location_desc);
         Button configButton = (Button)container.findViewById(R.id.set_btn);
         configButton.setOnClickListener(dataClickListener);
         networkCheckBox = (CheckBox)container.findViewById(R.id.checkbox_sys);
         // The listener is attached before any row tap can call setChecked, so every later change
         // reaches NetworkCheckedListener.
         networkCheckBox.setOnCheckedChangeListener(networkCheckListener);
         RelativeLayout checkRow = (RelativeLayout)container.findViewById(R.id.second_layout);
         checkRow.setOnClickListener(networkRowClickListener);
      } else {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.wifiConnectedMobileNotLayout);
         container.setVisibility(View.GONE);
         View separator = (View)this.findViewById(R.id.wifiMobileSeparater);
         separator.setVisibility(View.GONE);
      }

      // This row is shown when the activity is not connected, and its button opens the APN
      // settings.
      if (!activity.isConnected) {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.apnLayout);
         TextView titleText = (TextView)container.findViewById(R.id.tip_text);
         titleText.setText(R.string.net_sync_title);
         TextView descText = (TextView)container.findViewById(R.id.tip_describe_text);
         descText.setText(R.string.net_sync_desc);
         Button configButton = (Button)container.findViewById(R.id.set_btn);
         configButton.setOnClickListener(apnClickListener);
      } else {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.apnLayout);
         container.setVisibility(View.GONE);
         View separator = (View)this.findViewById(R.id.apnSeparater);
         separator.setVisibility(View.GONE);
      }

      // This row shares dataClickListener with the showNetworkWarning row, so both buttons open
      // the mobile data settings.
      if (activity.showSignalWarning) {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.wifiAndMobileNotConnectedLayout);
         TextView titleText = (TextView)container.findViewById(R.id.tip_text);
         titleText.setText(R.string.net_gps_title);
         TextView descText = (TextView)container.findViewById(R.id.tip_describe_text);
         descText.setText(R.string.net_gps_desc);
         Button configButton = (Button)container.findViewById(R.id.set_btn);
         configButton.setOnClickListener(dataClickListener);
      } else {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.wifiAndMobileNotConnectedLayout);
         container.setVisibility(View.GONE);
         View separator = (View)this.findViewById(R.id.wifiAndMobileNotConnectedSeparater);
         separator.setVisibility(View.GONE);
      }

      if (activity.showVolumeWarning) {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.volumeLayout);
         TextView titleText = (TextView)container.findViewById(R.id.tip_text);
         titleText.setText(R.string.net_volume_title);
         TextView descText = (TextView)container.findViewById(R.id.tip_describe_text);
         descText.setText(R.string.net_volume_desc);
         // The lookup is scoped to volumeLayout, so this checkbox_sys is a different view from the
         // network row's checkbox with the same id.
         mediaVolumeCheckBox = (CheckBox)container.findViewById(R.id.checkbox_sys);
         mediaVolumeCheckBox.setOnCheckedChangeListener(mediaVolumeCheckListener);
         RelativeLayout checkRow = (RelativeLayout)container.findViewById(R.id.second_layout);
         checkRow.setOnClickListener(volumeRowClickListener);
      } else {
         RelativeLayout container = (RelativeLayout)this.findViewById(R.id.volumeLayout);
         // Unlike the other rows, the volume row has no separator to hide.
         container.setVisibility(View.GONE);
      }
   }

   /**
    * These field initializers run during construction, before onCreate, so every listener exists
    * when the views are wired. Each listener keeps a reference to this dialog.
    */
   private View.OnClickListener airplaneClickListener = new AirplaneSettingsListener(this);
   private View.OnClickListener networkClickListener = new WifiSettingsListener(this);
   private View.OnClickListener dataClickListener = new DataSettingsListener(this);
   private View.OnClickListener apnClickListener = new ApnSettingsListener(this);
   private CompoundButton.OnCheckedChangeListener networkCheckListener = new NetworkCheckedListener(this);
   private CompoundButton.OnCheckedChangeListener mediaVolumeCheckListener = new MediaVolumeCheckedListener(this);
   private View.OnClickListener networkRowClickListener = new NetworkRowClickListener(this);
   private View.OnClickListener volumeRowClickListener = new VolumeRowClickListener(this);

   /**
    * Volume keys are intercepted only while "media_volume_show" is 1, which
    * MediaVolumeCheckedListener stores when the box is unchecked. Every other key, and the volume
    * keys when the setting is not 1, fall through to the default Dialog handling.
    */
   public final boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean handled = true;
      boolean isMuted;
      // Volume keys adjust media volume here; the dialog is rebuilt when the muted state changes
      if (1 == VersionSettingsStore.getInt("media_volume_show")) {
         if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Passes -1 for volume down here, and 1 for volume up below.
            ProviderHub.getInstance().getAudioProvider().setVolume(-1);
            isMuted = DeviceStateUtils.isVolumeLow(context);
            // isMuted is read after this key press; if it differs from the warning currently
            // shown, the activity rebuilds the dialog.
            if (isMuted != activity.showVolumeWarning) {
               activity.updateNetworkDialog(context);
            }
            // Returning true consumes the key, so the default key handling does not also run for
            // this press.
            return handled;
         } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            ProviderHub.getInstance().getAudioProvider().setVolume(1);
            isMuted = DeviceStateUtils.isVolumeLow(context);
            if (isMuted != activity.showVolumeWarning) {
               activity.updateNetworkDialog(context);
            }
            return handled;
         }
      }
      return super.onKeyDown(keyCode, event);
   }
}
