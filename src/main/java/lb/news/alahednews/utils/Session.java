package lb.news.alahednews.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the first-run setup is still to be done: true until it is set false.
 */
public class Session {
    private static final String FIRST_TIME_LAUNCH = "isFirstTimeLaunch";
    private final SharedPreferences preferences;

    public Session(Context context) {
        preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch() {
        return preferences.getBoolean(FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        preferences.edit().putBoolean(FIRST_TIME_LAUNCH, isFirstTime).apply();
    }
}
