/*
 * Sets up the start screen. On creation it starts an ad-id fetch whose outcome is only logged,
 * selects the language radio button from the stored preference, and writes each later change of
 * that button straight back to preferences. The Play button passes the stored language and the
 * typed name to the question screen as the extras "Language" and "userName". The leaderboard and
 * cheque buttons open their screens with no extras.
 */
package com.brimetia.kbcquiz2019;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.brimetia.kbcquiz2019.util.IQQuizLanguage;
import com.brimetia.kbcquiz2019.util.IQQuizPrefManager;
import com.brimetia.kbcquiz2019.util.IQQuizRetriveAdsId;

/**
 * Launcher: takes the player's name and the question language, starts the game, and opens the
 * leaderboard and the best result's cheque. The ad ids are fetched once here.
 */
public class IQQuizMainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iqactivity_main);
        // The fetcher object is not stored anywhere, so the only effect shown here is the log line
        // written by one of its two callbacks.
        new IQQuizRetriveAdsId(getString(R.string.ads_id_url)) {
            @Override
            public void onComplete() {
                Log.e(TAG, "onComplete: ads id loaded");
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "onFail: ads id :: " + e);
            }
        };

        EditText etName = findViewById(R.id.etName);
        RadioGroup rgLanguage = findViewById(R.id.rgLanguage);
        IQQuizPrefManager prefManager = IQQuizPrefManager.getInstance(this);
        // Any stored value other than the Hindi constant, including none at all, selects English.
        rgLanguage.check(IQQuizLanguage.HINDI.equals(prefManager.getLanguage()) ? R.id.rbHindi : R.id.rbEnglish);
        rgLanguage.setOnCheckedChangeListener((group, checkedId) ->
                prefManager.setLanguage(checkedId == R.id.rbHindi ? IQQuizLanguage.HINDI : IQQuizLanguage.ENGLISH));

        findViewById(R.id.btnPlay).setOnClickListener(view -> {
            Intent intent = new Intent(this, IQQuizQuestionActivity.class);
            // The language is read from preferences at tap time, which matches the radio group
            // because the listener above writes every change.
            intent.putExtra("Language", prefManager.getLanguage());
            intent.putExtra("userName", etName.getText().toString());
            startActivity(intent);
        });
        findViewById(R.id.btnLeaderboard).setOnClickListener(view -> startActivity(new Intent(this, IQQuizLeaderboardActivity.class)));
        findViewById(R.id.btnCheque).setOnClickListener(view -> startActivity(new Intent(this, IQQuizAchievementActivity.class)));
    }
}
