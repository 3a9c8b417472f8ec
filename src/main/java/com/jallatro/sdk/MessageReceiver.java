/*
 * Handles a broadcast by starting this app's service with stored SDK settings, or by scheduling a
 * retry. If SdkSwitch reports the SDK enabled and SdkConfig reports it ready, values from the
 * "dataPrefs" preferences become extras on a service intent of type "message". If it is not ready,
 * or any step throws, RetryScheduler is asked to try again after SdkConfig.retryDelay.
 */
package com.jallatro.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class MessageReceiver extends BroadcastReceiver
{
	/**
	 * This field is static, so every instance shares it and each broadcast overwrites it with its
	 * own context.
	 */
	public static Context lastContext;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		SdkLog.debug("MessageReceiver", "MessageReceiver");
		MessageReceiver.lastContext = context;
		if (SdkSwitch.isEnabled(context))
		{
			try
			{
				if (SdkConfig.isReady(MessageReceiver.lastContext))
				{
					SharedPreferences prefs = MessageReceiver.lastContext.getSharedPreferences("dataPrefs", Context.MODE_PRIVATE);
					String appId = prefs.getString("appId", "invalid");
					String apiKey = prefs.getString("apikey", "Api");
					Boolean testMode = prefs.getBoolean("testMode", false);
					Boolean doPush = prefs.getBoolean("doPush", true);
					Boolean doSearch = prefs.getBoolean("doSearch", true);
					Boolean iconTestMode = prefs.getBoolean("searchIconTestMode", false);
					int icon = prefs.getInt("icon", android.R.drawable.star_on);
					Intent service = new Intent();
					// The action ends with the appId, and setPackage keeps the intent inside this
					// app, which the platform requires for starting a service.
					service.setAction(String.valueOf(SdkConfig.actionPrefix) + ".XserviceStart" + appId);
					service.setPackage(context.getPackageName());
					service.putExtra("appId", appId);
					service.putExtra("type", "message");
					service.putExtra("apikey", apiKey);
					service.putExtra("testMode", testMode);
					service.putExtra("icon", icon);
					service.putExtra("icontestmode", iconTestMode);
					service.putExtra("doSearch", doSearch);
					service.putExtra("doPush", doPush);
					context.startService(service);
				} else
				{
					RetryScheduler.schedule(MessageReceiver.lastContext, SdkConfig.retryDelay);
				}
			} catch (Exception e)
			{
				// Only this fixed message is logged; the exception itself is dropped before the
				// retry.
				SdkLog.debug("ApiSDK", "Receving Message.....Failed : ");
				RetryScheduler.schedule(MessageReceiver.lastContext, SdkConfig.retryDelay);
			}
		} else
		{
			SdkLog.info("ApiSDK", "SDK is disabled, please enable to receive Ads !");
		}
	}
}
