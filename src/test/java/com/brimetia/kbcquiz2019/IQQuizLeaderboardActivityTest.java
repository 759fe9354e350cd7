/*
 * Tests the leaderboard screen against games written straight into the database. saveGame, which
 * the cheque tests also use, stores one finished game with the given name, prize, date and one
 * value for three lifelines. It then finds the new row's id by reading the leaderboard list back
 * and matching the name.
 */
package com.brimetia.kbcquiz2019;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimetia.kbcquiz2019.util.IQQuizDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IQQuizLeaderboardActivityTest extends IQQuizTestBase {

    static long saveGame(String name, String winPrice, int lifeLines, String createdAt) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("winprice", winPrice);
        values.put("audiencepoll", lifeLines);
        values.put("fiftyfifty", lifeLines);
        values.put("phonefriend", lifeLines);
        // Swap is stored as 0 whatever lifeLines is, and the cheque test relies on this.
        values.put("swap", 0);
        values.put("lan", "English");
        values.put("createdAt", createdAt);
        values.put("gameQuite", 1);
        IQQuizDBHelper helper = new IQQuizDBHelper(app());
        helper.addUserData(values);
        // Names must be unique within a test, because the first row with a matching name supplies
        // the id. Callers cast the returned long to int when they need an extra.
        return helper.getLeaderbordUsersData().stream().filter(u -> u.getUserName().equals(name)).findFirst().get().getId();
    }

    @Test
    public void rowsComeHighestPrizeFirstAndViewChequeOpensThatGame() {
        // Low is saved before High, so the order on screen has to come from the prize.
        saveGame("Low", "5000", 1, "01/02/2024 9:05 AM");
        long high = saveGame("High", "320000", 1, "03/04/2024 6:30 PM");
        IQQuizLeaderboardActivity leaderboard = start(IQQuizLeaderboardActivity.class, null);
        assertEquals(View.INVISIBLE, leaderboard.findViewById(R.id.tvNoData).getVisibility());
        RecyclerView rows = leaderboard.findViewById(R.id.rcvLeaderBordUserData);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("High", ((TextView) first.findViewById(R.id.tvUserName)).getText().toString());
        // The prize is the stored string after a rupee sign, with no digit grouping.
        assertEquals("₹ 320000", ((TextView) first.findViewById(R.id.tvWinPrice)).getText().toString());
        assertEquals("Low", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tvUserName)).getText().toString());

        first.findViewById(R.id.tvViewCheque).performClick();
        IQQuizAchievementActivity cheque = follow(leaderboard, IQQuizAchievementActivity.class);
        // The cheque button sends the row's id as the int extra "id"; the default -1 would mean it
        // was missing.
        assertEquals(high, cheque.getIntent().getIntExtra("id", -1));
        assertEquals("High", ((TextView) cheque.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void noSavedGamesShowsNoData() {
        IQQuizLeaderboardActivity leaderboard = start(IQQuizLeaderboardActivity.class, null);
        // With an empty table the no-data text is visible instead of hidden.
        assertEquals(View.VISIBLE, leaderboard.findViewById(R.id.tvNoData).getVisibility());
    }
}
