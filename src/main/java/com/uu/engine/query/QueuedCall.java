/*
 * Wraps one dispatched request for the search pool: running it calls the controller's
 * SearchTask.execute with the stored payload and callback on a pool thread, and a rejection
 * reports through that same callback.
 */
package com.uu.engine.query;

/**
 * 添加到请求线程池中的请求
 * 通过接口{@link FailureAwareTask}接收被拒绝时的回调
 *
 */
final class QueuedCall implements FailureAwareTask {
	/**
	 * 请求的外部包装类
	 */
	final RequestController controller;
	/**
	 * 请求的参数
	 */
	final Object payload;
	/**
	 * 请求的回调
	 */
	final ResultCallback callback;

	/**
	 * 创建一队列请求对象
	 */
	QueuedCall(RequestController controller, Object payload, ResultCallback callback) {
		this.controller = controller;
		this.payload = payload;
		this.callback = callback;
	}

	@Override
	public final void onFailure() {
		// A null result with code 65535, which ControllerResultCallback turns into
		// SearchStatus(5).
		callback.onResult(payload, null, 65535);
	}

	@Override
	public final void run() {
		controller.request.execute(payload, callback);
	}
}
