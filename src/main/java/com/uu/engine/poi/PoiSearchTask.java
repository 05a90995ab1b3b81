/*
 * Builds and sends POI searches from PoiSearchParams. prepare requires a non-blank keyword and
 * trims it, and commit copies the type's page size into countPerPage and sets the default radius
 * for nearby types. execute hands the params to dispatch, which maps the numeric type to a
 * PoiSearchType and picks the request class from its scope and kind. It then sends the request
 * with PoiSearchListener, which may call dispatch again with the type changed to 9.
 */
package com.uu.engine.poi;

import android.text.TextUtils;

import com.solvevel.android.search.Search;
import com.solvevel.android.search.poi.AssociativeCityAreaRequire;
import com.solvevel.android.search.poi.AssociativeRadiusAreaRequire;
import com.solvevel.android.search.poi.CategoryCityAreaRequire;
import com.solvevel.android.search.poi.CategoryGroupRequire;
import com.solvevel.android.search.poi.CategoryNationwideAreaSearch;
import com.solvevel.android.search.poi.CategoryRadiusAreaRequire;
import com.solvevel.android.search.poi.CityAreaRequire;
import com.solvevel.android.search.poi.GroupRequire;
import com.solvevel.android.search.poi.PoiSearchRequire;
import com.solvevel.android.search.poi.RadiusAreaRequire;
import com.uu.engine.query.ResultCallback;
import com.uu.engine.query.SearchTask;

public final class PoiSearchTask extends SearchTask {

	/**
	 * Package-private so that PoiSearchListener can re-run a search directly, without going
	 * through execute.
	 */
	void dispatch(PoiSearchParams params, ResultCallback callback) {
		PoiSearchRequire req = null;
		PoiSearchType type = toSearchType(params);
		// Area scope covers types 1 to 4: kind 1 gives an associative request, kind 3 a category
		// request, and the rest a plain city area request; for example, type 4 (AREA_TAG) becomes
		// a CategoryCityAreaRequire with 15 per page.
		if (type.isArea()) {
			// create and initialize the area search request
			CityAreaRequire areaReq = null;
			PoiSearchType subType = toSearchType(params);
			if (subType.isAssociative()) {
				areaReq = new AssociativeCityAreaRequire();
				((AssociativeCityAreaRequire)areaReq).setPosition(params.getPosition());
			} else if (PoiSearchType.isCategory(subType)) {
				areaReq = new CategoryCityAreaRequire();
			} else {
				areaReq = new CityAreaRequire();
			}
			areaReq.setPosition(params.getPosition());
			areaReq.setKeyword(params.getKeyword());
			areaReq.setRegion(params.getRegion());
			areaReq.setPageIndex(params.getPageIndex());
			// Area requests take the page size straight from the type, while the nearby branch
			// reads countPerPage, which commit sets.
			areaReq.setCountPerPage(toSearchType(params).getPageSize());
			req = areaReq;
		} else if (type.isNearby()) {
			// create and initialize the nearby search request
			RadiusAreaRequire nearbyReq = null;
			PoiSearchType subType = toSearchType(params);
			if (subType.isAssociative()) {
				nearbyReq = new AssociativeRadiusAreaRequire();
			} else if (PoiSearchType.isCategory(subType)) {
				nearbyReq = new CategoryRadiusAreaRequire();
			} else {
				nearbyReq = new RadiusAreaRequire();
			}
			nearbyReq.setKeyword(params.getKeyword());
			nearbyReq.setPosition(params.getPosition());
			// After commit, the radius is 20000 for every nearby type; without commit it stays 0.
			nearbyReq.setRadius(params.getRadius());
			nearbyReq.setPageIndex(params.getPageIndex());
			nearbyReq.setCountPerPage(params.getCountPerPage());
			req = nearbyReq;
		} else if (type.isNationwide()) {
			PoiSearchType subType = toSearchType(params);
			// NATIONWIDE_TAG (type 12) is tested first, although its kind 3 would also match
			// isCategory; group requests carry only the keyword, so no paging or position is sent.
			if (subType == PoiSearchType.NATIONWIDE_TAG) {
				GroupRequire groupReq = new CategoryGroupRequire();
				groupReq.setKeyword(params.getKeyword());
				req = groupReq;
			} else if (PoiSearchType.isGroupSearch(subType)) {
				GroupRequire groupReq = new GroupRequire();
				groupReq.setKeyword(params.getKeyword());
				req = groupReq;
			} else {
				// Only types 8, 10 and 11 reach here: 8 becomes an associative request, 11 a
				// CategoryNationwideAreaSearch and 10 a plain CityAreaRequire.
				CityAreaRequire areaReq = null;
				PoiSearchType areaSubType = toSearchType(params);
				if (areaSubType.isAssociative()) {
					areaReq = new AssociativeCityAreaRequire();
					((AssociativeCityAreaRequire) areaReq)
							.setPosition(params.getPosition());
				} else if (PoiSearchType.isCategory(areaSubType)) {
					areaReq = new CategoryNationwideAreaSearch();
				} else {
					areaReq = new CityAreaRequire();
				}
				areaReq.setPosition(params.getPosition());
				areaReq.setKeyword(params.getKeyword());
				areaReq.setRegion(params.getRegion());
				areaReq.setPageIndex(params.getPageIndex());
				areaReq.setCountPerPage(toSearchType(params).getPageSize());
				req = areaReq;
			}
		}

		// With no request built, the callback gets a null result and status 2, and no search is
		// sent.
		if (req == null) {
			callback.onResult(params, null, 2);
		} else {
			Search search = new Search(new PoiSearchListener(this, params, callback));
			search.poiSearch(req);
		}
	}

