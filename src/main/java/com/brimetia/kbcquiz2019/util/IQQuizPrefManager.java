/*
 * Wraps a private preferences file named "data" in one lazily created instance, storing the sound
 * switch, the chosen language and a one-way rating flag. Each setter commits synchronously, and
 * each getter supplies a default for a missing key.
 */
package com.brimetia.kbcquiz2019.util;

import android.content.Context;
import android.content.SharedPreferences;

public class IQQuizPrefManager {

    private static IQQuizPrefManager instance = null;
    private SharedPreferences preferences;
    private SharedPreferences.Editor prefEditor;

    /**
     * The preferences come from whichever context first reaches getInstance; contexts passed later
     * are ignored.
     */
    private IQQuizPrefManager(Context context){
        preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        prefEditor = preferences.edit();

    }

    public static IQQuizPrefManager getInstance(Context context){
        if(instance == null){
            instance = new IQQuizPrefManager(context);
        }
        return instance;
    }

    public void setSound(boolean isOn){
        prefEditor.putBoolean("sound", isOn).commit();
    }

    public boolean getSound(){
        return preferences.getBoolean("sound", true);
    }

    public void setLanguage(String lan){
        prefEditor.putString("language",lan).commit();
    }

    public String getLanguage(){
        return preferences.getString("language", IQQuizLanguage.ENGLISH);
    }

    public boolean isRattingDoneByUser(){
        return preferences.getBoolean("ratting", false);
    }

    /**
     * Only ever stores true; nothing here sets the flag back to false.
     */
    public void setRattingDoneByUser(){
        prefEditor.putBoolean("ratting", true).commit();
    }
}
