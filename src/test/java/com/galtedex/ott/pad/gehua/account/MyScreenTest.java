/*
 * Tests the My screen apart from its lists: the header and tab switching, avatar upload from the
 * gallery, binding a box by scan or by card number, the local video list and the picture viewer.
 * Three parallel arrays map tab i to its label and to a view id found only in that tab's fragment.
 * shows(my, i) uses them to check that exactly one fragment is visible and only its label is
 * highlighted. Activity results are handed back by hand through the Robolectric shadow.
 */
package com.galtedex.ott.pad.gehua.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtedex.ott.pad.gehua.Launch;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.view.activity.BitmapActivity;
import com.galtedex.ott.pad.gehua.view.activity.MainActivity;
import com.galtedex.ott.pad.gehua.view.activity.MyActivity;
import com.galtedex.ott.pad.gehua.view.activity.UserAccountBindNotAutoActivity;
import com.galtedex.ott.pad.gehua.view.activity.VideoPlayerBenDi;
import com.galtedex.ott.pad.gehua.view.util.Session;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class MyScreenTest extends AccountTest {
	/**
	 * Index i must name the same tab in TABS, LABELS and CONTENT, because shows relies on that
	 * alignment.
	 */
	private static final int[] TABS = { R.id.bind_setting, R.id.play_history, R.id.my_yuyue, R.id.my_collection, R.id.system_setting, R.id.local_file };
	private static final int[] LABELS = { R.id.bind_setting_tv, R.id.play_history_tv, R.id.my_yuyue_tv, R.id.my_collection_tv, R.id.system_setting_tv, R.id.local_file_tv };
	/**
	 * Each id here must appear only in its own tab's fragment, or shows could pass for the wrong
	 * tab.
	 */
	private static final int[] CONTENT = { R.id.unbind_button, R.id.list_today, R.id.scList, R.id.gv, R.id.password_up, R.id.listview };

	@Test
	public void headerFollowsTheUserAndTabsSwitch() throws Exception {
		Activity main = Launch.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		main.findViewById(R.id.my_main).performClick();
		MyActivity my = (MyActivity) Launch.next(main);
		// While logged out, the login and register buttons are visible, the bind status reads
		// unbound and tab 0 is selected.
		assertEquals(View.VISIBLE, my.findViewById(R.id.login).getVisibility());
		assertEquals(View.VISIBLE, my.findViewById(R.id.register).getVisibility());
		assertEquals("未绑定", text(my, R.id.bind_info));
		shows(my, 0);

		// Opening a list tab while logged out brings up a prompt. Confirming it opens the login
		// dialog, which is recognised by its login button.
		tab(my, R.id.play_history);
		assertEquals("请先登录", text(dialog(), R.id.message));
		click(dialog(), R.id.positiveButton);
		assertNotNull(dialog().findViewById(R.id.login_button));
		login(my, USER, PASS);
		waitFor(() -> USER.equals(text(my, R.id.logintext)) && "已绑定".equals(text(my, R.id.bind_info)) && "解除绑定".equals(text(my, R.id.unbind_button)));
		assertEquals(View.GONE, my.findViewById(R.id.login).getVisibility());
		assertEquals(View.GONE, my.findViewById(R.id.register).getVisibility());
		// Tabs are visited in reverse order, so every tab, including the default tab 0, is reached
		// by a real switch from another tab.
		for (int i = TABS.length - 1; i >= 0; i--) {
			tab(my, TABS[i]);
			shows(my, i);
		}
	}

	/** Only the fragment of tab i is shown, and only its label is highlighted. */
	private static void shows(MyActivity my, int i) {
		ViewGroup box = (ViewGroup) my.findViewById(R.id.my_fragment);
		int shown = 0;
		// Only children that are VISIBLE are counted; exactly one must be, and it must contain tab
		// i's content view.
		for (int c = 0; c < box.getChildCount(); c++)
			if (box.getChildAt(c).getVisibility() == View.VISIBLE) {
				shown++;
				assertNotNull(box.getChildAt(c).findViewById(CONTENT[i]));
			}
		assertEquals(1, shown);
		// The selected label must be opaque white and every other label opaque black.
		for (int t = 0; t < LABELS.length; t++)
			assertEquals(t == i ? 0xFFFFFFFF : 0xFF000000, ((TextView) my.findViewById(LABELS[t])).getCurrentTextColor());
	}

	@Test
	public void galleryPictureIsUploadedAndShown() throws Exception {
		MyActivity my = my();
		ImageView avatar = (ImageView) my.findViewById(R.id.login_image);
		login(my, USED, PASS);
		// Tapping the avatar greys the background and opens a popup. Choosing the gallery hides
		// the grey layer and starts a chooser for a result.
		avatar.performClick();
		assertEquals(View.VISIBLE, my.findViewById(R.id.rl_grey).getVisibility());
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		assertEquals(View.GONE, my.findViewById(R.id.rl_grey).getVisibility());
		ShadowActivity.IntentForResult pick = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());

		// A real 300 by 400 PNG is registered behind a content URI on the shadow resolver, then
		// returned as the chooser's result.
		File picture = png("gallery.png", 300, 400);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		shadowOf(my.getContentResolver()).registerInputStream(photo, new java.io.FileInputStream(picture));
		shadowOf(my).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		waitFor(() -> "头像修改成功".equals(toast()));
		String logo = Session.getInstance().getLogoUrl();
		// ISO-8859-1 maps each byte to exactly one character, so comparing these strings compares
		// the bytes. The logo must differ from the generic poster.
		assertNotEquals(new String(get("http://ott.portal.example:8080/poster/any.png"), "ISO-8859-1"), new String(get(logo), "ISO-8859-1"));
		// The stored logo must start with the PNG signature, so it is an image and not an error
		// body.
		assertEquals("\u0089PNG", new String(get(logo), 0, 4, "ISO-8859-1"));
		waitTicking(() -> avatar.getDrawable() != null && avatar.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
	}

	@Test
	public void scanBindsTheBoxAndConfirmUnbinds() throws Exception {
		newUser("13900000041", "abc123");
		MyActivity my = my();
		TextView title = (TextView) my.findViewById(R.id.bind_text_title);
		TextView button = (TextView) my.findViewById(R.id.unbind_button);
		// Before login, the bind button only shows a toast.
		button.performClick();
		assertEquals("请先登录账号...", toast());
		login(my, "13900000041", "abc123");
		// Scanning a serial that the server refuses shows an invalid-box toast and leaves the
		// account unbound.
		scan(my, button, "http://box?sn=12345");
		waitFor(() -> toast().contains("机顶盒号无效"));
		scan(my, button, "http://box?sn=8610000000000002");
		waitFor(() -> "解除绑定".contentEquals(button.getText()));
		assertEquals("您的账号已绑定机顶盒", title.getText().toString());
		assertEquals("已绑定", MyActivity.bind_info.getText().toString());

		// Unbinding asks for confirmation. After button_enter the title, the button and the header
		// all return to the unbound state.
		button.performClick();
		click(dialog(), R.id.button_enter);
		waitFor(() -> "绑定设备".contentEquals(button.getText()));
		assertEquals("您的账号未绑定机顶盒", title.getText().toString());
		assertEquals("未绑定", MyActivity.bind_info.getText().toString());
	}

	/** Taps the bind button and types the code into the scanner, whose result goes back to the screen. */
	private static void scan(MyActivity my, TextView button, String code) throws Exception {
		button.performClick();
		ShadowActivity.IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
		Activity scanner = Launch.open(started.intent);
		// The test relies on the scanner's layout being a single container whose first child is
		// the text field and whose second child is the submit button.
		ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) form.getChildAt(0)).setText(code);
		form.getChildAt(1).performClick();
		// The scanner's result code and intent are delivered to the My screen as though the
		// scanner had returned them.
		shadowOf(my).receiveResult(started.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	@Test
	public void typedCardNumberBinds() throws Exception {
		newUser("13900000042", "abc123");
		MyActivity my = my();
		login(my, "13900000042", "abc123");
		Activity bind = Launch.open(new Intent(RuntimeEnvironment.getApplication(), UserAccountBindNotAutoActivity.class));
		bind.findViewById(R.id.add_device).performClick();
		// With an empty field the app only shows a toast and sends nothing.
		assertEquals("请输入绑定码！", toast());
		((EditText) bind.findViewById(R.id.input_cardNum)).setText("8610000000000002");
		bind.findViewById(R.id.add_device).performClick();
		// A valid card number binds the account, finishes the bind screen and sets isbind in
		// Session.
		waitFor(bind::isFinishing);
		assertEquals("绑定成功", toast());
		assertTrue(Session.getInstance().isIsbind());
	}

	@Test
	public void localVideoIsListedAndPlays() throws Exception {
		File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
		movies.mkdirs();
		File video = new File(movies, "holiday.mp4");
		// Four bytes in a file named .mp4 are enough for the list, which shows files by name.
		Files.write(video.toPath(), new byte[] { 0, 0, 0, 24 });
		MyActivity my = my();
		tab(my, R.id.local_file);
		ListView list = (ListView) my.findViewById(R.id.listview);
		assertEquals(1, list.getCount());
		assertEquals("holiday.mp4", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		// performItemClick calls the ListView's item click listener for position 0.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent play = shadowOf(my).getNextStartedActivity();
		assertEquals(VideoPlayerBenDi.class.getName(), play.getComponent().getClassName());
		// The player receives the file URI and the file name. Opening it checks that it starts
		// with this intent.
		assertEquals(Uri.fromFile(video).toString(), play.getStringExtra("playUrl"));
		assertEquals("holiday.mp4", play.getStringExtra("assertTitle"));
		Launch.open(play);
	}

	@Test
	public void pictureScreenShowsTheLocalPicture() throws Exception {
		File picture = png("shot.png", 64, 48);
		Activity shown = Launch.open(new Intent(RuntimeEnvironment.getApplication(), BitmapActivity.class).putExtra("imagePath", picture.getPath()));
		ImageView img = (ImageView) shown.findViewById(R.id.img);
		// The screen uses the mdpi qualifier, so the intrinsic width equals the pixel width. A
		// width of 64 therefore shows the file was decoded at its full size.
		waitTicking(() -> img.getDrawable() != null && img.getDrawable().getIntrinsicWidth() == 64);
		shown.findViewById(R.id.finish).performClick();
		assertTrue(shown.isFinishing());
	}
}