	@Override
	protected final void execute(Object object, ResultCallback resultCallback) {
		PoiSearchParams params = (PoiSearchParams) object;
		dispatch(params, resultCallback);
	}

	@Override
	protected final boolean prepare(Object object) {
		PoiSearchParams params = (PoiSearchParams) object;
		if(params == null) return false;
		// A null keyword counts as empty, and a keyword of only spaces trims to empty, so both are
		// rejected.
		String keyword = null == params.getKeyword() ? null : params.getKeyword().trim();
		if(TextUtils.isEmpty(keyword)) return false;
		params.setKeyword(keyword);

		return true;
	}

	@Override
	protected final void commit(Object object) {
		PoiSearchParams params = (PoiSearchParams) object;
		PoiSearchType type = toSearchType(params);
		// For example, NEAR_KEYWORD (type 6) gives 15 per page and a 20000 radius, while
		// NATIONWIDE_KEYWORD gives Integer.MAX_VALUE.
		int pageSize = type.getPageSize();
		params.setCountPerPage(pageSize);
		if(type.isNearby()) {
			params.useDefaultRadius();
		}
	}

	/**
	 * Maps 1 to 12 onto the constants in declaration order; any other value yields null.
	 */
	static PoiSearchType toSearchType(PoiSearchParams params) {
		PoiSearchType type = null;
		switch (params.getType()) {
			case 1: {
				type = PoiSearchType.AREA_ASSOCIATION;
				break;
			}
			case 2: {
				type = PoiSearchType.AREA_KEYWORD;
				break;
			}
			case 3: {
				type = PoiSearchType.AREA_SUGGEST;
				break;
			}
			case 4: {
				type = PoiSearchType.AREA_TAG;
				break;
			}
			case 5: {
				type = PoiSearchType.NEAR_ASSOCIATION;
				break;
			}
			case 6: {
				type = PoiSearchType.NEAR_KEYWORD;
				break;
			}
			case 7: {
				type = PoiSearchType.NEAR_TAG;
				break;
			}
			case 8: {
				type = PoiSearchType.NATIONWIDE_ASSOCIATION;
				break;
			}
			case 9: {
				type = PoiSearchType.NATIONWIDE_KEYWORD;
				break;
			}
			case 10: {
				type = PoiSearchType.NATIONWIDE_NAME_SUGGEST;
				break;
			}
			case 11: {
				type = PoiSearchType.NATIONWIDE_TAG_SUGGEST;
				break;
			}
			case 12: {
				type = PoiSearchType.NATIONWIDE_TAG;
				break;
			}
			default: {
				break;
			}
		}
		return type;
	}
}
