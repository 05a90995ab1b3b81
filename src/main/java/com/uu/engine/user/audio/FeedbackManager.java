/*
 * Keeps the on-device feedback conversation in UserStore and moves items between it and the
 * server. The public submit methods build an AudioInfo whose content is a JSON object of local
 * file paths or text, insert it as STATE_PENDING and queue a CacheRequest on UserThreadPool. The
 * static upload and resend helpers take the manager explicitly and upload files with
 * FeedbackClient. They then write the returned server URLs back into the JSON content, send a
 * semicolon-joined message with MiscSearch, and let notifyResult set STATE_SUCCESS or
 * STATE_FAILED. syncMessages works in the other direction: it fetches server messages newer than
 * the saved timestamp and turns each into a stored item through the build methods. The listener
 * list, the notifications and the singleton all share the FeedbackManager.class lock.
 */
package com.uu.engine.user.audio;

import android.location.Location;

import com.solvevel.android.search.MiscSearch;
import com.solvevel.android.search.ReturnResult;
import com.solvevel.android.search.beans.FeedBackLoc;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.file.util.DeviceId;
import com.uu.engine.file.util.StreamUtils;
import com.uu.engine.user.UserThreadPool;
import com.uu.engine.user.account.LoginManager;
import com.uu.engine.user.audio.model.AudioEntry;
import com.uu.engine.user.audio.model.AudioInfo;
import com.uu.engine.user.audio.model.FeedbackContent;
import com.uu.engine.user.audio.model.HttpResult;
import com.uu.engine.user.audio.model.VoiceSource;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.uueeye.uicell.base.GlobalApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that turns feedback items into records in UserStore, uploads them through
 * FeedbackClient, submits them with MiscSearch and reports progress to registered listeners. Every
 * item is keyed by its id, a value taken from DeviceId.randomId().
 */
public class FeedbackManager {

	/**
	 * Created lazily by getInstance under the class lock; the constructor is private, so
	 * getInstance is the only way to obtain the manager.
	 */
	private static FeedbackManager instance = null;

	/**
	 * Written into the local_big field of an item's content when a big-picture download returns no
	 * data; loadBigPicture treats this value like a missing local_big and tries the download again
	 * on its next call.
	 */
	public static String BIG_PICTURE_FAILED_MARKER = "BIG_PICTURE_LOADING_FAILED";

	/**
	 * Raw list of ResultListener objects, null until the first addListener call. Every read and
	 * write of it here happens inside synchronized (FeedbackManager.class), and each notify method
	 * casts the elements back to ResultListener.
	 */
	private ArrayList listeners = null;

	/**
	 * Set by the constructor; while it is false each submit method returns RESULT_NOT_READY and
	 * cancelUpload does nothing.
	 */
	private boolean initialized = false;

	/**
	 * appId, userId and channel are passed unchanged to every MiscSearch submit call, and appId
	 * and userId also go to the sync request; the constructor fills them from GlobalApplication
	 * and the device id.
	 */
	String appId;

	String userId;

	String channel;

	/**
	 * Request modes handed to CacheRequest: the submit methods pass modeAdd, retryTask passes
	 * modeUpdate and cancelUpload passes modeCancel.
	 */
	private final int modeAdd = 0;

	private final int modeUpdate = 1;

	private final int modeCancel = 2;

	private final int modeRetry = 3;

	/**
	 * The field initializer runs before the constructor body, so this counts the unread items
	 * stored when the singleton is first built; syncMessages replaces it with the new unread count
	 * and flushPending sets it to 0.
	 */
	int pendingCount = UserStore.listUnread().size();
	/**
	 * Guards cancelUpload: it stays true once a cancel request is queued, so a second call
	 * enqueues nothing until clearUploading resets the flag.
	 */
	boolean uploading = false;

	/**
	 * Only reached through getInstance, which already holds the same class lock, so the inner
	 * synchronized block re-enters it.
	 */
	private FeedbackManager() {
		synchronized (FeedbackManager.class) {
			if (!initialized) {

				this.appId = GlobalApplication.appKey;
				// The device id doubles as the user id sent with every submission and sync
				// request.
				this.userId = DeviceInfo.getInstance().getDeviceId();
				this.channel = GlobalApplication.versionCode;
				initialized = true;
				// entries still pending from an earlier run are marked as failed
				UserStore.updateStatus(FeedbackConstants.STATE_PENDING, FeedbackConstants.STATE_FAILED);
			}
		}
	}

	// Unix time in seconds, the given number of days before now
	private static double hoursAgoSeconds(double delta) {
		// The factor 24 * delta * 3600 * 1000 converts days to milliseconds before subtracting;
		// delta 0 gives the current time in seconds, and delta 30 moves it back 2,592,000 seconds.
		return (System.currentTimeMillis() - 24D * delta * 3600D * 1000D) / 1000D;
	}

	/**
	 * Reads the server's reply to a submit call. Only a result with code 0 whose UTF-8 JSON body
	 * has success set to true yields its "time" value; for example {"success":true,"time":1500.5}
	 * gives 1500.5. A null result, a nonzero code, success false, or a body that fails to parse or
	 * lacks a key all give 0, which notifyResult reads as failure.
	 */
	private static double parseReturnTime(ReturnResult result) {
		double returnTime = 0;
		if (result != null && result.code == 0) {
			String response = null;
			try {
				response = new String(result.data, "UTF-8");
				JSONObject jsonResult = new JSONObject(response);
				boolean success = jsonResult.getBoolean("success");
				if (success == true) {
					returnTime = jsonResult.getDouble("time");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return returnTime;
	}

	/**
	 * Stores one received text message as a new item and returns it, or null when the insert or
	 * JSON building fails; syncMessages calls it for TYPE_TEXT and stops its loop on null. Read
	 * starts false and played true, and the status is POSITION_LOCAL since the whole message is
	 * already held locally.
	 */
	private static AudioInfo buildTextTask(String text, double serverTime, boolean self) {
		AudioInfo task = null;
		try {
			task = new AudioInfo();
			task.setId(DeviceId.randomId());
			JSONObject info = new JSONObject();
			info.put("text", text);
			task.setContent(info.toString());
			task.setRead(false);
			task.setPlayed(true);
			if (self) {
				// The sender field carries the sender flag for received and sent items alike.
				task.setSender(FeedbackConstants.SENDER_SELF);
			} else {
				task.setSender(FeedbackConstants.SENDER_OTHER);
			}
			task.setStatus(FeedbackConstants.POSITION_LOCAL);
			task.setType(FeedbackConstants.TYPE_TEXT);
			// The local time becomes the current time in seconds, or the stored value plus 0.1 when that
			// value is not behind now. Example: stored 1000.5 and now 1000 give 1000.6. The
			// result is always greater than the stored value.
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				task.setLocalTime(max + 0.1D);
			} else {
				task.setLocalTime(min);
			}
			// The server time field keeps the server time; items created locally start at 0.
			task.setServerTime(serverTime);
			// When UserStore.insert reports false the result becomes null, so a caller never gets
			// back an item that was not stored.
			boolean exec = UserStore.insert(task);
			if (exec == false) {
				task = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			task = null;
		}
		return task;
	}

	/**
	 * The null check happens inside the lock, so two threads calling at once still construct only
	 * one manager.
	 */
	public static FeedbackManager getInstance() {
		synchronized (FeedbackManager.class) {
			if (instance == null) {
				instance = new FeedbackManager();
			}
		}
		return instance;
	}

	/**
	 * Called with EVENT_RESULT and the item's new state. Listeners run on the calling thread while
	 * the class lock is held, so addListener on another thread waits until every listener has
	 * returned.
	 */
	private void notifyProgress(int event, String taskId, int code) {
		synchronized (FeedbackManager.class) {
			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					((ResultListener) listeners.get(i)).onResult(event, taskId, code);
				}
			}
		}
	}

	/**
	 * Uploads a stored audio item. The file at "local" goes through FeedbackClient.uploadVoice,
	 * the returned URL is saved under "source", and the message "url;len" is submitted; for
	 * example URL u with len 7 sends "u;7". uploadAudio and resendAudio both come here.
	 */
	private void uploadLocalFile(AudioInfo task) {
		JSONObject jsonTask = null;
		File file = null;
		String messageId = "";
		int len = 0;
		try {
			jsonTask = new JSONObject(task.getContent());
			file = new File(jsonTask.getString("local"));
			len = jsonTask.getInt("len");
			// A zero length, or a content that cannot be parsed, ends here with no state change and
			// no notification.
			if (len == 0) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		messageId = task.getId();
		FeedbackClient client = new FeedbackClient();
		VoiceSource source = new VoiceSource();
		HttpResult uploadResult = client.uploadVoice(file, source);
		// On failure this posts a user message to the listeners before the failure state is set
		// below; on success it does nothing.
		this.handleUploadResult(uploadResult);
		if (uploadResult == null || uploadResult.isSuccess() == false) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
			return;
		}
		try {
			jsonTask.put("source", source.getUrl());
			// The URL is saved before the submit, so a later resendAudio finds "source" and
			// resubmits without uploading the file again.
			UserStore.updateContent(jsonTask.toString(), messageId);
			String uucode = "";
			// A logged-out user sends an empty uucode rather than null.
			if (LoginManager.getInstance().getUucode() != null) {
				uucode = LoginManager.getInstance().getUucode();
			}
			ReturnResult result = MiscSearch.submitFeedBackMessage(this.appId, this.userId, this.channel, uucode, task
					.getType(), new StringBuilder().append(source.getUrl()).append(";").append(len).toString(),
					currentLocation());
			notifyResult(messageId, parseReturnTime(result));
		} catch (Exception e) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
		}
	}

