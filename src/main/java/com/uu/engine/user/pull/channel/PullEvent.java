/*
 * Record of a pulled event, filled only through setters. Only category, code and entity appear in
 * toString; name, amount and note are stored but never read here.
 */
package com.uu.engine.user.pull.channel;

public final class PullEvent {
	private String name;
	private double amount;
	private String note;
	private String category;
	private int code;
	private String entity;

	public final void setAmount(double amount) {
		this.amount = amount;

	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final void setEntity(String entity) {
		this.entity = entity;

	}

	/**
	 * Produces text such as "category:news,code:3,entity:x", with "null" for any unset string
	 * field.
	 */
	public final String toString() {
		return new StringBuffer().append("category:").append(category).append(",").append("code:").append(code).append(",").append("entity:")
				.append(entity).toString();
	}

}
