/*
 * Runs IQQuizRetriveAdsId and IQQuizRetriveUpdateData against a local HttpServer whose reply
 * depends on the request path, and records each callback as a string in results. A fetch starts
 * when its object is constructed. awaitResult then keeps running the main looper until a callback
 * has landed. Each fetch helper clears results first, so results.get(0) is the answer to that
 * fetch alone.
 */
package com.brimetia.kbcquiz2019.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The ad-id and update fetches against a small HTTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class IQQuizRetriveTest {

    private HttpServer server;
    private final List<String> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url reads it back through getAddress, so
        // runs never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // "/good" and "/nope" get five fields separated by "****" that differ only in the last
            // one. Any other path, such as "/short", gets only two fields, which both fetchers
            // must answer with a failure.
            String fields = path.equals("/good") ? "app****inter****video****mopub****YES"
                    : path.equals("/nope") ? "app****inter****video****mopub****no" : "app****inter";
            // The joined fields are the only string in a JSON "data" array.
            byte[] body = ("{\"data\":[\"" + fields + "\"]}").getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body, so the response is sent with
            // a fixed content length.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** The fetch runs on a background thread and answers on the main looper. */
    private void awaitResult() throws InterruptedException {
        // The wait is at most 250 rounds of 20 ms, about five seconds, before the assertion below
        // reports that no answer came.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            // The answer is posted to the main looper, so sleeping alone would never deliver it;
            // idling the looper runs the posted callback.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", results.isEmpty());
    }

    private void fetchAdsId(String path) throws InterruptedException {
        results.clear();
        // The anonymous subclass is not kept, because constructing it is what starts the request.
        new IQQuizRetriveAdsId(url(path)) {
            @Override
            public void onComplete() {
                results.add("complete");
            }

            @Override
            public void onFail(Exception e) {
                results.add("fail");
            }
        };
        awaitResult();
    }

    @Test
    public void adsIdStoresTheFiveFieldsOfAGoodDocumentAndFailsOnAShortOne() throws Exception {
        fetchAdsId("/good");
        assertEquals("complete", results.get(0));
        IQQuizAdsId ids = IQQuizAdsId.getSingleton();
        assertArrayEquals(new String[]{"app", "inter", "video", "mopub"}, new String[]{ids.getGoogleAdMobeAppId(),
                ids.getGoogleAdMobeInterstitialId(), ids.getGoogleAdMobeRewaredVideoId(), ids.getMoPubAdId()});
        // The last field "YES" gives true. The next fetch, with "no", turns the same singleton's
        // flag back to false.
        assertTrue(ids.isUpdateAvailable());

        fetchAdsId("/nope");
        assertFalse(ids.isUpdateAvailable());

        fetchAdsId("/short");
        // A two-field document reaches onFail rather than onComplete.
        assertEquals("fail", results.get(0));
    }

    private void fetchUpdate(String path) throws InterruptedException {
        results.clear();
        new IQQuizRetriveUpdateData(url(path)) {
            @Override
            public void onDataComplete(String appId, String interstitialId, String rewardedVideoId) {
                results.add(appId + "," + interstitialId + "," + rewardedVideoId);
            }

            @Override
            public void onDataFail(Exception e) {
                results.add("fail");
            }
        };
        awaitResult();
    }

    @Test
    public void updateDataHandsOnTheFirstThreeFieldsAndFailsOnAShortDocument() throws Exception {
        fetchUpdate("/good");
        // Only the first three of the five fields are passed to onDataComplete, in order.
        assertEquals("app,inter,video", results.get(0));
        fetchUpdate("/short");
        assertEquals("fail", results.get(0));
    }
}
