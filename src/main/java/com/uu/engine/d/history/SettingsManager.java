/*
 * A process-wide singleton wraps VersionSettingsStore, and every getter and setter runs under one
 * ReentrantLock. Each setter writes the value and then calls the matching method on every
 * registered SettingsListener while still holding the lock. getInstance must run before
 * addListener, because it creates both the instance and the static listener list; until then
 * addListener returns without registering. Failures are printed and become false from setters, or
 * 0, null or defaults from getters.
 */
package com.uu.engine.d.history;

import com.uu.app.service.VersionSettingsStore;
import com.uu.engine.model.Bounds;
import com.uu.engine.model.FlagSet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public final class SettingsManager {
	private static SettingsManager instance;
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * The list is static but created lazily by getInstance. The setters iterate it without a null
	 * check and rely on getInstance having run, which it has, since getInstance is the only way to
	 * obtain an instance.
	 */
	private static List<SettingsListener> listeners = null;

	private SettingsManager() {
	}

	public static synchronized SettingsManager getInstance() {
		if (instance == null) {
			instance = new SettingsManager();
		}
		if (listeners == null) listeners = new ArrayList<SettingsListener>();
		return instance;
	}

	public static synchronized void addListener(SettingsListener l) {
		if (listeners == null) return;
		// Takes the instance lock as well as the class monitor, so registration cannot interleave
		// with a setter that is iterating the list.
		instance.lock.lock();
		try {
			// Null and already-registered listeners are ignored, so each listener is notified once
			// per change.
			if (l!= null && !listeners.contains(l)) {
				listeners.add(l); 
			}
		} finally {
			instance.lock.unlock();
		}
	}
	
	public int getInt(String key) {
		lock.lock();
		try {
			return VersionSettingsStore.getInt(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			lock.unlock();
		}
		// Reached only when the store throws, and this 0 cannot be told apart from a stored 0.
		return 0;
	}

	public boolean setPrecision(int precision) {
		lock.lock();
		try {
			VersionSettingsStore.putInt("precision", precision);
			// Listeners run with the lock held. If one throws, the method returns false even
			// though the value was already stored.
			for (SettingsListener l: listeners)
				l.onPrecisionChanged(precision);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	public boolean setPromptSpeed(Bounds b) {
		lock.lock();
		try {
			JSONObject promptSpeed = new JSONObject();
			// Stored as JSON with the Bounds fields mapped as: left to highway, top to national
			// road, right to expressway, bottom to city road, level to other roads.
			promptSpeed.put("highSpeed", b.left);// 高速公路
			promptSpeed.put("nationalSpeed", b.top);// 国道
			promptSpeed.put("rapidSpeed", b.right);// 快速路
			promptSpeed.put("citySpeed", b.bottom);// 城市道路
			promptSpeed.put("otherSpeed", b.level);// 其它道路
			VersionSettingsStore.putString("promptSpeed",
					promptSpeed.toString());
			
			for (SettingsListener l: listeners)
				l.onPromptSpeedChanged(b);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	public boolean setViolations(FlagSet flg) {
		lock.lock();
		try {
			// Each FlagSet flag is stored as 1 or 0 under its own key: enabled to break_light,
			// visible to over_speed, locked to check_area, selected to violate_rule.
			VersionSettingsStore.putInt("break_light", flg.isEnabled() ? 1 : 0);
			VersionSettingsStore.putInt("over_speed", flg.isVisible() ? 1 : 0);
			VersionSettingsStore.putInt("check_area", flg.isLocked() ? 1 : 0);
			VersionSettingsStore.putInt("violate_rule", flg.isSelected() ? 1 : 0);
			
			for (SettingsListener l: listeners)
				l.onViolationsChanged(flg);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	public boolean putInt(String key, int value) {
		lock.lock();
		try {
			VersionSettingsStore.putInt(key, value);
			for (SettingsListener l: listeners)
				l.onIntChanged(key, value);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	public FlagSet getViolations() {
		lock.lock();
		FlagSet rc = null;
		try {
			// Returns null unless at least one of the four keys exists. Once a FlagSet is built,
			// any stored value other than 1 reads as false.
			if (VersionSettingsStore.hasKey("break_light")
					||  VersionSettingsStore.hasKey("over_speed")
					||  VersionSettingsStore.hasKey("check_area")
					||  VersionSettingsStore.hasKey("violate_rule")
					) { 				
				rc = new FlagSet();
				rc.setEnabled(VersionSettingsStore.getInt("break_light") == 1);
				rc.setVisible(VersionSettingsStore.getInt("over_speed") == 1);
				rc.setLocked(VersionSettingsStore.getInt("check_area") == 1 );
				rc.setSelected(VersionSettingsStore.getInt("violate_rule") == 1 );	
			}
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			lock.unlock();
		}
		return rc;
	}
	
	public boolean setOverSpeed(int overSpeed) {
		lock.lock();
		try {
			VersionSettingsStore.putInt("overSpeed", overSpeed);
			for (SettingsListener l: listeners)
				l.onOverSpeedChanged(overSpeed);
			
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		} finally {
			lock.unlock();
		}
		return true;
	}
	
	public int getPrecision() {
		lock.lock();
		try {
			return VersionSettingsStore.getInt("precision");
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			lock.unlock();
		}
		return 0;
	}
	
	public int getOverSpeed() {
		lock.lock();
		try {
			return VersionSettingsStore.getInt("overSpeed");
		} catch (Exception ex) {
			ex.printStackTrace();			
		} finally {
			lock.unlock();
		}
		return 0;
	}
	
	public Bounds getPromptSpeed() {
		lock.lock();
		Bounds  b = new Bounds();
		try {
			String promptSpeed = VersionSettingsStore.getString("promptSpeed");
			// An absent or empty string means first use. The defaults 120, 80, 80, 60 and 40 are
			// written back so later reads parse them, and they are returned.
			if (promptSpeed == null || "".equals(promptSpeed)) {
				b.left = 120;
				b.top = 80;
				b.right = 80;
				b.bottom = 60;
				b.level = 40;

		    	JSONObject json = new JSONObject();
		    	json.put("highSpeed", b.left);//高速公路
		    	json.put("nationalSpeed", b.top);//国道
		    	json.put("rapidSpeed", b.right);//快速路
		    	json.put("citySpeed", b.bottom);//城市道路
		    	json.put("otherSpeed", b.level);//其它道路
		    	VersionSettingsStore.putString("promptSpeed", json.toString());

				return b;
			} else {
		    	// A key missing from the stored JSON leaves that field at the value new Bounds()
		    	// gave it.
		    	JSONObject json = new JSONObject(promptSpeed);		    	
		    	if (json.has("highSpeed"))
		    		b.left = json.getInt("highSpeed");//高速公路
		    	if (json.has("nationalSpeed"))
		    		b.top = json.getInt("nationalSpeed");//国道
		    	if (json.has("rapidSpeed"))
		    		b.right = json.getInt("rapidSpeed");//快速路
		    	if (json.has("citySpeed"))
		    		b.bottom = json.getInt("citySpeed");//城市道路
		    	if (json.has("otherSpeed"))
		    		b.level = json.getInt("otherSpeed");//其它道路
			}
		} catch (Exception ex) {
			// Malformed JSON or a store failure yields the same defaults as first use, but without
			// writing them back.
			ex.printStackTrace();
			b.left = 120;
			b.top = 80;
			b.right = 80;
			b.bottom = 60;
			b.level = 40;
			return b;
		} finally {
			lock.unlock();
		}
		return b;
	}
}
