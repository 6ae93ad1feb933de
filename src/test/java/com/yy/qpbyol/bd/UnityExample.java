/*
 * Runs the same flow as the tests but with no mocks, so every SDK call uses the stub body. Pay
 * ends unpaid with -31, and the quit finishes at once because the stub's gameExit calls the
 * listener directly. The output lands on standard out and under the log tag Unity.
 */
package com.yy.qpbyol.bd;

import com.galdavel.unity.SendMessage;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric creates the application from the manifest and starts MainActivity; then this
 * does what the game's Unity scripts do. The lines tagged "Unity" are what reached Unity.
 * Run by: mvn test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
		Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity game = (MainActivity) UnityPlayer.currentActivity;
		game.login("OnLoginSuccess", "OnLoginCancel", "OnLoginFail");
		game.pay(600, 10, "60 gems", "order-1", "pack-1", "OnPaySuccess", "OnPayFail", "player-1");
		SendMessage.Send("hello from Android");
		game.QuitApplication();
		System.out.println("activity finishing: " + game.isFinishing());
	}
}