	/**
	 * Gives the listener an item whose content holds a local_big path, downloading server_big
	 * through StoreFacade when needed. A null listener makes it do nothing, and when UserStore has
	 * no item with the task's id the listener is never called.
	 */
	static void loadBigPicture(AudioInfo task, CompletionListener listener) {
		if (listener != null) {
			String content = task.getContent();
			if (content != null && content.length() > 0) {
				// The check reads only whether the key exists in the content the caller passed in;
				// it does not look at the stored copy.
				try {
					// Answers from the content the caller passed in when it already holds a local
					// big picture.
					if (new JSONObject(content).has("local_big")) {
						listener.onComplete(true, task);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			AudioInfo stored = UserStore.getById(task.getId());
			if (stored != null) {
				String storedContent = stored.getContent();
				if (storedContent != null && storedContent.length() > 0) {
					try {
						JSONObject jsonTask = new JSONObject(storedContent);
						// getString throws when server_big is missing; that lands in the catch and
						// leads to onComplete(false, stored).
						String bigUrl = jsonTask.getString("server_big");
						// Once the first clause is true the !has part is false, so the condition
						// reduces to local_big being present and not equal to
						// BIG_PICTURE_FAILED_MARKER.
						if (jsonTask.has("local_big")
								&& (!jsonTask.has("local_big") || !BIG_PICTURE_FAILED_MARKER.equals(jsonTask
										.getString("local_big")))) {
							listener.onComplete(true, stored);
						} else {
							// download the big picture again; remember a failed download with the marker
							byte[] bigData = new FeedbackClient().downloadVoice(bigUrl);
							if (bigData != null && bigData.length > 0) {
								String localBig = StoreFacade.saveHdPicture(bigData);
								if (localBig != null && localBig.length() > 0) {
									jsonTask.put("local_big", localBig);
									// The content in memory only changes after the store has
									// accepted the new value.
									if (UserStore.updateContent(jsonTask.toString(), stored.getId())) {
										stored.setContent(jsonTask.toString());
										listener.onComplete(true, stored);
										return;
									}
								}
							} else {
								jsonTask.put("local_big", BIG_PICTURE_FAILED_MARKER);
								UserStore.updateContent(jsonTask.toString(), stored.getId());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Reached by every path through the stored item that did not return early,
				// including empty stored content, a failed save and a failed download.
				listener.onComplete(false, stored);
			}
		}
	}

	/**
	 * Turns a failed upload into one message for the listeners. HTTP 413 gives a text saying the
	 * file is too large for the server to store, and 422 gives one saying the file is missing or
	 * in a wrong format. Any other code, or a null result read as code 0, gives a plain
	 * upload-failed text. A successful result sends nothing.
	 */
	private void handleUploadResult(HttpResult result) {
		int statusCode;
		if (result == null || result.isSuccess() == false) {
			statusCode = result == null ? 0 : result.getStatusCode();
			if (statusCode == 413) {
				String errMsg = "文件太大，服务器无法存储";
				notifyListeners(errMsg);
			} else if (statusCode == 422) {
				String errMsg = "文件不存在或者文件格式错误";
				notifyListeners(errMsg);
			} else {
				String errMsg = "上传失败";
				notifyListeners(errMsg);
			}
		}
	}

	/**
	 * Pulls new server messages into UserStore, starting from the saved timestamp. A negative
	 * value skips the sync entirely, a value below 1 (for example 0 on first use) starts 30 days
	 * back, and anything else is used as it is. The reply is a JSON array walked from its last
	 * element to its first. Only a non-empty array leads to a saved timestamp, a refreshed
	 * pendingCount and an onList call.
	 */
	static void syncMessages(FeedbackManager manager) {
		double lastTime = 0.0;
		// on a first sync without local messages, own messages are imported as well
		boolean includeOwn = false;
		double since = UserStore.getTimestamp();
		if (!(0.0 > since)) {
			if (1.0 > since) {
				since = hoursAgoSeconds(30.0);
				if (UserStore.countAll() == 0) {
					includeOwn = true;
				}
			}
			// The server is asked only for these six types, comma-separated; the branches below
			// handle the same six.
			String types = FeedbackConstants.TYPE_POI + "," + FeedbackConstants.TYPE_TEXT + ","
					+ FeedbackConstants.TYPE_AUDIO + "," + FeedbackConstants.TYPE_PICTURE + ","
					+ FeedbackConstants.TYPE_PICTURE_TEXT + "," + FeedbackConstants.TYPE_VOICE_PICTURE;
			ReturnResult result = MiscSearch.updateFeedBackMessage(manager.appId, manager.userId, types, since);
			if (result != null && result.code == 0) {
				try {
					// Exceptions such as bad UTF-8, malformed JSON or missing keys are printed,
					// and the method then ends without saving a timestamp or notifying listeners.
					JSONArray messages = new JSONArray(new String(result.data, "UTF-8"));
					int index = messages.length();
					if (index > 0) {
						index--;
						while (index >= 0) {
							JSONObject message = messages.getJSONObject(index);
							double time = message.getDouble("time");
							boolean self = message.getBoolean("self");
							// Own messages are skipped unless includeOwn is set, but their time
							// still counts toward lastTime.
							if (self && !includeOwn) {
								// This and the matching step below make time the larger of itself
								// and lastTime, so lastTime ends as the highest time seen: times
								// 5, 3, 8 in loop order leave lastTime at 5, 5, then 8.
								if (!(lastTime < time)) {
									time = lastTime;
								}
							} else {
								int type = message.getInt("context_type");
								String context = message.getString("context");
								AudioInfo task = null;
								if (type == FeedbackConstants.TYPE_POI) {
									task = buildPoiTask(context, time, self);
								} else if (type == FeedbackConstants.TYPE_TEXT) {
									task = buildTextTask(context, time, self);
								} else if (type == FeedbackConstants.TYPE_AUDIO) {
									task = buildAudioTask(context, time, self);
								} else if (type == FeedbackConstants.TYPE_PICTURE) {
									task = buildPictureTask(context, time, self);
								} else if (type == FeedbackConstants.TYPE_PICTURE_TEXT) {
									task = buildPictureTextTask(context, time, self);
								} else if (type == FeedbackConstants.TYPE_VOICE_PICTURE) {
									task = buildVoicePictureTask(context, time, self);
								}
								// An unknown context_type also leaves task null. The loop stops
								// there, and the timestamp saved below is the highest time among
								// the messages handled before the stop.
								if (task == null) {
									break;
								}
								if (!(lastTime < time)) {
									time = lastTime;
								}
							}
							index--;
							lastTime = time;
						}
						// A lastTime of 0, meaning nothing was handled or every handled time was
						// 0, leaves the saved timestamp alone.
						if (Double.compare(0.0, lastTime) != 0) {
							UserStore.saveTimestamp(lastTime);
						}
						// The new unread count replaces pendingCount, and the full unread list
						// goes to each listener's onList.
						ArrayList list = UserStore.listUnread();
						manager.pendingCount = list.size();
						manager.notifyListenerList(list);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Resubmits a stored text item from its "text" field and records the outcome through
	 * notifyResult. A JSON or submit exception is only printed, and the item's state stays as it
	 * was.
	 */
	static void resendText(FeedbackManager manager, AudioInfo task) {
		try {
			JSONObject jsonTask = new JSONObject(task.getContent());
			String uucode = "";
			if (LoginManager.getInstance().getUucode() != null) {
				uucode = LoginManager.getInstance().getUucode();
			}
			double returnTime = parseReturnTime(MiscSearch.submitFeedBackMessage(manager.appId, manager.userId,
					manager.channel, uucode, task.getType(), jsonTask.getString("text"), currentLocation()));
			manager.notifyResult(task.getId(), returnTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * parseReturnTime gives 0 for every failure, so 0 marks the item STATE_FAILED and any other
	 * time marks it STATE_SUCCESS; both outcomes reach the listeners as EVENT_RESULT.
	 */
	private void notifyResult(String taskId, double returnTime) {
		if (Double.compare(0D, returnTime) == 0) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, taskId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, taskId, FeedbackConstants.STATE_FAILED);
		} else {
			UserStore.setStatus(FeedbackConstants.STATE_SUCCESS, taskId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, taskId, FeedbackConstants.STATE_SUCCESS);
		}
	}

	/**
	 * Same locking as notifyProgress: listeners receive the list while the class lock is held.
	 */
	private void notifyListenerList(ArrayList list) {
		synchronized (FeedbackManager.class) {
			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					((ResultListener) listeners.get(i)).onList(list);
				}
			}
		}
	}

	/**
	 * Stores a received location message of the form "lat,lon;name,addr". For example
	 * "31.2,121.5;Cafe,Main St" gives lat 31.2, lon 121.5, name "Cafe" and addr "Main St", while
	 * "31.2,121.5;Cafe" gives addr "". With one part, or more than two, no name is stored and addr
	 * is "". A first part without exactly two comma-separated values stores no coordinates, and a
	 * non-numeric coordinate throws, which returns null.
	 */
	static AudioInfo buildPoiTask(String text, double serverTime, boolean self) {
		AudioInfo task = null;
		try {
			String[] info = text.split(";");
			if (info == null || info.length <= 0) {
				return task;
			}
			JSONObject jsonTask = new JSONObject();
			String[] location = info[0].split(",");
			if (location.length == 2) {
				jsonTask.put("lat", Double.valueOf(location[0]));
				jsonTask.put("lon", Double.valueOf(location[1]));
			}
			if (info.length == 2) {
				String[] nameAddress = info[1].split(",");
				if (nameAddress != null) {
					if (nameAddress.length == 1) {
						jsonTask.put("name", nameAddress[0]);
						jsonTask.put("addr", "");
					} else {
						jsonTask.put("name", nameAddress[0]);
						jsonTask.put("addr", nameAddress[1]);
					}
				} else {
					jsonTask.put("name", "");
					jsonTask.put("addr", "");
				}
			} else {
				jsonTask.put("addr", "");
			}
			task = new AudioInfo();
			task.setId(DeviceId.randomId());
			task.setContent(jsonTask.toString());
			task.setRead(false);
			task.setPlayed(true);
			if (self) {
				task.setSender(FeedbackConstants.SENDER_SELF);
			} else {
				task.setSender(FeedbackConstants.SENDER_OTHER);
			}
			task.setStatus(FeedbackConstants.POSITION_LOCAL);
			task.setType(FeedbackConstants.TYPE_POI);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				task.setLocalTime(max + 0.1D);
			} else {
				task.setLocalTime(min);
			}
			task.setServerTime(serverTime);
			boolean exec = UserStore.insert(task);
			if (exec == false) {
				task = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			task = null;
		}
		return task;
	}

	/**
	 * Rebuilds from the stored JSON the "lat,lon;name,addr" text that buildPoiTask parses. Lat
	 * 31.2, lon 121.5, name "Cafe" and addr "Main St" give "31.2,121.5;Cafe,Main St", and a
	 * missing name gives "31.2,121.5;Main St". A missing lat or lon throws, and then only the
	 * stack trace is printed.
	 */
	static void resendPoi(FeedbackManager manager, AudioInfo task) {
		try {
			JSONObject jsonTask = new JSONObject(task.getContent());
			String messageContent = new String(jsonTask.getDouble("lat") + "," + jsonTask.getDouble("lon"));
			if (jsonTask.has("name")) {
				messageContent = messageContent + ";" + jsonTask.getString("name");
				if (jsonTask.has("addr")) {
					messageContent = messageContent + "," + jsonTask.getString("addr");
				}
			} else if (jsonTask.has("addr")) {
				messageContent = messageContent + ";" + jsonTask.getString("addr");
			}
			String uucode = "";
			if (LoginManager.getInstance().getUucode() != null) {
				uucode = LoginManager.getInstance().getUucode();
			}
			double returnTime = parseReturnTime(MiscSearch.submitFeedBackMessage(manager.appId, manager.userId,
					manager.channel, uucode, task.getType(), messageContent, currentLocation()));
			manager.notifyResult(task.getId(), returnTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the cancelUpload guard; the return value is always false.
	 */
	static boolean clearUploading(FeedbackManager manager) {
		manager.uploading = false;
		return false;
	}

	/**
	 * Delivers the upload-failure texts from handleUploadResult to each listener's onMessage under
	 * the class lock.
	 */
	private void notifyListeners(String message) {
		synchronized (FeedbackManager.class) {
			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					((ResultListener) listeners.get(i)).onMessage(message);
				}
			}
		}
	}

	/**
	 * Each request becomes a CacheTask bound to this manager and is handed to UserThreadPool.
	 */
	private void enqueue(CacheRequest request) {
		CacheTask task = new CacheTask(this, request);
		UserThreadPool.getInstance().enqueue(task);
	}

	/**
	 * Uploads the picture-text item's local_big image with FeedbackClient.uploadImage. The title,
	 * content and contact of the FeedbackContent reply become server_small, server_big and
	 * server_source. Those three URLs plus the stored text are submitted as
	 * "small;big;source;text". uploadPictureText and resendPictureText lead here.
	 */
	private void uploadBigPicture(AudioInfo task) {
		JSONObject jsonTask = null;
		File file = null;
		String messageId = "";
		try {
			jsonTask = new JSONObject(task.getContent());
			file = new File(jsonTask.getString("local_big"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		messageId = task.getId();
		FeedbackClient client = new FeedbackClient();
		FeedbackContent content = new FeedbackContent();
		HttpResult uploadResult = client.uploadImage(file, content);
		this.handleUploadResult(uploadResult);
		if (uploadResult == null || uploadResult.isSuccess() == false) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
			return;
		}
		try {
			String title = content.getTitle();
			String url = content.getContent();
			String source = content.getContact();
			String messageContent = new StringBuilder().append(title).append(";").append(url).append(";").append(
					source).append(";").append(jsonTask.getString("text")).toString();
			jsonTask.put("server_small", title);
			jsonTask.put("server_big", url);
			jsonTask.put("server_source", source);
			UserStore.updateContent(jsonTask.toString(), messageId);
			String uucode = "";
			if (LoginManager.getInstance().getUucode() != null) {
				uucode = LoginManager.getInstance().getUucode();
			}
			ReturnResult result = MiscSearch.submitFeedBackMessage(this.appId, this.userId, this.channel, uucode, task
					.getType(), messageContent, currentLocation());
			double returnTime = parseReturnTime(result);
			notifyResult(messageId, returnTime);
		} catch (Exception e) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
		}
	}

	/**
	 * Runs two uploads in order: the local_big image, then the local_audio file. Each stage's
	 * server URLs are saved into the content before the next stage, so resendVoicePicture can
	 * later skip the image upload when server_small, server_big and server_source are present. The
	 * final message is "small;big;source;audio;len", for example "s;b;c;a;12".
	 */
	private void uploadBigAndAudio(AudioInfo task) {
		JSONObject jsonTask = null;
		File file = null;
		File audioFile = null;
		String messageId = "";
		try {
			jsonTask = new JSONObject(task.getContent());
			file = new File(jsonTask.getString("local_big"));
			audioFile = new File(jsonTask.getString("local_audio"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		messageId = task.getId();
		FeedbackClient client = new FeedbackClient();
		FeedbackContent content = new FeedbackContent();
		HttpResult uploadResult = client.uploadImage(file, content);
		this.handleUploadResult(uploadResult);
		if (uploadResult == null || uploadResult.isSuccess() == false) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
			return;
		}
		try {
			String title = content.getTitle();
			String url = content.getContent();
			String source = content.getContact();
			jsonTask.put("server_small", title);
			jsonTask.put("server_big", url);
			jsonTask.put("server_source", source);
			UserStore.updateContent(jsonTask.toString(), messageId);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		client = new FeedbackClient();
		VoiceSource source = new VoiceSource();
		uploadResult = client.uploadVoice(audioFile, source);
		this.handleUploadResult(uploadResult);
		if (uploadResult == null || uploadResult.isSuccess() == false) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
			return;
		}
		try {
			jsonTask.put("server_audio", source.getUrl());
			UserStore.updateContent(jsonTask.toString(), messageId);
		} catch (Exception e3) {
			// This failure marks the item failed but does not return, so the submit step below
			// still runs.
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
		}
		try {
			String messageContent = new StringBuilder().append(jsonTask.getString("server_small")).append(";").append(
					jsonTask.getString("server_big")).append(";").append(jsonTask.getString("server_source")).append(
					";").append(jsonTask.getString("server_audio")).append(";").append(jsonTask.getInt("audio_len"))
					.toString();
			String uucode = "";
			if (LoginManager.getInstance().getUucode() != null) {
				uucode = LoginManager.getInstance().getUucode();
			}
			ReturnResult result = MiscSearch.submitFeedBackMessage(this.appId, this.userId, this.channel, uucode, task
					.getType(), messageContent, currentLocation());
			double returnTime = parseReturnTime(result);
			notifyResult(messageId, returnTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entry point for an audio item; all the work happens in uploadLocalFile, called directly.
	 */
	static void uploadAudio(FeedbackManager manager, AudioInfo task) {
		manager.uploadLocalFile(task);
	}

	/**
	 * Fetches a URL with HttpClient and returns the whole body, or null for any status other than
	 * 200 or any exception. An empty 200 body gives an empty array, which callers treat the same
	 * as null.
	 */
	private static byte[] downloadBytes(String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			BasicHttpParams params = new BasicHttpParams();
			// Both connecting and waiting on reads time out after 15 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 15 * 1000);
			HttpConnectionParams.setSoTimeout(params, 15 * 1000);
			request.setParams(params);
			request.setHeader("Referer", "http://api.service.example");
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream stream = response.getEntity().getContent();
				try {
					byte[] buffer = new byte[1024];
					// Reads in 1 KB chunks into a buffer that starts at 50 KB and grows as needed.
					ByteArrayBuffer dataSet = new ByteArrayBuffer(50 * 1024);
					for (;;) {
						int readCount = stream.read(buffer);
						if (readCount != -1) {
							dataSet.append(buffer, 0, readCount);
						} else {
							// Returning from inside the loop still runs both finally blocks: the
							// stream is closed first, then the connection manager is shut down.
							return dataSet.toByteArray();
						}
					}
				} finally {
					StreamUtils.close(stream);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Uses the system monitor's last known location, or null when none exists, in which case the
	 * submit calls get a null location. Accuracy in metres is cut to an int, so 12.7 becomes 12,
	 * and a location without accuracy sends 0. FeedBackLoc takes longitude before latitude.
	 */
	static FeedBackLoc currentLocation() {
		Location location = ProviderHub.getInstance().getSystemMonitor().getLastLocation();
		FeedBackLoc loc = null;
		if (location != null) {
			int accuracy = 0;
			if (location.hasAccuracy()) {
				accuracy = (int) location.getAccuracy();
			}
			loc = new FeedBackLoc(location.getLongitude(), location.getLatitude(), location.getProvider(), accuracy);
		}
		return loc;
	}

	/**
	 * Stores a received picture message "small;big;source" and needs exactly three parts. Because
	 * split drops trailing empty strings, "s;b;" has two parts and returns null. Only the
	 * thumbnail is downloaded here; the full image stays at server_big until loadBigPicture
	 * fetches it.
	 */
	static AudioInfo buildPictureTask(String text, double serverTime, boolean self) {
		AudioInfo task = null;
		try {
			String[] info = text.split(";");
			if (info != null && info.length != 3) {
				return task;
			}
			String thumbUrl = info[0];
			String imageUrl = info[1];
			String contact = info[2];
			FeedbackClient client = new FeedbackClient();
			byte[] thumbData = client.downloadVoice(thumbUrl);
			String localSmall = null;
			boolean useLocal = false;
			// local_small and POSITION_LOCAL are only set when the thumbnail came back with data
			// and StoreFacade.saveLdPicture returned a non-empty value.
			if (thumbData != null && thumbData.length > 0) {
				localSmall = StoreFacade.saveLdPicture(thumbData);
				if (localSmall != null && localSmall.length() > 0) {
					useLocal = true;
				} else {
					localSmall = null;
				}
			}
			task = new AudioInfo();
			task.setId(DeviceId.randomId());
			JSONObject jsonTask = new JSONObject();
			if (useLocal) {
				jsonTask.put("local_small", localSmall);
			}
			jsonTask.put("server_small", thumbUrl);
			jsonTask.put("server_big", imageUrl);
			jsonTask.put("server_source", contact);
			task.setContent(jsonTask.toString());
			task.setRead(false);
			task.setPlayed(true);
			if (self) {
				task.setSender(FeedbackConstants.SENDER_SELF);
			} else {
				task.setSender(FeedbackConstants.SENDER_OTHER);
			}
			task.setType(FeedbackConstants.TYPE_PICTURE);
			if (useLocal) {
				task.setStatus(FeedbackConstants.POSITION_LOCAL);
			} else {
				task.setStatus(FeedbackConstants.POSITION_REMOTE);
			}
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				task.setLocalTime(max + 0.1D);
			} else {
				task.setLocalTime(min);
			}
			task.setServerTime(serverTime);
			boolean exec = UserStore.insert(task);
			if (exec == false) {
				task = null;
			}
		} catch (Exception e) {
			task = null;
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Uploads the picture from local_big with FeedbackClient.uploadImage. The reply supplies all
	 * three URLs, which are saved as server_small, server_big and server_source and submitted as
	 * "small;big;source". uploadPicture and resendPicture use it.
	 */
	private void uploadSmallAndBig(AudioInfo task) {
		JSONObject jsonTask = null;
		File smallFile = null;
		String messageId = "";
		try {
			jsonTask = new JSONObject(task.getContent());
			smallFile = new File(jsonTask.getString("local_big"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		messageId = task.getId();
		FeedbackClient client = new FeedbackClient();
		FeedbackContent content = new FeedbackContent();
		HttpResult uploadResult = client.uploadImage(smallFile, content);
		this.handleUploadResult(uploadResult);
		if (uploadResult == null || uploadResult.isSuccess() == false) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
			return;
		}
		try {
			String smallUrl = content.getTitle();
			String bigUrl = content.getContent();
			String source = content.getContact();
			String messageContent = new StringBuilder().append(smallUrl).append(";").append(bigUrl).append(";").append(
					source).toString();
			jsonTask.put("server_small", smallUrl);
			jsonTask.put("server_big", bigUrl);
			jsonTask.put("server_source", source);
			// The URLs are saved before submitting, so after a failed submit resendPicture can
			// resubmit without another upload.
			UserStore.updateContent(jsonTask.toString(), messageId);
			String uucode = "";
			if (LoginManager.getInstance().getUucode() != null) {
				uucode = LoginManager.getInstance().getUucode();
			}
			ReturnResult result = MiscSearch.submitFeedBackMessage(this.appId, this.userId, this.channel, uucode, task
					.getType(), messageContent, currentLocation());
			double returnTime = parseReturnTime(result);
			notifyResult(messageId, returnTime);
		} catch (Exception e) {
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
		}
	}

	/**
	 * Entry point for a picture item; the work runs in uploadSmallAndBig, called directly.
	 */
	static void uploadPicture(FeedbackManager manager, AudioInfo task) {
		manager.uploadSmallAndBig(task);
	}

	/**
	 * Works like buildPictureTask, with the text as a fourth part: "s;b;c;hello" stores text
	 * "hello". Text that holds a ';' makes more than four parts, and empty text is dropped by
	 * split, which leaves three; both cases return null.
	 */
	static AudioInfo buildPictureTextTask(String text, double serverTime, boolean self) {
		AudioInfo task = null;
		try {
			String[] info = text.split(";");
			if (info != null && info.length != 4) {
				return task;
			}
			String thumbUrl = info[0];
			String imageUrl = info[1];
			String contact = info[2];
			String content = info[3];
			FeedbackClient client = new FeedbackClient();
			byte[] thumbData = client.downloadVoice(thumbUrl);
			String localSmall = null;
			boolean useLocal = false;
			if (thumbData != null && thumbData.length > 0) {
				localSmall = StoreFacade.saveLdPicture(thumbData);
				if (localSmall != null && localSmall.length() > 0) {
					useLocal = true;
				} else {
					localSmall = null;
				}
			}
			task = new AudioInfo();
			task.setId(DeviceId.randomId());
			JSONObject jsonTask = new JSONObject();
			if (useLocal) {
				jsonTask.put("local_small", localSmall);
			}
			jsonTask.put("server_small", thumbUrl);
			jsonTask.put("server_big", imageUrl);
			jsonTask.put("server_source", contact);
			jsonTask.put("text", content);
			task.setContent(jsonTask.toString());
			task.setRead(false);
			task.setPlayed(true);
			if (self) {
				task.setSender(FeedbackConstants.SENDER_SELF);
			} else {
				task.setSender(FeedbackConstants.SENDER_OTHER);
			}
			task.setType(FeedbackConstants.TYPE_PICTURE_TEXT);
			if (useLocal) {
				task.setStatus(FeedbackConstants.POSITION_LOCAL);
			} else {
				task.setStatus(FeedbackConstants.POSITION_REMOTE);
			}
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				task.setLocalTime(max + 0.1D);
			} else {
				task.setLocalTime(min);
			}
			task.setServerTime(serverTime);
			boolean exec = UserStore.insert(task);
			if (exec == false) {
				task = null;
			}
		} catch (Exception e) {
			task = null;
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Picture-text items upload through uploadBigPicture, which appends the stored text to the
	 * message.
	 */
	static void uploadPictureText(FeedbackManager manager, AudioInfo task) {
		manager.uploadBigPicture(task);
	}

	/**
	 * Stores a received voice-picture message "small;big;source;audio;len"; for example
	 * "s;b;c;a;12" gives audio_len 12. The thumbnail comes through FeedbackClient.downloadVoice
	 * and the voice file through downloadBytes, and each is kept locally only when saving returns
	 * a non-empty path. A non-numeric len throws and returns null.
	 */
	static AudioInfo buildVoicePictureTask(String text, double serverTime, boolean self) {
		AudioInfo task = null;
		try {
			String[] info = text.split(";");
			if (info != null && info.length != 5) {
				return task;
			}
			String thumbUrl = info[0];
			String bigUrl = info[1];
			String contact = info[2];
			String voiceUrl = info[3];
			int len = Integer.valueOf(info[4]);
			FeedbackClient client = new FeedbackClient();
			byte[] thumbData = client.downloadVoice(thumbUrl);
			String localThumb = null;
			boolean useLocalThumb = false;
			if (thumbData != null && thumbData.length > 0) {
				localThumb = StoreFacade.saveLdPicture(thumbData);
				if (localThumb != null && localThumb.length() > 0) {
					useLocalThumb = true;
				} else {
					localThumb = null;
				}
			}
			byte[] voiceData = downloadBytes(voiceUrl);
			boolean useLocalVoice = false;
			String localVoice = null;
			if (voiceData != null && voiceData.length > 0) {
				localVoice = StoreFacade.saveRecording(voiceData);
				if (localVoice != null && localVoice.length() > 0) {
					useLocalVoice = true;
				} else {
					localVoice = null;
				}
			}
			task = new AudioInfo();
			task.setId(DeviceId.randomId());
			JSONObject jsonTask = new JSONObject();
			if (useLocalThumb) {
				jsonTask.put("local_small", localThumb);
			}
			if (useLocalVoice) {
				jsonTask.put("local_audio", localVoice);
			}
			jsonTask.put("server_small", thumbUrl);
			jsonTask.put("server_big", bigUrl);
			jsonTask.put("server_source", contact);
			jsonTask.put("server_audio", voiceUrl);
			jsonTask.put("audio_len", len);
			task.setContent(jsonTask.toString());
			task.setRead(false);
			// Unlike picture and text items, voice-picture items are stored with played set to
			// false.
			task.setPlayed(false);
			if (self) {
				task.setSender(FeedbackConstants.SENDER_SELF);
			} else {
				task.setSender(FeedbackConstants.SENDER_OTHER);
			}
			task.setType(FeedbackConstants.TYPE_VOICE_PICTURE);
			// The status follows the thumbnail alone, so a missing local voice file does not make
			// the item POSITION_REMOTE.
			if (useLocalThumb) {
				task.setStatus(FeedbackConstants.POSITION_LOCAL);
			} else {
				task.setStatus(FeedbackConstants.POSITION_REMOTE);
			}
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				task.setLocalTime(max + 0.1D);
			} else {
				task.setLocalTime(min);
			}
			task.setServerTime(serverTime);
			boolean exec = UserStore.insert(task);
			if (exec == false) {
				task = null;
			}
		} catch (Exception e) {
			task = null;
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Entry point for a voice-picture item; runs uploadBigAndAudio directly.
	 */
	static void uploadVoicePicture(FeedbackManager manager, AudioInfo task) {
		manager.uploadBigAndAudio(task);
	}

	/**
	 * Resubmits when the server URL is already saved, uploads again when only the local file is
	 * known, and does nothing when the content has neither.
	 */
	static void resendAudio(FeedbackManager manager, AudioInfo task) {
		try {
			JSONObject jsonTask = new JSONObject(task.getContent());
			if (!jsonTask.has("source")) {
				if (jsonTask.has("local")) {
					manager.uploadLocalFile(task);
				}
			} else {
				String uucode = "";
				if (LoginManager.getInstance().getUucode() != null) {
					uucode = LoginManager.getInstance().getUucode();
				}
				// Resubmits "source;len" from the saved fields without touching the file, for
				// example "u;7". Exceptions here are only printed.
				double returnTime = parseReturnTime(MiscSearch.submitFeedBackMessage(manager.appId, manager.userId,
						manager.channel, uucode, task.getType(), jsonTask.getString("source") + ";"
								+ jsonTask.getInt("len"), currentLocation()));
				manager.notifyResult(task.getId(), returnTime);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Chooses by what the content already holds. All three server URLs mean only the message is
	 * sent again; otherwise a local_big path starts the full upload in uploadSmallAndBig; with
	 * neither, the item is marked failed at once. Exceptions are printed without a state change.
	 */
	static void resendPicture(FeedbackManager manager, AudioInfo task) {
		try {
			JSONObject jsonTask = new JSONObject(task.getContent());
			if (jsonTask.has("server_small") && jsonTask.has("server_big") && jsonTask.has("server_source")) {
				String messageContent = jsonTask.getString("server_small") + ";" + jsonTask.getString("server_big")
						+ ";" + jsonTask.getString("server_source");
				String uucode = "";
				if (LoginManager.getInstance().getUucode() != null) {
					uucode = LoginManager.getInstance().getUucode();
				}
				double returnTime = parseReturnTime(MiscSearch.submitFeedBackMessage(manager.appId, manager.userId,
						manager.channel, uucode, task.getType(), messageContent, currentLocation()));
				manager.notifyResult(task.getId(), returnTime);
			} else if (jsonTask.has("local_big")) {
				manager.uploadSmallAndBig(task);
			} else {
				UserStore.setStatus(FeedbackConstants.STATE_FAILED, task.getId());
				manager.notifyProgress(FeedbackConstants.EVENT_RESULT, task.getId(), FeedbackConstants.STATE_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Makes the same three-way choice as resendPicture, but appends the stored text as a fourth
	 * message field and uses uploadBigPicture as the upload path. A missing text key throws and is
	 * only printed.
	 */
	static void resendPictureText(FeedbackManager manager, AudioInfo task) {
		try {
			JSONObject jsonTask = new JSONObject(task.getContent());
			if (jsonTask.has("server_small") && jsonTask.has("server_big") && jsonTask.has("server_source")) {
				String messageContent = jsonTask.getString("server_small") + ";" + jsonTask.getString("server_big")
						+ ";" + jsonTask.getString("server_source") + ";" + jsonTask.getString("text");
				String uucode = "";
				if (LoginManager.getInstance().getUucode() != null) {
					uucode = LoginManager.getInstance().getUucode();
				}
				double returnTime = parseReturnTime(MiscSearch.submitFeedBackMessage(manager.appId, manager.userId,
						manager.channel, uucode, task.getType(), messageContent, currentLocation()));
				manager.notifyResult(task.getId(), returnTime);
			} else if (jsonTask.has("local_big")) {
				manager.uploadBigPicture(task);
			} else {
				UserStore.setStatus(FeedbackConstants.STATE_FAILED, task.getId());
				manager.notifyProgress(FeedbackConstants.EVENT_RESULT, task.getId(), FeedbackConstants.STATE_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks up where uploadBigAndAudio stopped. With the three image URLs but no server_audio,
	 * only the local_audio file is uploaded and saved before the message is sent. Without all
	 * three image URLs but with both local paths, the whole upload runs again; otherwise the item
	 * fails. Any exception here also marks the item STATE_FAILED and notifies the listeners.
	 */
	static void resendVoicePicture(FeedbackManager manager, AudioInfo task) {
		String messageId = task.getId();
		try {
			JSONObject jsonTask = new JSONObject(task.getContent());
			if (jsonTask.has("server_small") && jsonTask.has("server_big") && jsonTask.has("server_source")) {
				if (!jsonTask.has("server_audio")) {
					// A missing local_audio makes getString throw, which ends in the failure
					// handling at the bottom.
					File audioFile = new File(jsonTask.getString("local_audio"));
					FeedbackClient client = new FeedbackClient();
					VoiceSource source = new VoiceSource();
					HttpResult uploadResult = client.uploadVoice(audioFile, source);
					manager.handleUploadResult(uploadResult);
					if (uploadResult == null || uploadResult.isSuccess() == false) {
						UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
						manager.notifyProgress(FeedbackConstants.EVENT_RESULT, messageId,
								FeedbackConstants.STATE_FAILED);
						return;
					}
					jsonTask.put("server_audio", source.getUrl());
					UserStore.updateContent(jsonTask.toString(), messageId);
				}
				String messageContent = jsonTask.getString("server_small") + ";" + jsonTask.getString("server_big")
						+ ";" + jsonTask.getString("server_source") + ";" + jsonTask.getString("server_audio") + ";"
						+ jsonTask.getInt("audio_len");
				String uucode = "";
				if (LoginManager.getInstance().getUucode() != null) {
					uucode = LoginManager.getInstance().getUucode();
				}
				manager.notifyResult(messageId, parseReturnTime(MiscSearch.submitFeedBackMessage(manager.appId,
						manager.userId, manager.channel, uucode, task.getType(), messageContent, currentLocation())));
			} else if (jsonTask.has("local_big") && jsonTask.has("local_audio")) {
				manager.uploadBigAndAudio(task);
			} else {
				UserStore.setStatus(FeedbackConstants.STATE_FAILED, task.getId());
				manager.notifyProgress(FeedbackConstants.EVENT_RESULT, task.getId(), FeedbackConstants.STATE_FAILED);
			}
		} catch (Exception e) {
			e.printStackTrace();
			UserStore.setStatus(FeedbackConstants.STATE_FAILED, messageId);
			manager.notifyProgress(FeedbackConstants.EVENT_RESULT, messageId, FeedbackConstants.STATE_FAILED);
		}
	}

	/**
	 * Parses "url" or "url;len". local and len are only stored when the voice download produced a
	 * non-empty value from StoreFacade.saveRecording.
	 */
	static AudioInfo buildAudioTask(String text, double serverTime, boolean self) {
		AudioInfo task = null;
		try {
			String[] info = text.split(";");
			if (info == null || info.length <= 0) {
				return task;
			}
			String voiceUrl = info[0];
			FeedbackClient client = new FeedbackClient();
			byte[] voiceData = client.downloadVoice(voiceUrl);
			String localVoice = null;
			boolean useLocalVoice = false;
			if (voiceData != null && voiceData.length > 0) {
				localVoice = StoreFacade.saveRecording(voiceData);
				if (localVoice != null && localVoice.length() > 0) {
					useLocalVoice = true;
				} else {
					localVoice = null;
				}
			}
			task = new AudioInfo();
			task.setId(DeviceId.randomId());
			JSONObject jsonTask = new JSONObject();
			if (useLocalVoice) {
				jsonTask.put("local", localVoice);
				// len falls back to 5 when the message has no second part: "u;12" stores 12 and
				// "u" stores 5. "u;12;3" also stores 5, because it has three parts. A non-numeric
				// len throws and returns null.
				jsonTask.put("len", info.length == 2 ? Integer.valueOf(info[1]) : 5);
			}
			jsonTask.put("server", voiceUrl);
			task.setContent(jsonTask.toString());
			task.setRead(false);
			task.setPlayed(false);
			if (self) {
				task.setSender(FeedbackConstants.SENDER_SELF);
			} else {
				task.setSender(FeedbackConstants.SENDER_OTHER);
			}
			task.setType(FeedbackConstants.TYPE_AUDIO);
			if (useLocalVoice) {
				task.setStatus(FeedbackConstants.POSITION_LOCAL);
			} else {
				task.setStatus(FeedbackConstants.POSITION_REMOTE);
			}
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				task.setLocalTime(max + 0.1D);
			} else {
				task.setLocalTime(min);
			}
			task.setServerTime(serverTime);
			boolean exec = UserStore.insert(task);
			if (exec == false) {
				task = null;
			}
		} catch (Exception e) {
			task = null;
			e.printStackTrace();
		}
		return task;
	}

	/**
	 * Queues a load of the stored item for the listener. Returns RESULT_FAILED when no item has
	 * this id.
	 */
	public final int requestLoad(String taskId, CompletionListener listener) {
		AudioInfo task = UserStore.getById(taskId);
		if (task != null) {
			// The listener travels inside the CacheRequest; this method reports nothing to it and
			// returns only the queueing result.
			CacheRequest request = new CacheRequest(this, task, listener);
			this.enqueue(request);
			return FeedbackConstants.RESULT_OK;
		}
		return FeedbackConstants.RESULT_FAILED;
	}

	/**
	 * Records a location sent by the user and queues its upload. Every failure returns
	 * RESULT_NOT_READY, the same code as an uninitialized manager; this includes a null addr
	 * throwing inside the try and a refused insert.
	 */
	public final AudioEntry submitLocation(double lon, double lat, String addr, String name) {
		AudioEntry result = new AudioEntry();
		if (!initialized) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		boolean exec = true;
		AudioInfo sub_task = new AudioInfo();
		String sub_taskId = DeviceId.randomId();
		sub_task.setId(sub_taskId);
		JSONObject info = null;
		try {
			info = new JSONObject();
			info.put("lon", lon);
			info.put("lat", lat);
			// ';' is removed from addr because resendPoi joins fields with ';' and buildPoiTask
			// splits on it.
			info.put("addr", addr.replace(";", ""));
			info.put("name", name);
			sub_task.setContent(info.toString());
			// Items the user sends start out read, unlike the received ones built during sync.
			sub_task.setRead(true);
			sub_task.setPlayed(true);
			sub_task.setSender(FeedbackConstants.SENDER_SELF);
			sub_task.setType(FeedbackConstants.TYPE_POI);
			// STATE_PENDING marks the item as waiting for upload; on the next start the
			// constructor turns leftover pending items into STATE_FAILED.
			sub_task.setStatus(FeedbackConstants.STATE_PENDING);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				sub_task.setLocalTime(max + 0.1D);
			} else {
				sub_task.setLocalTime(min);
			}
			// Local items start with server time 0 because no server time exists yet.
			sub_task.setServerTime(0);
			exec = UserStore.insert(sub_task);
			if (exec == false) {
				sub_task = null;
				result.index = FeedbackConstants.RESULT_NOT_READY;
				return result;
			}
			result.info = sub_task;
			// The request is built only after the insert succeeded, and result.info is the same
			// object that is given to the request.
			CacheRequest request = new CacheRequest(this, modeAdd, sub_task);
			this.enqueue(request);
		} catch (Exception e) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		result.index = FeedbackConstants.RESULT_OK;
		return result;
	}

	/**
	 * Checks the file before creating anything: a null or missing file returns RESULT_NOT_READY
	 * and nothing is stored. The length is stored as "len" and later sent after the server URL, as
	 * in "u;7".
	 */
	public final AudioEntry submitAudio(File audioFile, int length) {
		AudioEntry result = new AudioEntry();
		if (!initialized) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		if (audioFile == null) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		if (audioFile.exists() == false) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		boolean exec = true;
		AudioInfo sub_task = new AudioInfo();
		String sub_taskId = DeviceId.randomId();
		sub_task.setId(sub_taskId);
		JSONObject info = null;
		try {
			info = new JSONObject();
			info.put("local", audioFile.getPath());
			info.put("len", length);
			sub_task.setContent(info.toString());
			sub_task.setRead(true);
			sub_task.setPlayed(true);
			sub_task.setSender(FeedbackConstants.SENDER_SELF);
			sub_task.setType(FeedbackConstants.TYPE_AUDIO);
			sub_task.setStatus(FeedbackConstants.STATE_PENDING);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				sub_task.setLocalTime(max + 0.1D);
			} else {
				sub_task.setLocalTime(min);
			}
			sub_task.setServerTime(0);
			exec = UserStore.insert(sub_task);
			if (exec == false) {
				sub_task = null;
				result.index = FeedbackConstants.RESULT_NOT_READY;
				return result;
			}
			result.info = sub_task;
			CacheRequest request = new CacheRequest(this, modeAdd, sub_task);
			this.enqueue(request);
		} catch (Exception e) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		result.index = FeedbackConstants.RESULT_OK;
		return result;
	}

	/**
	 * Stores the three file paths; a null file throws inside the try and returns RESULT_NOT_READY.
	 * The upload path, uploadSmallAndBig, reads only local_big.
	 */
	public final AudioEntry submitPicture(File smallFile, File bigFile, File sourceFile) {
		AudioEntry result = new AudioEntry();
		if (!initialized) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		boolean exec = true;
		AudioInfo sub_task = new AudioInfo();
		String sub_taskId = DeviceId.randomId();
		sub_task.setId(sub_taskId);
		JSONObject info = null;
		try {
			info = new JSONObject();
			info.put("local_small", smallFile.getPath());
			info.put("local_big", bigFile.getPath());
			info.put("local_source", sourceFile.getPath());
			sub_task.setContent(info.toString());
			sub_task.setRead(true);
			sub_task.setPlayed(true);
			sub_task.setSender(FeedbackConstants.SENDER_SELF);
			sub_task.setType(FeedbackConstants.TYPE_PICTURE);
			sub_task.setStatus(FeedbackConstants.STATE_PENDING);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				sub_task.setLocalTime(max + 0.1D);
			} else {
				sub_task.setLocalTime(min);
			}
			sub_task.setServerTime(0);
			exec = UserStore.insert(sub_task);
			if (exec == false) {
				sub_task = null;
				result.index = FeedbackConstants.RESULT_NOT_READY;
				return result;
			}
			result.info = sub_task;
			CacheRequest request = new CacheRequest(this, modeAdd, sub_task);
			this.enqueue(request);
		} catch (Exception e) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		result.index = FeedbackConstants.RESULT_OK;
		return result;
	}

	/**
	 * The voice length goes under audio_len, the field that uploadBigAndAudio and
	 * resendVoicePicture append as the last message part.
	 */
	public final AudioEntry submitVoice(File smallFile, File bigFile, File sourceFile, File audioFile, int length) {
		AudioEntry result = new AudioEntry();
		if (!initialized) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		boolean exec = true;
		AudioInfo sub_task = new AudioInfo();
		String sub_taskId = DeviceId.randomId();
		sub_task.setId(sub_taskId);
		JSONObject info = null;
		try {
			info = new JSONObject();
			info.put("local_small", smallFile.getPath());
			info.put("local_big", bigFile.getPath());
			info.put("local_source", sourceFile.getPath());
			info.put("local_audio", audioFile.getPath());
			info.put("audio_len", length);
			sub_task.setContent(info.toString());
			sub_task.setRead(true);
			sub_task.setPlayed(true);
			sub_task.setSender(FeedbackConstants.SENDER_SELF);
			sub_task.setType(FeedbackConstants.TYPE_VOICE_PICTURE);
			sub_task.setStatus(FeedbackConstants.STATE_PENDING);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				sub_task.setLocalTime(max + 0.1D);
			} else {
				sub_task.setLocalTime(min);
			}
			sub_task.setServerTime(0);
			exec = UserStore.insert(sub_task);
			if (exec == false) {
				sub_task = null;
				result.index = FeedbackConstants.RESULT_NOT_READY;
				return result;
			}
			result.info = sub_task;
			CacheRequest request = new CacheRequest(this, modeAdd, sub_task);
			this.enqueue(request);
		} catch (Exception e) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		result.index = FeedbackConstants.RESULT_OK;
		return result;
	}

	/**
	 * The text is kept under "text" and becomes the fourth message field in uploadBigPicture.
	 */
	public final AudioEntry submitPictureText(File smallFile, File bigFile, File sourceFile, String text) {
		AudioEntry result = new AudioEntry();
		if (!initialized) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		boolean exec = true;
		AudioInfo sub_task = new AudioInfo();
		String sub_taskId = DeviceId.randomId();
		sub_task.setId(sub_taskId);
		JSONObject info = null;
		try {
			info = new JSONObject();
			info.put("local_small", smallFile.getPath());
			info.put("local_big", bigFile.getPath());
			info.put("local_source", sourceFile.getPath());
			info.put("text", text);
			sub_task.setContent(info.toString());
			sub_task.setRead(true);
			sub_task.setPlayed(true);
			sub_task.setSender(FeedbackConstants.SENDER_SELF);
			sub_task.setType(FeedbackConstants.TYPE_PICTURE_TEXT);
			sub_task.setStatus(FeedbackConstants.STATE_PENDING);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				sub_task.setLocalTime(max + 0.1D);
			} else {
				sub_task.setLocalTime(min);
			}
			sub_task.setServerTime(0);
			exec = UserStore.insert(sub_task);
			if (exec == false) {
				sub_task = null;
				result.index = FeedbackConstants.RESULT_NOT_READY;
				return result;
			}
			result.info = sub_task;
			CacheRequest request = new CacheRequest(this, modeAdd, sub_task);
			this.enqueue(request);
		} catch (Exception e) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		result.index = FeedbackConstants.RESULT_OK;
		return result;
	}

	/**
	 * Nothing is sent to the server here; the method only stores the item and queues a modeAdd
	 * request.
	 */
	public final AudioEntry submitText(String text) {
		AudioEntry result = new AudioEntry();
		if (!initialized) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		boolean exec = true;
		AudioInfo sub_task = new AudioInfo();
		String sub_taskId = DeviceId.randomId();
		sub_task.setId(sub_taskId);
		JSONObject info = null;
		try {
			info = new JSONObject();
			info.put("text", text);
			sub_task.setContent(info.toString());
			sub_task.setRead(true);
			sub_task.setPlayed(true);
			sub_task.setSender(FeedbackConstants.SENDER_SELF);
			sub_task.setType(FeedbackConstants.TYPE_TEXT);
			sub_task.setStatus(FeedbackConstants.STATE_PENDING);
			double max = UserStore.getLatestLocalTime();
			double min = hoursAgoSeconds(0);
			if (max >= min) {
				sub_task.setLocalTime(max + 0.1D);
			} else {
				sub_task.setLocalTime(min);
			}
			sub_task.setServerTime(0);
			exec = UserStore.insert(sub_task);
			if (exec == false) {
				sub_task = null;
				result.index = FeedbackConstants.RESULT_NOT_READY;
				return result;
			}
			result.info = sub_task;
			CacheRequest request = new CacheRequest(this, modeAdd, sub_task);
			this.enqueue(request);
		} catch (Exception e) {
			result.index = FeedbackConstants.RESULT_NOT_READY;
			return result;
		}
		result.index = FeedbackConstants.RESULT_OK;
		return result;
	}

	/**
	 * contains compares with equals, so registering the same listener twice keeps one entry.
	 */
	public final void addListener(ResultListener listener) {
		synchronized (FeedbackManager.class) {
			if (listeners == null) {
				listeners = new ArrayList(1);
			}
			if (listeners.contains(listener) == false) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * Returns RESULT_NOT_FOUND for an unknown id and RESULT_FAILED when the state cannot be
	 * reset.
	 */
	public final int retryTask(String taskId) {
		AudioInfo task = UserStore.getById(taskId);
		if (task != null) {
			// The item goes back to STATE_PENDING before the modeUpdate request is queued. If the
			// store refuses the change, nothing is queued and RESULT_FAILED is returned.
			boolean bResult = UserStore.setStatus(FeedbackConstants.STATE_PENDING, taskId);
			if (bResult) {
				CacheRequest request = new CacheRequest(this, modeUpdate, task);
				this.enqueue(request);
			} else {
				return FeedbackConstants.RESULT_FAILED;
			}
		} else {
			return FeedbackConstants.RESULT_NOT_FOUND;
		}
		return FeedbackConstants.RESULT_OK;
	}

	/**
	 * The check and the setting of uploading share the class lock, so concurrent calls queue at
	 * most one cancel request until clearUploading runs. The request carries no item.
	 */
	public final void cancelUpload() {
		if (initialized) {
			synchronized (FeedbackManager.class) {
				if (uploading) {
					return;
				}
				uploading = true;
			}
			CacheRequest request = new CacheRequest(this, modeCancel, null);
			this.enqueue(request);
		}
	}

	/**
	 * pendingCount is reset even when UserStore.markAllRead reports false.
	 */
	public final boolean flushPending() {
		boolean exec = UserStore.markAllRead();
		pendingCount = 0;
		return exec;
	}
}
