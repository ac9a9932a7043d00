package lb.news.alahednews.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import lb.news.alahednews.Model.model;

/**
 * The settings screen that every drawer opens, and the store in which every screen keeps its
 * settings, flags and cached lists: the default SharedPreferences, lists as Gson JSON.
 */
public class MyPreferencesActivity extends MyPref2 {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void storeString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String loadString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void storeList(Context context, List<model> list, String key) {
        storeString(context, key, new Gson().toJson(list));
    }

    /**
     * The list stored under key, or null when there is none.
     */
    public static List<model> loadlist(Context context, String key) {
        String json = loadString(context, key, null);
        if (json == null) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<List<model>>() {
        }.getType());
    }

    public static void storeFlag(Context context, int flag, String key) {
        preferences(context).edit().putInt(key, flag).apply();
    }

    /**
     * The flag stored under key, or null when it was never set.
     */
    public static Integer loadFlag(Context context, String key) {
        SharedPreferences preferences = preferences(context);
        return preferences.contains(key) ? preferences.getInt(key, 0) : null;
    }
}
