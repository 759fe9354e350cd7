/*
 * Renders and times the quiz views under Robolectric, drawing them into real Bitmaps so that sizes
 * and coloured pixels can be checked. Private bitmaps are read through ReflectionHelpers, and
 * pixels counts exact colour matches above a given row. Looper-driven timers are advanced with the
 * inherited idle. IQQuizTimeShapeView ticks from a timer thread, so its tests use runFor, which
 * lets real time pass while the main looper runs.
 */
package com.brimetia.kbcquiz2019.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.brimetia.kbcquiz2019.IQQuizComponentTest;
import com.brimetia.kbcquiz2019.IQQuizTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IQQuizViewsTest extends IQQuizTestBase {

    @Test
    public void circleTimerSizesItsDotsToTheSpacingOfTheRing() {
        IQQuizCircleTimer timer = new IQQuizCircleTimer(RuntimeEnvironment.getApplication());
        // An EXACTLY spec of 300 forces a 300 by 300 measure, and layout then fixes the width and
        // height that drawn uses for its bitmap.
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        timer.measure(size, size);
        timer.layout(0, 0, 300, 300);
        drawn(timer);
        // Radius 125 and 30 dots 12 degrees apart: a quarter of the gap between the first and last dot.
        int spacing = (int) (125 * Math.sin(Math.toRadians(12)) / 4);
        // 125 × sin 12° is about 25.99, and a quarter of that is about 6.5, which the cast
        // truncates to 6. Both dot bitmaps must be 6 pixels wide.
        assertEquals(spacing, ((Bitmap) ReflectionHelpers.getField(timer, "circleGrayBitmap")).getWidth());
        assertEquals(spacing, ((Bitmap) ReflectionHelpers.getField(timer, "circleGoldBitmap")).getWidth());
    }

    @Test
    public void circleTimerRestartedWithinASecondTicksOnceASecond() {
        IQQuizCircleTimer timer = new IQQuizCircleTimer(RuntimeEnvironment.getApplication());
        timer.setMaxCount(30);
        timer.startTimer(null);
        idle(500);
        // The first run is reset and restarted half a second in, before its first one-second tick.
        timer.reset();
        timer.startTimer(null);
        idle(3000);
        // 30 less three whole seconds gives 27. A tick schedule left over from the first start
        // would make the count drop faster and fail this.
        assertEquals(27, timer.currentTime);
    }

    @Test
    public void componentScreenStartsThePollFiveSecondsAfterItOpens() {
        // setup drives the activity through create, start and resume, so the poll's five-second
        // delay is measured from here.
        IQQuizComponentTest screen = Robolectric.buildActivity(IQQuizComponentTest.class).setup().get();
        IQQuizAudiencePoll poll = screen.audiencePoll;
        // At 4.9 seconds the poll has not started: option A still holds 10 and no answer is shown.
        idle(4900);
        assertEquals(10, poll.optionA);
        assertFalse(poll.showAnswer);
        // Another 11 seconds, 15.9 in all, is long enough for the poll to reach its answer, with
        // option A at 50 or more.
        idle(11000);
        assertTrue(poll.showAnswer);
        assertTrue(poll.optionA >= 50);
    }

    @Test
    public void timeShapeViewEndsAtItsLimitPausesAndStopsOnAnAnswer() throws Exception {
        IQQuizTimeShapeView view = new IQQuizTimeShapeView(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda count its calls, since a lambda cannot assign a
        // captured local variable.
        int[] ends = {0};
        view.setMaxSecounds(2);
        view.startTimer(() -> ends[0]++);
        // The timer is paused right after it starts, so 1.5 seconds of real time must leave count
        // at 0.
        view.pauseTimer();
        runFor(1500);
        assertEquals(0, view.count);
        view.resumeTimer();
        // After resuming, 4.5 seconds cover the two-second limit. The end callback runs once, and
        // count stops at 2 instead of going on.
        runFor(4500);
        assertEquals(1, ends[0]);
        assertEquals(2, view.count);

        view.startTimer(() -> ends[0]++);
        view.onAnswareSelect();
        // A tick already under way is dropped while paused; after that the cancelled timer sends none.
        runFor(300);
        view.resumeTimer();
        runFor(2500);
        // Count is back at 0 and ends is still 1, so answering stopped this second run before its
        // limit and without the end callback.
        assertEquals(0, view.count);
        assertEquals(1, ends[0]);
    }

    @Test
    public void timeShapeViewDrawsItsDotsBelowTheCentreColouredUpToTheCount() {
        IQQuizTimeShapeView view = new IQQuizTimeShapeView(RuntimeEnvironment.getApplication());
        view.setMaxSecounds(3);
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 300, 300);
        Bitmap start = drawn(view);
        // Centre 150 and dots of radius 20: the last dot, at 180 degrees, reaches up to row 130.
        assertTrue(pixels(start, Color.RED, 300) > 0);
        // With the centre at 150 and the lowest-reaching dot at row 130, rows 0 to 129 must hold
        // no dot pixels of either colour.
        assertEquals(0, pixels(start, Color.RED, 130) + pixels(start, Color.LTGRAY, 130));
        assertEquals(0, pixels(start, Color.CYAN, 300));
        // At count 0 no dot is cyan. Raising count to 2 must turn some dot cyan on the next draw.
        view.count = 2;
        assertTrue(pixels(drawn(view), Color.CYAN, 300) > 0);
    }

    private static Bitmap drawn(View view) {
        // The bitmap takes the view's laid-out size, so the view must be laid out first. A width
        // or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** How many pixels of the colour lie in the rows above the given one. */
    private static int pixels(Bitmap bitmap, int color, int rows) {
        int found = 0;
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // Only exact ARGB matches count, so anti-aliased edge pixels blended with other
                // colours are left out.
                if (bitmap.getPixel(x, y) == color) found++;
            }
        }
        return found;
    }

    /** The view's ticks come from a real timer thread, so real time passes while the main looper runs. */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The real sleep gives the timer thread time to post its next tick before the looper
            // is idled again.
            Thread.sleep(20);
        }
    }
}
