package org.quanemex.app.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;

import org.quanemex.app.myinterface.SharedPrefrenceInterface;

/**
 * Static access to the app's private preference file. Other code opens the same file by name, so
 * both see the same keys. Every write is committed synchronously.
 */
public class SharedPrefManager {

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(SharedPrefrenceInterface.SharedPref_Title,
				Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	public static void writeInt(Context context, String key, int value) {
		getEditor(context).putInt(key, value).commit();
	}

	public static void writeString(Context context, String key, String value) {
		getEditor(context).putString(key, value).commit();
	}

	public static void writeBoolean(Context context, String key, boolean value) {
		getEditor(context).putBoolean(key, value).commit();
	}

	public static void clearAllPreferences(Context context) {
		getEditor(context).clear().commit();
	}
}
