/*
 * Robolectric tests of the Cocos2dxCaller bridge, with AppActivity launched fresh before each
 * test. They check that events return the matching channel resource, that EXIT finishes the
 * activity and that MOREGAMECLICK opens the more-game URL. OpenActive, billing and analytics are
 * checked through the lines logged by Cocos2dxLuaJavaBridge and MobclickAgent. Billing.paid is
 * static, so it is reset after each test to keep it from leaking into the next.
 */
package org.cocos2dx.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import billing.Billing;

import com.bear.planewar.AppActivity;
import com.ed.bearplane.R;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxCallerTest {
	private Activity activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@After
	public void unpaid() {
		Billing.paid = false;
	}

	private static List<String> logs(String tag) {
		// Keeps only each message, in logged order, so a whole sequence can be compared with
		// List.of.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	@Test
	public void valuesComeFromTheChannelSettings() {
		String[] events = { "ABOUT", "MOREGAME", "TIPSSHOW", "BUYGET", "DROPA", "DROPB", "DROPC", "DROPD", "DROPE",
				"DROPFREE", "HALFBUY", "CLOSEBTN", "TIPSSIZE", "ROLESALE", "ACTIVE", "TouSuSHOW", "SecretNumber" };
		int[] settings = { R.string.about, R.string.more_game, R.string.tip, R.string.buy_or_get, R.string.drop_a,
				R.string.drop_b, R.string.drop_c, R.string.drop_d, R.string.drop_e, R.string.drop_free, R.string.half_buy,
				R.string.close_btn, R.string.tips_size, R.string.role_sale, R.string.active, R.string.tousu_btn,
				R.string.secret_number };
		for (int i = 0; i < events.length; i++) {
			// The event name is the assertion message, so a failure names the event whose setting
			// differs.
			assertEquals(events[i], activity.getString(settings[i]), Cocos2dxCaller.CallEvent(events[i], ""));
		}
		String[] gifts = activity.getResources().getStringArray(R.array.gift);
		// GIFTSHOW takes the index as a string, and "1" must yield gifts[1], as in
		// AppActivity.ShowGift's array lookup.
		assertEquals(gifts[1], Cocos2dxCaller.CallEvent("GIFTSHOW", "1"));
		assertEquals(gifts[2], Cocos2dxCaller.CallEvent("GIFTSHOW", "2"));
	}

	@Test
	public void exitFinishesTheGame() {
		Cocos2dxCaller.CallEvent("EXIT", "");
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreGameClickOpensTheMoreGamesPage() {
		Cocos2dxCaller.CallEvent("MOREGAMECLICK", "");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.more_game_url), intent.getDataString());
	}

	@Test
	public void openActiveHandsEachRewardToActiveCallBack() {
		Cocos2dxCaller.OpenActive();
		// Labels follow the order in which AppActivity.OpenActive hands out the seven values: the
		// i-th label pairs with active_rewards[i].
		String[] items = { "金币", "钻石", "活力", "冲刺道具", "吸铁石道具", "变身道具", "护盾道具" };
		int[] amounts = activity.getResources().getIntArray(R.array.active_rewards);
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			expected.add("ActiveCallBack(" + items[i] + ":" + amounts[i] + ")");
		}
		assertEquals(expected, logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void callTestLuaLogAndShowToast() {
		assertEquals("这是Java返回的测试文本", Cocos2dxCaller.CallTest());
		Cocos2dxCaller.LuaLog("关卡3");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EDLOG");
		assertEquals("关卡3", logs.get(logs.size() - 1).msg);
		// LuaLog must log at error level under the tag EDLOG; only the last entry is checked.
		assertEquals(Log.ERROR, logs.get(logs.size() - 1).type);
		Cocos2dxCaller.ShowToast("提示");
		assertEquals("提示", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unpaidBillingHandsLuaZero() {
		// Unpaid by default, Lua callback 3 receives 0 and is then released, logged in that order.
		Cocos2dxCaller.DoBilling("7", 3);
		assertEquals(List.of("function 3(0)", "release 3"), logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void paidBillingHandsLuaTheItem() {
		Billing.paid = true;
		Cocos2dxCaller.DoBilling("7", 3);
		// Once paid, the callback receives the item id 7 instead of 0.
		assertEquals(List.of("function 3(7)", "release 3"), logs("Cocos2dxLuaJavaBridge"));
	}

	@Test
	public void eachAnalyticsEventReachesUmeng() {
		Cocos2dxCaller.CallEvent("UM_StartLevel", "1");
		Cocos2dxCaller.CallEvent("UM_FinishLevel", "2");
		Cocos2dxCaller.CallEvent("UM_ExitLevel", "3");
		Cocos2dxCaller.CallEvent("UM_FailLevel", "4");
		Cocos2dxCaller.CallEvent("UM_OpenGift", "5");
		// Billing has no UM_ event: DoBilling itself must log BuyGift with the item id, even
		// though this payment fails.
		Cocos2dxCaller.DoBilling("6", 1);
		assertEquals(List.of("StartLevel: 1", "FinishLevel: 2", "ExitLevel: 3", "FailLevel: 4", "OpenGift: 5", "BuyGift: 6"),
				logs("MobclickAgent"));
	}
}
