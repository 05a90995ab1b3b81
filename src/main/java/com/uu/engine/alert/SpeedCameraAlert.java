/*
 * Tracks speed and surveillance cameras around the vehicle and turns each location fix into spoken
 * prompts, a map icon and UI codes. onLocationUpdate drives everything: it loads settings and user
 * cameras once, refreshes the grid cells around the position on a background task, then runs
 * updateAlertState and builds the prompt, checks over-speed, and follows the nearest user cameras
 * until they are passed. cameraList holds user cameras in two lists plus decoded cell groups,
 * pendingCameras holds the wanted cells and an anchor, and activeAlertState holds the camera
 * currently being alerted. Where both are needed, code takes the cameraList lock before
 * activeAlertState; addCamera, removeCamera and updateCamera edit the lists and clear a matching
 * active alert.
 */
package com.uu.engine.alert;

import com.solvevel.android.maps.MapView;
import com.solvevel.android.util.GEOHelper;
import com.solvevel.android.util.GeoPoint;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.model.Bounds;
import com.uu.engine.model.ByteChunk;
import com.uu.engine.model.CellGroup;
import com.uu.engine.model.CornerPair;
import com.uu.engine.model.FlagSet;
import com.uu.engine.model.GridCell;
import com.uu.engine.model.MapCamera;
import com.uu.engine.model.MapMarker;
import com.uu.engine.model.Notice;
import com.uu.engine.model.PoiOverlay;
import com.uu.engine.model.SelectionState;
import com.uu.engine.model.TaskQueue;
import com.uu.engine.model.TileEntry;
import com.uu.engine.geometry.Point2;
import com.uu.engine.file.util.GeoDistance;
import com.uu.engine.user.sync2.SyncManager;
import com.uu.engine.user.eeye.db.UserEeyeRepository;
import com.uu.model.BasePoi;
import com.uu.model.RankedPoi;
import com.uu.app.service.EngineGateway;
import com.uu.uueeye.R;
import com.uu.uueeye.state.AppFlags;
import com.uu.uueeye.state.DisplayUtil;
import com.uu.uueeye.state.MapViewSettings;
import com.uu.uueeye.uicell.base.GlobalApplication;
import com.uu.uueeye.uicell.base.UIActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Process-wide singleton; all per-alert state lives in instance fields shared by the location
 * callback, the edit methods and the background tasks it starts.
 */
public class SpeedCameraAlert {
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile SpeedCameraAlert instance = null;

	/**
	 * The instance initializer block runs before this body, so the lists and holders already exist
	 * when the listener is registered; the static overlay is replaced on every construction.
	 */
	private SpeedCameraAlert() {
		alertOverlay = new PoiOverlay(GlobalApplication.appContext);
		EngineGateway.getInstance().registerListener(
				new NaviEventAdapter(this, (byte) 0));
	}

	/**
	 * Double-checked locking: the second null test inside the lock keeps two racing first callers
	 * from building two instances.
	 */
	public static SpeedCameraAlert getInstance() {
		if (instance == null) {
			synchronized (SpeedCameraAlert.class) {
				if (instance == null)
					instance = new SpeedCameraAlert();
			}
		}
		return instance;
	}

	/**
	 * Copies the wanted cells, adds cached guide groups for them to the finished list, then
	 * queries fresh data, decodes each block and saves the blocks back to the cache. Returns false
	 * when the query fails or when the header announces blocks but none decode; with no wanted
	 * cells it returns true.
	 */
	final boolean syncCameraData() {
		ByteChunk chunk = new ByteChunk();
		ArrayList<GridCell> cells = new ArrayList();
		synchronized (pendingCameras) {
			ArrayList entries = pendingCameras.getEntries();
			for (int i = 0; i < entries.size(); i++) {
				if (i < entries.size()) {
					// Each cell is copied by x and y so the list used outside the lock shares no
					// objects with pendingCameras.
					GridCell source = (GridCell) (entries.get(i));
					GridCell cell = new GridCell();
					cell.setX(source.getX());
					cell.setY(source.getY());
					cells.add(cell);
				}
			}
		}

		// Cached groups are added first, whatever the outcome of the later query.
		ArrayList<TileEntry> cached = GuideCache.loadGuides(cells);
		for (@SuppressWarnings("rawtypes")
		Iterator iterator = cached.iterator(); iterator.hasNext();) {
			TileEntry entry = (TileEntry) iterator.next();
			CellGroup recordSet = GuideCodec.buildGuideSet(entry);
			if (null != recordSet) {
				synchronized (cameraList) {
					List finished = cameraList.getFinished();
					finished.add(recordSet);
				}
			}
		}

		boolean flag = true;
		if (cells.size() > 0) {
			flag = GuideCache.queryGuideData(cells, chunk);
			if (flag && null != chunk.getData() && chunk.getData().length > 0) {
				// The header value is the number of blocks that follow in the chunk; zero or less
				// skips decoding and keeps the query result as flag.
				int block = GuideCodec.readHeaderValue(chunk);
				if (block > 0) {
					ArrayList blocks = new ArrayList();
					for (int i = 0; i < block; i++) {
						TileEntry guide = GuideCodec
								.readGuideBlock(chunk);
						if (null != guide) {
							// Blocks with version 0 produce no group but are still collected and
							// saved to the cache.
							if (guide.getVersion() > 0) {
								CellGroup set = GuideCodec
										.buildGuideSet(guide);
								synchronized (cameraList) {
									List finished = cameraList
											.getFinished();
									finished.add(set);
								}
							}
							blocks.add(guide);
						}
					}

					// If the header promised blocks but every read returned null, the sync counts
					// as failed.
					if (blocks.size() > 0) {
						GuideCache.saveGuides(blocks);
					} else {
						flag = false;
					}
				}
			}
		}

		synchronized (cameraList) {
			if (cameraList.getFinished().size() > 0) {
				cameraList.cancel();
			}
		}

		// enabled records whether this sync worked, which makes onLocationUpdate use 2000 m
		// instead of 500 m as the move needed before the next reload; clearing selected lets the
		// next location update start another refresh.
		synchronized (pendingCameras) {
			pendingCameras.setEnabled(flag);
			pendingCameras.setSelected(false);
		}

		return flag;
	}

	/**
	 * Stores the view even when null; the overlay is re-added only while an icon is shown,
	 * removing it first so the list never holds it twice.
	 */
	public final void setMapView(MapView mapView) {
		this.mapView = mapView;
		if (null == mapView || true != activeAlertState.isDone())
			return;
		if (mapView.getOverlays().contains(alertOverlay)) {
			mapView.getOverlays().remove(alertOverlay);
		}
		alertOverlay.markDirty();
		mapView.getOverlays().add(alertOverlay);
	}

