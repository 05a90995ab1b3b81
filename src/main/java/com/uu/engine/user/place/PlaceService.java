/*
 * Exposes fetch, save and delete of a user's home or company place. Each one builds one of the
 * place request objects, runs it through the inherited text executor, and reduces the outcome to
 * an ApiResult holding the status code and the error. While building their parameters, the request
 * objects call back into this service for the collect URL and the headers.
 */
package com.uu.engine.user.place;

import com.uu.engine.http.ResultResponse;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.places.model.TripRecord;
import com.uu.engine.user.poi.ApiResult;
import com.uu.engine.user.poi.BaseApiRequest;

import java.util.ArrayList;

import org.apache.http.message.BasicHeader;

public final class PlaceService extends BaseApiRequest {

	private final String homePath = "/place/home";
	private final String companyPath = "/place/company";

	public final ArrayList getHeaders() {
		return addHeaders(new ArrayList());
	}

	@Override
	public final ArrayList addHeaders(ArrayList result) {
		result = super.addHeaders(result);
		if (result == null) {
			result = new ArrayList();
		}
		result.add(new BasicHeader("Authorization", "token " + LoginManager.getInstance().getAccessToken()));
		return result;
	}

	public final ApiResult fetchPlace(TripRecord home) {
		ResultResponse response = new ResultResponse();
		this.executeText(new PlaceFetchRequest(this, home), response);

		ApiResult res = new ApiResult();
		res.setStatusCode(response.getStatus().getCode());
		res.setPayload(response.getError());
		return res;
	}

	public final ApiResult savePlace(TripRecord home) {
		ResultResponse response = new ResultResponse();
		this.executeText(new PlaceSaveRequest(this, home), response);

		ApiResult res = new ApiResult();
		res.setStatusCode(response.getStatus().getCode());
		res.setPayload(response.getError());
		return res;
	}

	/**
	 * Uses the same URL choice as fetch and save, based on home.getType().
	 */
	public final ApiResult deletePlace(TripRecord home) {
		ResultResponse response = new ResultResponse();
		this.executeText(new PlaceDeleteRequest(this, home), response);

		ApiResult res = new ApiResult();
		res.setStatusCode(response.getStatus().getCode());
		res.setPayload(response.getError());
		return res;
	}
}
