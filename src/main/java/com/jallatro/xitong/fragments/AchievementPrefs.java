/*
 * Stores int values in the shared preferences file named ChengJiu, keyed by an int. getStored and
 * putStored use the key's decimal text as the preference name, while getCurrent and setCurrent
 * prefix it with "current", so key 3 maps to "3" and "current3". getInstance hands out one cached
 * instance, while the public constructor builds a separate one from TNTnew.instance.
 */
package com.jallatro.xitong.fragments;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrirex.xinnian.egame.farmTD3.TNTnew;

public final class AchievementPrefs {

    private AchievementPrefs(Context context1) {
        context = context1;
        if (preferences == null) {
            preferences = context1.getSharedPreferences("ChengJiu", 0);
        }
    }

    /**
     * Opens the file through the running game activity.
     */
    public AchievementPrefs() {
        context = TNTnew.instance;
        if (preferences == null) {
            preferences = context.getSharedPreferences("ChengJiu", 0);
        }
    }

    /**
     * The context from the first call is the one kept; contexts passed on later calls are ignored.
     */
    public static AchievementPrefs getInstance(Context context1) {
        if (instance == null) {
            instance = new AchievementPrefs(context1);
        }
        return instance;
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public final int getStored(int key) {
        return preferences.getInt((new StringBuilder(String.valueOf(key)))
                .toString(), 0);
    }

    /**
     * commit writes synchronously before returning.
     */
    public final void putStored(int key, int value) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(String.valueOf(key), value);
        editor.commit();
    }

    public final int getCurrent(int key) {
        return preferences.getInt((new StringBuilder("current")).append(key)
                .toString(), 0);
    }

    /**
     * The argument order is value, then key, which is the reverse of putStored.
     */
    public final void setCurrent(int value, int key) {
        android.content.SharedPreferences.Editor editor = preferences.edit();
        editor.putInt((new StringBuilder("current")).append(key).toString(),
                value);
        editor.commit();
    }

    private Context context;
    private SharedPreferences preferences;
    public static AchievementPrefs instance = null;
}
