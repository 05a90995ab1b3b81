/*
 * Query reply that defaults to code 1, not -1, with a failure message.
 */
package com.uu.model;

import java.util.ArrayList;

public final class QueryResponse
{
	public int code = 1;
	public String message = "请求失败,请稍后重试";
	public long timestamp;
	public ArrayList items = new ArrayList();
}
