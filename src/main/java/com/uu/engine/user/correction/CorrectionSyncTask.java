/*
 * Sends the POIs that PoiFacade lists to the server for one uucode. Under a lock on
 * CorrectionManager.class it reads the lists and builds up to five CorrectionRequests. After the
 * lock is released it sends them through the manager in a fixed order. It then calls
 * onSyncFinished and posts message 1574 with 1 or 0.
 */
package com.uu.engine.user.correction;

import com.solvevel.android.util.LogLibrary;
import com.uu.engine.user.UserTask;
import com.uu.engine.user.facade.PoiFacade;
import com.uu.engine.user.correction.model.HttpResult;
import com.uu.engine.user.device.DeviceInfo;
import com.uu.lib.overlay2.MessagePoster;
import com.uu.uueeye.state.DisplayUtil;

import java.util.List;

final class CorrectionSyncTask implements UserTask
{
	final CorrectionManager manager;
	
	/**
	 * The code this task was created with. It must still equal the manager's currentUucode when
	 * the task runs, or nothing is built or sent.
	 */
	private String uucode = null;
	
	public CorrectionSyncTask(final CorrectionManager manager, final String uucode)
	{
		super();
		this.manager = manager;
		this.uucode = uucode;
	}
	
	@Override
	public final void onRejected()
	{
	}
	
	@Override
	public final void run()
	{
		boolean failed = false;
		boolean success = false;
		CorrectionRequest correctionRequest = null;
		CorrectionRequest incorrectRequest = null;
		CorrectionRequest undecidedRequest = null;
		CorrectionRequest timestampRequest = null;
		CorrectionRequest assistRequest = null;
		HttpResult result;
		try
		{
			// The uucode check and all list reads happen under one lock. The network calls below
			// run only after it is released.
			synchronized (CorrectionManager.class)
			{
				// On a mismatch the task returns at once, without calling onSyncFinished or
				// posting any message.
				if (!this.manager.currentUucode.equals(uucode))
				{
					return;
				}
				final String deviceId = DeviceInfo.getInstance().getUuid();
				// Assisted POIs are sent only with a uucode. The device id is never used as their
				// token.
				if (!"".equals(DisplayUtil.trimOrEmpty(uucode)))
				{
					final List pois = PoiFacade.listAssisted();
					if (pois.size() > 0)
					{
						assistRequest = new CorrectionRequest(8);
						assistRequest.setToken(uucode);
						assistRequest.setResults(pois);
					}
				}
				final List correctPois = PoiFacade.listByType(2);
				if (correctPois.size() > 0)
				{
					correctionRequest = new CorrectionRequest(1);
					correctionRequest.setResults(correctPois);
					// Token rule, repeated for every request below: a non-empty uucode wins and
					// marks the request non-terminal. Otherwise a non-empty device id is used and
					// marks it terminal. With neither, the whole task returns before anything is
					// sent.
					if (uucode != null && !uucode.equals(""))
					{
						correctionRequest.setToken(uucode);
						correctionRequest.setTerminal(false);
					}
					else if (deviceId != null && !deviceId.equals(""))
					{
						correctionRequest.setToken(deviceId);
						correctionRequest.setTerminal(true);
					}
					else
					{
						return;
					}
				}
				final List incorrectPois = PoiFacade
						.listByType(4);
				if (incorrectPois.size() > 0)
				{
					incorrectRequest = new CorrectionRequest(
							2);
					incorrectRequest.setResults(incorrectPois);
					if (uucode != null && !uucode.equals(""))
					{
						incorrectRequest.setToken(uucode);
						incorrectRequest.setTerminal(false);
					}
					else if (deviceId != null && !deviceId.equals(""))
					{
						incorrectRequest.setToken(deviceId);
						incorrectRequest.setTerminal(true);
					}
					else
					{
						return;
					}
				}
				final List undecidedPois = PoiFacade
						.listByType(8);
				if (undecidedPois.size() > 0)
				{
					undecidedRequest = new CorrectionRequest(
							3);
					undecidedRequest.setResults(undecidedPois);
					if (uucode != null && !uucode.equals(""))
					{
						undecidedRequest.setToken(uucode);
						undecidedRequest.setTerminal(false);
					}
					else if (deviceId != null && !deviceId.equals(""))
					{
						undecidedRequest.setToken(deviceId);
						undecidedRequest.setTerminal(true);
					}
					else
					{
						return;
					}
				}
				final double timestamp = PoiFacade.getTimestamp();
				// A negative timestamp builds no timestamp request, so success stays false and the
				// message carries 0.
				if (timestamp >= 0)
				{
					timestampRequest = new CorrectionRequest(
							4);
					if (uucode != null && !uucode.equals(""))
					{
						timestampRequest.setToken(uucode);
						timestampRequest.setTerminal(false);
						timestampRequest.setSection(timestamp);
					}
					else if (deviceId != null && !deviceId.equals(""))
					{
						timestampRequest.setToken(deviceId);
						timestampRequest.setTerminal(true);
						timestampRequest.setSection(timestamp);
					}
					else
					{
						return;
					}
				}
			}
			// requests are sent in order; the first failure stops the rest
			if (assistRequest != null)
			{
				result = this.manager.submitAssisted(assistRequest);
				// A null result counts as a failure, the same as a status that isSuccess rejects.
				if (result == null || !result.isSuccess())
				{
					failed = true;
				}
			}
			// Example: if the assisted request succeeds but this correction request fails, the
			// type-4, type-8 and timestamp requests are skipped and 0 is posted.
			if (!failed && correctionRequest != null)
			{
				result = this.manager.submitPois(correctionRequest);
				if (result == null || !result.isSuccess())
				{
					failed = true;
				}
			}
			if (!failed && incorrectRequest != null)
			{
				result = this.manager.submitPois(incorrectRequest);
				if (result == null || !result.isSuccess())
				{
					failed = true;
				}
			}
			if (!failed && undecidedRequest != null)
			{
				result = this.manager.submitUndecided(undecidedRequest);
				if (result == null || !result.isSuccess())
				{
					failed = true;
				}
			}
			// success is reported only when the timestamp request was sent and accepted
			if (!failed && timestampRequest != null)
			{
				result = this.manager.submitTimestamp(timestampRequest);
				if (result != null && result.isSuccess())
				{
					success = true;
				}
			}
			// Reached whether or not a request failed. An exception from any step skips this call
			// and the message, and is only logged.
			this.manager.onSyncFinished();
			MessagePoster.postMessage(1574, (success) ? 1 : 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LogLibrary.sendOnlyOnceTimeDebug(e);
		}
	}
}