	/**
	 * Removes a user camera by uid from the list chosen by its level, 2 for pending and 4 for
	 * running; other levels, a null or empty uid, or no match change nothing. If the removed
	 * camera is the one being alerted, the alert, icon and overlay are cleared and code 1580 is
	 * posted.
	 */
	public final void removeCamera(RankedPoi camera) {
		try {
			if (null == camera)
				return;
			synchronized (cameraList) {
				List item;
				switch (camera.getLevel()) {
				case 2: // '\002'
					item = cameraList.getPending();
					break;
				case 4: // '\004'
					item = cameraList.getRunning();
					break;
				default:
					return;
				}
				// look up the stored camera with the same uid
				RankedPoi match = null;
				if (null != camera.getUid() && !"".equals(camera.getUid())) {
					Iterator iterator = item.iterator();
					while (iterator.hasNext()) {
						RankedPoi candidate = (RankedPoi) iterator.next();
						if (null != candidate.getUid()
								&& candidate.getUid().equals(camera.getUid())) {
							match = candidate;
							break;
						}
					}
				}
				if (null == match)
					return;
				item.remove(match);
				if (null != activeAlertState) {
					synchronized (activeAlertState) {
						if (null != activeAlertState.getPayload()
								&& null != activeAlertState.getPayload()
										.getUid()
								&& match.getUid().equals(
										activeAlertState.getPayload().getUid())) {
							alertActive = false;
							activeAlertState.reset();
							alertOverlay.clearItems();
							if (null != mapView) {
								if (mapView.getOverlays().contains(alertOverlay)) {
									mapView.getOverlays().remove(alertOverlay);
								}
								mapView.glView.requestRender();
							}
							pendingUiCode = 1580;
							UIActivity.UIPostMe(pendingUiCode);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds a user camera. flag 0 adds it to the pending list only; 1 compares it with the active
	 * alert; 2 does both. When its position exactly equals the active payload's, the alert is
	 * cleared and a copy goes to the running list, the payload itself for flag 2. Otherwise flag 1
	 * appends a copy to running and code 1580 is posted unless an alert is active.
	 */
	public final void addCamera(RankedPoi poi, int flag) {
		try {
			if (null == poi) {
				return;
			}
			synchronized (cameraList) {
				// For flags 0 and 2 the object itself, not a copy, is stored in the pending list.
				if (2 == flag || 0 == flag) {
					List fin = cameraList.getPending();
					fin.add(poi);
				}
				if (2 == flag || 1 == flag) {
					if (null == activeAlertState) {
						return;
					}
					synchronized (activeAlertState) {
						if (null == activeAlertState.getPayload()) {
							if (false == alertActive) {
								pendingUiCode = 1580;
								UIActivity.UIPostMe(pendingUiCode);
							}
							return;
						}
						GeoPoint location = poi.location;
						GeoPoint location2 = activeAlertState.getPayload().location;
						// Positions are compared by exact equality of longitude and latitude, so a
						// camera one unit away counts as a different camera.
						if (null == location || null == location2
								|| location.getLongitude() != location2
										.getLongitude()
								|| location.getLatitude() != location2
										.getLatitude()) {
							if (1 == flag) {
								List running = cameraList.getRunning();
								running.add(poi.copy());
							}
							if (false == alertActive) {
								pendingUiCode = 1580;
								UIActivity.UIPostMe(pendingUiCode);
								return;
							} else {
								return;
							}
						}
						// With flag 2 the stored payload replaces the argument, so the copy added
						// to running below carries the alert's own data.
						if (2 == flag) {
							poi = activeAlertState.getPayload();
						}
						alertActive = false;
						activeAlertState.reset();
						alertOverlay.clearItems();
						if (null != mapView) {

							if (mapView.getOverlays().contains(alertOverlay)) {
								mapView.getOverlays().remove(alertOverlay);
							}
							mapView.glView.requestRender();
						}
						pendingUiCode = 1580;
						UIActivity.UIPostMe(pendingUiCode);

						List item = cameraList.getRunning();
						item.add(poi.copy());
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	static void postUiMessage(int code) {
		UIActivity.UIPostMe(code);
	}

	/**
	 * Used from outside this class to set the pending UI code to 1580 without posting it.
	 */
	static int setDroppedUiCode(SpeedCameraAlert alert) {
		alert.pendingUiCode = 1580;
		return 1580;
	}

	/**
	 * Mode 1 enables the over-speed check in onLocationUpdate through AppFlags.testEnabled; every
	 * other value disables it.
	 */
	public static void setOverSpeedAlert(int mode) {
		if (mode == 1) {
			AppFlags.testEnabled = true;
		} else {
			AppFlags.testEnabled = false;
		}
	}

	/**
	 * Handles one location fix in stages, each guarded by its own try so a failure in one stage
	 * does not stop the others. Settings load first, then the cell refresh, then the camera alert
	 * for moving fixes, then the over-speed prompt, and finally tracking of the nearest user
	 * cameras.
	 */
	public final void onLocationUpdate(MapMarker location) {
		try {
			synchronized (cameraList) {
				// Runs until cameraList.pause() below; after that isPaused is true and the
				// settings are not reread, while the user-camera lookups in findNearestCamera
				// callers and findAlertCamera start to run.
				if (true != cameraList.isPaused()) {
					synchronized (typeFilter) {
						FlagSet type0 = EngineGateway
								.getInstance().getViolations();
						typeFilter = type0;
						// With no stored violation flags, all four type flags default to true and
						// are written back, so every camera rank passes the filter in
						// isCameraInRange.
						if (null == type0) {
							typeFilter = new FlagSet();
							typeFilter.setEnabled(true);
							typeFilter.setLocked(true);
							typeFilter.setVisible(true);
							typeFilter.setSelected(true);

							EngineGateway
									.getInstance().setViolations(
											typeFilter);
						}
					}

					int type1 = EngineGateway.getInstance()
							.getInt("type");
					alertMode = type1;
					// Alert mode 0 is normalised to 1 and stored; only mode 2 adds vibration to
					// prompts.
					if (0 == type1) {
						alertMode = 1;

						EngineGateway.getInstance()
								.putInt("type",
										alertMode);
					}

					int count = EngineGateway.getInstance()
							.getPrecision();
					routeMode = count;
					// Any precision other than 2 becomes 1; with routeMode 1 isCameraInRange also
					// checks the facing of user cameras.
					if (2 != count) {
						routeMode = 1;

						EngineGateway.getInstance()
								.setPrecision(routeMode);
					}

					setOverSpeedAlert(EngineGateway
							.getInstance().getOverSpeed());

					applyStyle(EngineGateway
							.getInstance().getPromptSpeed());

					synchronized (cameraList) {
						// Loads user cameras of level 2 into pending and level 4 into running; a
						// null result keeps the current list.
						ArrayList pending = UserEeyeRepository
								.getInstance().queryEeyes(2,
										55);
						if (null != pending) {
							cameraList.setPending(pending);
						}

						ArrayList running = UserEeyeRepository
								.getInstance().queryEeyes(4,
										55);
						if (null != running) {
							cameraList.setRunning(running);
						}
					}
					cameraList.pause();
				}
			}

			synchronized (pendingCameras) {
				// selected works as a busy marker: it is set here, cleared below when no refresh
				// starts, or cleared by syncCameraData when a refresh ends.
				if (false == pendingCameras.isSelected()) {
					pendingCameras.setSelected(true);
					Point2 anchor = null == location ? null : new Point2(location.getPosition().longitude,
							location.getPosition().latitude);
					ArrayList entries = pendingCameras.getEntries();
					// first a distance threshold, then whether the cells must be reloaded
					int threshold = 0;
					if (null != location) {
						threshold = 500;
						if (true == pendingCameras.isEnabled()) {
							threshold = 2000;
						}
						Point2 pcAnchor = pendingCameras.getAnchor();
						// A zero anchor means no area was loaded yet, so a reload is forced.
						// Otherwise the reload happens only when all four coordinates are nonzero
						// and the move exceeds the limit, e.g. after a good sync a move of 2500 m
						// reloads and 1500 m does not.
						if (0 != pcAnchor.getX() || 0 != pcAnchor.getY()) {
							int firs = pcAnchor.getX();
							int firo = pcAnchor.getY();
							int seco = anchor.getX();
							int seec = anchor.getY();
							if (!(0 != firs && 0 != firo && 0 != seco
									&& 0 != seec && GeoDistance
									.distanceMeters(pcAnchor, anchor) > threshold)) {

								threshold = 0;
							} else {

								threshold = 1;
							}
						} else {
							threshold = 1;
						}
					}
					if (0 != threshold) {
						// The wanted cells are rebuilt from scratch around the new anchor with a
						// 4000 m radius; duplicate cells are not added twice.
						entries.clear();
						anchor.copyTo(pendingCameras.getAnchor());
						CornerPair rect = buildSearchRect(anchor,
								4000);
						if (null != rect) {
							ArrayList entries2 = pendingCameras
									.getEntries();
							ArrayList tiles = getTilesInRect(
									rect);
							for (@SuppressWarnings("rawtypes")
							Iterator it = tiles.iterator(); it
									.hasNext();) {
								GridCell next = (GridCell) it.next();
								if (entries2.contains(next))
									continue;
								entries2.add(next);
							}

						}
						int size = entries.size();
						if (size > 0) {
							// drop loaded groups outside the area and skip cells already loaded
							synchronized (cameraList) {
								List fin = cameraList.getFinished();
								int idx = 0;
								// Keeps a finished group whose cell is still wanted and removes
								// that cell from the wanted list, since it is already loaded;
								// groups outside the area are dropped, and idx-- compensates for
								// the shift after removal.
								while (idx >= 0 && idx < fin.size()) {
									GridCell cell = ((CellGroup) fin
											.get(idx)).getCell();
									int k = 0;
									boolean found = false;
									while (k < entries.size()) {
										GridCell entry = (GridCell) entries
												.get(k);
										if (entry.getX() == cell.getX()
												&& entry.getY() == cell
														.getY()) {
											found = true;
											break;
										}
										k++;
									}
									if (found == true) {
										entries.remove(k);
									} else {
										fin.remove(idx);
										idx--;
									}
									idx++;
								}
							}
							// Only cells not yet loaded are left; enabled is cleared before the
							// refresh thread starts and selected stays set, so no second refresh
							// starts meanwhile.
							if (entries.size() > 0) {
								pendingCameras.setEnabled(false);
								Thread thread = new Thread(new RefreshTask(this));
								thread.start();
								threshold = 1;

							} else {
								threshold = 0;
							}
						} else {
							threshold = 0;
						}
					}
					if (0 == threshold) {
						pendingCameras.setSelected(false);
					}
				}
			}

			// Camera alerts need a moving fix with positive coordinates; a stopped vehicle keeps
			// the current alert state unchanged.
			if (null != location && location.getSpeed() > 0.0F
					&& location.getPosition().getLongitude() > 0
					&& location.getPosition().getLatitude() > 0) {
				byte newZoneType = location.getKind();
				boolean zoneChanged = zoneType != newZoneType;
				if (null == activeLimits) {
					activeLimits = new ViewState(this);
					zoneChanged = true;
				}

				// The distance table is set on the first moving fix and whenever the road kind
				// changes. dragX is the farthest and startDistance the nearest alert distance,
				// dragY and zoomLevel bound the second prompt, rotation and tiltAngle trigger the
				// third, pivotX is the smallest spoken distance, pivotY widens the search and
				// startAngle scales the first-prompt estimate.
				if (zoneChanged) {
					switch (newZoneType) {
					case 0: // '\0'
						activeLimits.dragX = 600;
						activeLimits.dragY = 300;
						activeLimits.zoomLevel = 180;
						activeLimits.rotation = 120;
						activeLimits.tiltAngle = 500;
						activeLimits.pivotX = 200;
						activeLimits.pivotY = 20;
						activeLimits.startDistance = 5;
						activeLimits.startAngle = 15;
						break;

					default:
						activeLimits.dragX = 600;
						activeLimits.dragY = 200;
						activeLimits.zoomLevel = 110;
						activeLimits.rotation = 80;
						activeLimits.tiltAngle = 300;
						activeLimits.pivotX = 80;
						activeLimits.pivotY = 20;
						activeLimits.startDistance = 5;
						activeLimits.startAngle = 11;
						break;
					}
					zoneType = newZoneType;
				}

				// updateAlertState may pick a new camera, mark it passed with timestamp 3, or
				// request a prompt with timestamp 1.
				updateAlertState(location);
				if (true == activeAlertState.isCancelled()) {
					// Timestamp 1 builds one prompt; the spoken distance is the real distance
					// capped at dragX.
					if (1L == activeAlertState.getTimestamp()) {
						boolean description = false;
						RankedPoi nearest = activeAlertState
								.getPayload();
						StringBuffer buffer = new StringBuffer();

						int currentDistance = (int) GeoDistance
								.distanceMeters(
										new Point2(nearest.location.longitude,
												nearest.location.latitude),
										new Point2(location.getPosition().longitude,
												location.getPosition().latitude));
						int smallerDistance = activeLimits.dragX;
						if (currentDistance <= smallerDistance)
							smallerDistance = currentDistance;
						buffer.append("*12,");
						// First prompt: the distance minus four times the speed, rounded to the
						// nearest 10. Example: 587 m at speed 15 gives 587 - 60 = 527, then 532 /
						// 10 = 53, times 10 = 530.
						if (1 == alertStages[0]) {
							alertStages[0] = 2;
							long value = (int) (smallerDistance - (4000F * location.getSpeed())
									/ 1000F);
							value += 5L;
							value /= 10L;
							value *= 10L;
							buffer.append("\u524D\u65B9");
							buffer.append(Long.toString(value));
							buffer.append("\u7C73");
							buffer.append("\u6709");
						} else if (1 == alertStages[1]) {
							alertStages[1] = 2;
							if (activeLimits.zoomLevel < smallerDistance) {
								int value = 0;
								if (activeLimits.dragY < smallerDistance) {
									value = activeLimits.dragY;
								} else if (activeLimits.zoomLevel < smallerDistance) {
									value = (int) (smallerDistance - (4000F * location.getSpeed())
											/ 1000F);
									value += 5;
									value /= 10;
									value *= 10;
								}
								buffer.append("\u524D\u65B9");
								buffer.append(Long.toString(value));
								buffer.append("\u7C73");
								buffer.append("\u6709");
							} else {
								description = true;
							}
						} else if (1 == alertStages[2]) {
							alertStages[2] = 2;
							if (8 == activeAlertState.getPayload().getRank()
									|| 7 == activeAlertState.getPayload()
											.getRank()) {
								int value = 0;
								if (smallerDistance > activeLimits.tiltAngle) {
									value = activeLimits.tiltAngle;
								} else {
									value = (int) (smallerDistance - (4000F * location.getSpeed())
											/ 1000F);
									if (value > activeLimits.pivotX) {
										value += 5;
										value /= 10;
										value *= 10;
									} else {
										value = 0;
									}
								}
								if (value <= 0) {
									description = true;
								} else {
									buffer.append("\u524D\u65B9");
									buffer.append(Long.toString(value));
									buffer.append("\u7C73");
									buffer.append("\u6709");
								}
							} else {
								description = true;
							}
						}
						if (description) {
							buffer.append("\u5373\u5C06\u901A\u8FC7");
						}
						if (2 == nearest.getLevel()) {
							buffer.append("\u60A8\u6DFB\u52A0\u7684");
						}
						// The rank picks the phrase. Ranks 4 to 6 with a distance also append the
						// sub-rank, and an extra phrase when speed times 3.6 exceeds it; ranks
						// with no case, such as 9 or 10, append nothing.
						switch (nearest.getRank()) {
						default:
							break;

						case 1: // '\001'
						case 2: // '\002'
						case 3: // '\003'
							buffer.append("\u95EF\u7EA2\u706F\u7167\u76F8");
							break;

						case 4: // '\004'
						case 5: // '\005'
						case 6: // '\006'
							buffer.append("\u8D85\u901F\u7167\u76F8");
							if (false == description) {
								buffer.append(",");
								buffer.append("\u9650\u901F");
								buffer.append(Integer.toString(nearest
										.getSubRank()));
								buffer.append("\u516C\u91CC");
								if (location.getSpeed() * 3.6 > nearest
										.getSubRank()) {
									buffer.append(",");
									buffer.append("\u60A8\u5DF2\u8D85\u901F");
								}
							}
							break;

						case 0: // '\0'
							buffer.append("\u7535\u5B50\u773C");
							break;

						case 7: // '\007'
						case 8: // '\b'
							buffer.append("\u6D41\u52A8\u6D4B\u901F");
							buffer.append(",");
							buffer.append("\u8BF7\u6CE8\u610F\u8F66\u901F");
							break;

						case 11: // '\013'
						case 13: // '\r'
						case 15: // '\017'
							buffer.append("\u8FDD\u89C4\u76D1\u63A7\u7167\u76F8");
							break;
						}
						String currentText = buffer.toString();
						if (currentText.length() > 0) {
							alertActive = true;

							// The previous prompt is withdrawn from the audio queue before the new
							// one is queued; during a busy phone line the text is stored but not
							// spoken.
							String previousText = activeAlertState
									.getText();
							if (null != previousText
									&& !"".equals(previousText)) {
								ProviderHub.getInstance().getAudioProvider()
										.removeText(previousText);
							}
							activeAlertState.setText(currentText);
							if (!ProviderHub.getInstance()
									.getTelephonyProvider().isBusy()) {
								ProviderHub.getInstance().getAudioProvider()
										.addText(currentText);
							}
							if (2 == alertMode) {
								ProviderHub.getInstance()
										.getLocationTracker().vibrate(500L);
							}
						}
						// The icon is set once per alert, guarded by isDone. Ranks 4 to 6 pick by
						// sub-rank in steps of 10 from 20 to 120 and any other sub-rank leaves the
						// id 0; each choice also depends on whether the camera's level is 2.
						if (false == activeAlertState.isDone()) {
							RankedPoi mPOI = activeAlertState
									.getPayload().copy();
							int uiId = 0;
							int tmpRank = mPOI.getRank();
							switch (tmpRank) {
							case 1:
							case 2:
							case 3:
								if (mPOI.getLevel() == 2) {
									uiId = R.drawable.loupingcamera_icon_hong;
								} else {
									uiId = R.drawable.smallloupingcamera_icon_hong;
								}
								break;

							case 4:
							case 5:
							case 6:
								int tmpSubRank = mPOI.getSubRank();
								switch (tmpSubRank) {
								default:
									break;

								case 20: // '\024'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes_41;
									} else {
										uiId = R.drawable.icon_eyes41;
									}
									break;

								case 30: // '\036'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes50;
									} else {
										uiId = R.drawable.icon_eyes50t;
									}
									break;

								case 40: // '('
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes60;
									} else {
										uiId = R.drawable.icon_eyes60t;
									}
									break;

								case 50: // '2'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes70;
									} else {
										uiId = R.drawable.icon_eyes70t;
									}
									break;

								case 60: // '<'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes80;
									} else {
										uiId = R.drawable.icon_eyes80t;
									}
									break;

								case 70: // 'F'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes90;
									} else {
										uiId = R.drawable.icon_eyes90t;
									}
									break;

								case 80: // 'P'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes100;
									} else {
										uiId = R.drawable.icon_eyes100t;
									}
									break;

								case 90: // 'Z'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes120;
									} else {
										uiId = R.drawable.icon_eyes120t;
									}
									break;

								case 100: // 'd'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes30;
									} else {
										uiId = R.drawable.icon_eyes30t;
									}
									break;

								case 110: // 'n'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes40;
									} else {
										uiId = R.drawable.icon_eyes40t;
									}
									break;

								case 120: // 'x'
									if (mPOI.getLevel() == 2) {
										uiId = R.drawable.icon_eyes50_1;
									} else {
										uiId = R.drawable.icon_eyes50_1t;
									}
									break;
								}
								break;

							case 11: // '\013'
							case 13: // '\r'
							case 15: // '\017'
								if (mPOI.getLevel() == 2) {
									uiId = R.drawable.icon_eyes27;
								} else {
									uiId = R.drawable.icon_eyes27t;
								}
								break;

							case 7: // '\007'
							case 8: // '\b'
								if (mPOI.getLevel() == 2) {
									uiId = R.drawable.icon_eyes61;
								} else {
									uiId = R.drawable.icon_eyes61t;
								}
								break;

							default:
								uiId = R.drawable.eelclectronic;
								break;
							}
							mPOI.setCount(uiId);
							alertOverlay.setItem(mPOI);
							alertOverlay.markDirty();
							if (null != mapView
									&& null != mapView.getOverlays()
									&& !mapView.getOverlays().contains(
											alertOverlay)) {
								mapView.getOverlays().add(alertOverlay);
							}
							activeAlertState.setDone(true);
						}
						// Timestamp 2 marks the prompt as spoken, so later fixes skip this block
						// until updateAlertState sets 1 or 3 again.
						activeAlertState.setTimestamp(2L);
					} else if (3L == activeAlertState.getTimestamp()) {
						if (true == alertActive) {
							String previousText = activeAlertState
									.getText();
							if (null != previousText)
								ProviderHub.getInstance().getAudioProvider()
										.removeText(previousText);
							StringBuffer buffer = new StringBuffer();

							buffer.append("*15,");
							activeAlertState.setText(buffer.toString());
							if (!ProviderHub.getInstance()
									.getTelephonyProvider().isBusy()) {
								ProviderHub.getInstance().getAudioProvider()
										.addText(buffer.toString());
							}
							pendingUiCode = 1579;
							UIActivity.UIPostMe(pendingUiCode);
							if (2 == alertMode) {
								ProviderHub.getInstance()
										.getLocationTracker().vibrate(500L);
							}
							synchronized (speedHint) {
								speedHint.setLocked(false);
							}
						}
						if (activeAlertState.isDone()) {
							alertOverlay.clearItems();
							activeAlertState.setDone(false);
							if (null != mapView) {
								if (mapView.getOverlays().contains(alertOverlay)) {
									mapView.getOverlays().remove(alertOverlay);
								}
								mapView.glView.requestRender();
							}
						}
						alertActive = false;
						activeAlertState.reset();
					}
				}
				// Distance to the alerted camera rounded to 10 m, e.g. 1234 becomes 1239 / 10 =
				// 123, times 10 = 1230. A code is posted only after a change of at least 10 m;
				// beyond 2000 m code 1580 is posted and lastAlertDistance is left unchanged.
				if (true == alertActive) {
					int i = (int) GeoDistance
							.distanceMeters(
									new Point2(location.getPosition().longitude,
											location.getPosition().latitude),
									new Point2(activeAlertState
											.getPayload().location.longitude,
											activeAlertState.getPayload().location.latitude));
					i += 5;
					i /= 10;
					i *= 10;
					if (i > 0 && Math.abs(i - lastAlertDistance) >= 10) {
						if (i > 2000) {
							pendingUiCode = 1580;
							UIActivity.UIPostMe(pendingUiCode);
						} else {
							synchronized (speedHint) {
								speedHint.setPitch(i);
							}
							lastAlertDistance = i;
							pendingUiCode = 1578;
							UIActivity.UIPostMe(pendingUiCode);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Over-speed prompts run in their own try so a failure in the camera logic above never
		// skips them.
		try {
			if (null != location && location.getSpeed() > 0.0F) {
				float currentSpeed = location.getSpeed();
				byte newZoneType = location.getKind();
				int limitedSpeed = 0;
				try {
					if (true == AppFlags.testEnabled) {

						// The limit comes from the values applyStyle copied into MapViewSettings:
						// kinds 0, 1 and 2 each have one, kinds 4 and 5 share one, kinds 3 and 6
						// to 8 share one; other kinds give 0 and no check.
						switch (newZoneType) {
						default:
							break;

						case 0: // '\0'
							limitedSpeed = MapViewSettings.zoomLevel;
							break;

						case 1: // '\001'
							limitedSpeed = MapViewSettings.minZoom;
							break;

						case 2: // '\002'
							limitedSpeed = MapViewSettings.maxZoom;
							break;

						case 4: // '\004'
						case 5: // '\005'
							limitedSpeed = MapViewSettings.viewWidth;
							break;

						case 3: // '\003'
						case 6: // '\006'
						case 7: // '\007'
						case 8: // '\b'
							limitedSpeed = MapViewSettings.viewHeight;
							break;
						}

						if (0 != limitedSpeed) {
							StringBuffer buffer = new StringBuffer();
							buffer.append("\u60A8\u5DF2\u8D85\u8FC7\u63D0\u9192\u901F\u5EA6");
							buffer.append("\u9650\u901F");
							buffer.append(Integer.toString(limitedSpeed));
							buffer.append("\u516C\u91CC");

							// A new limit restarts the count so a prompt for the old limit does
							// not carry over.
							if (lastSpeedLimit != limitedSpeed) {
								speedCounter = 0;
								speedAlertSent = false;
							}
							// The limit must be exceeded on MAX_COUNT_SPEED fixes in a row before
							// the first prompt: fixes 1 to 5 raise the counter to 5 and fix 6
							// speaks. A repeat needs a fall below the limit, which sets
							// speedAlertPending, then the same count again and more than
							// speedAlertIntervalMs since the last prompt.
							if (currentSpeed * 3.6F >= speedMargin + limitedSpeed) {
								long now = System.currentTimeMillis();
								long elapsedSinceLastSpeedAlert = now
										- lastSpeedAlertTime;
								if (!speedAlertSent) {
									if (speedCounter == MAX_COUNT_SPEED) {
										speedAlertSent = true;
										speedAlertPending = false;
										ProviderHub.getInstance()
												.getAudioProvider()
												.addText(buffer.toString());
										lastSpeedAlertTime = now;
									} else {
										speedCounter++;
									}
								}
								if (speedAlertSent
										&& elapsedSinceLastSpeedAlert > speedAlertIntervalMs
										&& speedAlertPending) {
									if (speedCounter == MAX_COUNT_SPEED) {
										speedAlertPending = false;
										ProviderHub.getInstance()
												.getAudioProvider()
												.addText(buffer.toString());
										lastSpeedAlertTime = now;
									} else {
										speedCounter++;
									}
								}
							} else {
								// next time we're over speed we'll have to
								// refresh the alert
								speedAlertPending = true;
								speedCounter = 0;
							}
						}
						// Stored even when the limit is 0, so moving into a kind without a limit
						// also resets the count later.
						lastSpeedLimit = limitedSpeed;
					} else {
						// With the check disabled, the count and sent flag reset so enabling it
						// starts fresh.
						speedCounter = 0;
						speedAlertSent = false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (null != location) {
				// One user camera from each list is followed at a time; a new one is searched only
				// when none is held and the lists were loaded. checkCameraPassed releases it once
				// passed or 1000 m away.
				if (null == nearestFixedAlert.callback
						&& true == cameraList.isPaused()) {
					synchronized (cameraList) {
						nearestFixedAlert.callback = findNearestCamera(
								location,
								cameraList.getPending());
					}
				}
				if (null != nearestFixedAlert.callback) {
					checkCameraPassed(location,
							nearestFixedAlert);
				}

				if (null == nearestMobileAlert.callback
						&& true == cameraList.isPaused()) {
					synchronized (cameraList) {
						nearestMobileAlert.callback = findNearestCamera(
								location,
								cameraList.getRunning());
					}
				}
				if (null != nearestMobileAlert.callback)
					checkCameraPassed(location,
							nearestMobileAlert);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final int getPendingUiCode() {
		return pendingUiCode;
	}

	/**
	 * Replaces the user camera with the same uid by a copy appended at the end of its level's
	 * list, so list order changes. A null uid in the argument never matches. If the replaced
	 * camera is the shown alert, the alert and icon are cleared and code 1580 is posted.
	 */
	public final void updateCamera(RankedPoi poi) {
		try {
			if (null == poi)
				return;
			synchronized (cameraList) {
				List item;
				switch (poi.getLevel()) {
				case 2: // '\002'
					item = cameraList.getPending();
					break;

				case 4: // '\004'
					item = cameraList.getRunning();
					break;

				default:
					return;
				}
				int idx = 0;
				boolean found = false;
				do {
					if (idx >= item.size())
						break;
					RankedPoi tmp = (RankedPoi) item.get(idx);
					if (null != tmp && null != tmp.getUid()
							&& tmp.getUid().equals(poi.getUid())) {
						found = true;
						break;
					}
					idx++;
				} while (true);
				if (true != found || idx >= item.size())
					return;
				item.remove(idx);
				item.add(poi.copy());
				if (null != activeAlertState) {
					synchronized (activeAlertState) {
						if (activeAlertState.isDone()
								&& null != activeAlertState.getPayload()
								&& null != activeAlertState.getPayload()
										.getUid()
								&& activeAlertState.getPayload().getUid()
										.equals(poi.getUid())) {
							activeAlertState.reset();
							alertActive = false;
							alertOverlay.clearItems();
							if (null != mapView) {
								if (mapView.getOverlays().contains(alertOverlay)) {
									mapView.getOverlays().remove(alertOverlay);
								}

								mapView.glView.requestRender();
							}
							pendingUiCode = 1580;
							UIActivity.UIPostMe(pendingUiCode);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final MapCamera getSpeedHint() {
		return speedHint.copy();
	}

	/**
	 * Each call starts a new thread, so repeated calls can run several MapUpdateTask instances at
	 * once.
	 */
	public final void startUpdate() {
		new Thread(new MapUpdateTask(this)).start();
	}

	/**
	 * Created on the first moving fix in onLocationUpdate; isCameraInRange and findAlertCamera
	 * read it only after that point.
	 */
	private ViewState activeLimits;
	boolean alertActive;
	/**
	 * Static, so every instance and setMapView share one overlay, and the constructor replaces it.
	 */
	static PoiOverlay alertOverlay;

	/**
	 * Holds the wanted grid cells, the anchor they were built around, selected as the busy marker
	 * and enabled as the result of the last sync.
	 */
	private SelectionState pendingCameras;
	/**
	 * Holds the pending user cameras of level 2, the running ones of level 4 and the finished cell
	 * groups; most reads and writes happen under its lock.
	 */
	TaskQueue cameraList;
	private long lastSpeedAlertTime;
	private boolean speedAlertSent;
	private boolean speedAlertPending;
	/**
	 * Minimum gap between repeated over-speed prompts, 30 000 ms.
	 */
	private long speedAlertIntervalMs = DEFAULT_SPEED_ALERT_INTERVAL_MS;
	private static final long DEFAULT_SPEED_ALERT_INTERVAL_MS = 30 * 1000L;
	private static final int MAX_COUNT_SPEED = 5;
	/**
	 * Starts at -1 so the first real limit always counts as a change.
	 */
	private int lastSpeedLimit = -1;
	/**
	 * Added to the limit before comparing with speed times 3.6; with 0 the prompt starts exactly
	 * at the limit.
	 */
	private int speedMargin = 0;
	private int speedCounter;
	/**
	 * Holds the alerted camera as payload, the last prompt text, a timestamp used as a step code
	 * (1 speak, 2 spoken, 3 passed), isCancelled as "a camera is being tracked" and isDone as
	 * "icon shown".
	 */
	Notice activeAlertState;
	FlagSet typeFilter;
	/**
	 * Replaced with the payload's engine item when a prompt is due and read through getSpeedHint.
	 */
	private MapCamera speedHint;
	private int zoneType;
	int alertMode;
	int routeMode;
	private int lastAlertDistance;
	MapView mapView;
	/**
	 * Last UI code posted, read back by getPendingUiCode.
	 */
	int pendingUiCode;
	/**
	 * callback is the followed camera and visible records that its passage was already uploaded.
	 */
	private StateHolder nearestFixedAlert;
	private StateHolder nearestMobileAlert;

	{
		// Instance initializer, run before the constructor body so every shared object exists
		// before the listener can call back.
		nearestFixedAlert = new StateHolder(this, (byte) 0);
		nearestMobileAlert = new StateHolder(this, (byte) 0);
		activeAlertState = new Notice();
		cameraList = new TaskQueue();
		typeFilter = new FlagSet();
		speedHint = new MapCamera();
		pendingCameras = new SelectionState();
		pendingList = new ArrayList();
	}

	/**
	 * One slot per prompt stage: 0 not yet due, 1 due to be spoken, 2 spoken or skipped.
	 */
	private int alertStages[] = new int[3];
	private ArrayList pendingList;

	/**
	 * Cells match on equal x and y only.
	 */
	private static boolean isInCells(GridCell finishedcell, GridCell cellToSave) {
		boolean res = false;

		if (finishedcell.getX() == cellToSave.getX() && finishedcell.getY() == cellToSave.getY())
			res = true;
		return res;
	}

	/**
	 * Stops following the camera once it is 1000 m or more away or lies outside the 180 range
	 * around the heading. Otherwise, the first time it comes within 50 m, the holder is marked
	 * visible and the camera is uploaded once through SyncManager.
	 */
	private static void checkCameraPassed(MapMarker location, StateHolder mNear) {

		boolean flag = false;
		RankedPoi mNearCamera = mNear.callback;
		if (null != location) {
			if (1000L <= GeoDistance
					.distanceMeters(
							new Point2(location.getPosition().longitude,
									location.getPosition().latitude),
							new Point2(mNearCamera.location.longitude,
									mNearCamera.location.latitude))) {
				flag = true;
			} else {
				boolean flagtmp = isInBearingRange(new Point2(
						location.getPosition().longitude,
						location.getPosition().latitude),
						location.getHeading(),
						new Point2(mNearCamera.location.longitude,
								mNearCamera.location.latitude),
						180);
				if (!flagtmp) {
					flag = true;
				}
			}
		}

		if (true == flag) {
			mNear.visible = false;
			mNear.callback = null;
		} else if (false == mNear.visible) {
			double distance = GeoDistance.distanceMeters(new Point2(
					location.getPosition().longitude, location.getPosition().latitude),
					new Point2(mNearCamera.location.longitude,
							mNearCamera.location.latitude));
			int iDistance = (int) distance;
			if (50 >= iDistance) {
				mNear.visible = true;
				SyncManager.getInstance().uploadEeyeInfo(mNearCamera, 1, 2);
			}
		}
	}

	/**
	 * Works out the direction to the target and asks DisplayUtil.isAngleWithin whether it is
	 * within radialRange of the bearing. atan2 gives degrees counter-clockwise from east and 360 -
	 * (d + 270) turns that clockwise from north: north gives 0, east 90, south 180, west -90,
	 * which is not brought into 0..359.
	 */
	private static boolean isInBearingRange(Point2 location, int bearing,
			Point2 target, int radialRange) {
		boolean flag = false;
		if (null == location || null == target)
			return flag;
		double dX = target.getX() - location.getX();
		double dY = target.getY() - location.getY();
		double angle = Math.atan2(dY, dX);
		int direction = (int) (angle * 180.0 / 3.141592653589793);
		direction = 360 - (direction + 270);
		if (DisplayUtil.isAngleWithin(bearing, direction, radialRange))
			flag = true;
		return flag;
	}

	/**
	 * Copies the five prompt speeds into MapViewSettings, where the over-speed check picks one by
	 * road kind.
	 */
	public static void applyStyle(Bounds limits) {
		MapViewSettings.zoomLevel = limits.left;
		MapViewSettings.minZoom = limits.top;
		MapViewSettings.maxZoom = limits.right;
		MapViewSettings.viewWidth = limits.bottom;
		MapViewSettings.viewHeight = limits.level;
	}

	/**
	 * Returns the closest candidate within 200 m that lies within a 30 range of the heading, or
	 * null for a null fix or list. A shortest distance of 0 means none has been found yet.
	 */
	private static RankedPoi findNearestCamera(MapMarker mGPS, List candidates) {
		RankedPoi nearestCamera = null;
		RankedPoi item = null;
		if (null != candidates) {
			int shortestFixedDistance = 0;
			for (int i = 0, j = candidates.size(); i < j; i++) {
				item = (RankedPoi) candidates.get(i);
				boolean flag = false;
				if (null != mGPS && null != item) {
					if (200 >= (int) GeoDistance.distanceMeters(new Point2(
							mGPS.getPosition().longitude, mGPS.getPosition().latitude),
							new Point2(item.location.longitude,
									item.location.latitude)))
						if (true == isInBearingRange(
								new Point2(mGPS.getPosition().longitude,
										mGPS.getPosition().latitude), mGPS.getHeading(),
								new Point2(item.location.longitude,
										item.location.latitude), 30)) {
							flag = true;
						}

				}
				if (flag) {
					int distance = (int) GeoDistance.distanceMeters(new Point2(
							mGPS.getPosition().longitude, mGPS.getPosition().latitude),
							new Point2(item.location.longitude,
									item.location.latitude));
					if (distance < shortestFixedDistance
							|| 0 == shortestFixedDistance) {
						shortestFixedDistance = distance;
						nearestCamera = item;
					}

				}
			}

		}
		return nearestCamera;
	}

	/**
	 * A camera qualifies when its distance lies from startDistance to dragX inclusive (5 to 600 m
	 * on kind 0), its rank passes the type flags, and it lies within 30 of the heading. Unless it
	 * is a level 2 camera with routeMode other than 1, its status must also be within 30 of the
	 * heading. Rank 0 always passes the type test and unlisted ranks never do.
	 */
	private boolean isCameraInRange(MapMarker mGPS, RankedPoi poi) {
		boolean flag = false;
		int distanceFixedInt = 0;

		do {

			if (null == mGPS || null == poi) {
				break;
			}

			double distance = GeoDistance.distanceMeters(new Point2(
					mGPS.getPosition().longitude, mGPS.getPosition().latitude),
					new Point2(poi.location.longitude,
							poi.location.latitude));

			distanceFixedInt = (int) distance;

			if (activeLimits.startDistance <= distanceFixedInt
					&& activeLimits.dragX >= distanceFixedInt) {

				boolean isTypeEnabled = true;

				switch (poi.getRank()) {
				case 0: // '\0'
					isTypeEnabled = true;
					break;

				case 1: // '\001'
				case 2: // '\002'
				case 3: // '\003'
					isTypeEnabled = typeFilter.isEnabled();
					break;

				case 4: // '\004'
				case 5: // '\005'
				case 6: // '\006'
					isTypeEnabled = typeFilter.isVisible();
					break;

				case 7: // '\007'
				case 8: // '\b'
					isTypeEnabled = typeFilter.isLocked();
					break;

				case 11: // '\013'
				case 13: // '\r'
				case 15: // '\017'
					isTypeEnabled = typeFilter.isSelected();
					break;

				default:
					isTypeEnabled = false;
					break;
				}

				if (isTypeEnabled == true) {
					boolean RelativeDirection = false;
					boolean absoluteDirection = false;

					RelativeDirection = isInBearingRange(
							new Point2(mGPS.getPosition().longitude,
									mGPS.getPosition().latitude), mGPS.getHeading(),
							new Point2(poi.location.longitude,
									poi.location.latitude), 30);

					// Only user cameras of level 2 can skip the facing test, and only when
					// routeMode is not 1.
					if ((routeMode == 1) || (poi.getLevel() != 2)) {
						absoluteDirection = DisplayUtil.isAngleWithin(poi.getStatus(),
								mGPS.getHeading(), 30);
					} else {
						absoluteDirection = true;
					}

					if (RelativeDirection && absoluteDirection) {
						flag = true;
					}
				}
			}
		} while (false);

		return flag;
	}

	/**
	 * Converts a metre radius into coordinate units with GEOHelper's metres per degree and the
	 * factor 2560; the longitude span depends on the latitude of the point. A null point gives
	 * null.
	 */
	private static CornerPair buildSearchRect(Point2 point, int radius) {
		CornerPair mResult = new CornerPair();
		if (null == point)
			mResult = null;
		else {
			int i = 0;
			int j = 0;
			i = (int) ((radius / GEOHelper.getMeterPerLon(point.getY())) * 2560D);
			j = (int) ((radius / GEOHelper.getMeterPerLat()) * 2560D);
			mResult.getMin().setX(point.getX() - i);
			mResult.getMin().setY(point.getY() - j);
			mResult.getMax().setX(i + point.getX());
			mResult.getMax().setY(j + point.getY());
		}
		return mResult;
	}

	/**
	 * Searches a radius of dragX + pivotY + four times the speed, e.g. 600 + 20 + 80 = 700 m at
	 * speed 20 on kind 0. The nearest qualifying camera, pending user or cell camera, is returned
	 * as a copy, or null when none qualifies or no cells cover the rectangle.
	 */
	private RankedPoi findAlertCamera(MapMarker location) {
		int max = (int) (activeLimits.dragX + activeLimits.pivotY
				+ 4000.0F * location.getSpeed() / 1000.0F);
		new CornerPair();
		CornerPair rect = buildSearchRect(new Point2(location.getPosition().longitude,
				location.getPosition().latitude), max);
		RankedPoi result;
		if (null == rect) {
			result = null;
		} else {
			ArrayList tiles = getTilesInRect(rect);
			if (null != tiles && tiles.size() > 0) {
				new RankedPoi();
				RankedPoi nearest = new RankedPoi();
				int smallerDistance = 0;
				// user-added cameras
				synchronized (cameraList) {
					// User cameras are considered only after onLocationUpdate has loaded them and
					// paused the settings block.
					if (cameraList.isPaused()) {
						List ppending = cameraList.getPending();
						smallerDistance = 0;
						int k = 0;
						while (k < ppending.size()) {
							RankedPoi tmp = (RankedPoi) ppending.get(k);
							if (true == isCameraInRange(location, tmp)) {
								int currentDistance = (int) GeoDistance
										.distanceMeters(new Point2(
												location.getPosition().longitude,
												location.getPosition().latitude),
												new Point2(tmp.location.longitude,
														tmp.location.latitude));
								if (currentDistance < smallerDistance
										|| 0 == smallerDistance) {
									smallerDistance = currentDistance;
									nearest = tmp;
								}
							}
							k++;
						}
					}
				}
				// cameras of the loaded cells, skipping those close to a running one
				synchronized (cameraList) {
					List finished = cameraList.getFinished();
					int size = finished.size();
					int i = 0;
					while (i < size) {
						boolean enable = false;
						for (int j = 0; j < tiles.size(); j++) {
							GridCell ccell = ((CellGroup) finished.get(i))
									.getCell();
							if (true == isInCells(ccell,
									((GridCell) tiles.get(j)))) {
								enable = true;
								break;
							}
						}

						if (true == enable) {
							int ccnt = ((CellGroup) finished.get(i))
									.getMembers().size();
							int k = 0;
							while (k < ccnt) {
								RankedPoi tmpfixed = (RankedPoi) ((CellGroup) finished
										.get(i)).getMembers().get(k);
								boolean isc = false;
								Iterator iterator2 = cameraList
										.getRunning().iterator();
								while (iterator2.hasNext()) {
									BasePoi running = (RankedPoi) iterator2
											.next();
									int dlon = Math.abs(running.location
											.getLongitude()
											- tmpfixed.location
													.getLongitude());
									int dlat = Math.abs(running.location
											.getLatitude()
											- tmpfixed.location
													.getLatitude());
									// A cell camera within 50 coordinate units of a running camera
									// in both axes is skipped.
									if (50 >= dlon && 50 >= dlat) {
										isc = true;
										break;
									}
								}
								if (!isc
										&& true == isCameraInRange(location,
												tmpfixed)) {
									int currentDistance = (int) GeoDistance
											.distanceMeters(
													new Point2(
															location.getPosition().longitude,
															location.getPosition().latitude),
													new Point2(
															tmpfixed.location.longitude,
															tmpfixed.location.latitude));
									if (0 == smallerDistance
											|| currentDistance < smallerDistance) {
										smallerDistance = currentDistance;
										nearest = tmpfixed;
									}
								}
								k++;
							}

						}
						i++;
					}
				}
				// A smallerDistance of 0 means no candidate was accepted, so the placeholder
				// object is never returned.
				result = 0 != smallerDistance ? nearest.copy() : null;
			} else {
				result = null;
			}
		}
		return result;
	}

	/**
	 * With no tracked camera, finds one, resets the stages and stores it; stages are first checked
	 * on the next fix because isTest was read before. With one tracked, a passed camera sets
	 * timestamp 3. Otherwise the closest stage that is due is marked 1, earlier ones 2, and
	 * timestamp 1 requests a prompt.
	 */
	private void updateAlertState(MapMarker location) {

		boolean isUpdate = false;
		boolean isTest = activeAlertState.isCancelled();

		if (false == isTest) {
			RankedPoi nearest = findAlertCamera(location);
			if (null != nearest) {
				resetAlertStages();
				activeAlertState.setPayload(nearest);
				activeAlertState.cancel();
			}
		}

		if (true == isTest) {
			if (true == shouldAlert(location, activeAlertState.getPayload())) {
				resetAlertStages();
				activeAlertState.setTimestamp(3L);
			} else {
				int currentDistance = (int) GeoDistance
						.distanceMeters(
								new Point2(location.getPosition().longitude,
										location.getPosition().latitude),
								new Point2(activeAlertState.getPayload().location.longitude,
										activeAlertState.getPayload().location.latitude));
				boolean tmpUpdate = false;
				// Third stage: ranks other than 7 and 8 trigger at rotation metres; ranks 7 and 8
				// trigger when the distance minus four times the speed reaches tiltAngle.
				if (0 == alertStages[2]) {
					if (8 != activeAlertState.getPayload().getRank()
							&& 7 != activeAlertState.getPayload().getRank()) {
						if (currentDistance <= activeLimits.rotation) {
							alertStages[2] = 1;
							alertStages[1] = 2;
							alertStages[0] = 2;
							tmpUpdate = true;
						}
					} else {
						currentDistance = (int) (currentDistance - location.getSpeed() * 4.0F);
						if (currentDistance <= activeLimits.tiltAngle) {
							alertStages[2] = 1;
							alertStages[1] = 2;
							alertStages[0] = 2;
							tmpUpdate = true;
						}
					}
				}

				int value = (int) (currentDistance - location.getSpeed() * 4.0F);
				if (8 != activeAlertState.getPayload().getRank()
						&& 7 != activeAlertState.getPayload().getRank()) {
					// Second stage: triggers once the reduced distance falls inside
					// zoomLevel..dragY, e.g. 110..200 m outside kind 0.
					if (0 == alertStages[1]
							&& value <= activeLimits.dragY
							&& value >= activeLimits.zoomLevel) {
						alertStages[1] = 1;
						alertStages[0] = 2;
						tmpUpdate = true;
					}

					// First stage, farther than dragY: triggers when a speed estimate times
					// startAngle exceeds the remaining distance. Example: sub-rank 60 gives uma
					// 16; at speed 30, (14 * 1.25 + 46 / 2) * 15 = 607.5 > 520, so it triggers.
					if (value > activeLimits.dragY
							&& 0 == alertStages[0]) {
						RankedPoi payload = activeAlertState.getPayload();
						long remaining = value;
						// speed limit in m/s, only for speed cameras
						int uma = (int) (payload.getSubRank() / 3.6);
						if (4 != payload.getRank() && 5 != payload.getRank()
								&& 6 != payload.getRank()) {
							uma = 0;
						}
						float currentSpeed = location.getSpeed();
						if (((currentSpeed - uma) * 1.25 + Math.abs(uma + currentSpeed) / 2.0F)
								* activeLimits.startAngle > remaining) {
							alertStages[0] = 1;
							alertStages[1] = 2;
							tmpUpdate = true;
						}
					}
				}

				// If a stage triggered but the camera no longer passes isCameraInRange, the first
				// stage marked 1 goes back to 0 and no prompt is requested.
				if (true == tmpUpdate
						&& !isCameraInRange(location,
								activeAlertState.getPayload())) {
					for (int i = 0; i < 3; i++) {
						if (1 == alertStages[i]) {
							alertStages[i] = 0;
							break;
						}
					}
				} else {
					isUpdate = tmpUpdate;
				}
				if (true == isUpdate) {
					synchronized (speedHint) {
						speedHint = activeAlertState.getPayload().toEngineItem();
					}
					activeAlertState.setTimestamp(1L);
				}
			}
		}
	}

	// true when the camera has been passed or is out of reach
	private static boolean shouldAlert(MapMarker location,
			RankedPoi candidateAlert) {
		// Returns false for a null fix or camera. Returns true at 1000 m or more, for a level 2
		// camera outside the 180 range of the heading, or for a level 1 camera behind the vehicle
		// that is off its line or its facing side. Levels other than 1 and 2 never pass here, and
		// an exception makes it return false.
		boolean flag = true;
		if (null != location && null != candidateAlert) {
			try {
				if (GeoDistance.distanceMeters(new Point2(
						location.getPosition().longitude, location.getPosition().latitude),
						new Point2(candidateAlert.location.longitude,
								candidateAlert.location.latitude)) >= 1000L) {
					return flag;
				}
				int direction = location.getHeading();
				if (2 == candidateAlert.getLevel()) {
					boolean flagtmp = isInBearingRange(new Point2(
							location.getPosition().longitude,
							location.getPosition().latitude),
							direction,
							new Point2(candidateAlert.location.longitude,
									candidateAlert.location.latitude),
							180);
					if (false == flagtmp) {
						return flag;
					}
				} else if (1 == candidateAlert.getLevel()
						&& !isInBearingRange(new Point2(
								location.getPosition().longitude,
								location.getPosition().latitude),
								direction,
								new Point2(candidateAlert.location.longitude,
										candidateAlert.location.latitude),
								180)) {
					Point2 pos0 = new Point2(
							candidateAlert.location.longitude,
							candidateAlert.location.latitude);
					int status = candidateAlert.getStatus();
					Point2 pos1 = new Point2(location.getPosition().longitude,
							location.getPosition().latitude);

					int distanceInt = (int) GeoDistance.distanceMeters(pos0, pos1);
					// fpAngle is the direction from camera to vehicle, computed like
					// isInBearingRange. maxDistance allows a 15 m sideways offset, e.g. a 30
					// degree gap gives 15 / 0.5 = 30 m. A zero gap divides by zero, and the cast
					// turns the infinite result into Integer.MAX_VALUE, so that test never
					// returns.
					int fpAngle = 360 - ((int) (Math.atan2(
							pos1.getY() - pos0.getY(),
							pos1.getX() - pos0.getX()) * 180.0 / 3.141592653589793) + 270);
					int maxDistance = (int) (15.0 / Math.sin(Math.abs(fpAngle - status)
							* 3.141592653589793 / 180.0));
					if (distanceInt >= maxDistance) {
						return flag;
					}
					// The status turned round by 180 degrees is used to test whether the vehicle
					// lies on the side the camera faces away from.
					short reverse = (short) ((candidateAlert.getStatus() + 180) % 360);
					if (!isInBearingRange(new Point2(
							candidateAlert.location.longitude,
							candidateAlert.location.latitude), reverse,
							new Point2(location.getPosition().longitude,
									location.getPosition().latitude), 180)) {
						return flag;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			flag = false;
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * Turns the rectangle into grid cell indices by integer division from the base origin,
	 * scanning row by row. A minimum below MAP_BASE_X or a negative y gives an empty list.
	 */
	private static ArrayList getTilesInRect(CornerPair rect) {
		ArrayList tiles = new ArrayList();
		if (rect.getMin().getX() < MAP_BASE_X || rect.getMin().getY() < 0)
			return tiles;
		int uMin = (rect.getMin().getX() - MAP_BASE_X) / CELL_WIDTH;
		int uMax = (rect.getMax().getX() - MAP_BASE_X) / CELL_WIDTH;
		int vMin = (rect.getMin().getY() - MAP_BASE_Y) / CELL_HEIGHT;
		int vMax = (rect.getMax().getY() - MAP_BASE_Y) / CELL_HEIGHT;

		// at most four cells are returned
		int counter = 0;
		for (int v = vMin; v <= vMax; v++) {
			for (int u = uMin; u <= uMax; u++) {
				GridCell cell = new GridCell();
				cell.setX(u);
				cell.setY(v);
				tiles.add(cell);
				counter++;
				// The scan stops after four cells even if the rectangle spans more, so the result
				// is the lower rows' first cells.
				if (counter >= 4)
					return tiles;
			}

		}

		return tiles;
	}

	/**
	 * Origin and cell size, in coordinate units, of the grid used by getTilesInRect.
	 */
	private static final int MAP_BASE_Y = 0;
	private static final int MAP_BASE_X = 184320000;
	private static final int CELL_HEIGHT = 768000;
	private static final int CELL_WIDTH = 1152000;

	/**
	 * Used from outside this class to clear alertActive; always returns false.
	 */
	static boolean clearAlertActive(SpeedCameraAlert alert) {
		alert.alertActive = false;
		return false;
	}

	/**
	 * Puts all three stages back to "not yet due" for a newly tracked camera or after a passed
	 * one.
	 */
	void resetAlertStages() {
		alertStages[0] = 0;
		alertStages[1] = 0;
		alertStages[2] = 0;
	}

}
