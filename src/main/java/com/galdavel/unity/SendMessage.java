/*
 * Forwards one string from Java to the Message method of the Unity object AndroidListener.
 */
package com.galdavel.unity;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class SendMessage extends UnityPlayerActivity {
	public static void Send(String str) {
		UnityPlayer.UnitySendMessage("AndroidListener", "Message", str);
	}
}
