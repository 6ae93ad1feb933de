/*
 * Hosts the Unity player and connects it to the Baidu game SDK. The SDK is set up on creation, and
 * login, pay and quit post their SDK calls to the UI thread. Results go back to Unity through
 * UnitySendMessage on the BaiduSdkMgr object, calling whichever method names the caller passed in.
 * A successful login shows the floating window and registers account-switch and session-invalid
 * listeners; the session-invalid listener logs in again with the same callback names.
 */
package com.yy.qpbyol.bd;

import android.os.Bundle;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
	private String uidString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation of the activity; init posts the actual SDK setup to the UI
		// thread.
		init();
	}
	public void init()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				//横竖屏设置
				BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
				// These settings are passed to BDGameSDK.init below, with the release domain and
				// landscape orientation fixed here.
				mBDGameSDKSetting.setAppID(0); // Baidu app id
				mBDGameSDKSetting.setAppKey("YOUR_APP_KEY");
				mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
				mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
				BDGameSDK.init(MainActivity.this, mBDGameSDKSetting, new IResponse<Void>() {

					@Override
					public void onResponse(int resultCode, String resultDesc, Void extraData) {

						// Result 0 fetches the announcement info; any other code is only printed,
						// and Unity hears nothing in either case.
						switch ( resultCode ) {
						case 0:

							System.out.println("----------------------2222222222initBDGameSDKCalled");
							BDGameSDK.getAnnouncementInfo(MainActivity.this) ;
							break;
						default:

							System.out.println("----------------------22222222initFailSDKCalled");
							break;
						}
					}
				});
			}
		});
	}

	/**
	 * The three arguments name BaiduSdkMgr methods for success, cancel and failure, so each name
	 * must exist on that Unity object.
	 */
	public void login( String loginSuccess, String loginCancel,String loginFail) //调用这个方法表示游戏需要进行登录操作
	{
	 
	   final String mloginSuccess = loginSuccess; // 登入成功返回主函数名 
	   final String mloginFail    = loginFail;  //登入失败返回主函数名
	   final String mloginCancel  = loginCancel; //登入取消返回主函数名

	   UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

		@Override
		public void run() {
			System.out.println("----------------------33333333loginCalled");
		   // The SDK is given UnityPlayer.currentActivity, not this instance.
		   BDGameSDK.login(UnityPlayer.currentActivity, new IResponse<Void>() {
    
		@Override
		public void onResponse(int resultCode, String resultDesc, Void extraData) {
		Log.d("login", "this resultCode is " + resultCode);
		System.out.println("----------------------444444444onResponse");
		switch (resultCode) {
		case 0:
		System.out.println("----------------------55555555LOGIN_SUCCESS");
		System.out.println("----------------------6666666666666showFloatView");
		
		// These listeners are registered again after every successful login, including a re-login
		// started by an invalid session.
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener(mloginSuccess, mloginCancel, mloginFail);
		BDGameSDK.showFloatView(UnityPlayer.currentActivity);
		System.out.println("----------------------77777777777LOGIN_SUCCESS");
		System.out.println("----------------------###########LOGIN_SUCCESS" + extraData + "//"  );
		
		// The payload joins uid and token with a pipe; uid 123 and token abc give "123|abc".
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mloginSuccess,BDGameSDK.getLoginUid()+"|"+ BDGameSDK.getLoginAccessToken());
		
	
		break;
		// -20 sends the SDK's description to the cancel method, and every other nonzero code sends
		// it to the failure method.
		case -20:
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mloginCancel, resultDesc);
		//登录已取消
		break;
		default:
		//登录失败
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mloginFail, resultDesc);
		break;
		}
		}
		});
		}
	   });
	   
		

		
	}
	
	/**
	 * amount is in cents, so 600 means 6.00; paySuccess and payFail name BaiduSdkMgr methods, and
	 * cancellation is also reported through payFail.
	 */
	public void pay(int amount, int exchangeRatio, String productName, String orderID,String _cpack,  String paySuccess,String payFail,String cpuid)
	{
		final String mpaySuccess=paySuccess;
		final String mpayFail=payFail;
		final String mproductName=productName;
		final String morderID=orderID;
		final String mcpuid=cpuid;
		final int mamount=amount;
		final int mexchangeRatio=exchangeRatio;

		 runOnUiThread(new Runnable(){

		@Override
		public void run() {
		//生成的原始订单信息
		PayOrderInfo order = new PayOrderInfo();
		
	   
		order.setCooperatorOrderSerial(morderID); //设置订单号
		order.setProductName(mproductName); //货币名称   商品名称
		
		order.setTotalPriceCent(mamount);     //注意：支付的商品金额以分为单位
	  
		
		
		order.setRatio(mexchangeRatio);//货币兑换比率
		order.setExtInfo(_cpack);
		order.setCpUid(mcpuid);
		System.out.println("----------------------88888888payCalled"+mamount+"/"+morderID+"/"+mcpuid);
		
		
		
		BDGameSDK.pay(MainActivity.this, order,null, new IResponse<PayOrderInfo>() {

		@Override
		public void onResponse( int resultCode, String resultDesc, PayOrderInfo extraData) {
		// The JSON is built from the order the SDK returns, not from the arguments; if reading it
		// throws, for example on a null extraData, the error is only printed and a partial JSON is
		// sent.
		JSONObject jo = new JSONObject();
		//返回给U3D的数据
		try{
		jo.put("amount",extraData.getTotalPriceCent());
		jo.put("exchangeRatio", extraData.getRatio()); 
		jo.put("productName", extraData.getProductName()); 
		jo.put("orderId", extraData.getCooperatorOrderSerial()); 
		jo.put("extraInfo",extraData.getExtInfo());
		jo.put("cpuid",extraData.getCpUid());
		} catch (Exception e){
		System.out.println("------------------------------------   "+e.toString());
		}
		// Only 0, -31, -30 and -32 reach Unity; any other result code sends nothing.
		switch ( resultCode ) {  
		
		case 0:
		System.out.println("----------------------999999paysuccess");
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mpaySuccess, jo.toString());
		break;
		// -31 sends the SDK description behind a failure prefix, while -30 sends a fixed cancel
		// text; both go to the failure method.
		case -31:    
		System.out.println("----------------------1212121212");
		String failInfo = "支付失败：" + resultDesc;
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mpayFail, failInfo);
		break;
		  
		case -30:
		System.out.println("----------------------1010101010paycacel");
		String cancelInfo = "取消支付";
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mpayFail, cancelInfo);
		break;
		// -32 sends the order JSON to the failure method instead of a text message.
		case -32:
		System.out.println("----------------------131313131313");
		UnityPlayer.UnitySendMessage("BaiduSdkMgr", mpayFail, jo.toString());
		break;
		}
		}
		});
		}
		});
	}
	
	
	@Override
	 protected void onResume() {
		super.onResume();
		// Resume and pause are forwarded to the SDK after the superclass call.
		BDGameSDK.onResume(this);
		}
		
	@Override
	protected void onPause() {
		super.onPause();
		BDGameSDK.onPause(this);
		}
	//切换账号监听
	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(
			UnityPlayer.currentActivity,
			new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
				Void extraData) {
					System.out.println("----------------------%%%%%%%%%%setSuspendWindowChangeAccountListener"+extraData+"resultCode="+resultCode+"resultDesc="+resultDesc);
			// Only result 0 informs Unity, calling OnChangeReLogin with the same uid|token payload
			// as login; -20, -21 and any other code are only printed.
			switch (resultCode) {
			
			case 0:
				System.out.println("----------------------###########setSuspendWindowChangeAccountListener"+extraData);
				UnityPlayer.UnitySendMessage("BaiduSdkMgr", "OnChangeReLogin",BDGameSDK.getLoginUid()+"|"+BDGameSDK.getLoginAccessToken());
				System.out.println("----------------------2222229999999999999setSuspendWindowChangeAccountListener"+ resultCode + "/" + resultDesc);
				break;
			case -20: 
				System.out.println("----------------------2222229999999999999AccountListener"+ resultCode + "/" + resultDesc);
			break;
			case -21:
				System.out.println("----------------------1111118888888888AccountListener"+ resultCode + "/" + resultDesc);
				break;
			}
			System.out.println("----------------------77777777777AccountListener"+ resultCode + "/" + resultDesc);
			}
		});
	}
	
	private void setSessionInvalidListener(final String loginSuccess, final String loginCancel, final String loginFail)
	{

		// An invalid session (result 0) logs in again, and the new login's result reaches the same
		// BaiduSdkMgr methods as the first one.
		BDGameSDK.setSessionInvalidListener(
			new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
			Void extraData)
			{
			switch (resultCode)
			{
			// Only code 0 starts a re-login; any other code is ignored.
			case 0:
				
				System.out.println("----------------------2222229999999999999AccountListener"+ resultCode + "/" + resultDesc+"///"+extraData);
				login(loginSuccess, loginCancel, loginFail);
				break;   
			}    
			}  
		});
	}      

	

	//退出游戏
	public void QuitApplication()
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The activity finishes only when the SDK calls onGameExit; until then the game
				// keeps running.
				BDGameSDK.gameExit(MainActivity.this, new OnGameExitListener() {
					
					@Override
					public void onGameExit() {
						MainActivity.this.finish();
						
					}
				});

			}
		});
	
	}
	
	
}
