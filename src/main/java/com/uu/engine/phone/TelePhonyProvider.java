package com.uu.engine.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.uu.engine.core.SystemServices;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.ArrayList;

/**
 * Phone and network state. Network state: 2 connected, 1 connecting, 0 no network. Listeners get
 * the network state each time the connectivity changes.
 */
public final class TelePhonyProvider {

	private final ArrayList listeners = new ArrayList();

	private CallStateListener callStateListener;

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			notifyListeners(getNetworkState());
		}
	};

	private boolean receiverRegistered = false;

	public final void start() {
		if (callStateListener == null) {
			callStateListener = new CallStateListener(this);
			SystemServices.getTelephonyManager().listen(callStateListener,
					PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
		}
		if (!receiverRegistered && GlobalApplication.appContext != null) {
			GlobalApplication.appContext.registerReceiver(connectivityReceiver,
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			receiverRegistered = true;
		}
	}

	public final void stop() {
		if (callStateListener != null) {
			SystemServices.getTelephonyManager().listen(callStateListener, PhoneStateListener.LISTEN_NONE);
			callStateListener = null;
		}
		if (receiverRegistered) {
			GlobalApplication.appContext.unregisterReceiver(connectivityReceiver);
			receiverRegistered = false;
		}
	}

	public final void addListener(ValueListener listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	public final void registerListener(ValueListener listener) {
		addListener(listener);
	}

	private void notifyListeners(int state) {
		Object[] copy;
		synchronized (listeners) {
			copy = listeners.toArray();
		}
		for (int i = 0; i < copy.length; i++) {
			((ValueListener) copy[i]).onValue(state);
		}
	}

	public final int getNetworkState() {
		NetworkInfo info = SystemServices.getConnectivityManager().getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return 2;
		}
		if (info != null && info.isConnectedOrConnecting()) {
			return 1;
		}
		return 0;
	}

	public final int getStatus() {
		return getNetworkState();
	}

	public final int getConnectStatus() {
		return getNetworkState();
	}

	/** 2 when data can be sent, as for getNetworkState. */
	public final int getSignalLevel() {
		return getNetworkState();
	}

	public final boolean isConnected() {
		return getNetworkState() == 2;
	}

	public final boolean isWifi() {
		NetworkInfo info = SystemServices.getConnectivityManager().getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The mobile network type, a TelephonyManager.NETWORK_TYPE_ value. */
	public final int getNetworkType() {
		return SystemServices.getTelephonyManager().getNetworkType();
	}

	public final boolean isRoaming() {
		return SystemServices.getTelephonyManager().isNetworkRoaming();
	}

	/** True while a call rings or is active. */
	public final boolean isInCall() {
		return SystemServices.getTelephonyManager().getCallState() != TelephonyManager.CALL_STATE_IDLE;
	}

	public final boolean isBusy() {
		return isInCall();
	}

	public final boolean isAllowMute() {
		return isInCall();
	}

	/** Whether the GPS provider is switched on. */
	public final boolean checkGpsStatus() {
		return SystemServices.getLocationManager().isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
