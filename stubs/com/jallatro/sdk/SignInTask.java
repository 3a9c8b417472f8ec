// Stand-in for the server's seven-day sign-in of the SDK: keeps the day count and the date of the last claim in the
// app's own SharedPreferences (file "signInTask") instead of on a server, and answers query()/signIn() on the
// calling thread through the SignInListener it is given. After seven claims the next day starts a new cycle; a
// second claim on one day is refused.
package com.jallatro.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class SignInTask {
	private static final int ERROR_ALREADY_SIGNED = 1;

	private final SharedPreferences prefs;
	private final SignInListener listener;

	public SignInTask(Context context, SignInListener listener) {
		this.prefs = context.getSharedPreferences("signInTask", Context.MODE_PRIVATE);
		this.listener = listener;
	}

	public void query() {
		int days = prefs.getInt("days", 0);
		boolean signedToday = today().equals(prefs.getString("lastDate", ""));
		if (!signedToday && days >= 7) {
			days = 0;
		}
		listener.onQuery(days, days % 7, signedToday);
	}

	public void signIn() {
		String today = today();
		if (today.equals(prefs.getString("lastDate", ""))) {
			listener.onError(ERROR_ALREADY_SIGNED);
			return;
		}
		int days = prefs.getInt("days", 0);
		if (days >= 7) {
			days = 0;
		}
		prefs.edit().putInt("days", days + 1).putString("lastDate", today).commit();
		listener.onSuccess();
	}

	private static String today() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR) + "." + (calendar.get(Calendar.MONTH) + 1) + "."
				+ calendar.get(Calendar.DATE);
	}
}
