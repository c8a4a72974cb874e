/*
 * Starts a purchase through Billing and reports the outcome with Cocos2dxCaller.DoBillingResult,
 * true on success and false on failure, through one shared instance.
 */
package com.bear.planewar;

import billing.Billing;

import org.cocos2dx.utils.Cocos2dxCaller;

public class payClass {
	
	private static final payClass instance=new payClass();
	
	public static payClass getInstance(){
		return instance;
	}
	
	public void pay(String id){
		Billing.pay(id, new Cocos2dxCaller.billCallback() {
			@Override
			public void success() {
				Cocos2dxCaller.DoBillingResult(true);
			}
			@Override
			public void fail() {
				Cocos2dxCaller.DoBillingResult(false);
			}
		});
	}
}
