/*
 * Covers NativeAdLoader's paging and offline failure, OfferwallAdsManager's filtering of installed
 * apps and its cache pruning on pre-parse results, and SaveCommonParamsRunnable's saved
 * preferences. Ads come from AdRequestManager, whose setTestAds supplies the list that requests
 * page through. Callback events are recorded as strings in calls, so whole sequences can be
 * compared. AdRequestManager is a process-wide singleton, so noAds clears its ads after each test.
 */
package com.duapps.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.duapps.ad.entity.strategy.NativeAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The rules under the offerwall: paging, the list's filters and the saved common params. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    private final OfferwallCallback callback = new OfferwallCallback() {
        public void showLoading(boolean showLoading) {
        }

        public void onLoadFinished(boolean show, long adFillTime) {
            calls.add("finished");
        }

        public void updateList(List<NativeAd> list) {
            calls.add("rows " + list.size());
        }

        public void showFooterEnd() {
            calls.add("end");
        }

        public void onLoadFailed(boolean show, int errorCode, long adFillTime) {
            calls.add("failed " + errorCode);
        }

        public void deliverNativeAds(List<NativeAd> ads) {
        }

        public void reportAdFill(int showScene, long adFillTime) {
        }
    };

    @After
    public void noAds() {
        // Without this the singleton would keep this test's ads and hand them to later tests.
        AdRequestManager.getInstance(app).setTestAds(null);
    }

    @Test
    public void pagesEndWhenTheTotalIsUsedUpAndOfflineFailsWithCodeOne() {
        // With 40 ads in pages of 20, the first two requests each deliver 20 rows. Page 3 would
        // start at index 40, past the total.
        AdRequestManager.getInstance(app).setTestAds(OfferwallFragmentTest.ads(40));
        NativeAdLoader loader = new NativeAdLoader(2003, callback, app);
        loader.loadAds();
        // The shared idle runs whatever the loader posted to the main looper before the next page
        // is asked for.
        OfferwallFragmentTest.idle();
        loader.fetchAds(2);
        OfferwallFragmentTest.idle();
        loader.fetchAds(3);
        // The third fetch reports only end, with neither rows nor finished, because the first two
        // pages used up the 40 ads.
        assertEquals(List.of("rows 20", "finished", "rows 20", "finished", "end"), calls);

        calls.clear();
        // A null active network makes AdUtils.isNetworkConnected false, which sends the next load
        // down the offline path.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        loader.loadAds();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // The offline load reports only a failure with code 1, with no rows or finished.
        assertEquals(List.of("failed 1"), calls);
    }

    private static AdData ad(long id, String packageName, int status) {
        AdData ad = new AdData();
        ad.adId = id;
        ad.packageName = packageName;
        ad.status = status;
        return ad;
    }

    @Test
    public void installedAppsDropUnlessStatusTwoAndFailedPreParsesLeaveTheCache() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering this package makes AdUtils.isInstalled true for it, which the filter below
        // reads.
        shadowOf(app.getPackageManager()).installPackage(installed);
        OfferwallAdsManager manager = new OfferwallAdsManager(2003, app, new AdsListener() {
            public void onAdsArrival() {
                calls.add("arrival");
            }

            public void onAdsError() {
                calls.add("error");
            }
        });
        AdResponse response = new AdResponse();
        response.ads = List.of(ad(1, "com.example.installed", 0), ad(2, "com.example.installed", 2), ad(3, "com.example.new", 0));
        // The load listener is called directly with a 200 answer, so no request is made.
        manager.loadListener.onResult(200, response);
        OfferwallFragmentTest.idle();
        assertEquals(List.of("arrival"), calls);
        // Ad 1 is dropped because its package is installed and its status is 0. Ad 2 stays despite
        // being installed because its status is 2, and ad 3 is not installed. That leaves 2 valid
        // ads.
        assertEquals(2, manager.getValidCount());

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // A pre-parse result of type 1 for ad 2 leaves both ads cached. Type 0 for ad 3 removes
        // that ad, leaving only ad 2. sendBroadcastSync delivers the broadcast before it returns,
        // so the sizes can be checked at once.
        broadcasts.sendBroadcastSync(new Intent("action_notify_preparse_cache_result").putExtra("ad_id", 2L).putExtra("parse_result_type", 1));
        assertEquals(2, manager.cachedAds.size());
        broadcasts.sendBroadcastSync(new Intent("action_notify_preparse_cache_result").putExtra("ad_id", 3L).putExtra("parse_result_type", 0));
        assertEquals(1, manager.cachedAds.size());
        assertEquals(2, ((AdData) manager.cachedAds.get(0).getRealData()).adId);

        response.ads = List.of(ad(4, "com.example.installed", 0));
        // This answer holds only an installed ad with status 0, so nothing survives the filter and
        // onAdsError follows. The cache still keeps ad 2.
        manager.loadListener.onResult(200, response);
        OfferwallFragmentTest.idle();
        assertEquals(List.of("arrival", "error"), calls);
        assertEquals(1, manager.cachedAds.size());
    }

    @Test
    public void saveCommonParamsStoresTheInitFlagAndTheParamsAsJson() throws Exception {
        // run is called on the test thread itself, so the preferences are written before the reads
        // below.
        new SaveCommonParamsRunnable(app).run();
        SharedPreferences prefs = app.getSharedPreferences("video_pref_def", 0);
        assertEquals(1, prefs.getInt("du_ad_network_init", 0));
        JSONArray params = new JSONArray(prefs.getString("key_vsdk_params", "[]"));
        List<String> pairs = new ArrayList<>();
        for (int i = 0; i < params.length(); i++) {
            JSONObject pair = params.getJSONObject(i);
            // optString gives an empty string for a pair without a value instead of throwing, so
            // such pairs still show up in the failure message.
            pairs.add(pair.getString("name") + "=" + pair.optString("value"));
        }
        assertTrue(pairs.toString(), pairs.contains("appkey=" + app.getPackageName()));
        assertTrue(pairs.toString(), pairs.contains("pkg=" + app.getPackageName()));
    }
}
