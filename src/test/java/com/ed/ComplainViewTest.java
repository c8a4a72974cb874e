/*
 * Robolectric tests for the complaint dialog. Each test starts ComplainServer on port 9448 with
 * known contacts and launches AppActivity so that its onCreate fetches them. It then waits for
 * that lookup and opens the dialog with the OpenTouSu event. stopServer runs after every test, so
 * each test must call launch first.
 */
package com.ed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bear.planewar.AppActivity;
import com.ed.bearplane.R;
import com.sun.net.httpserver.HttpServer;

import complain.ComplainServer;

import java.net.ServerSocket;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.utils.Cocos2dxCaller;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainViewTest {
	/**
	 * Replaced mid-test; stopServer stops whichever server is current and throws
	 * NullPointerException if launch never ran.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Activity launch(String phone, String email, String qq) throws Exception {
		server = ComplainServer.start(phone, email, qq);
		// setup() runs onCreate, which queries the server just started, so the server must be up
		// before the activity.
		Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		awaitLookup();
		return activity;
	}

	// setDataByUrl looks the contacts up on a thread of its own
	private static void awaitLookup() throws InterruptedException {
		// Joins every live thread whose name starts with "Thread-", the default for unnamed Java
		// threads, so any such thread is waited for, not only the lookup.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread.getName().startsWith("Thread-")) thread.join();
	}

	private static Dialog openComplainView() {
		Cocos2dxCaller.CallEvent("OpenTouSu", "");
		return ShadowDialog.getLatestDialog();
	}

	private static String email(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.qq_email)).getText().toString();
	}

	private static void send(Dialog dialog, String suggest, String phone, String name) {
		((TextView) dialog.findViewById(R.id.complain_edt_suggest)).setText(suggest);
		((TextView) dialog.findViewById(R.id.complain_edt_phone)).setText(phone);
		((TextView) dialog.findViewById(R.id.complain_edt_name)).setText(name);
		dialog.findViewById(R.id.complain_btn_send).performClick();
	}

	@Test
	public void startShowsTheServedEmail() throws Exception {
		launch("4001230000", "start@bear.example", "123456");
		Dialog dialog = openComplainView();
		assertTrue(dialog.isShowing());
		assertEquals("咨询邮箱:start@bear.example", email(dialog));
	}

	@Test
	public void anEmptyOrSilentServerKeepsTheContactsBefore() throws Exception {
		Activity activity = launch("4001230000", "kept@bear.example", "123456");
		// Next an empty reply and then a socket that never answers must both leave the earlier
		// contacts in place.
		server.stop(0);
		server = ComplainServer.start("", "", "");
		ComplainView.setDataByUrl(activity);
		awaitLookup();
		server.stop(0);
		try (ServerSocket silent = new ServerSocket(9448)) {
			// Closing the silent socket after 2 seconds makes the pending lookup end, so the final
			// awaitLookup can return.
			Executors.newSingleThreadScheduledExecutor().schedule(() -> { silent.close(); return null; }, 2, TimeUnit.SECONDS);
			long start = System.currentTimeMillis();
			ComplainView.setDataByUrl(activity);
			// Under a second although the socket stays silent for two: the call must not wait for
			// the reply.
			assertTrue(System.currentTimeMillis() - start < 1000);
		}
		awaitLookup();
		assertEquals("咨询邮箱:kept@bear.example", email(openComplainView()));
	}

	@Test
	public void qqPhoneAndCloseButtons() throws Exception {
		Activity activity = launch("4005550000", "a@bear.example", "654321");
		Dialog dialog = openComplainView();
		dialog.findViewById(R.id.complain_btn_qq).performClick();
		Intent qq = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, qq.getAction());
		// The QQ button builds an mqqwpa chat link with the served QQ number, here 654321, as uin.
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=654321", qq.getDataString());
		dialog.findViewById(R.id.complain_btn_phone).performClick();
		Intent phone = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, phone.getAction());
		assertEquals("tel:4005550000", phone.getDataString());
		dialog.findViewById(R.id.complain_btn_close).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void sendPostsTheComplaintAndShowsTheFinishView() throws Exception {
		launch("4001230000", "a@bear.example", "123456");
		ComplainView.setChannelId("42");
		Dialog dialog = openComplainView();
		// complaints is static and shared by all tests, so the new complaint is read at the size
		// the list had before sending.
		int before = ComplainServer.complaints.size();
		send(dialog, "卡顿", "13800000000", "张三");
		JSONObject complaint = new JSONObject(ComplainServer.complaints.get(before));
		assertEquals("13800000000", complaint.getString("phone"));
		assertEquals("张三", complaint.getString("name"));
		assertEquals("卡顿", complaint.getString("content"));
		assertEquals("42", complaint.getString("channelId"));
		assertFalse(dialog.isShowing());
		Dialog finish = ShadowDialog.getLatestDialog();
		// The finish view differs from the complain view in having no qq_email field.
		assertNull(finish.findViewById(R.id.qq_email));
		finish.findViewById(R.id.complain_btn_close).performClick();
		assertFalse(finish.isShowing());
	}

	@Test
	public void anEmptyFieldOrAFailedSendGivesItsToastAndKeepsTheView() throws Exception {
		launch("4001230000", "a@bear.example", "123456");
		Dialog dialog = openComplainView();
		int before = ComplainServer.complaints.size();
		send(dialog, "", "13800000000", "张三");
		// Each send fills the other two fields, so only one is empty, and the toast names that
		// field.
		assertEquals("请输入意见!", ShadowToast.getTextOfLatestToast());
		send(dialog, "卡顿", "", "张三");
		assertEquals("请输入号码!", ShadowToast.getTextOfLatestToast());
		send(dialog, "卡顿", "13800000000", "");
		assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
		// With the server stopped the post fails: a toast reports it, nothing is recorded and the
		// dialog stays open.
		server.stop(0);
		send(dialog, "卡顿", "13800000000", "张三");
		assertEquals("发送失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ComplainServer.complaints.size());
		assertTrue(dialog.isShowing());
	}
}
