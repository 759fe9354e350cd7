/*
 * Draws a horizontal bar with an icon that slides along it. start runs a ValueAnimator moving
 * drawPoint from 0 to 100 in one-second passes, invalidating on every frame so onDraw places the
 * icon by that percentage. When the animation ends, connected hides the icon, the bar changes
 * colour and the given listener is called with this view.
 */
package com.brimetia.kbcquiz2019.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brimetia.kbcquiz2019.R;

public class IQQuizPhoneFriendView extends View {
    private static final String TAG = "PhonoFriend";
    /**
     * Icon position as a percentage of the bar's right end, 0 to 100.
     */
    public volatile float drawPoint = 100f;
    public Paint roundPain;
    public boolean connected = false;
    private Bitmap call;


    public IQQuizPhoneFriendView(Context context) {
        super(context);
        init();
    }

    public IQQuizPhoneFriendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IQQuizPhoneFriendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public IQQuizPhoneFriendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        roundPain = new Paint();
        roundPain.setColor(Color.WHITE);
        roundPain.setStyle(Paint.Style.FILL);
        call = BitmapFactory.decodeResource(getResources(),R.drawable.phone_button);
        // Density is cast to int before multiplying, so at 2.75 the icon is 2 × 20 = 40 px square.
        call = Bitmap.createScaledBitmap(call,20* (int)getResources().getDisplayMetrics().density,20* (int)getResources().getDisplayMetrics().density, true);
    }



    @Override
    public void onDraw(Canvas canvas) {
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. 20 for a 400 px view; the bar is height/8 tall and centred
        // vertically.
        float margine = getWidth() / 20;
        int inc = height / 8;


        float startX = 0 + margine;
        float startY = (height / 2) - ( inc/2);

        float stopX = width - margine;
        float stopY = (height / 2) + (inc/2);


        RectF rect = new RectF(startX,startY,stopX,stopY);
        // For width 400 and drawPoint 50 the icon's left edge is 190 - 20 = 170; drawPoint 0 to
        // 100 spans -20 to 360.
        float ap = (drawPoint*(stopX))/100;

        canvas.drawRect(rect,roundPain);
        if (!connected)
            canvas.drawBitmap(call,ap- (startX),rect.top + (rect.bottom - rect.top)/2 - (call.getHeight()/2),new Paint());

        super.onDraw(canvas);
    }

    public void start(final View.OnClickListener onClickListener){
        final ValueAnimator slideAnimator = ValueAnimator.ofFloat(0.0f, 100.0f);
        slideAnimator.setDuration(1000);
        // Three repeats after the first run make four passes, so the end callback comes after
        // about four seconds.
        slideAnimator.setRepeatCount(3);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                drawPoint = (float) slideAnimator.getAnimatedValue();
                Log.e(TAG, "onAnimationUpdate: drawPoint :: " + drawPoint);
                invalidate();
            }
        });
        slideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Log.e(TAG, "onAnimationEnd:");
                // connected is never reset here, so a later start animates drawPoint while the
                // icon stays hidden.
                connected = true;
                roundPain.setColor(Color.parseColor("#ffad08"));
                invalidate();
                // Called without a null check, so start needs a listener.
                onClickListener.onClick(IQQuizPhoneFriendView.this);

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        slideAnimator.start();

    }
}
