/*
 * Uploads one image file as a file part and writes the returned image URLs into the given
 * CellPlaceInfo. The URL comes from the owner's track-point base. parseText updates that same
 * place info and returns it.
 */
package com.uu.engine.user.correction;

import com.uu.engine.http.FilePart;
import com.uu.engine.http.RequestParams;
import com.uu.engine.http.TextRequest;
import com.uu.engine.user.correction.model.CellPlaceInfo;

import java.io.File;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

final class ImageUploadRequest extends TextRequest
{
	final CellPlaceInfo placeInfo;
	
	final File file;
	
	final CorrectionRequest owner;
	
	ImageUploadRequest(final CorrectionRequest owner, final CellPlaceInfo placeInfo,final File file)
	{
		super();
		this.owner = owner;
		this.placeInfo = placeInfo;
		this.file = file;
	}
	
	@Override
	public final RequestParams buildParams()
	{
		final RequestParams params = new RequestParams();
		params.setUrl(this.owner.getTrackPointUrl() + "/storages/corrections/images");
		params.setMethod(2);
		// The part's file name is the file's own name with .jpg appended, so a file named a.jpg is
		// sent as a.jpg.jpg.
		final FilePart filePart = new FilePart("file", this.file, this.file.getName() + ".jpg", "image/jpg");
		params.setFilePart(filePart);
		return params;
	}
	
	@Override
	public final Object parseText(final int statusCode, final String responseText) throws JSONException
	{
		// Only 201 Created is parsed. Any other status returns the place info untouched.
		if (statusCode == HttpStatus.SC_CREATED)
		{
			final JSONTokener jt = new JSONTokener(responseText);
			// A body that is a JSON array or a bare value fails this cast and throws.
			final JSONObject object = (JSONObject) jt.nextValue();
			// Each URL is copied only when its key is present and not null, so a missing key keeps
			// the earlier value.
			if (!object.isNull("small_url"))
				this.placeInfo.photoSmall = object.getString("small_url");
			if (!object.isNull("big_url"))
				this.placeInfo.photoBig = object.getString("big_url");
			if (!object.isNull("source_url"))
				this.placeInfo.photo = object.getString("source_url");
		}
		return this.placeInfo;
	}	
}
