package com.solvelin.superbaby.callback;

/**
 * 完成监听器
 *
 */
public interface CompletionListener {
	/** 完成时回调 */
	void onDone();
}
