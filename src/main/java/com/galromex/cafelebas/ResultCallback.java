package com.galromex.cafelebas;

/**
 * Receives the outcome of a search screen as a plain Object, which implementations must convert
 * themselves.
 */
public interface ResultCallback {
	public void onResult(Object result);
}
