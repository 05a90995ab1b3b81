/*
 * Holds three string parts of an identity that callers fill through setters. isComplete checks
 * that all three are filled in, and equals compares another Identity's parts one by one.
 */
package com.uu.engine.user.pull.channel;

public final class Identity {
	private String first = null;
	private String second = null;
	private String third = null;

	public final String getFirst() {
		return first;
	}

	public final void setFirst(String first) {
		this.first = first;
	}

	public final String getSecond() {
		return second;
	}

	public final void setSecond(String second) {
		this.second = second;
	}

	public final String getThird() {
		return third;
	}

	public final void setThird(String third) {
		this.third = third;
	}

	/**
	 * True only when all three parts are non-null and non-blank after trimming; for example, a
	 * second part of "  " makes it false.
	 */
	public final boolean isComplete() {
		return ((this != null) && first != null && third != null && second != null && (!first.trim().equals("")) && (!third.trim().equals("")) && (!second.trim().equals("")));
	}

	/**
	 * A null argument gives false; otherwise the argument is cast to Identity and all three parts
	 * must match.
	 */
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj != null) {
			Identity i = (Identity) obj;
			if (first.equals(i.first) && second.equals(i.second) && third.equals(i.third))
				result = true;
		}
		return result;
	}

}
