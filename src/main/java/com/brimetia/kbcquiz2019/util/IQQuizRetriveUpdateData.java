/*
 * Fetches a text body from the given URL on a background thread as soon as an instance is built.
 * On the main thread it parses the body as JSON and passes the first three four-asterisk-separated
 * parts of the first "data" element to onDataComplete. Read and parse errors go to onDataFail; a
 * failed read returns null, so onDataFail is called only once.
 */
package com.brimetia.kbcquiz2019.util;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class IQQuizRetriveUpdateData extends AsyncTask<Void, String, String> {

    private String url;

    public IQQuizRetriveUpdateData(String url) {
        this.url = url;
        // Each instance runs once, because an AsyncTask cannot be executed twice; a new instance
        // is needed to fetch again.
        execute();
    }

    @Override
    public String doInBackground(Void... voids) {
        // The reader, and with it the connection's stream, is closed on a failed read too.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new URL(url).openConnection().getInputStream()))) {
            StringBuilder result = new StringBuilder();

            String strCurrentLine;
            while ((strCurrentLine = bufferedReader.readLine()) != null) {
                result.append(strCurrentLine);
            }
            return result.toString();

        } catch (IOException e) {
            onDataFail(e);
        }

        // Null tells onPostExecute that the read already failed and was reported.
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

                // Parts after the third are ignored; with fewer than three, the call below throws
                // and the exception goes to onDataFail.
                String adsData[] = topics.split("\\*\\*\\*\\*");

                // An exception thrown from inside onDataComplete is caught too, so onDataFail can
                // follow a partly finished onDataComplete.
                onDataComplete(adsData[0], adsData[1], adsData[2]);
            } catch (Exception e) {
                onDataFail(e);
            }
        }
    }

    public abstract void onDataComplete(String googleAdMobAppId, String googleAdMobInterstitialId, String googleAdMobRewardedVideoId);

    public abstract void onDataFail(Exception e);
}
