// Stand-in for the Gridsum video tracker's on-demand info provider.
package com.gridsum.videotracker.provider;

public interface IVodInfoProvider extends ILiveInfoProvider {
	double getPosition();
}
