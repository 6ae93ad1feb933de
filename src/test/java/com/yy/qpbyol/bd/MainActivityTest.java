/*
 * Runs MainActivity under Robolectric. Every static BDGameSDK call is recorded and passed on to
 * the stub's real body, unless a test has installed an answer for that method name. Answers call
 * the game's own listener with a chosen code. Later SDK events are simulated by fetching the
 * listener the game registered and calling it directly. What reached Unity is read back from the
 * stub's log tag Unity, and the mock and both maps are fresh for each test.
 */
package com.yy.qpbyol.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.galdavel.unity.SendMessage;
import com.yy.qpbyol.bd.application.baiduApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The game's jobs, with the SDK stand-in answering unless a test picks another answer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Keyed by method name alone; an entry replaces the stub body for every later call of that
	 * name in the test.
	 */
	private final Map<String, Answer<?>> answers = new HashMap<>();
	/**
	 * Only the arguments of the most recent call per name are kept, because each new call
	 * overwrites the previous one.
	 */
	private final Map<String, Object[]> lastCall = new HashMap<>();
	private MockedStatic<BDGameSDK> sdk;

	@Before
	public void watchSdk() {
		sdk = Mockito.mockStatic(BDGameSDK.class, i -> {
			lastCall.put(i.getMethod().getName(), i.getArguments());
			return answers.getOrDefault(i.getMethod().getName(), Mockito.CALLS_REAL_METHODS).answer(i);
		});
	}

	@After
	public void closeSdk() {
		// Static mocks are bound to the thread; if this one were left open, the next test's
		// mockStatic of the same class would fail.
		sdk.close();
	}

	/** The SDK's call named method answers code and desc, with the order it was given if echo. */
	@SuppressWarnings("unchecked")
	private void answer(String method, int code, String desc, boolean echo) {
		answers.put(method, i -> {
			((IResponse<Object>) callback(method)).onResponse(code, desc, echo ? i.getArgument(1) : null);
			return null;
		});
	}

	/** The listener that the game handed to the SDK's call named method last. */
	@SuppressWarnings("unchecked")
	private <T> T callback(String method) {
		// Precondition: the method was called at least once, or args is null; the listener is
		// taken to be the last argument.
		Object[] args = lastCall.get(method);
		return (T) args[args.length - 1];
	}

	/** What reached Unity since the last look. */
	private static String unity() {
		// Messages are joined by newlines, giving an empty string when nothing arrived; clearing
		// means each call sees only newer output, so tests call it once to discard old messages.
		String sent = ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
		ShadowLog.clear();
		return sent;
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void login(MainActivity game) {
		game.login("OnLoginSuccess", "OnLoginCancel", "OnLoginFail");
	}

	private String pay(MainActivity game, int code, boolean echo) {
		answer("pay", code, "declined", echo);
		game.pay(600, 10, "60 gems", "order-1", "pack-1", "OnPaySuccess", "OnPayFail", "player-1");
		return unity();
	}

	@Test
	public void appStartHandsTheApplicationToTheSdk() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof baiduApplication);
		app.onCreate();
		sdk.verify(() -> BDGameSDK.initApplication(app));
	}

	@Test
	public void gameStartSetsTheSdkUpAndFetchesAnnouncements() {
		// Every BDGameSDKSetting built inside the block is a mock that records its setters; get(0)
		// is the first one built.
		try (MockedConstruction<BDGameSDKSetting> settings = Mockito.mockConstruction(BDGameSDKSetting.class)) {
			MainActivity game = start();
			BDGameSDKSetting setting = settings.constructed().get(0);
			verify(setting).setAppID(0);
			verify(setting).setAppKey("YOUR_APP_KEY");
			verify(setting).setDomain(BDGameSDKSetting.Domain.RELEASE);
			verify(setting).setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
			sdk.verify(() -> BDGameSDK.init(eq(game), eq(setting), any()));
			sdk.verify(() -> BDGameSDK.getAnnouncementInfo(game));
		}
	}

	@Test
	public void failedInitFetchesNoAnnouncements() {
		answer("init", -1, "no network", false);
		start();
		sdk.verify(() -> BDGameSDK.getAnnouncementInfo(any()), never());
	}

	@Test
	public void loginSendsTheAccountAndSetsTheListenersAndFloatView() {
		MainActivity game = start();
		login(game);
		// The stub login makes a fresh uid and token, and the game sends them, joined by a bar, to
		// BaiduSdkMgr under the method named first in login.
		assertEquals("BaiduSdkMgr.OnLoginSuccess: " + BDGameSDK.getLoginUid() + "|" + BDGameSDK.getLoginAccessToken(), unity());
		sdk.verify(() -> BDGameSDK.setSuspendWindowChangeAccountListener(eq(game), any()));
		sdk.verify(() -> BDGameSDK.setSessionInvalidListener(any()));
		sdk.verify(() -> BDGameSDK.showFloatView(game));
	}

	@Test
	public void loginCancelAndFailureGoToTheirMethodsAndSetNoListener() {
		MainActivity game = start();
		// Code -20 goes to the cancel method and -1 to the fail method, each carrying the SDK's
		// desc as the message.
		answer("login", -20, "cancelled", false);
		login(game);
		assertEquals("BaiduSdkMgr.OnLoginCancel: cancelled", unity());
		answer("login", -1, "no account", false);
		login(game);
		assertEquals("BaiduSdkMgr.OnLoginFail: no account", unity());
		sdk.verify(() -> BDGameSDK.setSuspendWindowChangeAccountListener(any(), any()), never());
		sdk.verify(() -> BDGameSDK.setSessionInvalidListener(any()), never());
		sdk.verify(() -> BDGameSDK.showFloatView(any()), never());
	}

	@Test
	public void accountChangeSendsTheNewAccountOnlyOnZero() {
		MainActivity game = start();
		login(game);
		IResponse<Void> changed = callback("setSuspendWindowChangeAccountListener");
		// Called directly, not through the game, so only the stub's account changes and nothing
		// reaches Unity yet.
		BDGameSDK.login(game, (code, desc, none) -> { }); // the player signs in to another account
		String account = BDGameSDK.getLoginUid() + "|" + BDGameSDK.getLoginAccessToken();
		unity();
		// Codes -20 and -21 send nothing; only 0 sends the account, read at callback time, so it
		// is the new one.
		changed.onResponse(-20, "cancelled", null);
		changed.onResponse(-21, "failed", null);
		assertEquals("", unity());
		changed.onResponse(0, "changed", null);
		assertEquals("BaiduSdkMgr.OnChangeReLogin: " + account, unity());
	}

	@Test
	public void invalidSessionLogsInAgain() {
		login(start());
		IResponse<Void> invalid = callback("setSessionInvalidListener");
		String expired = BDGameSDK.getLoginUid();
		unity();
		// The stub's counter gives a new uid, and it goes to the success method named in the first
		// login call.
		invalid.onResponse(0, "session invalid", null);
		assertFalse(expired.equals(BDGameSDK.getLoginUid()));
		assertEquals("BaiduSdkMgr.OnLoginSuccess: " + BDGameSDK.getLoginUid() + "|" + BDGameSDK.getLoginAccessToken(), unity());
	}

	@Test
	public void unpaidOrderReachesThePayFailMethod() {
		// No answer is set, so the stub answers -31 and its desc follows the fixed fail prefix.
		start().pay(600, 10, "60 gems", "order-1", "pack-1", "OnPaySuccess", "OnPayFail", "player-1");
		assertTrue(unity().startsWith("BaiduSdkMgr.OnPayFail: 支付失败："));
	}

	@Test
	public void payResultsReachUnityByCode() {
		MainActivity game = start();
		// 600 goes to amount and 10 to exchangeRatio, the next three strings to productName,
		// orderId and extraInfo, and player-1 to cpuid; the method names are left out.
		String order = "{\"amount\":600,\"exchangeRatio\":10,\"productName\":\"60 gems\",\"orderId\":\"order-1\",\"extraInfo\":\"pack-1\",\"cpuid\":\"player-1\"}";
		// Codes 0 and -32 send the echoed order as JSON to success and fail, -30 a fixed text, -1
		// nothing, and -31 the prefix plus desc.
		assertEquals("BaiduSdkMgr.OnPaySuccess: " + order, pay(game, 0, true));
		assertEquals("BaiduSdkMgr.OnPayFail: 取消支付", pay(game, -30, true));
		assertEquals("BaiduSdkMgr.OnPayFail: " + order, pay(game, -32, true));
		assertEquals("", pay(game, -1, true));
		assertEquals("BaiduSdkMgr.OnPayFail: 支付失败：declined", pay(game, -31, false));
	}

	@Test
	public void pauseAndResumeReachTheSdk() {
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
		game.pause();
		sdk.verify(() -> BDGameSDK.onPause(game.get()));
		game.resume();
		// setup() already resumed once, so resume() makes the second call.
		sdk.verify(() -> BDGameSDK.onResume(game.get()), times(2));
	}

	@Test
	public void quitFinishesOnlyOnceTheSdkLetsTheGameExit() {
		MainActivity game = start();
		// An answer that never calls the listener stands for an SDK that has not yet let the game
		// exit.
		answers.put("gameExit", i -> null);
		game.QuitApplication();
		assertFalse(game.isFinishing());
		this.<OnGameExitListener>callback("gameExit").onGameExit();
		assertTrue(game.isFinishing());
	}

	@Test
	public void sendMessageReachesTheAndroidListener() {
		SendMessage.Send("hello");
		assertEquals("AndroidListener.Message: hello", unity());
	}
}
