package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.BitmapActivity;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.activity.VideoPlayerBenDi;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LocalFileTest extends AccountTest {

	@Test
	public void localVideoIsListedAndPlays() throws Exception {
		File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		movies.mkdirs();
		File video = new File(movies, "holiday.mp4");
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24 });
		MyActivity my = my();
		tab(my, R.id.local_file);
		ListView list = (ListView) my.findViewById(R.id.listview);
		assertEquals(1, list.getCount());
		assertEquals("holiday.mp4", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent play = shadowOf(my).getNextStartedActivity();
		assertEquals(VideoPlayerBenDi.class.getName(), play.getComponent().getClassName());
		assertEquals(Uri.fromFile(video).toString(), play.getStringExtra("playUrl"));
		assertEquals("holiday.mp4", play.getStringExtra("assertTitle"));
		Launch.open(play);
	}

	@Test
	public void pictureScreenShowsTheLocalPicture() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
		Activity shown = Launch.open(new Intent(RuntimeEnvironment.getApplication(), BitmapActivity.class).putExtra("imagePath", picture.getPath()));
		ImageView img = (ImageView) shown.findViewById(R.id.img);
		waitFor(() -> {
			ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
			return img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() == 64;
		});
		shown.findViewById(R.id.finish).performClick();
		assertTrue(shown.isFinishing());
	}
}
