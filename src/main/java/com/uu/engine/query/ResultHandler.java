package com.uu.engine.query;

/**
 * 具体任务处理完成后的结果处理器
 */
public interface ResultHandler {

	/**
	 * 具体搜索线程执行完成，返回搜索任务结果，并对搜索任务结果进行处理
	 * @param param 具体任务的搜索参数
	 * @param result 搜索任务结果
	 * @param status 搜索任务执行状态
	 */
	void handleResult(Object param, Object result, SearchStatus status);
}
