package com.galberia.cicis.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.galberia.a.GalberiaApplication;
import com.galberia.cicis.MainActivity;
import com.galberia.cicis.MainApplication;
import com.galberia.cicis.R;
import com.galberia.services.BaseMessagingService;

public class CustomGalberiaFirebaseMessagingService extends BaseMessagingService
{
	private RemoteMessage rm;

	/**
	 * Forwards the eight data keys to JS as "onPNReceived". Keys absent from the message are put
	 * as null.
	 */
	private void emitPnReceived(RemoteMessage rm)
	{
		String payload = rm.getData().get("payload");
		String u = rm.getData().get("u");
		String title = rm.getData().get("title");
		String subTitle = rm.getData().get("subtitle");
		String i = rm.getData().get("i");
		String rd = rm.getData().get("rd");
		String t = rm.getData().get("t");
		String f = rm.getData().get("f");

		WritableMap params = Arguments.createMap();
		params.putString("payload", payload);
		params.putString("u", u);
		params.putString("title", title);
		params.putString("subTitle", subTitle);
		params.putString("i", i);
		params.putString("rd", rd);
		params.putString("t", t);
		params.putString("f", f);

		try
		{
			// if there's a React Instance running, this will emit event(PN payload) to JS
			((MainApplication) getApplication()).getReactNativeHost().getReactInstanceManager().getCurrentReactContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("onPNReceived", params);
		} catch (Exception e)
		{
			e.printStackTrace();

			// else, save the payload to sharedPrefs to be fetched later
			savePayload(params);
		}
	}

	/**
	 * Appends one entry to the array from MainApplication.getPnData() and rewrites the whole array
	 * under "pn_data".
	 */
	private void savePayload(WritableMap params)
	{
		JsonArray payload = MainApplication.getPnData();
		ReadableMapKeySetIterator iterator = params.keySetIterator();

		JsonObject jsonObject = new JsonObject();

		while (iterator.hasNextKey())
		{
			String key = iterator.nextKey();
			String value = params.getString(key);

			// Null values are stored as "" so every entry carries all keys as strings.
			if (value == null)
				value = "";

			jsonObject.addProperty(key, value);
		}

		payload.add(jsonObject);

		GalberiaApplication.getInstance().getStorage().putString("pn_data", payload.toString());
	}

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage)
	{
		// showNotification reads rm, so rm is assigned before the base class handles the message.
		this.rm = remoteMessage;
		super.onMessageReceived(remoteMessage);
		// The JS event is emitted after the base class has handled the message.
		emitPnReceived(remoteMessage);
	}

	@Override
	protected void showNotification(String title, String subTitle, String message)
	{
		// Range 0–9999, e.g. 1712345678901 % 10000 = 8901. The id is also the PendingIntent
		// request code, so each notification keeps its own intent under FLAG_UPDATE_CURRENT.
		int notificationId = (int) (System.currentTimeMillis() % 10000);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("notification_id", notificationId);
		String channelID = getString(R.string.app_name);

		// A non-empty "t" is stored as transaction_id with pn_clicked false. Otherwise any stored
		// id is removed and pn_clicked is true.
		if (!TextUtils.isEmpty(rm.getData().get("t")))
		{
			GalberiaApplication.getInstance().getStorage().putString("transaction_id", rm.getData().get("t"));
			intent.putExtra("pn_clicked", false);
		} else
		{
			GalberiaApplication.getInstance().getStorage().remove("transaction_id");
			intent.putExtra("pn_clicked", true);
		}

		if (TextUtils.isEmpty(title))
		{
			title = getString(R.string.app_name);
		}

		try
		{
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Notification n;
			Notification.Builder builder = new Notification.Builder(this);
			builder.setWhen(System.currentTimeMillis())
					.setContentTitle(title);

			// Notifications need a channel from Android O on. Re-creating an existing channel
			// keeps its importance; only its name can change.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				CharSequence name = getString(R.string.app_name);

				int importance = NotificationManager.IMPORTANCE_HIGH;

				NotificationChannel mChannel = new NotificationChannel(channelID, name, importance);

				if (notificationManager != null)
					notificationManager.createNotificationChannel(mChannel);

				builder.setChannelId(channelID);
			}

			if (!TextUtils.isEmpty(subTitle))
				builder.setSubText(subTitle);

			builder.setContentText(message)
					.setSmallIcon(R.drawable.status_bar_icon)
					.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.notification_large))
					.setColor(ContextCompat.getColor(this, R.color.app_base_color))
					.setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT))
					.setAutoCancel(true);

			// BigTextStyle shows the full message when expanded instead of one truncated line.
			n = new Notification.BigTextStyle(builder)
					.bigText(message)
					.build();

			if (notificationManager != null)
				notificationManager.notify(notificationId, n);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
