/*
 * Hosts the game on the cocos2d-x activity and gives the engine static hooks that answer with
 * channel settings kept as Android resources. onCreate hands this activity to Cocos2dxCaller and
 * then starts ComplainView's contact lookup. Every static method reaches resources, finish and
 * startActivity through Cocos2dxCaller.mActivity, so none may run before that setup.
 * Cocos2dxCallerTest expects events such as ABOUT and GIFTSHOW to yield these same resource
 * values.
 */
package com.bear.planewar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ed.ComplainView;
import com.ed.bearplane.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.utils.Cocos2dxCaller;

public class AppActivity extends Cocos2dxActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxCaller.init(this);
		// Cannot hold up onCreate: ComplainViewTest requires this call to return within a second
		// even when the server never answers.
		ComplainView.setDataByUrl(this);
	}
	
	private static String setting(int id){
		return Cocos2dxCaller.mActivity.getString(id);
	}
	
	public static void ExitGame(){
		Cocos2dxCaller.mActivity.finish();
	}
	public static String SetAbout(){
		return setting(R.string.about);
	}
	/**
	 * num indexes R.array.gift directly, so GIFTSHOW "1" gives element 1, and an index past the
	 * array's end throws ArrayIndexOutOfBoundsException.
	 */
	public static String ShowGift(int num){
		return Cocos2dxCaller.mActivity.getResources().getStringArray(R.array.gift)[num];
	}
	public static String MoreGame(){
		return setting(R.string.more_game);
	}
	public static void MoreGameClick(){
		Cocos2dxCaller.mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(setting(R.string.more_game_url))));
	}
	public static String ShowTip(){
		return setting(R.string.tip);
	}
	public static String BuyOrGet(){
		return setting(R.string.buy_or_get);
	}
	public static String DropA(){
		return setting(R.string.drop_a);
	}
	public static String DropB(){
		return setting(R.string.drop_b);
	}
	public static String DropC(){
		return setting(R.string.drop_c);
	}
	public static String DropD(){
		return setting(R.string.drop_d);
	}
	public static String DropE(){
		return setting(R.string.drop_e);
	}
	public static String DropFree(){
		return setting(R.string.drop_free);
	}
	public static String OpenHalfBuyBtn(){
		return setting(R.string.half_buy);
	}
	public static String ShowCloseBtn(){
		return setting(R.string.close_btn);
	}
	public static String giftTipsSize(){
		return setting(R.string.tips_size);
	}
	public static String RoleSale(){
		return setting(R.string.role_sale);
	}
	public static String ShowActive(){
		return setting(R.string.active);
	}
	public static String ShowTouSuBtn(){
		return setting(R.string.tousu_btn);
	}
	public static void OpenTouSuView(){
		ComplainView.showComplainView(Cocos2dxCaller.mActivity);
	}
	public static String SecretNumber(){
		return setting(R.string.secret_number);
	}
	
	/**
	 * Passes R.array.active_rewards by position, element 0 to SendJinBi through element 6 to
	 * SendHuDun, so the array needs at least seven entries.
	 */
	public static void OpenActive(Cocos2dxCaller.ActiveCallback callback){
		int[] num=Cocos2dxCaller.mActivity.getResources().getIntArray(R.array.active_rewards);
		callback.SendJinBi(num[0]);
		callback.SendZuanShi(num[1]);
		callback.SendTiLi(num[2]);
		callback.SendChongCi(num[3]);
		callback.SendCiTie(num[4]);
		callback.SendBianShen(num[5]);
		callback.SendHuDun(num[6]);
	}
}
