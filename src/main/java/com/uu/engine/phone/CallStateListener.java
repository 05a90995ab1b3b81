package com.uu.engine.phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.core.ProviderHub;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

/**
 * Mutes audio while a call rings or is active, and may unmute it when the phone goes idle.
 */
final class CallStateListener extends PhoneStateListener {
	final TelePhonyProvider provider;
	
	CallStateListener(TelePhonyProvider provider){
		this.provider = provider;
	}
	
	@Override
	public final void onCallStateChanged(int state, String incomingNumber)
    {
		super.onCallStateChanged(state, incomingNumber);
		// Provider failures are printed and swallowed so they do not escape the telephony
		// callback.
		try {
			switch (state) 
			{
			case TelephonyManager.CALL_STATE_IDLE:
				// Unmutes only when appFlag is false and the stored media_volume is not 0 (mute);
				// otherwise the mute stays.
				if(!GlobalApplication.appFlag && VersionSettingsStore.getInt("media_volume")!=0){
					ProviderHub.getInstance().getAudioProvider().setMuted(false);
				}
				
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
			case TelephonyManager.CALL_STATE_RINGING:
				ProviderHub.getInstance().getAudioProvider().setMuted(true);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Posts a UI message when the data connection goes down or comes up.
	@Override
	public final void onDataConnectionStateChanged(int state) {
		switch (state) {
			case TelephonyManager.DATA_DISCONNECTED:
				// A disconnect is not posted while the provider reports network state 2.
				if(provider.getNetworkState() != 2){
					UIActivity.PostME(1565L);
				}
				break;
			case TelephonyManager.DATA_CONNECTED:
				UIActivity.PostME(1566L);
				break;
			default:
				break;
		}
	}
}
