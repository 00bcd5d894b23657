/*
 * A single-method callback in which type tells which action happened and data carries whatever
 * goes with it.
 */
package io.selvezo.player.listener;

/**
 * Lets a controller hand one of its actions (by type) to its owner.
 */
public interface OnCallbackListener {
	void onCallback(int type, Object data);
}
