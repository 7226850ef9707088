/*
 * Connects the game's channel layer to the TSdkAPI SDK. The base class's lifecycle hooks pass
 * pause, resume, activity results and permission results on to TSdkAPI, and onCreate registers two
 * runtime permissions and then starts SDK init with the shared callback. Game requests such as
 * login, logout, pay, role reports and exit become SDK calls. Their outcomes come back as result
 * codes in that callback and are relayed to the game through the trigger events. The static
 * is_login and login_data cache the last successful login, so a repeated login call can answer
 * without going to the SDK.
 */
package com.pellalix.channel_sdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.pellalix.android.ActivityManager;
import com.pellalix.channel.ChannelAgent;
import com.pellalix.channel.ConfigHelper;
import com.pellalix.channel.LoginData;
import com.brabevio.sdk.oversea.core.api.PayInfo;
import com.brabevio.sdk.oversea.core.api.SDKResult;
import com.brabevio.sdk.oversea.core.api.TSdkAPI;
import com.brabevio.sdk.oversea.core.api.TSdkCallback;
import com.brabevio.sdk.oversea.core.common.entity.RoleData;
import com.brabevio.sdk.oversea.core.floatwindow.utils.ResourcesUtils;
import com.brabevio.sdk.oversea.core.pay.TRPayType;
import com.brabevio.sdk.oversea.core.permission.PermissionWrapper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAgent extends ChannelAgent {

	/**
	 * Passed to SDK init, including each retry, and set as the pid of every payment.
	 */
	public static int  sdk_pid = 37;
	/**
	 * Used both as the channel argument of init and as the channel mark on each payment.
	 */
	public static String sdk_channel ="android_sym";
	public static String sdk_MARK = "SYM";
	/** How long a failed init waits before it is tried again. */
	public static final long INIT_RETRY_DELAY_MS = 3000;

	/**
	 * Static, so the cached login is shared by all instances. It is set true only by callback code
	 * 2001, and reset by logout and by callback codes 1003, 2004 and 2010.
	 */
	public static Boolean is_login = false;
	/**
	 * Raw JSON from the last successful login result, which login() parses again for uid and
	 * token. It is emptied everywhere is_login goes false.
	 */
	public static String login_data ="";



	public String getChannelID()
	{
		return ConfigHelper.getConfig("agent_id");
	}
	/**
	 * Reports success at once, without waiting for an SDK result; the SDK init itself is started
	 * from onCreate.
	 */
	public void initialize()
	{
		logs("initialize");
		triggerInitializedEvent(true);
	}

	public void login(final String userInfo)
	{
		logs("login()" + userInfo);
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			public void run()
			{
				// A cached login replays the stored uid and token to the game without a new SDK
				// login. If either key is missing, the exception is only printed and no login
				// event fires.
				if (is_login){

					try {
						JSONObject jb=new JSONObject(login_data);
						LoginData loginData = new LoginData();
						loginData.setAccountID(jb.getString("uid"));
						loginData.setToken(jb.getString("token"));
						triggerLoginEvent(loginData);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					// The outcome arrives later as callback code 2001, which fills the cache
					// checked above.
					TSdkAPI.getInstance().login();
				}
			}
		});
	}
	
	public void logout(final String userInfo)
	{
		logs("logout()" + userInfo);
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing the cache before the SDK call means the next login() goes to the SDK
				// instead of replaying old data.
				is_login = false;
				login_data ="";
				TSdkAPI.getInstance().userLogout();
			}
		});

	}
	public void exit()
	{
		logs("exit()");
		ActivityManager.getActivity().runOnUiThread(new Runnable()
		{
			public void run()
			{
				// Cancel only dismisses the dialog; only the confirm button calls exitGame on the
				// SDK.
				AlertDialog dialog =
						new AlertDialog.Builder(ActivityManager.getActivity())
								.setTitle("退出").setMessage("你确定退出游戏吗")
								.setNegativeButton("取消", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
									}
								}).setPositiveButton("确定", new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										TSdkAPI.getInstance().exitGame();
									}
								}).create();
				dialog.show();
			}
		});
	}
	
	public void pay(final String userInfo,final String orderID,final String productID,final double amount)
	{
		logs("pay()" + userInfo + "; " + orderID + "; " + productID + "; " +amount);
		ActivityManager.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					// userInfo must be JSON with an integer zoneID and a roleName. If either is
					// missing, the exception is printed and no payment starts.
					JSONObject json = new JSONObject(userInfo);

					PayInfo payInfo =new PayInfo();

					payInfo.setPid(sdk_pid);
					payInfo.setSid(json.getInt("zoneID"));
					payInfo.setRemark(orderID);

					payInfo.setRoleName(json.getString("roleName"));

					payInfo.setChannel_mark(sdk_channel);
					payInfo.setCurrency("USD");



					String sdk_productId="";
					String ProductName="鑽石";
					// The price is matched as the text Java gives the double: 4.99 becomes "4.99"
					// and maps to symgp02, while 5.0 becomes "5.0", not "5".
					String cost="" +amount;
					// map the price to the store product id and display name
					if (cost.equals("0.99")){
						sdk_productId = "symgp01";
						ProductName="60鑽石";
					}else if (cost.equals("4.99")){
						sdk_productId  = "symgp02";
						ProductName="300鑽石";
					}else if (cost.equals("9.99")){
						sdk_productId = "symgp03";
						ProductName="600鑽石";
					}else if (cost.equals("17.99")){
						sdk_productId = "symgp04";
						ProductName="1080鑽石";
					}else if (cost.equals("19.99")){
						sdk_productId = "symgp05";
						ProductName="1200鑽石";
					}else if (cost.equals("29.99")){
						sdk_productId = "symgp06";
						ProductName="1800鑽石";
					}else if (cost.equals("49.99")){
						sdk_productId = "symgp07";
						ProductName="3000鑽石";
					}else if (cost.equals("99.99")){
						sdk_productId = "symgp08";
						ProductName="6000鑽石";
					}else if (cost.equals("14.99")){
						sdk_productId = "symgp09";
						ProductName="至尊會員";
					}else{
						// Prices not listed build the id from the text itself, so 2.5 gives
						// symgp2.5, and keep the default product name set above.
						sdk_productId = "symgp"+cost;

					}
					logs(sdk_productId);
					logs(ProductName);

					payInfo.setProductName(ProductName);
					payInfo.setProductId(sdk_productId);
					payInfo.setCost(cost);
					// The payment codes 5001, 5002 and 5003 are only logged in the callback, so
					// this class raises no event to the game for them.
					TSdkAPI.getInstance().pay(TRPayType.Google,payInfo);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});


	}
	public void reportEnterZone(final String userInfo)
	{
		// Entering a zone sends full role data; a level-up only asks the SDK to update the role.
		setUserInfo(userInfo,"1");
	}
	public void reportCreateRole(final String userInfo)
	{
	}
	public void reportLevelUp(final String userInfo)
	{
		setUserInfo(userInfo,"2");
	}
	/**
	 * Type "1" builds RoleData from roleName, roleID and an integer zoneID and calls enterGame.
	 * Any other type, such as the "2" from reportLevelUp, calls updateRole with nothing from info.
	 * Bad JSON or missing keys are printed and nothing is sent.
	 */
	public void setUserInfo(String info ,String type){
		try {
			JSONObject jsonObject = new JSONObject(info);
			logs("setUserInfo:" + jsonObject.toString());
			if (type.equals("1")){

				RoleData roleData = new RoleData();
				roleData.setName(jsonObject.getString("roleName")+"");
				roleData.setRemark(jsonObject.getString("roleID")+"");
				roleData.setSid(jsonObject.getInt("zoneID"));

				TSdkAPI.getInstance().enterGame(roleData);
			}
			else{
				TSdkAPI.getInstance().updateRole();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void logs(String msg)
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		logs("onCreate");
		// Runs after the base class's onCreate; sdkInit registers the permissions and then starts
		// init.
		sdkInit();

		getSignKeyHash(ActivityManager.getActivity());
	}
	/**
	 * Handles every SDK result. It is a field initializer, so it exists before onCreate passes it
	 * to init, and the retry passes the same instance again. Codes not listed do nothing.
	 */
	TSdkCallback callback = new TSdkCallback(){
		@Override
		public void onResult(SDKResult result) {
			logs("result -->" + result);
			switch (result.code) {
				case 1001:
					logs("初始化成功");
					break;
				case 1002:
					logs("初始化失败");
					// Each init failure calls init again after INIT_RETRY_DELAY_MS. The only thing that
					// stops the retries is a success or another result code.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							TSdkAPI.getInstance().init(ActivityManager.getActivity(), sdk_pid,sdk_channel,callback);
						}
					}, INIT_RETRY_DELAY_MS);
					break;
				case 1003:
					logs("退出游戏");
					// Clears the cached login and tells the game, then finishes the activity and
					// ends the process; nothing after System.exit runs.
					is_login = false;
					login_data ="";
					triggerExitEvent();
					ActivityManager.getActivity().finish();
					System.exit(0);
					break;
				case 2001:
				try {
					// The cache is set before parsing, so even if uid or token is missing, the
					// next login() will still try to replay this data.
					is_login = true;
					login_data = result.data;
					JSONObject jb = new JSONObject(result.data);
					LoginData loginData = new LoginData();
					loginData.setAccountID(jb.getString("uid"));
					loginData.setToken(jb.getString("token"));
					triggerLoginEvent(loginData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
					break;
				case 2002:
					logs("登录失败");
					break;
				case 2003:
					logs("登录被取消");

					break;
				case 2004:
					logs("切换账号");
					is_login = false;
					login_data ="";
					// Codes 2004 and 2010 act the same way: they clear the cache and post an
					// OnLogoutListener call to the game on the UI thread.
					ActivityManager.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("funcName" ,"OnLogoutListener");
								triggerCallFuncEvent(jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					break;
				case 5001:
					logs("支付成功");
					break;
				case 5002:
					logs("支付失败");
					break;
				case 5003:
					logs("支付被取消");

					break;
				case 2010:

					logs("退出角色");
					is_login = false;
					login_data ="";
					ActivityManager.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put("funcName" ,"OnLogoutListener");
								triggerCallFuncEvent(jsonObject.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});



			}
		}

	};
	private void sdkInit() {
		// Each permission gets its description and usage text from string resources, with the app
		// label put into the description. Both are registered with the SDK before init is called.
		PermissionWrapper writeSDCardPermission = new PermissionWrapper(
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				String.format(
						ResourcesUtils.getString("turing_sdk_permission_storage_desc",ActivityManager.getActivity()) ,
						getAppName() ),
				ResourcesUtils
						.getString("turing_sdk_permission_storage_usage",ActivityManager.getActivity()) ,
				true);

		PermissionWrapper phoneStatePermission = new PermissionWrapper(Manifest.permission.READ_PHONE_STATE,
				String.format(
						ResourcesUtils.getString("turing_sdk_permission_phone_desc",ActivityManager.getActivity()) ,
						getAppName() ),
				ResourcesUtils
						.getString("turing_sdk_permission_phone_usage",ActivityManager.getActivity()) ,
				true);
		TSdkAPI.getInstance().addGameInitPermission(writeSDCardPermission
				, phoneStatePermission);

		TSdkAPI.getInstance().init(ActivityManager.getActivity(), sdk_pid ,sdk_channel, callback);
		logs("sdkinit end");
	}
	/**
	 * Returns null if the package lookup fails, and that null is then passed to String.format as
	 * the label argument.
	 */
	private String getAppName() {
		PackageManager pm = ActivityManager.getActivity().getPackageManager();
		String appName = null;
		try {
			PackageInfo pi = pm.getPackageInfo(ActivityManager.getActivity().getPackageName(), 0);
			if (null != pi) {
				appName = pi.applicationInfo.loadLabel(pm).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}
	   public void onPause()
		{
		   logs("onPause");
			super.onPause();
			TSdkAPI.getInstance().onPause();
		}
	public void onResume()
	{
		logs("onResume");
		super.onResume();
		TSdkAPI.getInstance().onResume();
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

		logs("onActivityResult()" +requestCode + "; " + resultCode+";"+data);
		// The base class sees every result, including the three request codes held back from the
		// SDK below.
		super.onActivityResult(requestCode, resultCode, data);

		// request codes 181-183 are not forwarded to the SDK
		if (requestCode != 181 && requestCode !=182 && requestCode != 183){
			TSdkAPI.getInstance().onActivityResult(requestCode, resultCode, data);
			logs("sdk_onActivityResult");
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		logs("权限处理:requestCode:"+requestCode+"   permissions:"+permissions.toString()+" grantResults"+grantResults.toString());
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Every permission result goes to the base class first, then to the SDK.
		TSdkAPI.getInstance().handleOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Hashes each signing certificate with SHA and encodes it in Base64; with several signers,
	 * only the last hash is returned. Returns empty for a null context, missing package info or
	 * signatures, or a failed lookup.
	 */
	private String getSignKeyHash(Context context) {
		if (context == null) {
			return "";
		}
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (packageInfo == null)
				return "";
			Signature[] signs = packageInfo.signatures;
			if (signs == null || signs.length == 0) {

				return "";
			}
			String sign_key_hash="";
			for (Signature signature : signs) {
				MessageDigest md;
				try {
					md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					// Base64.DEFAULT ends the text with a newline, so the hash that is logged and
					// returned carries a trailing line break.
					sign_key_hash =Base64.encodeToString(md.digest(), Base64.DEFAULT);
					Log.e("sign_key_hash:","-----------------------");
					Log.e("sign_key_hash:",sign_key_hash);
					Log.e("sign_key_hash:","-----------------------");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}
			}
			return sign_key_hash;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}


}
