/*
 * Shows a numbered prize ladder from a String array and highlights one row, the current question's
 * prize. The host calls setCurrentQuestionPrice with a zero-based position, which redraws every
 * row so the highlight moves.
 */
package com.brimetia.kbcquiz2019.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimetia.kbcquiz2019.R;

public class IQQuizRcvPriceListAdapter extends RecyclerView.Adapter<IQQuizRcvPriceListAdapter.viewHolder> {

    private String[] priceList;

    /**
     * Zero-based index of the highlighted row; it stays 0 until setCurrentQuestionPrice is called,
     * so the first row starts highlighted.
     */
    private int currentQuestionPrice = 0;

    public IQQuizRcvPriceListAdapter(String[] priceList){
        this.priceList = priceList;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iqrcv_price_list, parent, false));
    }

    public void setCurrentQuestionPrice(int pos) {
        currentQuestionPrice = pos;
        // A full refresh is used because both the previously highlighted row and the new one must
        // be rebound.
        IQQuizRcvPriceListAdapter.this.notifyDataSetChanged();
    }

    @Override

    public void onBindViewHolder(@NonNull viewHolder holder, int position) {

        // Row labels are one-based: position 0 shows "1".
        holder.tvNum.setText(String.valueOf(position + 1));
        holder.tvPrice.setText(priceList[position]);

        // Every branch sets the background and both text colors, because recycled views keep the
        // styling of whatever row they showed before. With the current index at 3, row 4 gets the
        // golden background and black text; rows at positions 3 and 8 otherwise get a fixed accent
        // color, and all others get white text.
        if (position == currentQuestionPrice) {
            holder.llContainer.setBackgroundResource(R.drawable.golden_amount_button);
            holder.tvNum.setTextColor(Color.BLACK);
            holder.tvPrice.setTextColor(Color.BLACK);
        }   else if(position == 3 || position == 8) {
            holder.llContainer.setBackgroundResource(R.drawable.current_level_amount);
            holder.tvPrice.setTextColor(Color.parseColor("#ffad08"));
            holder.tvNum.setTextColor(Color.parseColor("#ffad08"));

        }else {
            holder.tvNum.setTextColor(Color.WHITE);
            holder.tvPrice.setTextColor(Color.WHITE);
            holder.llContainer.setBackgroundResource(R.drawable.current_level_amount);
        }

    }

    @Override
    public int getItemCount() {
        return priceList != null ? priceList.length : 0;
    }

    class viewHolder extends RecyclerView.ViewHolder{

        LinearLayout llContainer;
        TextView tvNum, tvPrice;

        viewHolder(@NonNull View itemView) {
            super(itemView);

            llContainer = itemView.findViewById(R.id.llContainer);
            tvNum = itemView.findViewById(R.id.tvNum);
            tvPrice = itemView.findViewById(R.id.tvPrice);
        }
    }
}
