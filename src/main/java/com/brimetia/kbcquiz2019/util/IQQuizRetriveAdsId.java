/*
 * Downloads a text body from the given URL on a background thread as soon as an instance is built.
 * On the main thread it then parses the body as JSON, splits the first element of its "data" array
 * on four asterisks, stores the five parts in the IQQuizAdsId singleton and calls onComplete. Read
 * errors and parse errors both go to the subclass's onFail.
 */
package com.brimetia.kbcquiz2019.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IQQuizRetriveAdsId extends AsyncTask<Void, String, String> {

    private String url;

    public IQQuizRetriveAdsId(String url) {
        this.url = url;
        // Starting the task in the constructor means each instance fetches exactly once, since an
        // AsyncTask cannot be executed a second time.
        execute();
    }

    @Override
    public String doInBackground(Void... voids) {
        // The reader, and with it the connection's stream, is closed on a failed read too.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()))) {
            StringBuilder result = new StringBuilder();

            String strCurrentLine;
            while ((strCurrentLine = bufferedReader.readLine()) != null) {
                // Lines are joined without separators, so line breaks in the body are dropped.
                result.append(strCurrentLine);
            }
            return result.toString();

        } catch (IOException e) {
            onFail(e);
        }

        // Null marks a failed read; onPostExecute skips it, so onFail is not called a second time.
        return null;
    }

    @Override
    public void onPostExecute(String response) {
        super.onPostExecute(response);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                String topics = jsonArray.get(0).toString();

                // An element such as "a****b****c****d****yes" yields five parts; with fewer, an
                // index below throws and is reported through onFail.
                String adsData[] = topics.split("\\*\\*\\*\\*");
                IQQuizAdsId.getSingleton().setGoogleAdMobeAppId(adsData[0]);
                IQQuizAdsId.getSingleton().setGoogleAdMobeInterstitialId(adsData[1]);
                IQQuizAdsId.getSingleton().setGoogleAdMobeRewaredVideoId(adsData[2]);
                IQQuizAdsId.getSingleton().setMoPubAdId(adsData[3]);
                // Any casing of "yes" means an update is available; every other value sets false.
                IQQuizAdsId.getSingleton().setUpdateAvailable(adsData[4].toLowerCase().equals("yes"));

                onComplete();
            } catch (Exception e) {
                onFail(e);
            }
        }
    }

    public abstract void onComplete();

    public abstract void onFail(Exception e);

}
