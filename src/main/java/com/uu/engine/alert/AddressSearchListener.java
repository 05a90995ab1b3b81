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

AddressSearchListener(ReverseGeocoder paramReverseGeocoder)
{
  this.owner = paramReverseGeocoder;
}

@Override
public final void onGetAddrResult(AddrInfo paramAddrInfo, int paramInt)
{
  super.onGetAddrResult(paramAddrInfo, paramInt);
  if ((paramInt == 0) && (paramAddrInfo != null)) {
    this.owner.addressResolved = true;
  } else {
    this.owner.addressResolved = false;
  }
  if (this.owner.addressResolved)
  {
    AddressComponent localAddressComponent = paramAddrInfo
      .getAddressComponents();
    if (localAddressComponent != null)
    {
      LabelInfo localLabelInfo = new LabelInfo();
      localLabelInfo.setIndex(paramAddrInfo.getAdmin_code());
      localLabelInfo.setText(localAddressComponent.getProvince());
      localLabelInfo.setLabel(localAddressComponent.getCity());
      localLabelInfo.setHint(localAddressComponent.getDistrict());

      String str = newAddressInfoCommand(localLabelInfo, this.owner.lastAddress);
      if (!"".equals(str))
        ProviderHub.getInstance().getAudioProvider()
          .addText(str);
      this.owner.lastAddress = localLabelInfo;
      this.owner.searchRadius = 5000;
      
      
      ReverseGeocoder reverseGeocoder = this.owner;
      AreaInfo localAreaInfo;
      // Persist the resolved area so it can be restored on the next start
      if ((localLabelInfo != null) && (localLabelInfo.getLabel() != null) && 
        (!"".equals(localLabelInfo.getLabel())))
      {
        localAreaInfo = new AreaInfo();
        localAreaInfo.setAreaCode(localLabelInfo.getIndex());
        localAreaInfo.setProvince(localLabelInfo.getText());
        localAreaInfo.setCity(localLabelInfo.getLabel());

        JSONObject localObject1 = new JSONObject();
        try {
          ((JSONObject)localObject1).put("areaCode", localAreaInfo.getAreaCode());
          ((JSONObject)localObject1).put("provName", localAreaInfo.getProvince());
          ((JSONObject)localObject1).put("cityName", localAreaInfo.getCity());
          ((JSONObject)localObject1).put("distName", localAreaInfo.getDistrict());
        } catch (Exception localException1) {
          localException1.printStackTrace();
        }
        VersionSettingsStore.putString("user_area_info", ((JSONObject)localObject1)
          .toString());
      }

      UIActivity.UIPostMe(1577);
    }
  }
  else {
    this.owner.searchRadius = 0;
  }
  this.owner.searchState = 0;
}

private String newAddressInfoCommand(LabelInfo paramLabelInfo1, LabelInfo paramLabelInfo2)
{
  if (paramLabelInfo1 == null) {
    return "";
  }
  StringBuffer localStringBuffer = new StringBuffer();

  if (paramLabelInfo2.getText().equals(paramLabelInfo1.getText())) {
    if (!paramLabelInfo2.getLabel().equals(paramLabelInfo1.getLabel())) {
      localStringBuffer.append("*12,");
      localStringBuffer.append(paramLabelInfo1.getLabel() + "");
    }
  } else {
    localStringBuffer.append("*12,");
    localStringBuffer.append(paramLabelInfo1.getText() + "");
    if (!paramLabelInfo1.getText().equals(paramLabelInfo1.getLabel())) {
      localStringBuffer.append(paramLabelInfo1.getLabel());
    }

  }

  return localStringBuffer.toString();
}
}
