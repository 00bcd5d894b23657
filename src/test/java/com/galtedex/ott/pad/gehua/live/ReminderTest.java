/*
 * Checks reminders for booked programmes: logging in starts TimeService, a booking starts it
 * again, and once the main looper's clock reaches the booked start a toast names the channel and
 * programme. A second test feeds an ended booking to YuYueAdapter and checks that its row opens
 * the look-back player. Bookings the tests add are deleted through the server at the end.
 */
package com.galtedex.ott.pad.gehua.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtedex.ott.pad.gehua.R;
import com.galtedex.ott.pad.gehua.service.TimeService;
import com.galtedex.ott.pad.gehua.util.DateUtility;
import com.galtedex.ott.pad.gehua.view.adapter.YuYueAdapter;
import com.galtedex.ott.pad.gehua.view.dialog.OrderDialog;
import com.galtedex.ott.pad.gehua.view.util.JsonAPI;

import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReminderTest extends LiveBase {

	@Test
	public void remindsWhenABookedProgrammeStarts() throws Exception {
		// Picks the first CH1002 programme still to start today; with none left the test is
		// skipped.
		JSONObject next = null;
		for (Object o : today("CH1002")) {
			if (next == null && DateUtility.dealTimeToMillis(((JSONObject) o).getString("beginTime")) > System.currentTimeMillis()) {
				next = (JSONObject) o;
			}
		}
		Assume.assumeTrue("a programme starts later today", next != null);
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		login(activity);
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		OrderDialog.yuyue(next.getString("channelResourceCode"), next.getString("programId"), activity);
		waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// A second of idle lets the booking's follow-up run, which must start the service again
		// with a new intent.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(TimeService.class.getName(), restart.getComponent().getClassName());

		// Robolectric only records service starts, so the service is built from that intent and
		// started by hand; a message 0 on its handler means the timer is armed.
		TimeService service = Robolectric.buildService(TimeService.class, restart).create().startCommand(0, 1).get();
		waitFor(() -> ReflectionHelpers.<Handler>getField(service, "handler").hasMessages(0));
		// Idles until one minute before the start, so a programme 30 min away idles 29 min and no
		// reminder may show yet; Math.max keeps the idle at 0 when less than a minute is left.
		ShadowLooper.idleMainLooper(Math.max(0, DateUtility.dealTimeToMillis(next.getString("beginTime")) - System.currentTimeMillis() - 60000), TimeUnit.MILLISECONDS);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		// Two more minutes carry the clock past the start, when the reminder toast must appear.
		ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
		assertEquals("您预约的节目开始了：新闻频道 " + next.getString("eventName"), ShadowToast.getTextOfLatestToast());
		get("/userCenter/delBook?userName=13800000001&programId=" + next.getString("programId"));
	}

	@Test
	public void endedReservationOpensItsLookBack() throws Exception {
		// Yesterday's first CH1002 programme has ended whatever the time now.
		String yesterday = java.time.LocalDate.now().minusDays(1) + "+00%3A00%3A00";
		JSONObject ended = get("/msis/getChannelProgram?channelResourceCode=CH1002&beginTime=" + yesterday).getJSONArray("program").getJSONObject(0);
		ended.put("channelName", "新闻频道");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		YuYueAdapter adapter = new YuYueAdapter(activity, JsonAPI.getUserBook("{\"books\":[" + ended + "]}").getBooks());
		View row = adapter.getView(0, null, new FrameLayout(activity));
		// An ended booking's state reads "回看", and tapping the row opens Platform "5" at its begin
		// time.
		assertEquals("回看", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
		row.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("5", intent.getStringExtra("Platform"));
		assertEquals(ended.getString("beginTime"), intent.getStringExtra("beginTime"));
	}
}
