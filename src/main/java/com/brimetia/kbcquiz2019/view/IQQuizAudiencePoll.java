/*
 * Draws four vertical gradient bars labelled A to D over a thin base strip, each bar as tall as
 * its optionA to optionD percentage of the space above the bottom seventh of the view.
 * startAudiencePullAnimation bounces every bar between 0 and 100 with a forward and a reverse
 * animator that restart each other. Bar D's chain counts its runs and, once it has run long
 * enough, picks final shares that add up to 100. The largest share goes to the given answer
 * letter, after which onDraw also prints each share. The count, stop and showAnswer fields are
 * shared between the animator listeners and onDraw.
 */
package com.brimetia.kbcquiz2019.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.MediaPlayer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brimetia.kbcquiz2019.R;
import com.brimetia.kbcquiz2019.util.IQQuizPrefManager;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * onDraw builds a new RectF, TextPaint, StaticLayout and gradient on every frame, which this lint
 * suppression allows.
 */
@SuppressLint("DrawAllocation")
public class IQQuizAudiencePoll extends View {
    /**
     * Counts how many times bar D's forward run has ended and its reverse run been started; at 8
     * the next end finishes the poll.
     */
    public volatile int count = 0;
    /**
     * Bar heights as percentages of the drawable height, 0 to 100; written by the animators and
     * read by onDraw.
     */
    public volatile int optionA = 10, optionB = 10, optionC = 10, optionD = 10;
    /**
     * showAnswer makes onDraw print the shares and stops the end listeners from restarting
     * animators; stop makes the update listeners ignore still-running animators so they cannot
     * overwrite the final shares.
     */
    public boolean showAnswer = false, stop = false;
    private AdView mAdView;
    private Paint shapePaint;
    private MediaPlayer sound;
    /**
     * Each letter has a rising animator from 0 to 100 and a falling one from 100 to 0.
     */
    public ValueAnimator valueAnimatorA = ValueAnimator.ofInt(0, 100);
    public ValueAnimator valueAnimatorArev = ValueAnimator.ofInt(100, 0);
    public ValueAnimator valueAnimatorB = ValueAnimator.ofInt(0, 100);
    public ValueAnimator valueAnimatorBrev = ValueAnimator.ofInt(100, 0);
    public ValueAnimator valueAnimatorC = ValueAnimator.ofInt(0, 100);
    public ValueAnimator valueAnimatorCrev = ValueAnimator.ofInt(100, 0);
    public ValueAnimator valueAnimatorD = ValueAnimator.ofInt(0, 100);
    public ValueAnimator valueAnimatorDrev = ValueAnimator.ofInt(100, 0);

    /**
     * Every constructor calls init so the fill paint exists before the first onDraw.
     */
    public IQQuizAudiencePoll(Context context) {
        super(context);
        init();
    }

