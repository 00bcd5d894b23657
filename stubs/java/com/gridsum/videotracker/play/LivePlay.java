// Stand-in for the Gridsum video tracker's live play session: records nothing.
package com.gridsum.videotracker.play;

public class LivePlay {
	public void beginPerparing() {
	}

	public void setVisibility(boolean visible) {
	}

	public void onStateChanged(String state) {
	}

	public void endPlay() {
	}
}
