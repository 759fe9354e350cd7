/*
 * Drives the game screen through levels, answers, time-out, quitting and each lifeline, reading
 * the activity's package-visible fields directly. Each test starts an English game for Ravi and
 * idles 3.5 s so the first question is up. Dialogs are driven through the shared tap helper, and
 * several tests jump ahead by setting countQuestion before answering. Prizes are read from the
 * won-price dialog, and saved games are counted as userdata rows.
 */
package com.brimetia.kbcquiz2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimetia.kbcquiz2019.util.IQQuizDBHelper;
import com.brimetia.kbcquiz2019.util.IQQuizPrefManager;
import com.brimetia.kbcquiz2019.view.IQQuizAudiencePoll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The game screen, started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IQQuizQuestionActivityTest extends IQQuizTestBase {

    private IQQuizQuestionActivity startGame() {
        // Uses the same extras the launcher sends, so the game reads its language and player name
        // as in real use.
        Intent intent = new Intent(app(), IQQuizQuestionActivity.class)
                .putExtra("Language", "English").putExtra("userName", "Ravi");
        IQQuizQuestionActivity game = start(IQQuizQuestionActivity.class, intent);
        // 3.5 s of idling lets the first question appear before any test reads it.
        idle(3500);
        return game;
    }

    /**
     * Maps an answer letter to its option row; any letter other than A, B or C gives D.
     */
    private static RelativeLayout option(IQQuizQuestionActivity game, String letter) {
        switch (letter) {
            case "A": return game.rlOptionA;
            case "B": return game.rlOptionB;
            case "C": return game.rlOptionC;
            default: return game.rlOptionD;
        }
    }

    private static final String[] LETTERS = {"A", "B", "C", "D"};

    private static String wrongLetter(IQQuizQuestionActivity game) {
        // Returns B when the answer is A and A otherwise, so the result is always a wrong option.
        return game.question.getAns().equals("A") ? "B" : "A";
    }

    /** Taps an option, confirms it and waits out the reveal. */
    private static void answer(IQQuizQuestionActivity game, String letter) {
        option(game, letter).performClick();
        tap(R.id.positiveButton);
        idle(3000);
    }

    private static String wonPrice() {
        // Reads the prize text from the dialog on top, so a result dialog must be showing.
        return ((TextView) latestDialog().findViewById(R.id.tvWonPrice)).getText().toString();
    }

    private static int savedGames() {
        // Counts the rows of userdata, which holds one row per saved game.
        try (Cursor cursor = new IQQuizDBHelper(app()).getReadableDatabase().rawQuery("SELECT id FROM userdata", null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void rightAnswersClimbTheLevelsUpToTheTopPrize() {
        IQQuizQuestionActivity game = startGame();
        assertEquals("₹ 1,000", game.tvPrice.getText().toString());
        answer(game, game.question.getAns());
        tap(R.id.btnNext);
        idle(3500);
        // After one right answer and Next, the counter is 1 and the price label shows the second
        // level's 2,000.
        assertEquals(1, game.countQuestion);
        assertEquals("₹ 2,000", game.tvPrice.getText().toString());

        // With the counter jumped to 16, the next right answer and Next end the game with the top
        // prize.
        game.countQuestion = 16;
        answer(game, game.question.getAns());
        tap(R.id.btnNext);
        // The result dialog shows the prize with a dollar sign and no grouping, unlike the rupee
        // label on the game screen.
        assertEquals("$ 70000000", wonPrice());
    }

    @Test
    public void wrongAnswerPaysTheFallbackAndMainMenuSavesNothing() {
        IQQuizQuestionActivity game = startGame();
        // The question is on level 7 (80,000): the last answered is 40,000, which falls back to 10,000.
        game.countQuestion = 6;
        answer(game, wrongLetter(game));
        assertEquals("$ 10000", wonPrice());
        // Main menu leaves the game without saving, so no game row is written.
        tap(R.id.btnMainMenu);
        assertTrue(game.isFinishing());
        assertEquals(0, savedGames());
    }

    @Test
    public void timeOutEndsTheGame() {
        IQQuizQuestionActivity game = startGame();
        // At 29 s the dialog on top has no prize text yet; 3 s later the result dialog is up and
        // pays 0.
        idle(29000);
        assertEquals(null, latestDialog().findViewById(R.id.tvWonPrice));
        idle(3000);
        assertEquals("$ 0", wonPrice());
    }

    @Test
    public void backQuitsPayingTheLastAnsweredLevelAndSaveScoreStoresIt() {
        IQQuizQuestionActivity game = startGame();
        // The counter equals the number of levels answered: 5 puts the player on level 6, so
        // quitting pays level 5's 20,000.
        game.countQuestion = 5;
        game.onBackPressed();
        // Back pauses the timer while the quit dialog is open.
        assertTrue(game.circleTimer.isPause);
        tap(R.id.positiveButton);
        assertEquals("$ 20000", wonPrice());
        tap(R.id.btnUploadScore);
        assertTrue(game.isFinishing());
        try (Cursor row = new IQQuizDBHelper(app()).getReadableDatabase().rawQuery(
                "SELECT name, winprice, audiencepoll, fiftyfifty, phonefriend, swap, lan, createdAt FROM userdata", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("Ravi", row.getString(0));
            assertEquals("20000", row.getString(1));
            // Columns 2 to 5 are the four lifelines; none was used, so each is stored as 1.
            for (int column = 2; column <= 5; column++) {
                assertEquals(1, row.getInt(column));
            }
            assertEquals("English", row.getString(6));
            // createdAt is day/month/year, then the hour, the minutes and a marker with no spaces
            // after the time.
            assertTrue(row.getString(7).matches("\\d\\d/\\d\\d/\\d{4} \\d{1,2}:\\d\\d \\S+"));
        }
    }

    @Test
    public void fiftyFiftyRemovesEachPairOfWrongOptionsThenAVideoUnlocksItAgain() {
        IQQuizQuestionActivity game = startGame();
        // 60 uses on one question: that one of its three pairs is never removed has odds of about 1 in 10^10.
        Set<String> pairs = new HashSet<>();
        for (int use = 0; use < 60; use++) {
            // Each round makes the lifeline available again and re-enables all four options, so
            // every round starts from a whole question.
            game.lifeLineFiftyFiftyAvailable = true;
            for (String letter : LETTERS) {
                option(game, letter).setEnabled(true);
            }
            game.findViewById(R.id.ivFiftyFifty).performClick();
            tap(R.id.positiveButton);
            String removed = "";
            for (String letter : LETTERS) {
                if (!option(game, letter).isEnabled()) {
                    removed += letter;
                }
            }
            // Exactly two options are disabled and neither is the answer, so the three wrong
            // letters allow three possible pairs.
            assertEquals(2, removed.length());
            assertFalse(removed.contains(game.question.getAns()));
            pairs.add(removed);
        }
        assertEquals(3, pairs.size());

        // Used: no video is ready, so "watch" loads one, and with no ad the "Fail!!" dialog shows.
        game.findViewById(R.id.ivFiftyFifty).performClick();
        latestDialog().findViewById(R.id.positiveButton).performClick();
        // The loading dialog is showing while the video is requested; within 100 ms the failure
        // dialog replaces it.
        assertTrue(game.adLoading.isShowing());
        idle(100);
        AlertDialog fail = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Fail!!", shadowOf(fail).getTitle().toString());
        assertFalse(game.adLoading.isShowing());
        // The timer stays paused under the failure dialog and resumes only after its negative
        // button, with the lifeline still used.
        assertTrue(game.circleTimer.isPause);
        fail.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertFalse(game.circleTimer.isPause);
        assertFalse(game.lifeLineFiftyFiftyAvailable);

        // A video that the test lets load rewards the player with the lifeline.
        game.googleRewardedVideoAd.setTestVideoAvailable(true);
        game.findViewById(R.id.ivFiftyFifty).performClick();
        tap(R.id.positiveButton);
        idle(100);
        assertTrue(game.lifeLineFiftyFiftyAvailable);
        assertFalse(game.circleTimer.isPause);
        game.findViewById(R.id.ivFiftyFifty).performClick();
        // Tapping the icon now asks for confirmation to use the lifeline instead of offering a
        // video.
        assertEquals("Are You Sure You Want To Use 50:50 ?",
                ((TextView) latestDialog().findViewById(R.id.tvMessage)).getText().toString());
    }

    @Test
    public void phoneAFriendTellsTheRightOption() {
        IQQuizQuestionActivity game = startGame();
        game.findViewById(R.id.ivPhoneFriend).performClick();
        tap(R.id.positiveButton);
        // The close button is disabled during the call; after 5 s the answer letter and that
        // option's text are shown.
        assertFalse(latestDialog().findViewById(R.id.btnClose).isEnabled());
        idle(5000);
        String ans = game.question.getAns();
        // An option's text is the first child of its row.
        String right = ((TextView) option(game, ans).getChildAt(0)).getText().toString();
        assertEquals("Ans is " + ans + " : " + right,
                ((TextView) latestDialog().findViewById(R.id.tvAns)).getText().toString());
        tap(R.id.btnClose);
        assertFalse(game.lifeLinePhoneFriendAvailable);
        assertFalse(game.circleTimer.isPause);
    }

    @Test
    public void audiencePollGivesTheRightOptionTheLargestShare() {
        IQQuizQuestionActivity game = startGame();
        game.findViewById(R.id.ivAudiencePoll).performClick();
        tap(R.id.positiveButton);
        IQQuizAudiencePoll poll = latestDialog().findViewById(R.id.audiencePoll);
        // 12 s lets the poll reach its state where the answer is shown.
        idle(12000);
        assertTrue(poll.showAnswer);
        int[] shares = {poll.optionA, poll.optionB, poll.optionC, poll.optionD};
        // The answer letter minus 'A' gives its index; for example, C gives 2.
        int right = game.question.getAns().charAt(0) - 'A';
        assertEquals(100, shares[0] + shares[1] + shares[2] + shares[3]);
        // The shares add up to 100, and the right option gets from 50 to 79 of them.
        assertTrue("right share " + shares[right], shares[right] >= 50 && shares[right] < 80);
        tap(R.id.btnClose);
        assertFalse(game.lifeLineAudiencePollAvailable);
    }

    @Test
    public void flipBringsAnotherQuestionAtTheSameLevelWithNoTimerFromLevelTen() {
        IQQuizQuestionActivity game = startGame();
        // Counter 9 puts the game on level 10 at 6,40,000. The swapped question keeps that level,
        // and from level 10 on there is no timer, so maxCount is 0.
        game.countQuestion = 9;
        String before = game.tvQuestion.getText().toString();
        game.findViewById(R.id.ivSwipe).performClick();
        tap(R.id.positiveButton);
        idle(3500);
        assertNotEquals(before, game.tvQuestion.getText().toString());
        // Indian digit grouping shows 640000 as 6,40,000.
        assertEquals("₹ 6,40,000", game.tvPrice.getText().toString());
        assertEquals(0, game.circleTimer.maxCount);
        assertFalse(game.lifeLineSwipAvailable);
    }

    @Test
    public void soundToggleIsStoredAndFollowedByTheTimerAndTheNextQuestionSound() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded, so the plays of each sound can be counted by
        // resource id.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        IQQuizQuestionActivity game = startGame();
        assertEquals(1, nextQuestionSounds(players));
        game.ivSound.performClick();
        assertFalse(IQQuizPrefManager.getInstance(game).getSound());
        // The timer's private sound flag is read by reflection to show that it follows the toggle.
        assertFalse((Boolean) ReflectionHelpers.getField(game.circleTimer, "sound"));
        answer(game, game.question.getAns());
        tap(R.id.btnNext);
        idle(3500);
        // With sound off, moving to the next question creates no new player for that sound, so the
        // count stays at 1.
        assertEquals(1, nextQuestionSounds(players));
        game.ivSound.performClick();
        assertTrue(IQQuizPrefManager.getInstance(game).getSound());
        assertTrue((Boolean) ReflectionHelpers.getField(game.circleTimer, "sound"));
    }

    private static long nextQuestionSounds(List<ShadowMediaPlayer> players) {
        return players.stream().filter(player -> player.getSourceResId() == R.raw.next_question).count();
    }

    @Test
    public void priceShowsTheLadderWithTheLevelMarkedAndATouchHidesIt() {
        IQQuizQuestionActivity game = startGame();
        assertFalse(game.rlqPriceListIsVisible);
        game.tvPrice.performClick();
        idle(1500);
        assertTrue(game.rlqPriceListIsVisible);
        // Once shown, the ladder sits at translation 0 after 1.5 s.
        assertEquals(0f, game.rlPriceListContainer.getTranslationX(), 0.1f);
        RecyclerView ladder = game.findViewById(R.id.rcvPriceList);
        TextView current = ladder.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvNum);
        TextView next = ladder.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvNum);
        // At level 1, row 0 is drawn black and row 1 stays white.
        assertEquals(Color.BLACK, current.getCurrentTextColor());
        assertEquals(Color.WHITE, next.getCurrentTextColor());

        long now = SystemClock.uptimeMillis();
        // A down event on the root hides the ladder, which slides out by its own width.
        game.activityRoot.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(1500);
        assertFalse(game.rlqPriceListIsVisible);
        assertEquals(game.rlPriceListContainer.getWidth(), game.rlPriceListContainer.getTranslationX(), 0.1f);
    }
}
