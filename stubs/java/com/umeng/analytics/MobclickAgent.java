// Stand-in for Umeng's MobclickAgent: an analytics service; it records nothing.
package com.umeng.analytics;

public class MobclickAgent {
	public static void setDebugMode(boolean debug) {
	}
}
