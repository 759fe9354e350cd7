/*
 * A fragment that acts as OfferwallCallback for the NativeAdLoader it creates with each view,
 * using type placement * 1000 + 3. The loader's callbacks switch loadingView and footerView
 * between states and push ads into the adapter through updateList. When scrolling stops at the
 * bottom, the next page is requested with requestType + 1, and a click on loadingView in state 2
 * retries. placement, context and userVisible come from BaseFragment.
 */
package com.duapps.ad;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.duapps.ad.entity.strategy.NativeAd;
import com.duapps.ad.offerwall.ui.HeaderLayout;
import com.duapps.ad.offerwall.ui.LoadingView;
import com.duapps.ad.offerwall.ui.PullUpForMore;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the ad list with a header and a paging footer. The first visible show of each view starts
 * the load.
 */
public final class OfferwallFragment extends BaseFragment implements View.OnClickListener,OfferwallCallback {
    private ArrayList<NativeAd> ads;

    private LoadingView loadingView; // 加载广告样式控件

    private HeaderLayout headerLayout;

    ListView listView;
    OfferwallAdapter adapter;

    AdClickHandler clickHandler;

    /**
     * lastVisibleItem counts shown rows without header and footer; totalCount is the adapter size
     * after the last updateList, and the two are equal at the bottom of the list.
     */
    int lastVisibleItem = 0;
    int totalCount = 0;

    private boolean isFirstShow = true;
    /**
     * Load success or failure is reported once per fragment instance, since onDestroyView does not
     * reset it.
     */
    private boolean needReportShow = true;

    NativeAdLoader nativeLoader;
    PullUpForMore footerView;

    public OfferwallFragment() {
        ads = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.duapps_ad_offer_wall_apps_layout, container,
                false);
        listView = (ListView) view.findViewById(R.id.duapps_ad_offer_wall_lv);
        loadingView = (LoadingView) view.findViewById(R.id.duapps_ad_offer_wall_loading);
        // 头部控件
        headerLayout = (HeaderLayout) inflater.inflate(R.layout.duapps_ad_offer_wall_fragment_header_container,
                listView, false);

        // 底部默认控件
        footerView = (PullUpForMore) inflater.inflate(
                R.layout.duapps_ad_offer_wall_load_more_footer, listView, false);
        // 列表展示的适配器
        adapter = new OfferwallAdapter(context, ads, placement);
        adapter.pageSize = 10;
        listView.addHeaderView(headerLayout);
        listView.addFooterView(footerView);
        listView.setAdapter(adapter);

        // Posted to the current looper, so it runs after onCreateView has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // 焦点与ListView样式焦点关联
                listView.requestFocusFromTouch();
                // 设置默认选中条目
                listView.setSelection(0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 获取當前點擊条目的广告信息数据
                if (position < listView.getHeaderViewsCount())
                    return;
                // With one header, click position 1 maps to ad 0; positions past the adapter
                // count, such as the footer, are ignored.
                position -= listView.getHeaderViewsCount();
                if (position >= adapter.getCount())
                    return;

                NativeAd ad = adapter.getAd(position);
                if (ad instanceof CacheNativeAd) {
                    CacheNativeAd cacheAd = (CacheNativeAd) ad;
                    if (clickHandler == null) {
                        clickHandler = new AdClickHandler(context);
                    }
                    clickHandler.handle(new AdClickEvent(cacheAd.adData, "offerwall"));
                }
            }
        });

        listView.setOnScrollListener(new ListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Footer state 3 marks the end, set by showFooterEnd or a failed page, and it
                // stops further paging; for example firstVisible 5 and 8 visible rows with 1
                // header and 1 footer give 11, which matches a totalCount of 11.
                if (lastVisibleItem == totalCount && scrollState == SCROLL_STATE_IDLE) {
                    if (footerView.getFooterViewOptions() == 3)
                        return;

                    // NativeAdLoader drops this call while a load is still running.
                    nativeLoader.fetchAds(nativeLoader.requestType + 1);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleItem = firstVisibleItem + visibleItemCount
                        - (listView.getHeaderViewsCount() + listView.getFooterViewsCount());
            }
        });

        loadingView.setOnClickListener(this);

        nativeLoader = new NativeAdLoader(placement * 1000 + 3,
                this, context);
        return view;
    }

    @Override
    public void showLoading(boolean showLoading) {
        // A first request or a failed loading view (state 2) shows full loading state 1; paging
        // shows footer state 2 instead.
        if (showLoading || loadingView.getState() == 2) {
            loadingView.setLoadingState(1);
        } else {
            footerView.setFooterViewOptions(2);
        }
    }

    @Override
    public void onLoadFinished(boolean show, long adFillTime) {
        // show carries isFirstRequest; clearing it here sends later loads to the footer.
        if (show) {
            nativeLoader.isFirstRequest = false;
            listView.setVisibility(View.VISIBLE);
            loadingView.setLoadingState(0);
            if (needReportShow) {
                needReportShow = false;
                AdStatReporter.reportLoadSuccess(context, placement * 1000 + 3, adFillTime);
            }
        }
        footerView.setFooterViewOptions(0);
    }

    @Override
    public void updateList(List<NativeAd> list) {
        // The header decides whether ads are inserted at position 1 or filtered, and once it has
        // filtered, later updates reset it instead.
        if (headerLayout.adsEnabled) {
            list = headerLayout.addAdsAt(1, list);
        } else {
            if (!headerLayout.isFiltered()) {
                list = headerLayout.filterAds(list);
            } else {
                headerLayout.resetHeader();
            }
        }

        adapter.updateData(list);
        totalCount = adapter.getCount();
    }


    @Override
    public void showFooterEnd() {
        footerView.setFooterViewOptions(3);
    }

    @Override
    public void onLoadFailed(boolean show, int errorCode, long adFillTime) {
        // A first failure sets loadingView to state 2, which makes it clickable for a retry; a
        // paging failure sets the footer to end state 3.
        if (show) {
            nativeLoader.isFirstRequest = false;
            loadingView.setLoadingState(2);
            if (needReportShow) {
                needReportShow = false;
                AdStatReporter.reportLoadFailed(context, placement * 1000 + 3, adFillTime, errorCode);
            }
        } else {
            footerView.setFooterViewOptions(3);
        }
    }

    @Override
    public void deliverNativeAds(List<NativeAd> ads) {
    }

    @Override
    public void reportAdFill(int showScene, long adFillTime) {
    }

    @Override
    public void setUserVisible(boolean visible) {
        // A repeat of the same visibility is ignored. The first visible show of each view starts
        // the load, and later ones redisplay the header.
        if (userVisible == visible)
            return;

        userVisible = visible;
        if (visible) {
            if (isFirstShow) {
                isFirstShow = false;
                nativeLoader.loadAds();
            } else {
                headerLayout.show();
            }
        } else {
            headerLayout.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view gets a new loader, so its first visible show loads again.
        isFirstShow = true;
        nativeLoader.destroy();
        adapter.release();
        headerLayout.release();
        AdUtils.releaseImages(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Retries only from the failed state, with isFirstRequest set back to true by loadAds.
        if (v == loadingView && loadingView.getState() == 2) {
            nativeLoader.loadAds();
        }
    }
}
