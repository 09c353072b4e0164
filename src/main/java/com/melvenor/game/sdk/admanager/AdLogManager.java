/*
 * Gathers ad-platform reporting behind one lazily created shared instance that forwards each app
 * event to every logger in its list. initAdLogParamsConfig copies ids and names from a Properties
 * object into fields. init then builds the list with a JrttLog, initialised from those fields, and
 * a GdtLog. Lifecycle, register and login calls go through callApi with a numeric event code,
 * while purchases and game statistics loop over the list directly. Until init has run the list is
 * null and the event methods do nothing, except that onPurchase still parses the amount.
 */
package com.melvenor.game.sdk.admanager;

import android.content.Context;
import android.util.Log;

import com.melvenor.game.sdk.admanager.adchannel.GdtLog;
import com.melvenor.game.sdk.admanager.adchannel.JrttLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * AdLogManager是日志管理器，在合理的时机调用其对应的方法，用于统计记录。
 *
 * 在App退出时调用onDestory()
 *
 */
public class AdLogManager {
	public static final int OTHER_INIT = 100;
	public static final int GDT_INIT = 101;
	private static AdLogManager adLogManager;
	private Context context;
	private List<BaseAdLogApi> logListApi = null;
	String tag = "sdk-ad-log";

	private String jrttGameId = "";
	private String jrttGameName = "";
	private String jrttPackageName = "";

	private String gdtUserActionSetID = "";
	private String gdtAppSecretKey = "";
	private String gdtChannelId = "";
	private String gdtPackageName = "";

	private boolean isInit = false;

	/**
	 * The instance is created on the first call and reused on every call after that.
	 */
	public static AdLogManager getInstance() {
		if (adLogManager == null) {
			adLogManager = new AdLogManager();
		}
		return adLogManager;
	}

	/**
	 * A missing key yields an empty string, so the fields filled from here are never null.
	 */
	private String getValue(Properties props, String key) {
		if(props.containsKey(key))
		{
			return props.getProperty(key);
		}
		return "";
	}

	public void initAdLogParamsConfig(Context context, Properties props)
	{
		this.context = context;
		// With null props only the context is stored, and the ids keep their earlier values, which
		// start as empty strings.
		if (props != null){
				jrttPackageName =  getValue(props,"jrttPackageName");
				jrttGameId  = getValue(props,"jrttAppId");
				jrttGameName  = getValue(props,"jrttAppName");
				Log.d(tag, "jrtt-init-->initParamsConfig->params=jrttPackageName="+jrttPackageName+"  jrttGameId="+jrttGameId+"  jrttGameName="+jrttGameName);

				gdtUserActionSetID = getValue(props,"gdtUserActionSetID");
				gdtAppSecretKey = getValue(props,"gdtAppSecretKey");
				gdtChannelId = getValue(props,"gdtChannelId");
				gdtPackageName = getValue(props,"gdtPackageName");
				Log.d(tag,"gdt-init-->initParamsConfig->params=gdtUserActionSetID="+gdtUserActionSetID+"  gdtPackageName="+gdtPackageName);
		}
	}
	// ==================下面是广告接口================

	
	public void init(Context context, int gameType) {
		// The list is created once and kept, so each further init call appends another JrttLog and
		// GdtLog pair.
		if (null == logListApi)
			logListApi = new ArrayList<BaseAdLogApi>();
		
		// The result is used only in the log line below.
		String apkV2Name = Phoneuitl.getApkPackageNameAndVersion(context, "1");
		
		Log.d(tag, "广告sdk type:"+gameType);
		
		Log.d(tag, "广告sdk apkPackageName:"+apkV2Name
				+" jrttPackageName:"+jrttPackageName
				+" gdtPackageName:"+gdtPackageName);
		
		//今日头条
		BaseAdLogApi jrttLog = new JrttLog(context);
		// The JrttLog is added before its init call and before the GdtLog, so it comes first in
		// every loop. It receives jrttGameId as both the mStrAppID and adchannel arguments, and
		// jrttGameName as both mStrGameId and userActionSetId. The GdtLog below gets only the
		// context.
		logListApi.add(jrttLog);
		// The arguments are the values read by initAdLogParamsConfig.
		jrttLog.init(jrttGameId, jrttGameName, jrttGameName, jrttGameId);
		logListApi.add(new GdtLog(context));
	}

