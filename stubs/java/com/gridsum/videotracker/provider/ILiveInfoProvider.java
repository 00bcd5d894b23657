// Stand-in for the Gridsum video tracker's live info provider.
package com.gridsum.videotracker.provider;

public interface ILiveInfoProvider {
	double getFramesPerSecond();

	double getBitrate();
}
