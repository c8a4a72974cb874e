/*
 * Acts as the static bridge that Lua scripts in the Cocos2d-x engine call into. CallEvent
 * dispatches event names to AppActivity or Umeng and returns a string to Lua. Billing is split in
 * two: DoBilling stores the item id and a Lua function handle, then starts payment.
 * DoBillingResult later hands the outcome back to Lua on the GL thread and releases that handle.
 * init must run first for ShowToast to do anything, and reward grants reach Lua through the global
 * function ActiveCallBack.
 */
package org.cocos2dx.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.bear.planewar.AppActivity;
import com.bear.planewar.Umeng;
import com.bear.planewar.payClass;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class Cocos2dxCaller {
	
	/**
	 * Null until init is called; ShowToast uses it both as the thread to post to and as the toast
	 * context.
	 */
	public static Activity mActivity = null;
	
	public interface billCallback{
		void success();
		void fail();
	}
	
	/**
	 * Id of the pending purchase; it is replaced by "0" on failure, so Lua receives "0" instead of
	 * the id.
	 */
	private static String goodId=null;
	
	public static void init( Activity activity)
	{
		mActivity =activity;
	}
		
	public static String CallTest()
	{
		return "这是Java返回的测试文本";
	}
	
	/**
	 * Matching is exact and case-sensitive. Unknown events return "", and so do events whose
	 * handler returns nothing, such as EXIT, OpenTouSu and every UM_ event.
	 */
	public static String CallEvent(String event,String data)
	{
		Log.i("EDLOG-Cocos", "CallEvent:event="+event+"  data="+data);
		String res="";
		if("EXIT".equals(event)){
			AppActivity.ExitGame();
		}else if("ABOUT".equals(event)){
			res=AppActivity.SetAbout();
		}else if("GIFTSHOW".equals(event)){
			// Integer.valueOf throws NumberFormatException when data is null or not a decimal
			// integer.
			res=AppActivity.ShowGift(Integer.valueOf(data));
		}else if("MOREGAME".equals(event)){
			res=AppActivity.MoreGame();
		}else if("MOREGAMECLICK".equals(event)){
			AppActivity.MoreGameClick();
		}else if("TIPSSHOW".equals(event)){
			res=AppActivity.ShowTip();
		}else if("BUYGET".equals(event)){
			res=AppActivity.BuyOrGet();
		}else if("DROPA".equals(event)){
			res=AppActivity.DropA();
		}else if("DROPB".equals(event)){
			res=AppActivity.DropB();
		}else if("DROPC".equals(event)){
			res=AppActivity.DropC();
		}else if("DROPD".equals(event)){
			res=AppActivity.DropD();
		}else if("DROPE".equals(event)){
			res=AppActivity.DropE();
		}else if("DROPFREE".equals(event)){
			res=AppActivity.DropFree();
		}else if("HALFBUY".equals(event)){
			res=AppActivity.OpenHalfBuyBtn();
		}else if("CLOSEBTN".equals(event)){
			res=AppActivity.ShowCloseBtn();
		}else if("TIPSSIZE".equals(event)){
			res=AppActivity.giftTipsSize();
		}else if("ROLESALE".equals(event)){
			res=AppActivity.RoleSale();
		}else if("ACTIVE".equals(event)){
			res=AppActivity.ShowActive();
		}else if("TouSuSHOW".equals(event)){
			res=AppActivity.ShowTouSuBtn();
		}else if("OpenTouSu".equals(event)){
			AppActivity.OpenTouSuView();
		}else if("SecretNumber".equals(event)){
			res=AppActivity.SecretNumber();
		}
		
		else if("UM_StartLevel".equals(event)){
			Umeng.StartLevel(data);
		}
		else if("UM_FinishLevel".equals(event)){
			Umeng.FinishLevel(data);
		}
		else if("UM_ExitLevel".equals(event)){
			Umeng.ExitLevel(data);
		}
		else if("UM_FailLevel".equals(event)){
			Umeng.FailLevel(data);
		}
		else if("UM_OpenGift".equals(event)){
			Umeng.OpenGift(data);
		}
		return res;
	}
	
	public static void LuaLog(String log){
		// Prefixing "" turns a null log into the text "null".
		Log.e("EDLOG", ""+log);
	}
	
	public static void ShowToast(final String text)
	{
		// Before init the toast is silently dropped; when there is an activity, the toast is
		// posted to the UI thread because it needs a looper thread.
		if (mActivity != null)
		{
			mActivity.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
			
					Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Only one purchase is tracked: a second call before its result arrives overwrites goodId and
	 * mLuaFunc, so the first Lua callback is never called.
	 */
	public static void DoBilling(String id,int f){
		Umeng.BuyGift(id);
		Log.i("EDLOG", "道具ID="+id);

		goodId=id;
		mLuaFunc=f;
		Log.e("LYC", goodId);
				payClass.getInstance().pay(id);
	}
	
	public static void DoBillingResult(final boolean flag){
		if(!flag){
			goodId="0";
		}
		// The Lua state lives on the GL thread, so the callback is queued there. The handle is
		// released right after one call, so each DoBilling handle is used exactly once.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
		
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(mLuaFunc, goodId+"");
				Cocos2dxLuaJavaBridge.releaseLuaFunction(mLuaFunc);
			}
		});
	}
	/**
	 * Lua function handle saved by DoBilling; 0 until the first purchase.
	 */
	private static int mLuaFunc=0;
	
	
	
	
	/**
	 * One method per reward type, each receiving the amount granted.
	 */
	public interface ActiveCallback{
		void SendJinBi(int num);
		void SendZuanShi(int num);
		void SendTiLi(int num);
		void SendChongCi(int num);
		void SendCiTie(int num);
		void SendBianShen(int num);
		void SendHuDun(int num);
	}
	
	/**
	 * Maps each reward type to a fixed label and forwards it through SendActiveItem.
	 */
	public static void OpenActive(){
		AppActivity.OpenActive(new ActiveCallback() {			
			@Override
			public void SendJinBi(int num) {
				SendActiveItem("金币",String.valueOf(num));
			}			
			@Override
			public void SendZuanShi(int num) {
				SendActiveItem("钻石",String.valueOf(num));
			}			
			@Override
			public void SendTiLi(int num) {
				SendActiveItem("活力",String.valueOf(num));
			}			
			@Override
			public void SendChongCi(int num) {
				SendActiveItem("冲刺道具",String.valueOf(num));
			}		
			@Override
			public void SendCiTie(int num) {
				SendActiveItem("吸铁石道具",String.valueOf(num));
			}		
			@Override
			public void SendBianShen(int num) {
				SendActiveItem("变身道具",String.valueOf(num));
			}		
			@Override
			public void SendHuDun(int num) {
				SendActiveItem("护盾道具",String.valueOf(num));
			}		
		});
	}
	
	
	
	/**
	 * Sends "item:num" to the Lua global ActiveCallBack on the GL thread; for example a label with
	 * num "5" arrives as label + ":5".
	 */
	public static void SendActiveItem(final String item,final String num){
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("ActiveCallBack",item+":"+num);
			}
		});
	}
}
