// Stand-in for the Baidu game SDK (sign-in and billing); no Baidu server is reached. init answers 0,
// login signs in an account that it makes (a new uid and token each time) and answers 0, pay answers
// unpaid (-31) with the order it was given, gameExit lets the game exit, and the rest print what
// they were given.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
	private static int lastUid = 10000;
	private static String loginUid;
	private static String loginAccessToken;
	private static IResponse<Void> changeAccountListener;
	private static IResponse<Void> sessionInvalidListener;

	public static void initApplication(Application application) {
		System.out.println("BDGameSDK.initApplication " + application);
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		System.out.println("BDGameSDK.init " + setting);
		response.onResponse(0, "init done", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		System.out.println("BDGameSDK.getAnnouncementInfo " + activity);
	}

	public static void login(Activity activity, IResponse<Void> response) {
		loginUid = String.valueOf(++lastUid);
		loginAccessToken = UUID.randomUUID().toString();
		response.onResponse(0, "login done", null);
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return loginAccessToken;
	}

	public static void showFloatView(Activity activity) {
		System.out.println("BDGameSDK.showFloatView " + activity);
	}

	public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		response.onResponse(-31, "not paid: no billing here", order);
	}

	public static void gameExit(Activity activity, OnGameExitListener listener) {
		listener.onGameExit();
	}

	public static void onPause(Activity activity) {
		System.out.println("BDGameSDK.onPause " + activity);
	}

	public static void onResume(Activity activity) {
		System.out.println("BDGameSDK.onResume " + activity);
	}
}
