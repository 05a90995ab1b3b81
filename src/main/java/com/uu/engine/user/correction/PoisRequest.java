/*
 * Fetches a list of POI corrections from a URL given by the caller and turns the JSON reply into a
 * CorrectionBatch. Headers follow the owner's terminal flag. Parsing passes the pois array to
 * PoiJsonParser with that same flag, then adds the deleted ids and the timestamp.
 */
package com.uu.engine.user.correction;

import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.JsonGetter;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.correction.model.CorrectionBatch;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.engine.user.sync2.SyncParser;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class PoisRequest extends TextRequest
{
	final CorrectionRequest owner;
	
	final String url;
	
	PoisRequest(final CorrectionRequest owner, final String url)
	{
		super();
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public final RequestParams buildParams()
	{
		final RequestParams params = new RequestParams();
		params.setUrl(url);
		params.setMethod(3);
		final ArrayList<Header> headers = new ArrayList<Header>();
		// Terminal owners send the app key and device uuid. Others send only the access token.
		if (this.owner.terminal)
		{
			headers.add(new BasicHeader("X-TORDAVIK-APP-KEY", GlobalApplication.appKey));
			headers.add(new BasicHeader("X-TORDAVIK-APP-UUID", DeviceInfo.getInstance().getUuid()));
		}
		else
		{
			headers.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		}
		params.setHeaders(this.owner.addHeaders(headers));
		return params;
	}
	
	@Override
	public final Object parseText(final int statusCode, final String responseText) throws JSONException
	{
		final CorrectionBatch result = new CorrectionBatch();
		// Statuses 200 through 300 inclusive are parsed. Any other status returns a batch whose
		// lists are null and whose timestamp is 0.
		if(statusCode >= HttpStatus.SC_OK && statusCode <= HttpStatus.SC_MULTIPLE_CHOICES)
		{
			final JSONTokener jt = new JSONTokener(responseText);
			// A body that is not a JSON object fails this cast and throws rather than giving an
			// empty batch.
			final JSONObject jo = (JSONObject) jt.nextValue();
			// Without a pois key, deleted ids and timestamp are skipped too. That leaves the same
			// empty batch as a rejected status.
			if (jo != null && jo.has("pois"))
			{
				final JSONArray jsonArray = jo.getJSONArray("pois");
				if(jsonArray != null)
				{
					result.setCorrections(PoiJsonParser.parseCorrections(jsonArray, owner.terminal));
				}
				// Deleted ids and the timestamp are read from the top-level object, not from
				// inside the pois array.
				result.setDeletedIds(SyncParser.parseDeleted(jo));
				result.setTimestamp(JsonGetter.getDouble("timestamp", jo));
			}
		}
		return result;
	}	
}
