/*
 * Handles taps on three switch rows of the CellDoLog screen, toggling the static serviceEnabled,
 * detailEnabled and extraEnabled flags and showing or hiding the matching MatchingController
 * layers: MM for detail and VIEW for extra. The service flag acts as the master switch. Turning it
 * off clears both child flags, disables their rows and clears both layers. Turning it on
 * re-enables the rows and restores their checkboxes from the child flags.
 */
package com.uu.uueeye.uicell;

import com.uu.uueeye.R;

import android.view.View;
import android.widget.LinearLayout;

import com.uu.lib.overlay2.MatchingController;
import com.uu.lib.overlay2.OverlayKind;

final class DoLogSwitchClickListener2 implements View.OnClickListener {
  final CellDoLog doLog;
  
  // 构造器
  DoLogSwitchClickListener2(final CellDoLog doLog) {
    this.doLog = doLog;
  }
  
  @Override
  public final void onClick(View v) {
    // Each switch has two ids, its row or label and its checkbox, so tapping either one has the
    // same effect.
    switch(v.getId()) {
      case R.id.label_wifi:
      case R.id.checkbox_wifi: {
        CellDoLog.serviceEnabled = !CellDoLog.serviceEnabled;
        doLog.wifiBox.setChecked(CellDoLog.serviceEnabled);
        final LinearLayout detailLayout = (LinearLayout) doLog.findViewById(R.id.layout_detail_date);
        final LinearLayout extraLayout = (LinearLayout) doLog.findViewById(R.id.layout_extra);
        // When enabling, the child flags keep whatever values they had before, so the rows come
        // back checked as they were left.
        if(CellDoLog.serviceEnabled) {
          doLog.wifiBox.setChecked(true);
          doLog.detailBox.setEnabled(true);
          doLog.extraBox.setEnabled(true);
          detailLayout.setEnabled(true);
          extraLayout.setEnabled(true);
          doLog.detailBox.setChecked(CellDoLog.detailEnabled);
          doLog.extraBox.setChecked(CellDoLog.extraEnabled);
        } else {
          doLog.wifiBox.setChecked(false);
          doLog.detailBox.setChecked(false);
          doLog.extraBox.setChecked(false);
          CellDoLog.detailEnabled = false;
          CellDoLog.extraEnabled = false;
          doLog.detailBox.setEnabled(CellDoLog.detailEnabled);
          doLog.extraBox.setEnabled(CellDoLog.extraEnabled);
          detailLayout.setEnabled(CellDoLog.detailEnabled);
          extraLayout.setEnabled(CellDoLog.extraEnabled);
        }
        // setVrMrFlag follows the master switch, and the layers are cleared before the hide calls
        // below.
        if(CellDoLog.serviceEnabled) {
          MatchingController.setVrMrFlag(true);
        } else {
          MatchingController.setVrMrFlag(false);
          MatchingController.clearLayer(OverlayKind.MM);
          MatchingController.clearLayer(OverlayKind.VIEW);
        }
        // The child layers are synced after the master branch; with the service off, both child
        // flags are false here, so both layers end up hidden.
        if(CellDoLog.detailEnabled) {
          MatchingController.showLayer(OverlayKind.MM);
        } else {
          MatchingController.hideLayer(OverlayKind.MM);
        }
        if(CellDoLog.extraEnabled) {
          MatchingController.showLayer(OverlayKind.VIEW);
        } else {
          MatchingController.hideLayer(OverlayKind.VIEW);
        }
        break;
      }
      case R.id.layout_detail_date:
      case R.id.checkbox_detail_date: {
        CellDoLog.detailEnabled = !CellDoLog.detailEnabled;
        doLog.detailBox.setChecked(CellDoLog.detailEnabled);
        if(CellDoLog.detailEnabled) {
          MatchingController.showLayer(OverlayKind.MM);
        } else {
          MatchingController.hideLayer(OverlayKind.MM);
        }
        break;
      }
      case R.id.layout_extra:
      case R.id.checkbox_extra: {
        CellDoLog.extraEnabled = !CellDoLog.extraEnabled;
        doLog.extraBox.setChecked(CellDoLog.extraEnabled);
        if(CellDoLog.extraEnabled) {
          MatchingController.showLayer(OverlayKind.VIEW);
        } else {
          MatchingController.hideLayer(OverlayKind.VIEW);
        }
        break;
      }
    }
  }
}
