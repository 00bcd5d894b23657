// Stand-in for the Gridsum video tracker's on-demand play session: records nothing.
package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VodMetaInfo;

public class VodPlay {
	public void beginPerparing() {
	}

	public void endPerparing(boolean success, VodMetaInfo info) {
	}

	public void setVisibility(boolean visible) {
	}

	public void onStateChanged(String state) {
	}

	public void endPlay() {
	}
}
