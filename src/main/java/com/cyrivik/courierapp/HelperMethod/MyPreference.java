/*
 * Wraps the app's default SharedPreferences to save and read three string values under fixed keys:
 * a rider id, a name and a count. Each save commits synchronously, and each getter returns null
 * when its key was never saved.
 */
package com.cyrivik.courierapp.HelperMethod;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class MyPreference {
    private SharedPreferences preferences;

    public MyPreference(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    // Storing data in shared preferences.
    public void saveDetail(String id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("riderid", id);
        // commit() writes before returning; its boolean result is ignored, so a failed write goes
        // unreported to the caller.
        editor.commit();
    }

    // Getting data from shared preferences.
    public String getDetail() {
        return preferences.getString("riderid", null);
    }

    public void saveDName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dname", name);
        editor.commit();
    }

    // Getting data from shared preferences.
    public String getDName() {
        return preferences.getString("dname", null);
    }

    // Storing data in shared preferences.
    public void saveCount(String count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("lcount", count);
        editor.commit();
    }

    // Getting data from shared preferences.
    public String getCount() {
        return preferences.getString("lcount", null);
    }
}
