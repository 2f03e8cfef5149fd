/*
 * Throttles an action by keeping a timestamp in the app's default shared preferences. getInstance
 * sets up the static preferences and editor once and returns a new object on each call, so it must
 * run before allowRequest reads and rewrites the stored time.
 */
package app.sticker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdConfig {
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor editor;

    public static AdConfig getInstance(Context context){
        AdConfig adConfig = new AdConfig();
        if (prefs == null){
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (editor == null){
                editor = prefs.edit();
            }
        }else{
            if (editor == null){
                editor = prefs.edit();
            }
        }
        return adConfig;
    }

    // Returns true at most once per 5 seconds and records the time of that call.
    public boolean allowRequest(){
        long last = prefs.getLong("lastime", 0);
        long current = System.currentTimeMillis();
        // With no stored value, last is 0, so the first call sees the whole epoch time and passes.
        long result = current - last;
        if (result > 5000){
            editor.putLong("lastime", current);
            editor.apply();
            return true;
        }
        return false;
    }
}
