/*
 * Turns a tap on the camera-type list of CellAddUueeye into a RankedPoi at the activity's
 * latitude, longitude and angle, and saves it to the user camera repository. A new record is
 * refused with a toast when the repository already has one nearby. Otherwise it is queued with
 * EngineDispatcher, synced, uploaded, and the screen finishes. The needRefresh flag, tested and
 * set under a lock on the activity, keeps a second tap from adding a second record while one is
 * being added.
 */
package com.uu.uueeye.uicell;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.solvevel.android.util.GeoPoint;
import com.uu.app.service.EngineDispatcher;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.engine.file.util.Delimiters;
import com.uu.model.RankedPoi;
import com.uu.uueeye.R;

import java.util.Date;
import java.util.UUID;

final class CellAddUueeyeItemClickListener implements AdapterView.OnItemClickListener {
	final CellAddUueeye activity;
	CellAddUueeyeItemClickListener(CellAddUueeye act){
		this.activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		synchronized(activity)
		{
			if(!activity.needRefresh)
			{
				activity.needRefresh = true;
				// Positions with no case keep these defaults: rank 4, subRank 0 and an empty name.
				// Positions 0 to 2 set only the rank. Positions 3 to 11 keep rank 4 and put the
				// speed limit in subRank, so position 5 gives rank 4 and subRank 60.
				int rank = 4, subRank = 0;
				String uueeyeName = "";
				
				RankedPoi eeye = new RankedPoi();
				switch(position)
				{
					case 0:
					{
						//闯红灯
						uueeyeName = "闯红灯";
						rank = 1;
					}break;
					case 1:
					{
						//流动测速
						uueeyeName = "流动测速";
						rank = 8;
					}break;
					case 2:
					{
						//违规拍照
						uueeyeName = "违规拍照";
						rank = 11;
					}break;
					case 3:
					{
						//限速40kmh
						uueeyeName = "限速40公里";
						subRank = 40;
					}break;
					case 4:
					{
						//限速50kmh
						uueeyeName = "限速50公里";
						subRank = 50;
					}break;
					case 5:
					{
						//限速60kmh
						uueeyeName = "限速60公里";
						subRank = 60;
					}break;
					case 6:
					{
						//限速70kmh
						uueeyeName = "限速70公里";
						subRank = 70;
					}break;
					case 7:
					{
						//限速80kmh
						uueeyeName = "限速80公里";
						subRank = 80;
					}break;
					case 8:
					{
						//限速90kmh
						uueeyeName = "限速90公里";
						subRank = 90;
					}break;
					case 9:
					{
						//限速100kmh
						uueeyeName = "限速100公里";
						subRank = 100;
					}break;
					case 10:
					{
						//限速110kmh
						uueeyeName = "限速110公里";
						subRank = 110;
					}break;
					case 11:
					{
						//限速120kmh
						uueeyeName = "限速120公里";
						subRank = 120;
					}break;
				}
				
				eeye.setLevel(2);
				eeye.setRank(rank);
				eeye.setSubRank(subRank);
				// The activity's angle is stored as the record's status.
				eeye.setStatus(activity.angle);
				
				eeye.location = new GeoPoint(activity.latitude, activity.longitude);
				
				eeye.setType(2);
				eeye.setName(uueeyeName);
				// The uid is a random UUID whose text has each Delimiters.dash replaced by
				// Delimiters.empty.
				eeye.setUid(UUID.randomUUID().toString().replace(Delimiters.dash, Delimiters.empty));
				
				// The record's tel field holds the device's user id.
				eeye.tel = DeviceInfo.getInstance().getUserId();
				
				// updateTime is in milliseconds since the epoch.
				eeye.updateTime = new Date().getTime();
				
				if (UserEeyeRepository.getInstance().hasNearbyEeye(eeye)) {
					CellAddUueeye.showToast(activity.getString(R.string.cell_add_uueeye_duplicated_tips));
				} else if (UserEeyeRepository.getInstance().insertEeye(eeye)) {
					CellAddUueeye.showToast(activity.getString(R.string.cell_add_uueeye_success_tips));
					
					//queue data
					EngineDispatcher.addCamera(eeye, 0);
					//sync after insert into eeye db
					SyncManager.getInstance().syncEeyes();
					
					// The caller's from extra decides the result. When opened from CellMainMap, no
					// activity result is set and 0 is passed to the upload; any other caller gets
					// RESULT_OK and 1.
					final String fromSource = activity.getIntent().getStringExtra("from");
					int srcResultCode = 0;
					if(fromSource!=null && !"".equals(fromSource) && "CellMainMap".equals(fromSource)){
						srcResultCode = 0;
					}else{
						activity.setResult(Activity.RESULT_OK);
						srcResultCode = 1;
					}
					
					SyncManager.getInstance().uploadEeyeInfo(eeye, srcResultCode, 1);
					activity.finish();
				} else {
					CellAddUueeye.showToast(activity.getString(R.string.cell_add_uueeye_failure_tips));
				}
				// The flag is cleared after a duplicate, a failed insert or a success alike, so
				// the list accepts another tap.
				activity.needRefresh = false;
			}
		}
	}
}
