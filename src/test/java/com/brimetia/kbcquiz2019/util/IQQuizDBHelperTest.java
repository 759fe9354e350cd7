/*
 * Tests the database helper on Robolectric's file system. Saved games and seen flags persist
 * across helper instances, and question picks take only unseen rows. The leaderboard sorts prizes
 * as numbers, and clearing games leaves the question tables intact. Each test builds its own
 * helper, and game() gives one row with fixed lifelines, language and date.
 */
package com.brimetia.kbcquiz2019.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brimetia.kbcquiz2019.model.IQQuizLeaderbordUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class IQQuizDBHelperTest {

    private static IQQuizDBHelper helper() {
        return new IQQuizDBHelper(RuntimeEnvironment.getApplication());
    }

    private static ContentValues game(String name, String winPrice) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("winprice", winPrice);
        values.put("audiencepoll", 1);
        // fiftyfifty and swap are 0 while the others are 1, which the lifeline getters are
        // expected to read as false and true.
        values.put("fiftyfifty", 0);
        values.put("phonefriend", 1);
        values.put("swap", 0);
        values.put("lan", "Hindi");
        values.put("createdAt", "05/03/2024 4:15 PM");
        values.put("gameQuite", 1);
        return values;
    }

    private static int count(IQQuizDBHelper helper, String sql) {
        // Returns the first column of the first row, so the query must yield a row.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void savedGamesAndSeenFlagsOutliveANewHelper() {
        IQQuizDBHelper first = helper();
        assertTrue(first.addUserData(game("Asha", "1000")));
        // Marking English question 3 as read sets its Viewq to 1.
        assertTrue(first.questionReaded(3, IQQuizLanguage.ENGLISH));
        first.close();

        IQQuizDBHelper second = helper();
        assertEquals(1, second.getLeaderbordUsersData().size());
        assertEquals(1, count(second, "SELECT Viewq FROM English WHERE id = 3"));
    }

    @Test
    public void onlyUnseenQuestionsArePickedAndAllAreResetOnceSeen() {
        IQQuizDBHelper helper = helper();
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues seen = new ContentValues();
        seen.put("Viewq", 1);
        // Every Hindi row except id 7 is marked seen, so five picks in a row must each return 7.
        db.update("Hindi", seen, "id <> ?", new String[]{"7"});
        for (int i = 0; i < 5; i++) {
            assertEquals(7, helper.getQuestion(IQQuizLanguage.HINDI).getId());
        }

        db = helper.getWritableDatabase();
        // With every Hindi row seen, a pick still returns a question and leaves no Hindi row
        // marked seen, while the English table keeps its 20 unseen rows.
        db.update("Hindi", seen, null, null);
        assertTrue(helper.getQuestion(IQQuizLanguage.HINDI).getQuestion().length() > 0);
        assertEquals(0, count(helper, "SELECT COUNT(*) FROM Hindi WHERE Viewq = 1"));
        assertEquals(20, count(helper, "SELECT COUNT(*) FROM English WHERE Viewq = 0"));
    }

    @Test
    public void leaderboardIsNumericHighestFirstWithBestAndByIdLookups() {
        IQQuizDBHelper helper = helper();
        // Sorted as text in descending order these would come out 320, 200, 1000, so the expected
        // order High, Mid, Low shows a numeric sort.
        helper.addUserData(game("Low", "200"));
        helper.addUserData(game("High", "1000"));
        helper.addUserData(game("Mid", "320"));
        ArrayList<IQQuizLeaderbordUser> users = helper.getLeaderbordUsersData();
        assertEquals("High", users.get(0).getUserName());
        assertEquals("Mid", users.get(1).getUserName());
        assertEquals("Low", users.get(2).getUserName());
        IQQuizLeaderbordUser high = users.get(0);
        assertTrue(high.isAudiencePoll() && high.isPhoneFriend() && !high.isFiftyFifty() && !high.isSwape());
        assertEquals("Hindi", high.getLanguage());

        assertEquals("High", helper.getMaxPriceUser().getUserName());
        // With an id, the lookup returns that game even when it is not the best; an unknown id
        // gives null.
        assertEquals("Low", helper.getMaxPriceUser(users.get(2).getId()).getUserName());
        assertNull(helper.getMaxPriceUser(999));
    }

    @Test
    public void deleteUserDataKeepsTheQuestions() {
        IQQuizDBHelper helper = helper();
        helper.addUserData(game("Asha", "5000"));
        helper.deleteUserData();
        assertTrue(helper.getLeaderbordUsersData().isEmpty());
        // After the delete, both the game list and the best-game lookup are empty, while the 20
        // English questions remain.
        assertNull(helper.getMaxPriceUser());
        assertEquals(20, count(helper, "SELECT COUNT(*) FROM English"));
    }
}
