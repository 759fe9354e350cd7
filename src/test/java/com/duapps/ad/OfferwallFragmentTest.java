/*
 * Shows OfferwallFragment in a plain AppCompatActivity and drives it through a first load, a retry
 * on tap, paging to the end, an item click, a timed-out load and a view recreated by detach and
 * attach. The static helpers ads and idle are shared with OfferwallAdsTest. noAds nulls the
 * AdRequestManager singleton after each test, which drops both the test ads and the overriding
 * subclass installed by the timeout test. Scrolling is simulated by calling the list's own scroll
 * listener, read by reflection.
 */
package com.duapps.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;

import androidx.appcompat.app.AppCompatActivity;

import com.duapps.ad.offerwall.ui.LoadingView;
import com.duapps.ad.offerwall.ui.PullUpForMore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The offerwall in a host activity, as README shows it. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallFragmentTest {

    static List<AdData> ads(int count) {
        List<AdData> ads = new ArrayList<>();
        // Ad i gets id i and package "com.example.app" plus i. Status and parse type keep their
        // default 0.
        for (int i = 0; i < count; i++) {
            AdData ad = new AdData();
            ad.adId = i;
            ad.packageName = "com.example.app" + i;
            ads.add(ad);
        }
        return ads;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void noAds() {
        ReflectionHelpers.setStaticField(AdRequestManager.class, "instance", null);
    }

    private static OfferwallFragment shown(AppCompatActivity host) {
        OfferwallFragment fragment = new OfferwallFragment();
        Bundle args = new Bundle();
        // BaseFragment.onAttach reads this argument into its placement field.
        args.putInt(BaseFragment.ARG_PLACEMENT, 2);
        fragment.setArguments(args);
        // commitNow runs the transaction before returning, so the fragment's views exist when it
        // is handed back.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** A scroll that stops with the list's last row on screen. */
    private static void scrollToEnd(OfferwallFragment fragment) {
        // mOnScrollListener is the private AbsListView field holding the listener that the
        // fragment set.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(fragment.listView, "mOnScrollListener");
        // The two extra rows are the header and the footer, one of each, which the list's total
        // includes.
        int rows = fragment.adapter.getCount() + 2;
        // With 20 ads there are 22 rows. Eight visible rows starting at row 14 reach row 21, the
        // last one.
        scroll.onScroll(fragment.listView, rows - 8, 8, rows);
        scroll.onScrollStateChanged(fragment.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void firstShowLoadsRetriesOnTapPagesToTheEndAndHandsClicksOn() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OfferwallFragment fragment = shown(host);

        LoadingView loading = fragment.getView().findViewById(R.id.duapps_ad_offer_wall_loading);
        // The state is 1 right after showing, 2 once the empty answer has been handled, and 0
        // after a successful load, as the assertions below show.
        assertEquals(1, loading.getState());
        idle();
        assertEquals(2, loading.getState());
        assertEquals(View.GONE, fragment.listView.getVisibility());

        // 25 ads give a first page of 20 and a second page of 5.
        AdRequestManager.getInstance(host).setTestAds(ads(25));
        loading.performClick();
        idle();
        assertEquals(0, loading.getState());
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        assertEquals(1, fragment.listView.getHeaderViewsCount());
        assertEquals(1, fragment.listView.getFooterViewsCount());
        assertEquals(20, fragment.adapter.getCount());

        PullUpForMore footer = (PullUpForMore) fragment.footerView;
        scrollToEnd(fragment);
        assertEquals(25, fragment.adapter.getCount());
        assertEquals(0, footer.getFooterViewOptions());
        scrollToEnd(fragment);
        // The second scroll finds nothing beyond the 25 ads. The footer switches to option 3 and
        // no rows are added.
        assertEquals(3, footer.getFooterViewOptions());
        assertEquals(25, fragment.adapter.getCount());

        // The header takes position 0, so position 1 + 4 is ad 4, whose package names the store
        // page that must be started.
        fragment.listView.performItemClick(null, 1 + 4, 4);
        assertEquals("market://details?id=com.example.app4",
                shadowOf(host).getNextStartedActivity().getData().toString());
    }

    @Test
    public void aTimedOutLoadRetriesOnTapAndARecreatedViewLoadsAgain() {
        // A server that answers with a status other than 200: no callback follows, so the load times out.
        ReflectionHelpers.setStaticField(AdRequestManager.class, "instance", new AdRequestManager() {
            @Override
            public void requestAds(int adType, String source, int page, String flag, String prefix,
                                   AdCallback<AdResponse> callback, String mode, int pageSize) {
                callback.onStart();
                callback.onResult(503, new AdResponse());
            }
        });
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OfferwallFragment fragment = shown(host);
        LoadingView loading = fragment.getView().findViewById(R.id.duapps_ad_offer_wall_loading);
        // Ten seconds of looper time pass the load's timeout, which leaves the loading view in its
        // retry state 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, loading.getState());

        // Nulling the instance lets getInstance build an ordinary manager, which then receives the
        // 5 test ads.
        noAds();
        AdRequestManager.getInstance(host).setTestAds(ads(5));
        loading.performClick();
        idle();
        assertEquals(0, loading.getState());
        assertEquals(5, fragment.adapter.getCount());

        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // Detaching and attaching destroys and rebuilds the fragment's view. The list must still
        // show the same 5 rows afterwards.
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        assertEquals(View.VISIBLE, fragment.listView.getVisibility());
        assertEquals(5, fragment.adapter.getCount());
    }
}