	/**
	 * 用户注册以后，调用此方法。
	 *
	 * @param headlineAdTypeParam
	 *            对应头条事件参数headline_ad_for_Register
	 */
	public void onRegister(String headlineAdTypeParam) {
		callApi(5, headlineAdTypeParam);
	}

	/**
	 * 用户登录以后，调用此方法。
	 *
	 * @param headlineAdTypeParam
	 *            对应头条事件参数headline_ad_for_login
	 */
	public void onLogin(String headlineAdTypeParam) {
		callApi(6, headlineAdTypeParam);
	}

	/**
	 * 在进入游戏生命周期onResume()中调用此方法。
	 */
	public void onResume() {
		callApi(1, null);
	}

	/**
	 * 在退出游戏生命周期onPause()中调用此方法。
	 */
	public void onPause() {
		callApi(2, null);
	}

	/**
	 * 当游戏结束，需要在游戏退出的生命周期onDestroy()中调用。
	 */
	public void onDestory() {
		callApi(0, null);
	}

	public void onStart() {
		callApi(3, null);
	}

	public void onStop() {
		callApi(4, null);
	}

	/**
	 * 支付购买时调用
	 *
	 * @param orderId
	 *            发给服务器的，唯一的订单号
	 * @param productId
	 *            充值的商品id
	 * @param productName
	 *            充值的商品名
	 * @param currencyType
	 *            以ISO 4217货币代码来传递——人民币:CNY、美元:USD、日元:JPY、韩元:KRW
	 * @param payChannel
	 *            支付通道，如：卡牌充值
	 * @param paidAmount
	 *            支付货币数
	 */
	public void onPurchase(String orderId, String productId,
			String productName, String currencyType, String payChannel,
			String paidAmount) {
		// The amount is parsed before anything else and truncated toward zero, so "6.99" reaches
		// the loggers as 6. A null or non-numeric string throws here even when there are no
		// loggers.
		int val = (int) Float.parseFloat(paidAmount);
		if (logListApi != null && logListApi.size() > 0) {
			if (logListApi != null && logListApi.size() > 0) {
				for (int i = 0; i < logListApi.size(); i++) {
					BaseAdLogApi adLogApi = logListApi.get(i);
					adLogApi.onPurchase(orderId, productId, productName,
							currencyType, payChannel, val);
				}
			}
		}
	}
	
	public void sendGameStatics(String event,String roleId, String roleName,
			String grade, String roleServer, String category) {
		// All six strings are passed on unchanged, in the same order, to each logger.
		if (logListApi != null && logListApi.size() > 0) {
			if (logListApi != null && logListApi.size() > 0) {
				for (int i = 0; i < logListApi.size(); i++) {
					BaseAdLogApi adLogApi = logListApi.get(i);
					adLogApi.sendGameStatics(event, roleId, roleName, grade, roleServer, category);
				}
			}
		}
	}

	/**
	 * 事件代码：0 销毁，1 恢复，2 暂停，3 开始，4 停止，5 注册，6 登录
	 */
	public void callApi(int event, String param) {
		// Each code maps to one logger method; for example, onResume passes 1 and so calls
		// onResume on every logger. Codes outside 0 to 6 are ignored, and a null or empty list
		// makes the call a no-op.
		if (logListApi != null && logListApi.size() > 0) {
			for (int i = 0; i < logListApi.size(); i++) {
				BaseAdLogApi adLogApi = logListApi.get(i);
				switch (event) {
					case 0:
						adLogApi.onDestory();
						break;
					case 1:
						adLogApi.onResume();
						break;
					case 2:
						adLogApi.onPause();
						break;
					case 3:
						adLogApi.onStart();
						break;
					case 4:
						adLogApi.onStop();
						break;
					case 5:
						adLogApi.onRegister(param);
						break;
					case 6:
						adLogApi.onLogin(param);
						break;
					default:
						break;
				}
			}
		}
	}
}
