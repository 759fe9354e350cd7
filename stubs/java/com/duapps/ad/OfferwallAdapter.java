// Stand-in for the offerwall SDK's list adapter: each delivered page is added to the list, and a
// row shows the advertised package.
package com.duapps.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duapps.ad.entity.strategy.NativeAd;

import java.util.List;

/**
 * Keeps the caller's list itself, not a copy: updateData appends to it and release clears it, so
 * the caller sees both; placement is ignored.
 */
public class OfferwallAdapter extends BaseAdapter {

    public int pageSize;
    private final Context context;
    private final List<NativeAd> ads;

    public OfferwallAdapter(Context context, List<NativeAd> ads, int placement) {
        this.context = context;
        this.ads = ads;
    }

    public void updateData(List<NativeAd> list) {
        ads.addAll(list);
        notifyDataSetChanged();
    }

    public NativeAd getAd(int position) {
        return ads.get(position);
    }

    @Override
    public int getCount() {
        return ads.size();
    }

    @Override
    public Object getItem(int position) {
        return getAd(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 32, 32, 32);
        Object data = getAd(position).getRealData();
        row.setText(data instanceof AdData ? ((AdData) data).packageName : getAd(position).getAdSource());
        return row;
    }

    public void release() {
        ads.clear();
    }
}
