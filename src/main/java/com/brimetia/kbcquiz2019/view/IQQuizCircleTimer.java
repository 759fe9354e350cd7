/*
 * Draws a square countdown dial: a background image, the elapsed seconds as centred text, and a
 * ring of dot bitmaps that turn gold as seconds pass. startTimer posts a Runnable on the main
 * looper that lowers currentTime once a second, beeps and invalidates, so onDraw repaints from
 * currentTime and maxCount. Each tick reads isPause and destroyHandler. Pause keeps the chain
 * alive without counting, and destroy ends it at the next tick. startTimer counts on from whatever
 * currentTime holds, so setMaxCount or reset sets the starting value.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.brimetia.kbcquiz2019.R;

public class IQQuizCircleTimer extends View {
    private static final String TAG = "Circle Timer";

    /**
     * Seconds remaining, counting down from maxCount to 0; elapsed time is shown as maxCount -
     * currentTime.
     */
    public int currentTime=30;
    private Paint mainCirclePaint;
    private Paint circlePaint;
    private Bitmap circleGrayBitmap;
    private Bitmap circleGoldBitmap;
    public Handler handler;
    public Runnable runnable;
    /**
     * When true, the next pending tick returns without reposting, which ends the chain;
     * setMaxCount and reset set it, startTimer clears it.
     */
    public boolean destroyHandler=false;
    /**
     * Only ever set to true, so the dots keep the size computed from the first drawn size and
     * maxCount, even after a later setMaxCount.
     */
    private boolean isBitmapResize=false;
    private Bitmap timerBitmap;
    public  boolean isPause = false;
    public  IQQuizTimeShapeListner timeShapeListner;
    public int maxCount = 30;
    private boolean sound = true;
    private Paint mainCirclePaintStrock;


    public IQQuizCircleTimer(Context context) {
        super(context);
        init();
    }

    public IQQuizCircleTimer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IQQuizCircleTimer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = 21)
    public IQQuizCircleTimer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }



    private void init(){
        mainCirclePaint = new Paint();
        mainCirclePaint.setColor(Color.BLACK);
        mainCirclePaint.setStyle(Paint.Style.FILL);

        mainCirclePaintStrock = new Paint();
        mainCirclePaintStrock.setColor(Color.YELLOW);
        mainCirclePaintStrock.setStyle(Paint.Style.STROKE);
        mainCirclePaintStrock.setStrokeWidth(5f);


        circlePaint = new Paint();
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.FILL);

        // Decoded at full resource size; _resizeBitmap scales the two dot images and onDraw scales
        // the button image to the view width.
        circleGrayBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.timeing_circle_gray);
        circleGoldBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.timeing_circle_golden);
        timerBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.timer_button);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Half the height; onMeasure makes the view square, so it is also half the width.
        float viewWidth = getHeight()/2f;
        if (timerBitmap.getWidth() > getWidth() || timerBitmap.getWidth() < getWidth()){
            timerBitmap = Bitmap.createScaledBitmap(timerBitmap,getWidth(),getWidth(),true);
        }
        canvas.drawBitmap(timerBitmap,0,0,new Paint());

        float midPointX = getWidth() / 2f;
        float midPointY = getHeight() / 2f;

        // Dots sit at five sixths of the half-height, e.g. 166.7 px for a 400 px tall view.
        float radius =  viewWidth - viewWidth/ 6f;

        _resizeBitmap();

        // Shows elapsed seconds, e.g. 12 when maxCount is 30 and currentTime is 18.
        drawText(canvas,getWidth()/8f,String.valueOf(maxCount - currentTime));

        if (maxCount > 0) {
            // The step is 360/maxCount in integer division, 12 for 30, giving 31 positions from 0
            // to 360 where the first and last coincide at the top; sine for x and minus cosine for
            // y run them clockwise from twelve o'clock.
            for (int i = 0; i <= 360; i += 360/maxCount) {
                double angle = (float) Math.toRadians(i);

                float dotX = (float) (midPointX + radius * Math.sin(angle));
                float dotY = (float) (midPointY - ( radius * Math.cos(angle)));


                // With maxCount 30 and 5 seconds elapsed, angles 0 to 60 (six dots) are gold; both
                // bitmaps share one size, so the gray width also centres gold dots.
                if (i<=360/maxCount*(maxCount-currentTime))
                    canvas.drawBitmap(circleGoldBitmap,dotX-(circleGrayBitmap.getWidth()/2f),dotY-(circleGrayBitmap.getWidth()/2f),new Paint());
                else if (currentTime == 0 ) {
                    canvas.drawBitmap(circleGoldBitmap,dotX-(circleGrayBitmap.getWidth()/2f),dotY-(circleGrayBitmap.getWidth()/2f),new Paint());
                }else
                    canvas.drawBitmap(circleGrayBitmap,dotX-(circleGrayBitmap.getWidth()/2f),dotY-(circleGrayBitmap.getWidth()/2f),new Paint());


            }

        }

        super.onDraw(canvas);
    }

    // Scales the dot bitmaps once, based on the spacing between dots on the circle.
    private void _resizeBitmap(){
        if (!isBitmapResize) {
            float viewWidth = getHeight() / 2f;
            float radius = viewWidth - viewWidth / 6f;
            float midPointX = getWidth() / 2f;
            Log.e(TAG, "_resizeBitmap: calculate when maxCount is 30");
            float startX = (float) (midPointX + radius * Math.sin(0));
            // x of the neighbour just counter-clockwise of the top dot; for radius 166.7 and 30
            // dots the gap is 166.7 × sin 12°, about 34.6 px.
            float startX2 = (float) (midPointX + radius * Math.sin(Math.toRadians(360-360f/maxCount)));
            Log.e(TAG, "_resizeBitmap: startX :: " + startX);
            Log.e(TAG, "_resizeBitmap: startX2 :: " + startX2);
            float diff = maxCount == 30 ? 4f:2f;
            // The gap is divided by 4 for 30 dots and by 2 otherwise, then truncated, so 34.6
            // gives dots 8 px square.
            int diffrent = (int)((startX - startX2) / (diff));
            Log.e(TAG, "_resizeBitmap: diffrent :: " + diffrent);
            circleGrayBitmap = Bitmap.createScaledBitmap(circleGrayBitmap,diffrent,diffrent,true);
            circleGoldBitmap = Bitmap.createScaledBitmap(circleGoldBitmap,diffrent,diffrent,true);
            isBitmapResize = true;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Uses the height spec for both sides, so the width follows the height and the view
        // measures square.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
    /**
     * Refills currentTime and stops any running chain at its next tick; startTimer must be called
     * again to count the new total.
     */
    public void setMaxCount(int maxCount){
        this.maxCount = maxCount;
        currentTime = maxCount;
        isPause = true;
        destroyHandler = true;
        invalidate();
    }

    /**
     * The first tick comes one second after the call. Each tick decrements and reposts itself. At
     * zero it redraws, calls onTimeEnd once and stops reposting. A tick still pending from an
     * earlier start is removed, so only one chain counts.
     */
    public void startTimer(IQQuizTimeShapeListner timeShapeListner){
        Log.e(TAG, "reset: start timer -----");
        if (handler != null) handler.removeCallbacks(runnable);
        // currentTime is left as it is, so a start after pauseTimer or a finished run counts on
        // from that value.
        isPause = false;
        destroyHandler = false;
        this.timeShapeListner = timeShapeListner;
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!destroyHandler){
                    if (!isPause) {
                        if (currentTime >= 1) {
                            currentTime--;
                            Log.e(TAG, "run: currentTimer :: " + (maxCount - currentTime));
                            playSound();
                            invalidate();
                            handler.postDelayed(runnable, 1000);
                        } else {
                            invalidate();
                            Log.e(TAG, "run: currentTimer :: " + (maxCount - currentTime));
                            Log.e(TAG, "run: onTimeEnd" );
                            if (IQQuizCircleTimer.this.timeShapeListner != null)
                                IQQuizCircleTimer.this.timeShapeListner.onTimeEnd();
                        }
                    }else {
                        // Paused ticks keep reposting, so resumeTimer takes effect within a second
                        // without a new start.
                        handler.postDelayed(runnable, 1000);
                    }
                }
            }
        };
        // Main-looper handler, so ticks run on the UI thread and can call invalidate directly.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable,1000);
        
    }
	
	/**
	 * Like setMaxCount without changing the total; the redraw shows only the top dot gold.
	 */
	public void reset(){
        Log.e(TAG, "reset: reset timer -----");
        isPause = true;
        currentTime = maxCount;
        destroyHandler = true;
        invalidate();
    }

    public void pauseTimer(){
        isPause = true;
    }

    public void resumeTimer(){
        isPause = false;
    }
    /**
     * Text is 20 dp, centred horizontally, with its baseline shifted by half the ascent plus
     * descent so it centres vertically on midPointX, the middle of the square view.
     */
    private void drawText(Canvas myCanvas,float y,String text) {

        Paint textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);

        textPaint.setTextSize(20 * getResources().getDisplayMetrics().density);

        float midPointX = getWidth() / 2f;

        myCanvas.drawText(text, midPointX - (textPaint.measureText(text) / 2), midPointX - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

    }

	/**
	 * Each call builds its own MediaPlayer and releases it once playback completes.
	 */
	public void playSound() {
        if (sound){
            MediaPlayer mediaPlayer=MediaPlayer.create(getContext(), R.raw.beep);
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
