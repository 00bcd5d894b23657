// Stand-in for ShareSDK's Platform: a share completes at once.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
	public static final int ACTION_SHARE = 9;

	public static class ShareParams extends HashMap<String, Object> {
		public void setText(String text) {
			put("text", text);
		}

		public void setTitle(String title) {
			put("title", title);
		}

		public void setUrl(String url) {
			put("url", url);
		}

		public void setImageUrl(String imageUrl) {
			put("imageUrl", imageUrl);
		}

		public void setImageData(Bitmap imageData) {
			put("imageData", imageData);
		}
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Params are ignored and onComplete fires at once with an empty map, whereas the real SDK
	 * shares over the network and reports later.
	 */
	public void share(ShareParams params) {
		if (listener != null)
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
	}
}
