package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AvatarTest extends AccountTest {

	@Test
	public void galleryPictureIsUploadedAndShown() throws Exception {
		MyActivity my = my();
		ImageView avatar = (ImageView) my.findViewById(R.id.login_image);
		avatar.performClick();
		assertEquals("请先登录", ((android.widget.TextView) dialog().findViewById(R.id.message)).getText().toString());
		login(my, USED, PASS);
		String oldLogo = Session.getInstance().getLogoUrl();
		avatar.performClick();
		assertEquals(View.VISIBLE, my.findViewById(R.id.rl_grey).getVisibility());
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertEquals(View.GONE, my.findViewById(R.id.rl_grey).getVisibility());
		ShadowActivity.IntentForResult pick = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(300, 400, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(my.getContentResolver()).registerInputStream(photo, new java.io.FileInputStream(picture));
		shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		String logo = Session.getInstance().getLogoUrl();
		assertNotEquals(oldLogo, logo);
		assertNotEquals(new String(get("http://ott.portal.example:8080/poster/any.png"), "ISO-8859-1"), new String(get(logo), "ISO-8859-1"));
		assertEquals("\u0089PNG", new String(get(logo), 0, 4, "ISO-8859-1"));
		waitFor(() -> {
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			return avatar.getDrawable() != null && avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
		});
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
