/*
 * Keeps the shared login session returned by getInstance: it stores the uucode and tokens in
 * UserSessionManager, tracks a login state, caches profiles through ProfileStore, and tells
 * registered LoginListener objects about state and user changes. The static request helpers call
 * AccountApi or UserApi, turn the reply's map item into a mark on the returned model, and return
 * null when an exception is thrown; several of them answer code 403 by calling relogin on the
 * shared instance. The instance methods login and loginWithCode store tokens and then run
 * onLoginSuccess. autoLogin, checkAutoLogin, restoreLoginState and the network listener choose
 * between onLoginSuccess, onOfflineLogin and clearSession. Logging in and saving enqueue a profile
 * sync on UserThreadPool, and notifications copy the listener list under the LoginManager.class
 * lock.
 */
package com.uu.engine.user.account;

import com.solvevel.android.util.LogLibrary;
import com.uu.app.service.SearchHistoryManager;
import com.uu.engine.core.ProviderHub;
import com.uu.engine.http.FieldError;
import com.uu.engine.phone.ValueListener;
import com.uu.engine.user.UserThreadPool;
import com.uu.engine.user.model.Badge;
import com.uu.engine.user.model.Contact;
import com.uu.engine.user.model.Label;
import com.uu.engine.user.model.LoginSnapshot;
import com.uu.engine.user.model.Notice;
import com.uu.engine.user.model.Permissions;
import com.uu.engine.user.model.Photo;
import com.uu.engine.user.model.PoiInfo2;
import com.uu.engine.user.model.Profile;
import com.uu.engine.user.model.Status;
import com.uu.engine.user.model.Tag;
import com.uu.engine.user.model.Toggles;
import com.uu.model.RankedList;
import com.uu.uueeye.state.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LoginManager {
	/**
	 * Set once by getInstance under the class lock; volatile so the unlocked first null check sees
	 * the assigned object.
	 */
	private static volatile LoginManager instance = null;
    private boolean loginPending = false;
    /**
     * Package-private so NetworkStateListener can read it; holds one of the STATE_ values and is
     * written by the login, offline and clear-session paths and by restoreLoginState.
     */
    int loginState;
    /**
     * STATE_UNKNOWN and STATE_LOGGED_OUT share the value 0, so a comparison with one also matches
     * the other.
     */
    public static int STATE_UNKNOWN = 0;
    /**
     * Reason passed to onLogout when the server answers a refresh-token request with 403.
     */
    public static int CALLBACK_LOGOUT = 1;
    public static int STATE_LOGGED_OUT = 0;
    public static int STATE_LOGGED_IN = 1;
    public static int STATE_OFFLINE = 2;
    /**
     * Key/value store behind getInfo and setInfo; the keys used here are uucode, access_token,
     * refresh_token, isLogout and isRememberPassword.
     */
    private UserSessionManager prefs;
    /**
     * Set by restoreLoginState when its history check clears the session; callers read it with
     * isLogoutPending and reset it with clearLogoutPending.
     */
    private boolean logoutPending;
    /**
     * Package-private so LogoutTask can sync profiles; set in the constructor and not reassigned
     * in this class.
     */
    ProfileStore storage;
    /**
     * Registered LoginListener objects, guarded by the LoginManager.class lock; addListener keeps
     * out nulls and duplicates.
     */
    private ArrayList callbacks;
    /**
     * The uucode last reported to listeners; passed as the previous user to onUserChanged and
     * reset to empty by clearSession.
     */
    private String lastUucode;
    /**
     * Registered with the telephony provider in getInstance so that network changes reach onValue.
     */
    private ValueListener stateListener;

    /**
     * Builds a manager that has not read its preferences yet, so getInstance loads them before
     * publishing it; the listener list starts with capacity 10.
     */
    public LoginManager() {
        loginState = STATE_LOGGED_OUT;
        storage = new ProfileStore();
        prefs = new UserSessionManager();
        logoutPending = false;
        stateListener = new NetworkStateListener(this);
        callbacks = new ArrayList(10);
    }

    /**
     * Calls getMobileBindedUucode and maps the outcome onto the tag: success marks it loaded, 404
     * hidden, 403 flagged, and any other code or a missing map item deleted. A null reply is
     * returned as is, and an exception yields null.
     */
    public static Tag sendTokenRequest(int widthdp, String loginto, String loginToType, String code){
    	Tag tag = null;
    	try{
    		tag = AccountApi.getInstance().getMobileBindedUucode(widthdp, loginto, loginToType, code);
    		if (tag != null) {
				if (tag.getMapItem() != null) {
					if (tag.getMapItem().isSuccess()) {
						tag.markLoaded();
					} else {
						if (tag.getMapItem().getCode() == 404) {
							tag.markHidden();
						} else if (tag.getMapItem().getCode() == 403) {
			                tag.markFlagged();
			            } else {
			            	tag.markDeleted();
			            }
					}
				} else {
					tag.markDeleted();
				}
			}
    	} catch (Exception e) {
			e.printStackTrace();
			tag = null;
    	} 
    	return tag;
    }

    /**
     * Calls join and marks the result: success loaded, 403 grantDelete, other non-unprocessable
     * failures deleted. For an unprocessable reply the first error's code decides: need_verify
     * grants read, invalid grants write, and another code marks deleted. A missing errors array, a
     * null first error or an error without a code leaves the object unmarked.
     */
    public static Permissions loginWithCredentials(String apar, String loginTo, String loginToType, String code) {
        Permissions permissions = null;
        try{
        	permissions = AccountApi.getInstance().join(apar, loginTo, loginToType, code);
           if (permissions != null) {
   			if (permissions.getMapItem() != null) {
   				if (permissions.getMapItem().isSuccess()) {
   					permissions.markLoaded();
   				} else if (permissions.getMapItem().isUnprocessable()) {
   					// An empty errors array throws on index 0, and a null from getMapItemInfo
   					// throws as well; the catch below turns either into a null result.
   					if ((permissions.getMapItemInfo().getErrors() == null) || (permissions.getMapItemInfo().getErrors()[0] == null) || (!permissions.getMapItemInfo().getErrors()[0].hasCode())) {
   					} else if (permissions.getMapItemInfo().getErrors()[0].getCode().equals("need_verify")) {
   						permissions.grantRead();
   					} else if (permissions.getMapItemInfo().getErrors()[0].getCode().equals("invalid")) {
   						permissions.grantWrite();
   			            }else {
   			            	permissions.markDeleted();
				             }
   		            } else {
   		                   if (permissions.getMapItem().getCode() == 403) {
   		                       permissions.grantDelete();
   		                   } else {
   		                	   permissions.markDeleted();
   		                   }
               }
   			} else {
   				permissions.markDeleted();
   			}
   		}
    	} catch (Exception e) {
			e.printStackTrace();
			permissions = null;
    	} 
    	return permissions;
    }

    /**
     * Calls getVerifyCode and marks the photo loaded only when the reply succeeded and carries an
     * image; any other reply is returned unmarked rather than deleted, and an exception yields
     * null.
     */
    public static Photo checkSession(String apar, String prevUucode) {
        Photo session = null;
        try {
        	session = AccountApi.getInstance().getVerifyCode(apar, prevUucode);
        	if ((session != null) && (session.getMapItem() != null) && session.getMapItem().isSuccess() && session.getImage() != null) {
        		session.markLoaded();
        	}
        	
        } catch (Exception e) {
			e.printStackTrace();
			session = null;
        } 
        
        return session;
    }

    /**
     * Lazily builds the shared manager with double-checked locking. It upgrades and loads the
     * stored user info, prepares the profile for a stored uucode longer than two characters, and
     * registers the network listener before assigning instance.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                	LoginManager created = new LoginManager();
                    created.prefs.upgradeUserInfo();
                    created.prefs.loadUserInfo();
                    String uucode = created.prefs.getInfo("uucode");
                    if ((uucode != null) && (uucode.length() > 2))
                    	created.storage.ensureProfile(uucode);
                    ProviderHub.getInstance().getTelephonyProvider().addListener(created.stateListener);
                    // Assigned last, so a thread that passes the unlocked check only gets a
                    // manager whose preferences are loaded and whose listener is registered.
                    instance = created;
                }
            }
        }
        return instance;
    }

    /**
     * Example: null or "" gives tokenUrl + "/account/get_password", while "abc" gives tokenUrl +
     * "/account/get_password?uucode=abc", with the value appended verbatim.
     */
    public static String buildPasswordResetUrl(String prefill) {
        if ((prefill == null) || ("".equals(prefill)))
        {
            return AccountApi.getInstance().getTokenUrl() + "/account/get_password";
        }
        return AccountApi.getInstance().getTokenUrl() + "/account/get_password?uucode=" + prefill;
    }

    /**
     * Copies the listeners and calls each one while holding the class lock. Because the loop walks
     * the copy, a listener that calls addListener on the same thread changes only the original
     * list and does not disturb the iteration.
     */
    private void notifyStateChanged(int state) {
        ArrayList callbacksCopy = new ArrayList();
        synchronized (LoginManager.class) {
            callbacksCopy.addAll(callbacks);
            for (Iterator iterator = callbacksCopy.iterator(); iterator.hasNext(); ) { Object listener = iterator.next(); ((LoginListener)listener).onStateChanged(state); }
        }
    }

    /**
     * Calls UserApi.getUserRelation and marks the toggles. Success marks them loaded. An
     * unprocessable reply is judged by the first error's field: password marks enabled,
     * new_password visible, and anything else or no errors deleted. A 403 marks dirty and runs
     * relogin on the shared instance before returning, and other codes or a missing map item mark
     * deleted.
     */
    public static Toggles resetPassword(String apar, String prevUucode) {
        Toggles toggles = null;
      try {
        toggles = UserApi.getInstance().getUserRelation(apar, prevUucode);
        if (toggles != null) {
			if (toggles.getMapItem() != null) {
				if (toggles.getMapItem().isSuccess()) {
					toggles.markLoaded();
				} else if (toggles.getMapItem().isUnprocessable()) {
					if ((toggles.getMapItemInfo().getErrors() != null) && (toggles.getMapItemInfo().getErrors().length > 0)) {
						FieldError info = toggles.getMapItemInfo().getErrors()[0];
						if ((info != null) && (info.hasField()) && (info.getField() != null) && ("password".equals(info.getField()))) {
							toggles.markEnabled();
				            } else if ((info != null) && (info.hasField()) && (info.getField() != null) && ("new_password".equals(info.getField()))) {
				            	toggles.markVisible();
				            } else {
					           	toggles.markDeleted();
					        }
			            } else {
			            	toggles.markDeleted();
				            }
			        } else if (toggles.getMapItem().getCode() == 403) {
				        toggles.markDirty();
				        // relogin runs synchronously here, so this call can refresh tokens and
				        // notify listeners before the toggles are returned.
				        getInstance().relogin();
			        } else {
			        	toggles.markDeleted();
			        }
				} else {
					toggles.markDeleted();
				}
			}
        } catch (Exception e) {
			e.printStackTrace();
			toggles = null;
        }
        return toggles;
    }

    /**
     * Calls joinByMobile: success marks the badge loaded, 403 shown, and other codes or a missing
     * map item deleted; an exception yields null.
     */
    public static Badge bindAccount(String apar, String prevUucode, String loginToType, String code){
    	Badge badge = null;
    	try{
    		 badge = AccountApi.getInstance().joinByMobile(apar, prevUucode, loginToType, code);
    		 if (badge != null) {
   			if (badge.getMapItem() != null) {
   				if (badge.getMapItem().isSuccess()) {
   					badge.markLoaded();
   				} else {
   		            if (badge.getMapItem().getCode() == 403) {
   		            	badge.markShown();
   		            }else {
   		            	badge.markDeleted();
   		            }
   		        }
       			
           		} else {
           			badge.markDeleted();
           		}
       		}
    } catch (Exception e) {
				e.printStackTrace();
				badge = null;
    }
    return badge;
    }

    /**
     * Calls getAccountByUucode. For an unprocessable reply the first error picks the mark: field
     * captcha gives markLoaded2, field password gives markVerified, code count_limits gives
     * markVisible, and anything else deleted. A 403 marks dirty and triggers relogin, and a null
     * first error throws and comes back as null.
     */
    public static Status loginWithVerification(String apar, String loginto, String prevUucode, String checkCode) {
        Status status = null;
        try{
        	status = UserApi.getInstance().getAccountByUucode(apar, loginto, prevUucode, checkCode);
        	if (status != null) {
        		if (status.getMapItem() != null) {
        			if (status.getMapItem().isSuccess()) {
        				status.markLoaded();
        			} else if (status.getMapItem().isUnprocessable()) {
        				if ((status.getMapItemInfo() != null) && (status.getMapItemInfo().getErrors() != null) 
        						&& (status.getMapItemInfo().getErrors().length > 0) && (status.getMapItemInfo().getErrors()[0].hasField()) 
        						&& (status.getMapItemInfo().getErrors()[0].getField().equals("captcha"))) { 
        					status.markLoaded2();
        					} else if ((status.getMapItemInfo() != null) && (status.getMapItemInfo().getErrors() != null) 
        							&& (status.getMapItemInfo().getErrors().length > 0) && (status.getMapItemInfo().getErrors()[0].hasField()) 
                    		&& (status.getMapItemInfo().getErrors()[0].getField().equals("password"))) {
        								status.markVerified();
        					} else if ((status.getMapItemInfo() != null) && (status.getMapItemInfo().getErrors() != null) 
        							&&(status.getMapItemInfo().getErrors().length > 0) && (status.getMapItemInfo().getErrors()[0].hasCode()) 
                    		&& (status.getMapItemInfo().getErrors()[0].getCode().equals("count_limits"))) {
                    			status.markVisible();
        					} else {
        						status.markDeleted();
        					}
        			} else if (status.getMapItem().getCode() == 403) {
        				status.markDirty();
        				getInstance().relogin();
        			} else {
        				status.markDeleted();
        			}
        		} else {
        			status.markDeleted();
        		}
        	}
        	} catch (Exception e) {
				e.printStackTrace();
				status = null;
        }
        return status;
    }

    /**
     * Calls sendJoinMobileCaptcha with the given number: success marks loaded, 403 premium, any
     * other code or a missing map item deleted, and an exception gives null.
     */
    public static Profile sendVerifyCode(String loginto) {
    	Profile profile = null;
        try
        {
          profile = AccountApi.getInstance().sendJoinMobileCaptcha(loginto);
          if (profile != null) {
        			if (profile.getMapItem() != null) {
        				if (profile.getMapItem().isSuccess()) {
        					profile.markLoaded();
        				} else {
        					if (profile.getMapItem().getCode() == 403) {
        	                    	profile.markPremium();
        	                } else {
        	                	profile.markDeleted();
        	                }
        				}
        			} else {
        				profile.markDeleted();
        			}
        		}
          
        } catch (Exception e) {
			e.printStackTrace();
			profile = null;
        }
        return profile;
    }

    /**
     * Uses the same copy-under-lock loop as notifyStateChanged, delivering the previous and new
     * uucode to each listener.
     */
    private void notifyUserChanged(String prevUucode, String uucode) {
        ArrayList callbacksCopy = new ArrayList();
        synchronized (LoginManager.class) {
            callbacksCopy.addAll(callbacks);
            for (Iterator iterator = callbacksCopy.iterator(); iterator.hasNext(); ) { Object listener = iterator.next(); ((LoginListener)listener).onUserChanged(prevUucode, uucode); }
        }
    }

    /**
     * Calls UserApi.getUserInfo. On an unprocessable reply the first error's code chooses the
     * mark: missing_field gives banned and already_exists gives verified (both also require
     * hasField), count_limits gives premium (requires hasCode), and anything else deleted. A 403
     * marks dirty and calls relogin; other codes or no map item mark deleted.
     */
    public static Profile createAccount(String apar) {
        Profile profile = null;
        try {
        profile = UserApi.getInstance().getUserInfo(apar);
        if (profile != null) {
        	if (profile.getMapItem() != null) {
        		if (profile.getMapItem().isSuccess()) {
        			profile.markLoaded();
        				}else if (profile.getMapItem().isUnprocessable()) {
        					if ((profile.getMapItemInfo() != null) 
        							&& (profile.getMapItemInfo().getErrors() != null) 
        							&& (profile.getMapItemInfo().getErrors().length > 0) 
        							&& (profile.getMapItemInfo().getErrors()[0].hasField()) 
        							&& (profile.getMapItemInfo().getErrors()[0].getCode().equals("missing_field"))) {
        						profile.markBanned();
        							} else if ((profile.getMapItemInfo() != null) 
                    				&& (profile.getMapItemInfo().getErrors() != null) 
                    				&& (profile.getMapItemInfo().getErrors().length > 0) 
                    				&& (profile.getMapItemInfo().getErrors()[0].hasField()) 
                    				&& (profile.getMapItemInfo().getErrors()[0].getCode().equals("already_exists"))) {
                    					profile.markVerified();
                    				} else if ((profile.getMapItemInfo() != null) 
        							&& (profile.getMapItemInfo().getErrors() != null) 
        							&& (profile.getMapItemInfo().getErrors().length > 0) 
        							&& (profile.getMapItemInfo().getErrors()[0].hasCode()) 
        							&& (profile.getMapItemInfo().getErrors()[0].getCode().equals("count_limits"))) {
        								profile.markPremium();
        					} else 
        						profile.markDeleted();
               		}else if (profile.getMapItem().getCode() == 403) {
               			profile.markDirty();
               			getInstance().relogin();
               		} else
               			profile.markDeleted();
               } else {
            		  profile.markDeleted();
            	  }
            	}
        	
        } catch (Exception e) {
			e.printStackTrace();
			profile = null;
        }
        return profile;
    }

    /**
     * Calls queryUser for the uucode: success marks loaded, 403 marks dirty and runs relogin, and
     * anything else marks deleted.
     */
    public static Notice fetchUserInfo(String uucode)
    {
        Notice result = null;
        try {
      	result = UserApi.getInstance().queryUser(uucode);
      	if (result != null) {
    			if (result.getMapItem() != null) {
    				if (result.getMapItem().isSuccess()) {
    					result.markLoaded();
    				} else if (result.getMapItem().getCode() == 403) {
    					result.markDirty();
    					getInstance().relogin();
    				}else {
	         			result.markDeleted();
	         		}
    			}else {
	         			result.markDeleted();
	         		}
    		}
        } catch (Exception e) {
			e.printStackTrace();
			result = null;
        }
        return result;
    }

    public static String getLoginUrl()
    {
        return AccountApi.getInstance().getTokenUrl() + "/account/login";
    }

    /**
     * Calls getRandomUucode and marks loaded only for a success with a non-empty value; a null map
     * item, a failure or an empty value marks deleted.
     */
    public static Label getAccountInfo() {
    	Label label = null;
        try {
      	label = AccountApi.getInstance().getRandomUucode();
      	if (label != null) {
    		if ((label.getMapItem() != null) && label.getMapItem().isSuccess() 
    				&& (label.getValue() != null) && (!"".equals(label.getValue()))) 
    		{
    			label.markLoaded();
    		}else {
	         	label.markDeleted();
	         }
    	}
        } catch (Exception e) {
			e.printStackTrace();
			label = null;
        	}
        	return label;
    }

    /**
     * Calls getCurrentAccount. A success with an option marks loaded, marks active when the
     * option's name is non-empty, and sets ready from option.isChecked().
     */
    public static Status refreshSession() {
        Status result = null;
      try {
      	result = UserApi.getInstance().getCurrentAccount();
	     	 if (result != null) {
		         	if (result.getMapItem() != null) {
		         		if (result.getMapItem().isSuccess() && result.getOption() != null) {
		         			result.markLoaded();
				             	if ((result.getOption().getName() != null) &&  (!"".equals(result.getOption().getName()))) {
				             		result.markActive();
				             	}
				             	result.setReady(result.getOption().isChecked());
	         		} else if (result.getMapItem().getCode() == 403) {
	                     	result.markDirty();
	                     	getInstance().relogin();
	         		}else {
	         			result.markDeleted();
	         		}
		         	} else {
	         			result.markDeleted();
	         		}
	         	}
    	} catch (Exception e) {
			e.printStackTrace();
			result = null;
    	}
        return result;
    }

    /**
     * Exchanges the stored refresh token for new tokens. Success with a contact stores both tokens
     * and runs onLoginSuccess, and 403 ends the session. Any other reply with a map item,
     * including success without a contact, switches to offline. A null token, a null reply or a
     * reply without a map item returns null, and exceptions propagate to autoLogin.
     */
    private Contact refreshAccessToken() {
    	Contact result = null;
        String batch = getRefreshToken();
        if (batch != null) {
       	result = AccountApi.getInstance().refreshToken(batch);
        	if ((result != null) && (result.getMapItem() != null)) {
        		if (result.getMapItem().isSuccess() && result.getContact() != null) {
        			loginPending = false;
        			// Tokens are written before onLoginSuccess so that listeners reading
        			// getAccessToken see the new values.
        			prefs.setInfo("access_token", result.getContact().getAccessToken());
               	prefs.setInfo("refresh_token", result.getContact().getRefreshToken());
               	onLoginSuccess();
        		} else if (result.getMapItem().getCode() == 403) {
        			// The refresh token was rejected: drop the session and tell the listeners
        			UserThreadPool.getInstance().purge();
        			// clearSession already sends onUserChanged and onStateChanged; onLogout with
        			// CALLBACK_LOGOUT follows them.
        			clearSession();
        			prefs.getInfo("uucode");
        			int reason = CALLBACK_LOGOUT;
        			ArrayList callbacksCopy = new ArrayList();
        			synchronized (LoginManager.class) {
        				callbacksCopy.addAll(callbacks);
        				for (Iterator iterator = callbacksCopy.iterator(); iterator.hasNext(); ) { Object listener = iterator.next(); ((LoginListener)listener).onLogout(reason); }
        				} 
        			} else {
        				onOfflineLogin();
        			}
        		
          return result;
        } 
       } 
        	return null;
    }

    /**
     * Marks the session logged in, makes sure a profile exists for the stored uucode, queues a
     * profile sync, then reports the user change and the new state. It reports even when nothing
     * changed, so a repeat call with the same uucode x sends onUserChanged(x, x). A listener that
     * throws stops the remaining notifications, and the exception goes to sendOnlyOnceTimeDebug.
     */
    final void onLoginSuccess() {
        String uucode = getUucode();
        loginState = STATE_LOGGED_IN;
        storage.ensureProfile(uucode);
       scheduleSave();
       try {
    	   notifyUserChanged(lastUucode, uucode);
    	   notifyStateChanged(loginState);
       	}
		catch (Exception e) {
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
		finally {
		// Done in finally so that lastUucode follows the current user even when a listener throws.
		lastUucode = uucode;
		}
       return;	
    }

    /**
     * Sets the state to offline and notifies listeners of the state only; no user change is
     * reported and lastUucode stays as it is.
     */
    final void onOfflineLogin()  {
    	try {
    		loginState = STATE_OFFLINE;
            getUucode();
            notifyStateChanged(loginState);
    	}
    	catch (Exception e) {
			LogLibrary.sendOnlyOnceTimeDebug(e);
    	}
    }

    /**
     * Sets the state to logged out, overwrites the saved tokens through saveTokens, zeroes the
     * DeviceInfo timestamp and blanks its OS version and model, then notifies listeners. It does
     * not purge UserThreadPool; logout and the refresh-token 403 path do that before calling it.
     */
    private void clearSession() {
       try {
       	loginState = STATE_LOGGED_OUT;
           prefs.saveTokens("", "", "", "0");
           DeviceInfo.setTimestamp(0L);
           DeviceInfo.osVersion = "";
           DeviceInfo.deviceModel = "";
           // The user change is sent only when a user was reported before, so a second
           // clearSession in a row sends just the state change.
           if ((lastUucode != null) && (!"".equals(lastUucode))) {
				notifyUserChanged(lastUucode, "");
			}
           notifyStateChanged(loginState);
	      } 
		catch (Exception e) {
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
		finally {
			// Cleared in finally, so the next onLoginSuccess reports the previous user as empty.
			lastUucode = "";
		}
    }

    /**
     * Logs in by password through loginByPassword. On success with a contact it saves the uucode,
     * both tokens, isLogout 0 and isRememberPassword 1 before onLoginSuccess, which reads the
     * uucode back from prefs; a non-empty loginedUucode is then added to search history. Any other
     * outcome, including a null reply, runs clearSession. Exceptions from the API are not caught
     * here.
     */
    public final Contact login(String loginedUucode,String mobile, String password) {
    	Contact result = null;
    	result = AccountApi.getInstance().loginByPassword(loginedUucode, mobile, password);
            if ((result != null) && (result.getMapItem() != null)) {
            	if ((result.getMapItem().isSuccess()) && (result.getContact() != null)) {
            		loginPending = false;
            		prefs.setInfo("uucode", result.getContact().getUucode());
            		prefs.setInfo("access_token", result.getContact().getAccessToken());
            		prefs.setInfo("refresh_token", result.getContact().getRefreshToken());
            		prefs.setInfo("isLogout", "0");
            		prefs.setInfo("isRememberPassword", "1");
            		onLoginSuccess();
            		if ((loginedUucode != null) && (!"".equals(loginedUucode))) {
            			SearchHistoryManager.addSearchHistory(loginedUucode);
            		}
            		} else {
            			clearSession();
            		}
            	}else {
            		clearSession();
            		}
            return result;
    }

    /**
     * Ignores null and any listener already present by equals. It takes the same lock as the
     * notifiers, so a listener added during a notification is first called on the next
     * notification.
     */
    public final void addListener(LoginListener callback) {
        synchronized (LoginManager.class) {
            if ((callback != null) && (!callbacks.contains(callback)))
                callbacks.add(callback);
        }
    }

    /**
     * Writes the record's fields for targetUucode through ProfileStore and queues a sync only when
     * the write reports success. The queued sync uses the current stored uucode, not targetUucode.
     */
    public final boolean saveAccount(PoiInfo2 record, String targetUucode) {
    	boolean result = false;
        if (storage != null) {
            result = storage.saveProfileFields(record, targetUucode);
            if (result) {
				scheduleSave();
			}
        }
        return result;
    }

    /**
     * Follows the same pattern for a photo file through cacheGravatar; a false result skips the
     * sync.
     */
    public final boolean saveAvatar(File photoFile, String uucode) {
    	boolean result = false;
        if (storage != null) {
            result = storage.cacheGravatar(photoFile, uucode);
            if (result) {
				scheduleSave();
			}
        }
        return result;
    }

    public final int getLoginState() {
        return loginState;
    }

    /**
     * Returns whatever readProfile gives for the uucode, or null when there is no storage.
     */
    public final PoiInfo2 loadAccount(String uucode) {
    	PoiInfo2 poiInfo2 = null;
        if (storage != null) {
        	poiInfo2 = storage.readProfile(uucode);
        }
        return poiInfo2;
    }

    /**
     * Works like login but with a phone number and captcha. The API receives serie first, then the
     * phone number and captcha. The phone number, not a uucode, goes into search history.
     */
    public final Contact loginWithCode(String phoneNumber, String captcha, String serie) {
        Contact result = null;
        result = AccountApi.getInstance().loginByMobileCaptcha(serie, phoneNumber, captcha);
            if ((result != null) && (result.getMapItem() != null)) {
            	if ((result.getMapItem().isSuccess()) && (result.getContact() != null)) {
            		loginPending = false;
            		prefs.setInfo("uucode", result.getContact().getUucode());
            		prefs.setInfo("access_token", result.getContact().getAccessToken());
            		prefs.setInfo("refresh_token", result.getContact().getRefreshToken());
            		prefs.setInfo("isLogout", "0");
            		prefs.setInfo("isRememberPassword", "1");
            		onLoginSuccess();
            		if ((phoneNumber != null) && (!"".equals(phoneNumber))) {
            			SearchHistoryManager.addSearchHistory(phoneNumber);
            		}
            		} else {
            			clearSession();
            		}
            	}else {
            		clearSession();
            		}
            return result;
    }

    public final boolean isLogoutPending() {
        return logoutPending;
    }

    public final void clearLogoutPending() {
        logoutPending = false;
    }

    /**
     * Acts only when the state is not logged out: network state 2 refreshes the access token
     * through the server, state 0 switches to offline, and any other state changes nothing.
     * Returns the refresh reply or null; exceptions are printed and logged, and the method then
     * returns null.
     */
    public final Contact autoLogin() {
    	Contact contact = null;
        try {
        if (STATE_LOGGED_OUT != loginState) {
        	if (ProviderHub.getInstance().getTelephonyProvider().getNetworkState() == 2) {
        		contact = refreshAccessToken();
        	} else {
        		if (ProviderHub.getInstance().getTelephonyProvider().getNetworkState() == 0)
        			onOfflineLogin();
        	}
        	}
        }
        catch (Exception e)
        {
        	e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
        }
        return contact;
    }

    /**
     * Drops pending UserThreadPool work before the token refresh; the static helpers call this on
     * a 403 reply. When logged out it only purges and returns null.
     */
    public final Contact relogin() {
    	UserThreadPool.getInstance().purge();
        return autoLogin();
    }

    public final String getRefreshToken() {
        return  prefs.getInfo("refresh_token");
    }

    public final String getUucode() {
        return prefs.getInfo("uucode");
    }

    public final String getAccessToken() {
        return prefs.getInfo("access_token");
    }

    /**
     * Purges queued work, clears the session and stores isLogout 1, which restoreLoginState reads
     * later. Unlike the refresh-token 403 path, it sends no onLogout.
     */
    public final void logout() {
        UserThreadPool.getInstance().purge();
        clearSession();
        prefs.setInfo("isLogout", String.valueOf("1"));
    }

    /**
     * Resumes a remembered session without contacting the server. With a non-empty refresh token
     * and uucode and isRememberPassword 1, network state 2 runs onLoginSuccess and any other state
     * goes offline; otherwise the session is cleared.
     */
    public final void checkAutoLogin() {
        String refreshToken = getRefreshToken();
        // This local variable shadows the field; onLoginSuccess still uses the field as the
        // previous user.
        String lastUucode = getUucode();
        if ((refreshToken != null) && (!"".equals(refreshToken)) && (lastUucode != null) && (!"".equals(lastUucode)) && prefs.getInfo("isRememberPassword").equals("1")) {
        	int phoneState = ProviderHub.getInstance().getTelephonyProvider().getNetworkState();
        	if (phoneState == 2)
        		onLoginSuccess();
        	else
        		onOfflineLogin();
        } else {
        	clearSession();
        }
    }

    /**
     * Sets the initial state from the snapshot. When all three values are null, the state is left
     * as is and clean stays true; a mix of null and non-null gives clean false. A logout flag of
     * "0" (still logged in) sets logged in or offline by network state and returns before the
     * history check.
     */
    public final void restoreLoginState() {
        try {
            boolean clean = true;
            // The snapshot supplies uucode, access token, refresh token and logout flag; a null
            // logout flag throws at equals and ends in the catch.
            LoginSnapshot snap = LoginSnapshot.capture();
            if ((snap.uucode == null) || (snap.accessToken == null) || (snap.refreshToken == null))
            {
            	clean = (snap.uucode == null) && (snap.accessToken == null) && (snap.refreshToken == null);
            	}
            else if (("".equals(snap.uucode)) && ("".equals(snap.accessToken)) && ("".equals(snap.refreshToken))) {
            	loginState = STATE_LOGGED_OUT;
            	clean = false;
            }
            	else if (snap.logout.equals("0")) {
            		if (ProviderHub.getInstance().getTelephonyProvider().getNetworkState() == 2) {
                        loginState = STATE_LOGGED_IN;
                        return;
                    }
            		// A state other than 2 or 0 returns with loginState unchanged and with
            		// logoutPending and isLogout untouched.
            		if (ProviderHub.getInstance().getTelephonyProvider().getNetworkState() == 0)
                        loginState = STATE_OFFLINE;
                    return;
                }
            else {
                loginState = STATE_LOGGED_OUT;
                clean = false;
            }
            RankedList history = SearchHistoryManager.loadSearchHistory();
            boolean hasHistory = false;
            if ((history != null) && (history.getTotal() > 0)) {
          	  hasHistory = true;
            }
            // Example: an all-null snapshot (clean) with three history entries sets logoutPending
            // and clears the session, while a filled snapshot with isLogout 1 but empty history
            // leaves it false.
            logoutPending = ((prefs.getInfo("isLogout").equals(String.valueOf("1"))) || (clean)) && (hasHistory);
            // Reset every time this point is reached, so the 1 left by an earlier logout counts
            // only for this run.
            prefs.setInfo("isLogout", String.valueOf("0"));
            if (logoutPending){
            	clearSession();
            }
        }
        catch (Exception e)
        {
			LogLibrary.sendOnlyOnceTimeDebug(e);
        }
        return;
    }

    /**
     * Queues a LogoutTask, which syncs the profile of whatever uucode is stored when the pool runs
     * it.
     */
    public final void scheduleSave() {
        UserThreadPool.getInstance().enqueue(new LogoutTask(this));
    }
}
