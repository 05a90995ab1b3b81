/*
 * Keeps the tip state as an encrypted private file named tip_message holding JSON of the form
 * {android:{verCode, update, recommendation}}. loadTipMessage returns the stored text, rewriting
 * the file with a fresh skeleton when it cannot be read or parsed or when its verCode is not 1.
 * resetTipMessage writes the same skeleton unconditionally. RecommendManager edits the
 * recommendation object and writes it back under the same file name.
 */
package com.uu.engine.recommend;

import android.content.Context;

import com.uu.engine.file.util.FileIo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class TipStore.
 */
public class TipStore {

	/** The context. */
	private Context context;

	/**
	 * Instantiates a new tip store.
	 */
	public TipStore() {
		context = GlobalApplication.appContext;
	}

	/**
	 * Load tip message.
	 * 
	 * @return the string
	 */
	public final String loadTipMessage() {
		String message = null;
		// The only accepted format number; changing it discards every stored state on its next
		// load.
		int verCode = 1;
		try {
			message = FileIo.readEncryptedPrivate(context, "tip_message");
			JSONObject tipObj = new JSONObject(message);
			JSONObject androidObj = tipObj.getJSONObject("android");
			// A missing android object or verCode throws and is handled by the same rebuild in the
			// catch.
			if (verCode != androidObj.getInt("verCode")) {
				// org.json accepts the single-quoted text, giving an empty android object to fill.
				String tipStr = "{'android':{}}";
				tipObj = new JSONObject(tipStr);
				androidObj = tipObj.getJSONObject("android");
				androidObj.put("verCode", verCode);
				androidObj.put("update", new JSONObject());
				androidObj.put("recommendation", new JSONObject());
				FileIo.writeEncryptedPrivate(context, "tip_message", tipObj.toString());
				message = tipObj.toString();
			}
		} catch (Exception e) {
			// Reached when the file is missing, unreadable or not valid JSON; the skeleton is
			// written and returned instead.
			try {
				String tipStr = "{'android':{}}";
				JSONObject tipObj = new JSONObject(tipStr);
				JSONObject androidObj = (JSONObject) tipObj.get("android");
				androidObj.put("verCode", verCode);
				androidObj.put("update", new JSONObject());
				androidObj.put("recommendation", new JSONObject());
				FileIo.writeEncryptedPrivate(context, "tip_message", tipObj.toString());
				message = tipObj.toString();
			} catch (JSONException e1) {
				// If even the skeleton fails, message keeps whatever was read, possibly null.
				e1.printStackTrace();
			}
		}

		return message;
	}

	/**
	 * Reset tip message.
	 * 
	 * @return true, if successful
	 */
	public final boolean resetTipMessage() {
		// False only when building or writing the skeleton throws.
		boolean flag = true;
		int verCode = 1;
		try {
			String tipStr = "{'android':{}}";
			JSONObject tipObj = new JSONObject(tipStr);
			JSONObject androidObj = tipObj.getJSONObject("android");
			androidObj.put("verCode", verCode);
			androidObj.put("update", new JSONObject());
			androidObj.put("recommendation", new JSONObject());
			FileIo.writeEncryptedPrivate(context, "tip_message", tipObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

}
