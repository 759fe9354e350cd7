/*
 * Shows countdown progress as maxCount small circles along the lower half of a ring over a
 * background image, filling one per second. startTimer schedules a java.util.Timer task every
 * second that only posts a message to a main-looper Handler. On the UI thread, that handler either
 * increments count, beeps and invalidates, or, once count has reached maxCount, cancels the timer
 * and calls onTimeEnd. The handler checks pause, so pausing ignores ticks while the Timer keeps
 * firing.
 */
package com.brimetia.kbcquiz2019.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brimetia.kbcquiz2019.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 * this TimeShapeView is used for showing progres of time count.
 * @see IQQuizTimeShapeListner
 * </pre>
 */
public class IQQuizTimeShapeView extends View {

    private Paint backShape,strockShape;
    private String TAG = "TimeShapeView";
    public volatile int count = 0;
    private Paint progressShape;
    private Handler mHandler = null;
    public volatile int maxCount = 30;
    
    public volatile boolean pause = false;
    
    private int radius = 360;
    private TextPaint myTextPaint;
    
    public IQQuizTimeShapeListner timeShapeListner;

    /**
     * Off by default, so no beep plays until setSoundOn.
     */
    private boolean sound = false;
    private Bitmap timerBitmap;

    public IQQuizTimeShapeView(Context context) {
        super(context);
        init();
    }

    public IQQuizTimeShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IQQuizTimeShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IQQuizTimeShapeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        count = 0;
        backShape = new Paint();
        backShape.setStyle(Paint.Style.FILL);
        backShape.setColor(Color.LTGRAY);

        strockShape = new Paint();
        strockShape.setStyle(Paint.Style.STROKE);
        strockShape.setStrokeWidth(3f);
        strockShape.setColor(Color.parseColor("#03A9F4"));

        progressShape = new Paint();
        progressShape.setStyle(Paint.Style.FILL);
        progressShape.setColor(Color.CYAN);

            
            myTextPaint = new TextPaint();
            myTextPaint.setAntiAlias(true);
            myTextPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
            myTextPaint.setColor(Color.WHITE);
            myTextPaint.setFakeBoldText(true);
        mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (!pause) {
                        // With maxCount 30, the tick at 0 s makes count 1, count reaches 30 at 29
                        // s and the tick at 30 s ends the countdown.
                        if (count == maxCount) {
                            // Setting pause also makes any message already queued after the cancel
                            // do nothing.
                            pause = true;
                            timer.cancel();
                            timer.purge();
                            // No null check, so startTimer must receive a listener.
                            timeShapeListner.onTimeEnd();
                        } else {
                            playSound();
                            count++;
                        }

                        invalidate();
                    }
                }

            };

        timerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.timer_button);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Log.e(TAG, "onDraw: progress :: " + count);
        // Integer half of the height, e.g. 200 for 401 px; used as the centre on both axes since
        // onMeasure makes the view square.
        float viewWidth = getHeight()/2;
        // Circles sit at four fifths of the half-height, e.g. 200 - 40 = 160 px.
        radius = (int)viewWidth - (int)viewWidth / 5;
        if (timerBitmap.getWidth() > getWidth() || timerBitmap.getWidth() < getWidth()){
            timerBitmap = Bitmap.createScaledBitmap(timerBitmap,getWidth(),getWidth(),true);
        }
        canvas.drawBitmap(timerBitmap,0,0,new Paint());

        for (int i = 1; i<= maxCount ; i++) {
            // With maxCount 30, circle 1 is at 6 degrees and circle 30 at 180; since y adds the
            // sine and canvas y grows downward, they trace the lower half from near the right to
            // the leftmost point.
            double angle = Math.toRadians((float) i * 180 / maxCount);

            double x = Math.cos(angle) * radius + viewWidth;
            double y = Math.sin(angle) * radius + viewWidth;

            // backShape is shared, so its colour is set on every pass; only the first circle is
            // red. The circles up to count, the elapsed ticks, are drawn with progressShape.
            if (i == 1){
                backShape.setColor(Color.RED);
            }else {
                backShape.setColor(Color.LTGRAY);
            }

            // Circle radius is a fixed 20 px, not scaled by density.
            canvas.drawCircle((float)x,(float)y , 20,i <= count ? progressShape : backShape);
        }
        super.onDraw(canvas);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the height spec for both sides, so the view measures square.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
    public void startTimer(IQQuizTimeShapeListner timeShapeListner){
        this.timeShapeListner = timeShapeListner;
        count = 0;
        pause = false;
        // A cancelled Timer cannot schedule again, so each start builds a new one; the first tick
        // runs at once.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                workerThread();
            }
        },0,1000);
    }

    /**
     * Runs on the Timer's background thread, so it only hands a message to the main-looper
     * handler, which changes the view state.
     */
    public void workerThread() {
        mHandler.obtainMessage(0, "update")
                .sendToTarget();
    }
    
    /**
     * Changes the circle count and clears progress without touching a running timer.
     */
    public void setMaxSecounds(int maxCount){
        count = 0;
        this.maxCount = maxCount;
        invalidate();
    }
    
    public void pauseTimer(){
        pause = true;
    }

    public void resumeTimer(){
        pause = false;
    }

    /**
     * Exists from construction, so onAnswareSelect before any start cancels an idle Timer;
     * startTimer replaces it.
     */
    public Timer timer = new Timer();

    /**
     * Stops counting: clears the count, pauses, cancels the timer and redraws with no circle
     * filled; only a new startTimer counts again.
     */
    public void onAnswareSelect(){
        count = 0;
        pause = true;
        timer.cancel();
        timer.purge();
        invalidate();
    }

    /**
     * Creates a MediaPlayer per tick and releases it when the beep finishes.
     */
    public void playSound(){
        if (sound){
        MediaPlayer mediaPlayer = MediaPlayer.create(getContext(), R.raw.beep);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
                mediaPlayer.release();

            }
        });
        mediaPlayer.start();
    }
    }

    public void setSoundOff(){
        Log.e(TAG, "setSoundOff: " );
        sound = false;
    }

    public void setSoundOn(){
        Log.e(TAG, "setSoundOn: " );
        sound = true;
    }
}
