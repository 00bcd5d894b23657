// Stand-in for the Gridsum web analytics tracker: an analytics service; it records nothing.
package com.gridsum.tracker;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;

public class GridsumWebDissector {
	private static final GridsumWebDissector INSTANCE = new GridsumWebDissector();

	public static GridsumWebDissector getInstance() {
		return INSTANCE;
	}

	public void setApplication(Application application) {
	}

	public void enableCrashHandler() {
	}

	/** An Activity or a Fragment. */
	public void trackPageView(Object page) {
	}

	public void trackHeartBeat() {
	}

	public void trackFragmentHeartBeat() {
	}

	public void trackJunctionPoint(String userName, int type) {
	}

	public void trackEvent(Context context, String category, String action, String label, int value,
			ArrayList<Pair<String, String>> properties) {
	}

	public void trackException(Throwable e, Context context) {
	}
}
