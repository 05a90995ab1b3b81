/*
 * Handles the reply to a reverse-geocoding request that ReverseGeocoder starts, and writes the
 * outcome back into that owner's package-visible fields. On success with address components, it
 * builds a LabelInfo from province, city and district. It queues a spoken command when the
 * province or city differs from the previous label, then stores the new label as the previous
 * address. It also resets the search radius to 5000, saves the area as JSON under user_area_info
 * and posts UI message 1577. On failure the radius becomes 0, and in every case searchState
 * returns to 0 so the owner can search again.
 */
package com.uu.engine.alert;

import com.solvevel.android.search.beans.AddrInfo;
import com.solvevel.android.search.beans.AddressComponent;
import com.solvevel.android.search.beans.SearchListener;
import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.model.LabelInfo;
import com.uu.lib.model.AreaInfo;
import com.uu.uueeye.uicell.base.UIActivity;

import org.json.JSONObject;

final class AddressSearchListener extends SearchListener
{
final ReverseGeocoder owner;

AddressSearchListener(ReverseGeocoder owner)
{
  this.owner = owner;
}

@Override
public final void onGetAddrResult(AddrInfo info, int error)
{
  super.onGetAddrResult(info, error);
  // A reply counts as resolved only with error code 0 and a non-null info; the flag lives on the
  // owner rather than locally.
  if ((error == 0) && (info != null)) {
    this.owner.addressResolved = true;
  } else {
    this.owner.addressResolved = false;
  }
  if (this.owner.addressResolved)
  {
    AddressComponent component = info
      .getAddressComponents();
    if (component != null)
    {
      LabelInfo label = new LabelInfo();
      label.setIndex(info.getAdmin_code());
      label.setText(component.getProvince());
      label.setLabel(component.getCity());
      label.setHint(component.getDistrict());

      // The previous label must still be the old one here, since the command is built from the
      // difference between the two; an empty result means nothing changed and nothing is queued.
      String command = newAddressInfoCommand(label, this.owner.lastAddress);
      if (!"".equals(command))
        ProviderHub.getInstance().getAudioProvider()
          .addText(command);
      this.owner.lastAddress = label;
      // A successful lookup restores the 5000 m distance that ReverseGeocoder.updatePosition must
      // see travelled before it searches again.
      this.owner.searchRadius = 5000;
      
      
      ReverseGeocoder reverseGeocoder = this.owner;
      AreaInfo area;
      // Persist the resolved area so it can be restored on the next start
      if ((label != null) && (label.getLabel() != null) && 
        (!"".equals(label.getLabel())))
      {
        area = new AreaInfo();
        area.setAreaCode(label.getIndex());
        area.setProvince(label.getText());
        area.setCity(label.getLabel());

        JSONObject json = new JSONObject();
        try {
          json.put("areaCode", area.getAreaCode());
          json.put("provName", area.getProvince());
          json.put("cityName", area.getCity());
          json.put("distName", area.getDistrict());
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The string is stored even if a put threw partway, so the saved object may lack the keys
        // after the failing one.
        VersionSettingsStore.putString("user_area_info", json
          .toString());
      }

      UIActivity.UIPostMe(1577);
    }
  }
  else {
    // With the radius at 0, the distance check in updatePosition no longer holds back the next
    // search.
    this.owner.searchRadius = 0;
  }
  // Clearing this releases the guard in updatePosition that skips new requests while one is
  // outstanding (state 1).
  this.owner.searchState = 0;
}

/**
 * Text holds the province and label the city: with equal provinces only a changed city is
 * announced, otherwise the new province, followed by the city when it differs. Example: previous
 * A/B and current A/C give "*12,C"; current D/D gives "*12,D"; an identical label gives an empty
 * string. previous must be non-null, as its text is read without a check.
 */
private String newAddressInfoCommand(LabelInfo current, LabelInfo previous)
{
  if (current == null) {
    return "";
  }
  StringBuffer text = new StringBuffer();

  if (previous.getText().equals(current.getText())) {
    if (!previous.getLabel().equals(current.getLabel())) {
      text.append("*12,");
      text.append(current.getLabel() + "");
    }
  } else {
    text.append("*12,");
    text.append(current.getText() + "");
    if (!current.getText().equals(current.getLabel())) {
      text.append(current.getLabel());
    }

  }

  return text.toString();
}
}
