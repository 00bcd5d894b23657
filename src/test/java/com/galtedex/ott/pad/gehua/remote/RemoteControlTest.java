/*
 * Drives the remote-control screen under Robolectric on a 1280 by 800 landscape screen and checks
 * what BoxRelay receives: key frames for button touches, text typed in the input dialog, and
 * recognised speech turned into a result-page address. Each test first counts BoxRelay's entries
 * and then compares only those added after that count, so whatever earlier steps or tests left
 * there does not matter. Tests wait on the relay's size before asserting.
 */
package com.galtedex.ott.pad.gehua.remote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.activity.RemoteControlActivity;
import com.galtedex.ott.pad.gehua.view.util.DialogRoom;
import com.galtedex.ott.pad.gehua.view.util.Session;
import com.iflytek.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.box.BoxRelay;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RemoteControlTest extends BoxTest {

	@Test
	public void keysAndDigitsReachTheBox() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		// While logged out the first tap only raises a dialog whose positive button leads to the
		// login; after fillLogin the second tap starts the remote, which Launch.next then returns.
		main.findViewById(R.id.yaokongqi_main).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		fillLogin();
		main.findViewById(R.id.yaokongqi_main).performClick();
		Activity remote = Launch.next(main);
		assertEquals(RemoteControlActivity.class, remote.getClass());

		int before = BoxRelay.keys().size();
		int[] ids = { R.id.remote_center_up_btn, R.id.remote_center_ok_btn, R.id.remote_table_btn1_left, R.id.remote_table_btn4,
				R.id.remote_volume_inc_btn, R.id.remote_mute_btn, R.id.digit_1, R.id.digit_2, R.id.digit_delete, R.id.digit_3 };
		// Down, move and up for each id: with ten ids that is twenty frames, one for each press
		// and each release.
		for (int id : ids) {
			touch(remote.findViewById(id), MotionEvent.ACTION_DOWN);
			touch(remote.findViewById(id), MotionEvent.ACTION_MOVE);
			touch(remote.findViewById(id), MotionEvent.ACTION_UP);
		}
		// A move sends no frame; unbound, a key sends none either, while a digit still does.
		Session.getInstance().setIsbind(false);
		for (int id : new int[] { R.id.remote_center_up_btn, R.id.digit_1 }) {
			touch(remote.findViewById(id), MotionEvent.ACTION_DOWN);
			touch(remote.findViewById(id), MotionEvent.ACTION_UP);
		}
		// Twenty frames from the loop plus two for the unbound digit; the unbound up key must add
		// none, which the exact list below checks.
		waitFor(() -> BoxRelay.keys().size() >= before + 2 * ids.length + 2);
		List<String> frames = new ArrayList<String>();
		for (byte[] key : BoxRelay.keys().subList(before, BoxRelay.keys().size()))
			frames.add(key[0] + ":" + (key[1] & 0xFF));
		// Pairs follow the ids in order, press (1) before release (0); remote_table_btn4 and
		// digit_delete both give 41, and the final 1:30 pair is the digit sent while unbound.
		assertEquals("[1:82, 0:82, 1:40, 0:40, 1:241, 0:241, 1:41, 0:41, 1:242, 0:242, 1:244, 0:244, "
				+ "1:30, 0:30, 1:31, 0:31, 1:41, 0:41, 1:32, 0:32, 1:30, 0:30]", frames.toString());
		// Digits typed 1, 2, delete, 3 leave "13", and the unbound digit_1 still appends, giving
		// "131".
		assertEquals("131", ((TextView) remote.findViewById(R.id.digital_result_text)).getText().toString());
	}

	@Test
	public void textGoesToTheBoxAndEmptyTextShowsTheTip() throws Exception {
		Activity remote = openRemote();
		int before = BoxRelay.texts().size();
		remote.findViewById(R.id.remote_table_btn5).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(remote.getString(R.string.send_empty_tip), ShadowToast.getTextOfLatestToast());

		remote.findViewById(R.id.remote_table_btn5).performClick();
		// The text goes in through the dialog's static edit field; the space and the Chinese
		// characters must arrive unchanged.
		DialogRoom.editText.setText("你好 电视");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitFor(() -> BoxRelay.texts().size() > before);
		// A single added entry also proves that the earlier empty send reached the box with
		// nothing.
		assertEquals(Arrays.asList("你好 电视"), BoxRelay.texts().subList(before, BoxRelay.texts().size()));
	}

	@Test
	public void spokenWordsGoToTheBoxAsTheResultPage() throws Exception {
		Activity remote = openRemote();
		int before = BoxRelay.texts().size();
		remote.findViewById(R.id.remote_table_btn3_left).performClick();
		Dialog speech = ShadowDialog.getLatestDialog();
		View talk = speech.findViewById(R.id.controlSpeachInputBtn);
		TextView status = (TextView) speech.findViewById(R.id.status_tip_text);

		hold(talk);
		assertEquals(remote.getString(R.string.release_to_finish), status.getText().toString());
		touch(talk, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idle();
		// Releasing with nothing heard sends nothing; the status only changes once the main looper
		// has run.
		assertEquals("no speech heard", status.getText().toString());

		hold(talk);
		SpeechRecognizer.setHeardText("新闻联播");
		touch(talk, MotionEvent.ACTION_UP);
		waitFor(() -> BoxRelay.texts().size() > before);
		// The words are wrapped in a literal escape("...") call after the kdxf_server2_addr
		// address, not URL-encoded.
		assertEquals(Arrays.asList(remote.getString(R.string.kdxf_server2_addr) + "/ui/showresult.htm?jsencodestr=escape(\"新闻联播\")"),
				BoxRelay.texts().subList(before, BoxRelay.texts().size()));
		assertEquals(remote.getString(R.string.press_start_speach), status.getText().toString());
	}

	private Activity openRemote() throws Exception {
		Activity remote = Launch.open(new Intent(RuntimeEnvironment.getApplication(), RemoteControlActivity.class));
		logIn(remote);
		return remote;
	}

	/** A long press starts listening. */
	private static void hold(View view) {
		touch(view, MotionEvent.ACTION_DOWN);
		// Two seconds of main-looper time pass with the finger down, well past Android's default
		// 500 ms long-press timeout.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}
}
