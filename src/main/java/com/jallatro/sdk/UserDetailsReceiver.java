/*
 * Follows the same flow as MessageReceiver's handler, but the service intent has type "userInfo"
 * and carries only appId and apikey. The enabled and readiness checks, and the retry when not
 * ready or on failure, are the same.
 */
package com.jallatro.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class UserDetailsReceiver extends BroadcastReceiver
{
	/**
	 * This field is static and overwritten by each broadcast. After the enabled check, the handler
	 * uses it instead of the parameter for the readiness check, preferences and service start.
	 */
	public static Context lastContext;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		UserDetailsReceiver.lastContext = context;
		if (SdkSwitch.isEnabled(context))
		{
			try
			{
				if (SdkConfig.isReady(UserDetailsReceiver.lastContext))
				{
					SharedPreferences prefs = UserDetailsReceiver.lastContext.getSharedPreferences("dataPrefs", Context.MODE_PRIVATE);
					// Missing keys fall back to the defaults given here.
					String appId = prefs.getString("appId", "invalid");
					String apiKey = prefs.getString("apikey", "Api");
					SdkLog.info("ApiSDK", "Sending User Info....");
					Intent service = new Intent();
					service.setAction(String.valueOf(SdkConfig.actionPrefix) + ".XserviceStart" + appId);
					service.setPackage(UserDetailsReceiver.lastContext.getPackageName());
					service.putExtra("type", "userInfo");
					service.putExtra("appId", appId);
					service.putExtra("apikey", apiKey);
					UserDetailsReceiver.lastContext.startService(service);
				} else
				{
					RetryScheduler.schedule(UserDetailsReceiver.lastContext, SdkConfig.retryDelay);
				}
			} catch (Exception e)
			{
				SdkLog.info("ApiSDK", "Sending User Info failed");
				RetryScheduler.schedule(UserDetailsReceiver.lastContext, SdkConfig.retryDelay);
			}
		} else
		{
			SdkLog.info("ApiSDK", "SDK is disabled, please enable to receive Ads !");
		}
	}
}
