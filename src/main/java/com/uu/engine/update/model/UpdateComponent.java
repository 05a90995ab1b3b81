package com.uu.engine.update.model;

public final class UpdateComponent {
	private int code;
	private String name;
	private String context;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getContext() {
		return context;
	}

	public final void setContext(String context) {
		this.context = context;
	}
}
