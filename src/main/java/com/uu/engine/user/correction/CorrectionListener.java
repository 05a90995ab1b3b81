package com.uu.engine.user.correction;

import com.uu.engine.user.account.LoginListener;
import com.uu.engine.user.facade.PoiFacade;

final class CorrectionListener implements LoginListener {

	final PoiCorrectionManager manager;

	/**
	 * 构造函数
	 * @param poimanager 宿主实例
	 */
	CorrectionListener(PoiCorrectionManager poimanager) {
		manager = poimanager;
	}

	/**
	 * 用户登出
	 *
	 * @param errcode 返回码
	 */
	@Override
    public final void onLogout(int errcode) {

    }

	/**
	 * 登录状态改变
	 *
	 * @param state 状态
	 */
	@Override
	public final void onStateChanged(int state) {

	}

	/**
	 * 用户变更
	 * @param olduu 旧用户
	 * @param uucode 新用户
	 */
	@Override
	public final void onUserChanged(String olduu, String uucode) {
		// Shares the class lock with the manager constructor and storeToken. A null or empty
		// uucode reopens the store, a real one runs cleanupUgc, and both pass the new user to the
		// cache.
		synchronized (PoiCorrectionManager.class) {
			//空串
			if(uucode == null || "".equals(uucode)) {
				PoiFacade.openStore(uucode);
				if(manager.cache != null) {
					manager.cache.setUser(uucode);
				}
			} else {
				PoiFacade.cleanupUgc(uucode);
				if(manager.cache != null) {
					manager.cache.setUser(uucode);
				}
			}
		}
	}
	
}
