package com.galromex.cafelebas;

/**
 * Receives an asynchronous result as a plain Object, which implementations must convert
 * themselves.
 */
public interface ResultCallback {
	public void onResult(Object result);
}
