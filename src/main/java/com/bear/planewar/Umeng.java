/*
 * Forwards game analytics to Umeng's MobclickAgent: each public method sends a fixed event id with
 * the level or gift string as its label, always against Cocos2dxCaller.mActivity, which must
 * already be set.
 */
package com.bear.planewar;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.utils.Cocos2dxCaller;

public class Umeng {
	
	private static void onEvent(String event,String data){
		MobclickAgent.onEvent(Cocos2dxCaller.mActivity, event, data);
	}
	
	public static void StartLevel(String level){
		onEvent("StartLevel", level);
	}
	public static void FinishLevel(String level){
		onEvent("FinishLevel", level);
	}
	public static void ExitLevel(String level){
		onEvent("ExitLevel", level);
	}
	public static void FailLevel(String level){
		onEvent("FailLevel", level);
	}
	public static void OpenGift(String gift){
		onEvent("OpenGift", gift);
	}
	public static void BuyGift(String id){
		onEvent("BuyGift", id);
	}
}
