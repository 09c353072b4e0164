/*
 * Defines the contract that each ad channel logger fulfils for AdLogManager, which keeps a list of
 * these loggers and forwards every event to each in turn. Subclasses get the context given at
 * construction and a TAG prefix. They receive purchase amounts as whole numbers that the manager
 * has already truncated.
 */
package com.melvenor.game.sdk.admanager;

import android.content.Context;

public abstract class BaseAdLogApi {

	protected Context context;

	/**
	 * A shared prefix for the subclasses' log tags, protected so that they can extend it.
	 */
	protected String TAG = "ad_log_";


	public BaseAdLogApi(Context context) {
		super();
		this.context = context;
	}

	/**
	 * AdLogManager calls this on each JrttLog right after creating it, while GdtLog gets no init
	 * call there.
	 */
	public abstract void init(String mStrAppID, String mStrGameId,
			String userActionSetId, String adchannel);

	/**
	 * 用户注册以后，调用此方法。
	 *
	 * @param headlineAdTypeParam
	 *            对应头条事件参数headline_ad_for_Register
	 */
	public abstract void onRegister(String headlineAdTypeParam);

	/**
	 * 用户登录以后，调用此方法。
	 *
	 * @param headlineAdTypeParam
	 *            对应头条事件参数headline_ad_for_login
	 */
	public abstract void onLogin(String headlineAdTypeParam);

	/**
	 * 在进入游戏生命周期onResume()中调用此方法。
	 */
	public abstract void onResume();

	/**
	 * 在退出游戏生命周期onPause()中调用此方法。
	 */
	public abstract void onPause();

	/**
	 * 当游戏结束，需要在游戏退出的生命周期onDestroy()中调用。
	 */
	public abstract void onDestory();

	/**
	 * Reached through AdLogManager.callApi with code 3, while onStop below is reached with code 4.
	 */
	public abstract void onStart();

	public abstract void onStop();
	
	/**
	 * 发送游戏相关参数
	 */
	public abstract void sendGameStatics(String roleid, String rolename,
			String grade, String server, String roleLevel, String category);

	/**
	 * 支付时调用此方法进行上报
	 *
	 * @param currencyType
	 *            以ISO 4217货币代码来传递——人民币:CNY、美元:USD、日元:JPY、韩元:KRW
	 * @param payChannel
	 *            支付途径——如：alipay、unionpay或其它
	 * @param paidAmount
	 *            支付货币数
	 */
	public abstract void onPurchase(String orderId, String productId,
			String productName, String currencyType, String payChannel,
			int paidAmount);

}
