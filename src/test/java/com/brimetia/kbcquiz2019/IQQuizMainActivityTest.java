/*
 * Runs the app end to end from its launch intent. A local HTTP server answers the ad-id fetch, the
 * launcher starts a Hindi game for a named player, the player quits at once and saves the score,
 * and the leaderboard and cheque are opened from the launcher. A screenshot of each screen is
 * written along the way.
 */
package com.brimetia.kbcquiz2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brimetia.kbcquiz2019.util.IQQuizAdsId;
import com.brimetia.kbcquiz2019.util.IQQuizDBHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: the launcher as a device starts it, then the game, a saved score, the leaderboard and the cheque. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IQQuizMainActivityTest extends IQQuizTestBase {

    @Test
    public void launcherPlaysInHindiAndOpensLeaderboardAndCheque() throws Exception {
        // The ad-id server's stand-in document, served where the URL setting points.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8000), 0);
        // The path is relative to the working directory, so the test has to run from the module
        // root.
        byte[] document = Files.readAllBytes(Paths.get("stubs/ads_id.json"));
        server.createContext("/ads_id.json", exchange -> {
            exchange.sendResponseHeaders(200, document.length);
            exchange.getResponseBody().write(document);
            exchange.close();
        });
        server.start();
        // The id is cleared first, so the wait below ends only when this run's fetch has stored
        // one.
        IQQuizAdsId.getSingleton().setMoPubAdId(null);
        Context app = app();
        // The activity class comes from the manifest's launch intent rather than being named, so
        // the test also checks which screen the device launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Activity main = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
        screenshot(main.getWindow().getDecorView(), "launcher");
        // Polls up to 250 times, sleeping 20 ms and running the main looper each time, which is
        // about 5 seconds in all, and stops as soon as an id is set.
        for (int i = 0; i < 250 && IQQuizAdsId.getSingleton().getMoPubAdId() == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        server.stop(0);
        assertEquals("mopub-0000000000", IQQuizAdsId.getSingleton().getMoPubAdId());

        ((EditText) main.findViewById(R.id.etName)).setText("Asha");
        main.findViewById(R.id.rbHindi).performClick();
        main.findViewById(R.id.btnPlay).performClick();
        IQQuizQuestionActivity game = follow(main, IQQuizQuestionActivity.class);
        assertEquals("Asha", game.userName);
        idle(3500);
        screenshot(game.getWindow().getDecorView(), "game");

        String question = game.tvQuestion.getText().toString();
        // Finding the shown question in the Hindi table proves the chosen language reached the
        // game, and Viewq = 1 shows that the question was marked as seen.
        try (Cursor row = new IQQuizDBHelper(app).getReadableDatabase()
                .rawQuery("SELECT A, B, C, D, Viewq FROM Hindi WHERE question = ?", new String[]{question})) {
            assertTrue("not a Hindi question: " + question, row.moveToFirst());
            assertEquals(row.getString(0), game.tvOptionA.getText().toString());
            assertEquals(row.getString(3), game.tvOptionD.getText().toString());
            assertEquals(1, row.getInt(4));
        }
        // The first level's prize is shown with a grouping comma and a rupee sign.
        assertEquals("₹ 1,000", game.tvPrice.getText().toString());

        // Quit on the first question and save the score: the leaderboard and the cheque show it.
        game.onBackPressed();
        tap(R.id.positiveButton);
        tap(R.id.btnUploadScore);
        // Saving the score finishes the game screen.
        assertTrue(game.isFinishing());

        main.findViewById(R.id.btnLeaderboard).performClick();
        Activity leaderboard = follow(main, IQQuizLeaderboardActivity.class);
        // The saved game hides the no-data text.
        assertEquals(View.INVISIBLE, leaderboard.findViewById(R.id.tvNoData).getVisibility());
        screenshot(leaderboard.getWindow().getDecorView(), "leaderboard");
        main.findViewById(R.id.btnCheque).performClick();
        Activity cheque = follow(main, IQQuizAchievementActivity.class);
        // Opened without an id, the cheque shows the best game, which is the only one here, so it
        // carries the typed name.
        assertEquals("Asha", ((TextView) cheque.findViewById(R.id.tvName)).getText().toString());
        screenshot(cheque.getWindow().getDecorView(), "cheque");
    }
}
