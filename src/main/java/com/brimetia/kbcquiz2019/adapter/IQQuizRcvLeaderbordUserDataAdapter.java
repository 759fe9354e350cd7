/*
 * Binds a list of saved leaderboard rows into RecyclerView items, each showing name,
 * rupee-prefixed prize, date and language. Tapping an item's cheque view starts
 * IQQuizAchievementActivity with that row's id as the "id" extra, using the Context given at
 * construction to start it.
 */
package com.brimetia.kbcquiz2019.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brimetia.kbcquiz2019.IQQuizAchievementActivity;
import com.brimetia.kbcquiz2019.R;
import com.brimetia.kbcquiz2019.model.IQQuizLeaderbordUser;

import java.util.ArrayList;

public class IQQuizRcvLeaderbordUserDataAdapter extends RecyclerView.Adapter<IQQuizRcvLeaderbordUserDataAdapter.viewHolder> {

    public Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes made to it elsewhere appear only
     * after the adapter is notified.
     */
    private ArrayList<IQQuizLeaderbordUser> leaderbordUsersData = new ArrayList<>();

    public IQQuizRcvLeaderbordUserDataAdapter(Context context, ArrayList<IQQuizLeaderbordUser> leaderbordUsersData) {
        this.context = context;
        this.leaderbordUsersData = leaderbordUsersData;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new viewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.iqrcv_leaderbord_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        // The row is final so the click listener below can capture it; each bind installs a new
        // listener, so a recycled view opens the row it currently shows.
        final IQQuizLeaderbordUser iQQuizLeaderbordUser = leaderbordUsersData.get(position);


        holder.tvUserName.setText(iQQuizLeaderbordUser.getUserName());
        // The prize is stored as text, so the sign is prepended to it unchanged: "5000" shows as
        // "₹ 5000".
        holder.tvWinPrice.setText("₹ " + iQQuizLeaderbordUser.getWinPrice());
        holder.tvDate.setText(iQQuizLeaderbordUser.getCreatedAt());
        holder.tvLanguage.setText(iQQuizLeaderbordUser.getLanguage());

        holder.tvViewCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IQQuizAchievementActivity.class);
                intent.putExtra("id", iQQuizLeaderbordUser.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return leaderbordUsersData.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {

        TextView tvUserName, tvWinPrice, tvDate, tvLanguage, tvViewCheque;

        viewHolder(@NonNull View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tvUserName);
            tvWinPrice = itemView.findViewById(R.id.tvWinPrice);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvLanguage = itemView.findViewById(R.id.tvLanguage);
            tvViewCheque = itemView.findViewById(R.id.tvViewCheque);

        }
    }
}