    public IQQuizAudiencePoll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IQQuizAudiencePoll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public IQQuizAudiencePoll(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    /**
     * One paint is reused for all shapes; its shader is replaced before each bar is drawn.
     */
    private void init() {
        shapePaint = new Paint();
        shapePaint.setStyle(Paint.Style.FILL);
        shapePaint.setColor(Color.WHITE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // The base strip is inset from both sides by one thirtieth of the width.
        int margin = width / 30;

        // The width is split into 11 equal units; bars sit one unit wide at units 2, 4, 6 and 8,
        // leaving gaps between them. For a width of 1100, unit is 100, so bar A spans x 200 to
        // 300.
        int unit = width / 11;
        float unitHeight = height / 7f;
        // Bars stand on phoneHeight, and the bottom seventh is kept for the letter labels. For a
        // height of 700, unitHeight is 100 and bars rise from y 600.
        float phoneHeight = height - unitHeight;
        //Set Order 1
        shapePaint.setColor(Color.WHITE);
        RectF rect = new RectF();
        // The top is phoneHeight times (1 - option/100); optionA 50 with phoneHeight 600 gives a
        // top of 300, and 100 reaches the top of the view.
        rect.set(unit * 2, phoneHeight - (optionA * phoneHeight) / (float) 100, unit * 3, phoneHeight);
        // The gradient is scaled to this bar's height.
        setShader(rect.bottom - rect.top);
        canvas.drawRect(rect, shapePaint);
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(true);
        RectF rect3 = new RectF();
        // The strip runs from 5 pixels above phoneHeight down to phoneHeight, and it is filled
        // with bar A's gradient because that shader is still on the paint.
        rect3.set(margin, height - 5 - unitHeight, width - margin, rect.bottom);
        canvas.drawRect(rect3, shapePaint);
        StaticLayout staticLayout = new StaticLayout("A", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        // Each letter is centred in its bar's unit and sits a quarter of its own height below the
        // strip.
        canvas.translate(2 * unit, rect3.bottom + staticLayout.getHeight() * 25 / 100f);
        staticLayout.draw(canvas);
        canvas.restore();

        //Set Order 2
        RectF rect1 = new RectF();
        rect1.set(unit * 4, phoneHeight - (optionB * phoneHeight) / (float) 100, unit * 5, phoneHeight);
        setShader(rect1.bottom - rect1.top);
        canvas.drawRect(rect1, shapePaint);
        staticLayout = new StaticLayout("B", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        canvas.translate(4 * unit, rect3.bottom + staticLayout.getHeight() * 25 / 100f);
        staticLayout.draw(canvas);
        canvas.restore();

        //Set Order 3
        RectF rect2 = new RectF();
        rect2.set(unit * 6, phoneHeight - (optionC * phoneHeight) / (float) 100, unit * 7, phoneHeight);
        setShader(rect2.bottom - rect2.top);
        canvas.drawRect(rect2, shapePaint);

        staticLayout = new StaticLayout("C", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        canvas.translate(6 * unit, rect3.bottom + staticLayout.getHeight() * 25 / 100f);
        staticLayout.draw(canvas);
        canvas.restore();

        //Set Order 4
        RectF rect4 = new RectF();
        rect4.set(unit * 8, phoneHeight - (optionD * phoneHeight) / (float) 100, unit * 9, phoneHeight);
        setShader(rect4.bottom - rect4.top);
        canvas.drawRect(rect4, shapePaint);
        staticLayout = new StaticLayout("D", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        canvas.save();
        canvas.translate(8 * unit, rect3.bottom + staticLayout.getHeight() * 25 / 100f);
        staticLayout.draw(canvas);
        canvas.restore();

        shapePaint.setColor(Color.RED);

        if (showAnswer) {
            // Shares are printed in smaller text than the letters.
            textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
            textPaint.setColor(Color.WHITE);

            StaticLayout staticLayoutValue = new StaticLayout(optionA + "%", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            // Each share label sits just above its bar's top. If the top is at or below the strip
            // top, which happens for bars 5 pixels tall or less, the label is placed above the
            // strip by the height of the letter layout instead.
            canvas.translate(2 * unit, rect.top - staticLayoutValue.getHeight() >= rect3.top - staticLayoutValue.getHeight() ? rect3.top - staticLayout.getHeight() : rect.top - staticLayoutValue.getHeight());
            staticLayoutValue.draw(canvas);
            canvas.restore();

            staticLayoutValue = new StaticLayout(optionB + "%", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            canvas.translate(4 * unit, rect1.top - staticLayoutValue.getHeight() >= rect3.top - staticLayoutValue.getHeight() ? rect3.top - staticLayout.getHeight() : rect1.top - staticLayoutValue.getHeight());
            staticLayoutValue.draw(canvas);
            canvas.restore();

            staticLayoutValue = new StaticLayout(optionC + "%", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            canvas.translate(6 * unit, rect2.top - staticLayoutValue.getHeight() >= rect3.top - staticLayoutValue.getHeight() ? rect3.top - staticLayout.getHeight() : rect2.top - staticLayoutValue.getHeight());
            staticLayoutValue.draw(canvas);
            canvas.restore();

            staticLayoutValue = new StaticLayout(optionD + "%", textPaint, unit, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
            canvas.save();
            canvas.translate(8 * unit, rect4.top - staticLayoutValue.getHeight() >= rect3.top - staticLayoutValue.getHeight() ? rect3.top - staticLayout.getHeight() : rect4.top - staticLayoutValue.getHeight());
            staticLayoutValue.draw(canvas);
            canvas.restore();
        }

        super.onDraw(canvas);
    }

    /**
     * The gradient runs from (0, y1) to (y1/7, 0) in canvas coordinates, with y1 being the bar
     * height; for a bar 350 tall that is (0,350) to (50,0). The three colours are spaced evenly
     * because the positions are null, and CLAMP extends the end colours beyond the line.
     */
    private void setShader(float y1) {
        //Set shading
        shapePaint.setShader(new LinearGradient(0f, y1, y1 / 7f, 0, new int[]{Color.parseColor("#ffad08"), Color.parseColor("#ffee68"), Color.parseColor("#fd7200")}, // positions
                null, Shader.TileMode.CLAMP)
        );
    }

    /**
     * correctAr must be exactly "A", "B", "C" or "D"; any other value makes the final share
     * assignment read past its three-element array and throw. The button stays disabled until the
     * final shares are shown.
     */
    public void startAudiencePullAnimation(final String correctAr, Button buttonUseAudiencePoll) {
        playSound();
        showAnswer = false;
        buttonUseAudiencePoll.setEnabled(false);
        // Different durations keep the four bars moving out of step with each other.
        valueAnimatorA.setDuration(500);
        valueAnimatorB.setDuration(700);
        valueAnimatorC.setDuration(600);
        valueAnimatorD.setDuration(550);

        // Each update copies the animated value into the bar's percentage and requests a redraw;
        // once stop is set, updates are ignored.
        valueAnimatorA.addUpdateListener(animation -> {
            if (!stop) {
                optionA = (int) valueAnimatorA.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorB.addUpdateListener(animation -> {
            if (!stop) {
                optionB = (int) valueAnimatorB.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorC.addUpdateListener(animation -> {
            if (!stop) {
                optionC = (int) valueAnimatorC.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorD.addUpdateListener(animation -> {
            if (!stop) {
                optionD = (int) valueAnimatorD.getAnimatedValue();
                invalidate();
            }
        });

        // All four rising animators start together, and each end listener below hands over to the
        // opposite direction.
        valueAnimatorA.start();
        valueAnimatorB.start();
        valueAnimatorC.start();
        valueAnimatorD.start();

        valueAnimatorArev.setDuration(500);
        valueAnimatorBrev.setDuration(700);
        valueAnimatorCrev.setDuration(600);
        valueAnimatorDrev.setDuration(580);

        valueAnimatorArev.addUpdateListener(animation -> {
            if (!stop) {
                optionA = (int) valueAnimatorArev.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorBrev.addUpdateListener(animation -> {
            if (!stop) {
                optionB = (int) valueAnimatorBrev.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorCrev.addUpdateListener(animation -> {
            if (!stop) {
                optionC = (int) valueAnimatorCrev.getAnimatedValue();
                invalidate();
            }
        });
        valueAnimatorDrev.addUpdateListener(animation -> {
            if (!stop) {
                optionD = (int) valueAnimatorDrev.getAnimatedValue();
                invalidate();
            }
        });

        // While showAnswer is false, each rising run that ends starts its falling partner, and
        // each falling run that ends starts the rising one again, so bars A to C bounce until bar
        // D finishes the poll.
        valueAnimatorA.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                valueAnimatorArev.setStartDelay(0);
                if (!showAnswer) {
                    valueAnimatorArev.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorB.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showAnswer) {
                    valueAnimatorBrev.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorC.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showAnswer) {
                    valueAnimatorCrev.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorD.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Bar D alone ends the poll. The first eight ends of its rising run each start the
                // falling run and raise count, so the ninth end finishes, after about 9 × 550 + 8
                // × 580 ≈ 9.6 seconds.
                if (count >= 8) {
                    // stop is set first so animators for A to C that are still running no longer
                    // change the shares; showAnswer keeps them from restarting.
                    stop = true;
                    showAnswer = true;
                    int max1 = (int) (Math.random() * 30) + 50; // random number from 50 to 79
                    Log.e("Final", "run: :: max1 :: " + max1);
                    // max2 is drawn from 0 to 99 - max1, and max3 from 0 to 99 - max1 - max2. This
                    // keeps max4 at least 1 and the total at 100; for example max1 62, max2 20 and
                    // max3 5 give max4 13.
                    int max2 = (new Random()).nextInt(100 - max1);
                    Log.e("Final", "run: :: max2 :: " + max2);
                    int max3 = (new Random()).nextInt((100 - (max1 + max2)));
                    Log.e("Final", "run: :: max3 :: " + max3);
                    int max4 = 100 - (max1 + max2 + max3);
                    Log.e("Final", "run: :: max4 :: " + max4);
                    // The right letter gets max1; the others take max2 to max4 in letter order.
                    int[] others = {max2, max3, max4};
                    int next = 0;
                    // With correctAr "C", A takes max2, B takes max3, C takes max1 and D takes
                    // max4.
                    optionA = correctAr.equals("A") ? max1 : others[next++];
                    optionB = correctAr.equals("B") ? max1 : others[next++];
                    optionC = correctAr.equals("C") ? max1 : others[next++];
                    optionD = correctAr.equals("D") ? max1 : others[next++];
                    // Redraw so the bars and labels show the final shares.
                    invalidate();
                    stopSound();
                    // The poll button can be used again only after the final shares are set.
                    buttonUseAudiencePoll.setEnabled(true);
                } else {
                    valueAnimatorDrev.start();
                    count++;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Each falling run that ends restarts its rising run unless the answer is already showing.
        valueAnimatorArev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showAnswer) {
                    valueAnimatorA.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorBrev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showAnswer) {
                    valueAnimatorB.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorCrev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showAnswer) {
                    valueAnimatorC.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimatorDrev.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!showAnswer) {
                    valueAnimatorD.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sound plays only when the stored sound preference is on; otherwise sound stays null and
     * stopSound returns at once.
     */
    private void playSound() {
        if (IQQuizPrefManager.getInstance(getContext()).getSound()) {
            sound = MediaPlayer.create(getContext(), R.raw.fastest_finger_first);
            sound.start();
        }
    }

    /**
     * Releases the player whether or not it is still playing and clears the field, so a second
     * call does nothing.
     */
    public void stopSound() {
        if (sound == null) {
            return;
        }
        // Stopping is only needed while the player is playing; releasing is needed in both cases.
        if (sound.isPlaying()) {
            sound.stop();
            sound.release();
            sound = null;
        } else {
            sound.release();
            sound = null;
        }
    }

}
