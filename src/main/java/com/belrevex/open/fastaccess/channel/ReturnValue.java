package com.belrevex.open.fastaccess.channel;

/** A reply of the open-API server. A new one is a failure with no value. */
public class ReturnValue<T> {
	public boolean success;
	public String message;
	public T value;

	public boolean isSuccess() {
		return success;
	}

	public T getValue() {
		return value;
	}
}
