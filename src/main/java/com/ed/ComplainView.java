/*
 * Shows a feedback dialog where the user types a suggestion, phone number and name, and posts them
 * as JSON to a fixed server URL. The same dialog also has buttons that open the dialer or a chat
 * link. setDataByUrl runs on its own thread and may replace the support phone, email and chat
 * contact with values from a server reply. showComplainView moves dialog creation onto the UI
 * thread. All state sits in static fields shared by these methods, so the dialog shows whatever
 * contacts were fetched before it opened, or the defaults if the fetch has not finished. After a
 * successful send the form dialog is replaced by a finish dialog.
 */
package com.ed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ed.bearplane.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class ComplainView {
	/**
	 * Read by both requests when each is built, so a value set through setChannelId applies to
	 * every request made afterwards.
	 */
	public static String channelId="6961033";
	
	private static String server_url="http://complain.example:9448/complain/index.php";
	private static String server_qq="100000000";
	private static String server_phone="4000000000";
	private static String server_email="support@complain.example";
	/**
	 * These three hold the last form input and are overwritten on every Send click that passes the
	 * empty-field checks.
	 */
	private static String phone="";
	private static String name="";
	private static String content="";
	/**
	 * Replaced with the device id on each send; the default is only what the field holds before
	 * the first send.
	 */
	private static String imei="0000000000000000";
	
	public static void setChannelId(String id){
		channelId=id;
	}
	public static void setDataByUrl(final Activity activity){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stays empty if the package lookup fails, so the link URL is still built with an
				// empty APPVer.
				String ver="";
				try {
					ver=activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				}
				// Both ids are concatenated into the query string as they are, so a null id
				// becomes the text "null".
				String imei=((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
				String imsi=((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
				String linkUrl="http://complain.example:9448/complain/link.php?ChannelID="+channelId+"&APPVer="+ver+"&IMSI="+imsi+"&IMEI="+imei;
				Log.i("EDLOG",linkUrl);
				String result=null;
				try {
					DefaultHttpClient httpclient = new DefaultHttpClient();
			        HttpPost httppost = new HttpPost(linkUrl);
			        httppost.addHeader("Authorization", "your token");
			        httppost.addHeader("Content-Type", "application/json");
			        httppost.addHeader("User-Agent", "imgfornote");
			        // The body is an empty JSON object; every parameter of this request travels in
			        // the query string.
			        JSONObject obj=new JSONObject();
			        StringEntity se = new StringEntity(obj.toString(),"UTF-8");
			        httppost.setEntity(se);
			        HttpResponse httpresponse = httpclient.execute(httppost);
			        result=convertStreamToString(httpresponse.getEntity().getContent());
			        Log.i("EDLOG","result="+result);
			        // getString throws for a missing key, and the catch ends the whole update, so
			        // keys after the missing one keep their old values; a reply without "email"
			        // also leaves the QQ value unchanged.
			        JSONObject jsonObj=new JSONObject(result);
					String tmp=jsonObj.getString("phone");
					// An empty string in the reply keeps the current value instead of blanking it.
					if(!"".equals(tmp)){
						server_phone=tmp;
					}
					tmp=jsonObj.getString("email");
					if(!"".equals(tmp)){
						server_email=tmp;
					}
					tmp=jsonObj.getString("QQ");
					if(!"".equals(tmp)){
						server_qq=tmp;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		).start();
	}
	
	public static void showComplainView(final Activity activity){
		// Dialogs must be created on the UI thread, so this can be called from any thread, for
		// example the game's GL thread.
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				showView(activity);						
			}
		});
	}
	
	private static void showView(final Activity activity){
		View view=LayoutInflater.from(activity).inflate(R.layout.complain_view, null);
		TextView tv=view.findViewById(R.id.qq_email);
		tv.setText("咨询邮箱:"+server_email);
		final Dialog dialog =new AlertDialog.Builder(activity).create();
		// The content view is set after show() because AlertDialog installs its own layout when
		// first shown, which would replace a view set earlier.
		dialog.show();
		dialog.setContentView(view);
		// Clearing these flags lets the EditTexts take focus and raise the soft keyboard inside an
		// AlertDialog built without them.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Button btnClose=view.findViewById(R.id.complain_btn_close);
		Button btnQQ=view.findViewById(R.id.complain_btn_qq);
		Button btnPhone=view.findViewById(R.id.complain_btn_phone);
		Button btnSend=view.findViewById(R.id.complain_btn_send);
		final EditText edtSuggest=view.findViewById(R.id.complain_edt_suggest);
		final EditText edtPhone=view.findViewById(R.id.complain_edt_phone);
		final EditText edtName=view.findViewById(R.id.complain_edt_name);
		
		btnClose.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnPhone.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only fills in the number in the dialer and does not place the call;
				// server_phone is read at click time, so a later update is picked up.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + server_phone));
		       activity.startActivity(intent);						
			}
		});
		btnQQ.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Uses server_qq as read at click time, so it reflects any update from
				// setDataByUrl.
				String url="mqqwpa://im/chat?chat_type=wpa&uin="+server_qq;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		       activity.startActivity(intent);						
			}
		});
		btnSend.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				content=edtSuggest.getText().toString();
				phone=edtPhone.getText().toString();
				name=edtName.getText().toString();
				
				// Fields are checked in the order suggestion, phone, name; the first empty one
				// gets a toast and nothing is sent.
				if(content!=null && content.isEmpty()){
					Toast.makeText(activity, "请输入意见!", Toast.LENGTH_SHORT).show();
				}else if(phone!=null && phone.isEmpty()){
					Toast.makeText(activity, "请输入号码!", Toast.LENGTH_SHORT).show();
				}else if(name!=null && name.isEmpty()){
					Toast.makeText(activity, "请输入姓名!", Toast.LENGTH_SHORT).show();
				}else{
					imei=((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					String result=null;
					try {
						DefaultHttpClient httpclient = new DefaultHttpClient();
				        HttpPost httppost = new HttpPost(server_url);
				        httppost.addHeader("Authorization", "your token");
				        httppost.addHeader("Content-Type", "application/json");
				        httppost.addHeader("User-Agent", "imgfornote");
				        JSONObject obj=new JSONObject();
				        obj.put("phone", phone);
				        obj.put("name", name);
				        obj.put("content", content);
				        obj.put("channelId", channelId);
				        obj.put("imei", imei);	
				        StringEntity se = new StringEntity(obj.toString(),"UTF-8");
				        httppost.setEntity(se);
				        HttpResponse httpresponse = httpclient.execute(httppost);
				        // Any reply that arrives without an exception counts as success; the body
				        // is only logged.
				        result=convertStreamToString(httpresponse.getEntity().getContent());
					} catch (Exception e) {
					    // On failure the dialog stays open with the entered text, so the user can
					    // press Send again.
					    e.printStackTrace();
					    Toast.makeText(activity, "发送失败!", Toast.LENGTH_SHORT).show();
					    return;
					}
					
					Log.i("EDLOG", phone+" "+name+" "+content+" "+channelId+" "+imei+" "+result);
					dialog.dismiss();
					showFinishView(activity);
				}
			}
		});
	}
	
	/**
	 * Confirmation dialog with a single close button, using the same show-then-setContentView
	 * order and focus flags as showView.
	 */
	private static void showFinishView(final Activity activity){
		View view=LayoutInflater.from(activity).inflate(R.layout.complain_finish, null);
		final Dialog dialog=new AlertDialog.Builder(activity).create();
		dialog.show();
		dialog.setContentView(view);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		Button btnClose=view.findViewById(R.id.complain_btn_close);
		btnClose.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	 /**
	  * Joins lines without separators, so "a\nb" becomes "ab"; decodes with the platform default
	  * charset. On a read error it returns what was read so far, and it always closes the stream.
	  */
	 public static String convertStreamToString(InputStream is) {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        try {
	            while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	            try {
	                is.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
	        return sb.toString();
	    }

}
