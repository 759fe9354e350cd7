/*
 * Runs one quiz game: it draws questions from the local database, shows each with four option
 * panels and a circle timer, lets the player spend four lifelines, and ends in a game-over dialog
 * that can store the result. _LoadNewQuestion starts every round with a three-second countdown. A
 * confirmed option tap runs a blinking reveal that either raises countQuestion and loops back to
 * _LoadNewQuestion or calls onTimeEnd. The timer, a wrong answer, running out of questions and the
 * quit button or Back all lead through _showAdOnClose to gameOverDialog, which reads isFromQuite
 * to choose between the quit payout and the safe-level payout. The lifeline flags, countQuestion
 * and one shared rewarded-video instance are read and written by all the handlers; a spent
 * lifeline is unlocked again by a rewarded video whose listener is swapped for each request.
 */
package com.brimetia.kbcquiz2019;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.brimetia.kbcquiz2019.adapter.IQQuizRcvPriceListAdapter;
import com.brimetia.kbcquiz2019.model.IQQuizQuestion;
import com.brimetia.kbcquiz2019.util.IQQuizAdsId;
import com.brimetia.kbcquiz2019.util.IQQuizDBHelper;
import com.brimetia.kbcquiz2019.util.IQQuizPrefManager;
import com.brimetia.kbcquiz2019.view.IQQuizAudiencePoll;
import com.brimetia.kbcquiz2019.view.IQQuizCircleTimer;
import com.brimetia.kbcquiz2019.view.IQQuizPhoneFriendView;
import com.brimetia.kbcquiz2019.view.IQQuizTimeShapeListner;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the timer listener interface, so the circle timer can end a round through onTimeEnd;
 * the same method is reused for a wrong answer and for running out of questions.
 */
public class IQQuizQuestionActivity extends AppCompatActivity implements IQQuizTimeShapeListner {

    /**
     * Log tag shared by every Log.e call in this class, including all the ad callback traces.
     */
    public String TAG = "QuestionActivity";
    /**
     * Set while the exit confirmation is open, so a second tap on the quit icon or a second Back
     * press does not stack another dialog; both buttons of that dialog clear it again.
     */
    public boolean closeDialogShowing = false;
    /**
     * Number of questions answered correctly so far, which is also the index into qPrice and
     * qPriceString for the question on screen. It is raised only in the correct-answer branch of a
     * reveal and lowered once in gameOverDialog. For example, after two correct answers it is 2,
     * so the third question shows qPriceString[2], ₹ 5,000.
     */
    public int countQuestion = 0;
    public TextView tvPrice;
    /**
     * Question on screen, replaced by every _LoadNewQuestion; the reveal, fifty-fifty,
     * phone-a-friend and audience-poll code all compare its answer letter with A, B, C and D.
     */
    public IQQuizQuestion question;
    /**
     * Spinner dialog shown while a rewarded video is fetched after a click on a spent lifeline;
     * each fallback branch assigns a new one here, and that branch's listener dismisses it on load
     * or on failure.
     */
    public AlertDialog adLoading;
    /**
     * One rewarded-video instance serves the whole activity. loadRewardedVideoAd sets its
     * listener, so the listener set last receives every callback until the next load replaces it.
     */
    public RewardedVideoAd googleRewardedVideoAd;
    public IQQuizDBHelper dbHelper;
    public IQQuizCircleTimer circleTimer;
    public ConstraintLayout activityRoot;
    /**
     * Option panels A to D. A and C use the left drawables and B and D the right ones, which is
     * why each reveal picks left_ or right_ backgrounds by letter.
     */
    public RelativeLayout rlPriceListContainer, rlOptionA, rlOptionB, rlOptionC, rlOptionD;
    public TextView tvQuestion, tvOptionA, tvOptionB, tvOptionC, tvOptionD;
    public ImageView ivSound;
    private RecyclerView rcvPriceList;
    private IQQuizRcvPriceListAdapter priceListAdapter;
    private ImageView ivQuite, ivAudiencePoll, ivPhoneFriend, ivSwipe, ivFiftyFifty;
    private ProgressDialog progressDialog;
    /**
     * Default rewarded-video listener, attached in onCreate and again one second after any
     * rewarded video closes. It unlocks the lifeline recorded in lifeLineClikedPosition, so that
     * field must be set before show() and must still hold its code when onRewarded arrives.
     */
    public RewardedVideoAdListener googleRewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            Log.e(TAG, "onRewardedVideoAdLoaded: ");
        }

        @Override
        public void onRewardedVideoAdOpened() {
            Log.e(TAG, "onRewardedVideoAdOpened: ");
        }

        // Freezes the question timer while the video plays, so watching the ad does not use up
        // answering time.
        @Override
        public void onRewardedVideoStarted() {
            Log.e(TAG, "onRewardedVideoStarted: ");
            circleTimer.pauseTimer();
        }

        // Clears the lifeline code so a later reward cannot unlock the wrong lifeline, resumes the
        // timer, and after 1000 ms requests the next video with this default listener, which also
        // restores it after a per-lifeline listener was in use.
        @Override
        public void onRewardedVideoAdClosed() {
            Log.e(TAG, "onRewardedVideoAdClosed: ");
            lifeLineClikedPosition = -1;
            circleTimer.resumeTimer();

            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardedVideoAd(googleRewardedVideoAdListener);
                }
            }, 1000);
        }

        // Maps the code stored by the click handlers to a flag: 1 audience poll, 2 phone a friend,
        // 3 swap, 4 fifty-fifty. With -1 or any other value nothing is unlocked.
        @Override
        public void onRewarded(RewardItem rewardItem) {

            Log.e(TAG, "onRewarded: ");
            if (lifeLineClikedPosition == 1) {
                lifeLineAudiencePollAvailable = true;
            } else if (lifeLineClikedPosition == 2) {
                lifeLinePhoneFriendAvailable = true;
            } else if (lifeLineClikedPosition == 3) {
                lifeLineSwipAvailable = true;
            } else if (lifeLineClikedPosition == 4) {
                lifeLineFiftyFiftyAvailable = true;
            }


        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            Log.e(TAG, "onRewardedVideoAdLeftApplication: ");
        }

        // Only logs the error code; isLoaded() then stays false, so the next tap on a spent
        // lifeline takes the branch that retries the load behind a spinner.
        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            Log.e(TAG, "onRewardedVideoAdFailedToLoad: code :: " + i);
        }

        @Override
        public void onRewardedVideoCompleted() {
            Log.e(TAG, "onRewardedVideoCompleted: ");
        }
    };
    /**
     * Step counter for the three-second pre-question countdown; _LoadNewQuestion sets it back to 1
     * at the start of every round.
     */
    public int startCountdownTick = 0;
    /**
     * Chooses the branch of gameOverDialog. It becomes true only when the player confirms exit,
     * and stays false for a timeout, a wrong answer or running out of questions.
     */
    public boolean isFromQuite = false;
    /**
     * Question language passed to the database on every fetch and saved with the score; onCreate
     * reads it from the Language extra and keeps English when the extra is absent.
     */
    public String language = "English";
    /**
     * Each lifeline flag starts true, is set false when its lifeline is used, and is set true
     * again by a rewarded video. gameOverDialog stores each one as 1 or 0.
     */
    public boolean lifeLineAudiencePollAvailable = true;
    /**
     * Which lifeline a pending rewarded video is for, as a code from 1 to 4 set just before
     * googleRewardedVideoAd.show(); -1 means none and is restored when the video closes.
     */
    public int lifeLineClikedPosition = -1;
    public boolean lifeLineFiftyFiftyAvailable = true;
    public boolean lifeLinePhoneFriendAvailable = true;
    public boolean lifeLineSwipAvailable = true;
    /**
     * Prize values by question index, 17 entries numbered 0 to 16. qPriceString holds the display
     * text for the same index, so both arrays must keep the same length and order. Index 3 (10000)
     * and index 8 (320000) are the amounts a wrong answer falls back to, and index 16 (70000000)
     * is the top prize.
     */
    public int qPrice[] = {1000, 2000, 5000, 10000, 20000, 40000, 80000, 160000, 320000, 640000, 1250000, 2500000, 5000000, 10000000, 30000000, 50000000, 70000000};
    public String qPriceString[] = {"₹ 1,000", "₹ 2,000", "₹ 5,000", "₹ 10,000", "₹ 20,000", "₹ 40,000", "₹ 80,000", "₹ 1,60,000", "₹ 3,20,000", "₹ 6,40,000", "₹ 12,50,000", "₹ 25 Lakh", "₹ 50 Lakh", "₹ 1 Crore", "₹ 3 Crore", "₹ 5 Crore", "₹ 7 Crore"};
    /**
     * Whether the prize list panel is slid in. The background touch listener, the price label,
     * initViews and the end of each countdown read or write it.
     */
    public boolean rlqPriceListIsVisible = true;
    /**
     * Player name from the userName extra, saved with the score as given; it stays null when the
     * extra was not sent.
     */
    public String userName = "";
    /**
     * Interstitial whose close callback opens the game-over dialog; _showAdOnClose shows it only
     * when loaded and otherwise goes to the dialog directly.
     */
    private InterstitialAd _googleInterstitialAd;
    /**
     * Second interstitial on the same ad unit. It requests a new ad after every close, and is
     * shown from the audience-poll and phone-a-friend icons and from the game-over buttons.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Interstitial from the Facebook ads library, requested once per activity in requstfbfull,
     * shown as soon as it loads and destroyed in onDestroy.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Wires ads and views in a fixed order: the rewarded instance and _googleInterstitialAd must
     * exist before loadRewardedVideoAd and loadInterstitialAd use them, dbHelper before
     * _LoadNewQuestion fetches, and initViews before lifeLineEventListeners because the listeners
     * go on views found there.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iqactivity_quastion);

        // The first request goes out before the listener is attached; afterwards the listener
        // requests a new ad after each close.
        mInterstitialAd = new InterstitialAd(this);
// The ad unit comes from the IQQuizAdsId singleton, the same id that _googleInterstitialAd uses
// below.
mInterstitialAd.setAdUnitId(IQQuizAdsId.getSingleton().getGoogleAdMobeInterstitialId());
mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Only onAdClosed adds behaviour, by requesting the next ad at once; the other overrides
        // just call through to the base class.
        mInterstitialAd.setAdListener(new AdListener() {
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    
        });
        activityRoot = (ConstraintLayout) findViewById(R.id.activityRoot);
        // Any touch on the screen background hides the prize list if it is showing. Returning
        // false leaves the touch unconsumed, so the touch still goes on to be handled normally.
        activityRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (rlqPriceListIsVisible) {
                    // Posted to the panel so getWidth() is read after layout; sliding right by the
                    // full panel width moves it off screen.
                    rlPriceListContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            // Disabling the root stops this listener from firing again, because
                            // Android calls an OnTouchListener only on an enabled view; the price
                            // label's show branch enables the root again.
                            activityRoot.setEnabled(false);
                            rlqPriceListIsVisible = false;
                            rlPriceListContainer.animate().translationX(rlPriceListContainer.getWidth()).setDuration(1000).start();
                        }
                    });
                }
                return false;
            }
        });

        // The rewarded instance is obtained with this activity as context and destroyed with it in
        // onDestroy.
        googleRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        _googleInterstitialAd = new InterstitialAd(this);
        _googleInterstitialAd.setAdUnitId(IQQuizAdsId.getSingleton().getGoogleAdMobeInterstitialId());
        // Closing this ad is how the game-over dialog appears whenever _showAdOnClose found it
        // loaded.
        _googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                gameOverDialog();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

      

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }

          
        });

        // getStringExtra returns null for a missing extra, so English is the fallback language.
        language = getIntent().getStringExtra("Language") == null ? "English" : getIntent().getStringExtra("Language");
        userName = getIntent().getStringExtra("userName");

        dbHelper = new IQQuizDBHelper(this);

        // Requests the first rewarded video with the default listener, so a spent lifeline can be
        // unlocked straight away once it has loaded.
        loadRewardedVideoAd(googleRewardedVideoAdListener);
        // Loads the interstitial that precedes the game-over dialog; this is the only load request
        // made for it.
        loadInterstitialAd();
        initViews();
        lifeLineEventListeners();
        // Starts the first round with countQuestion at 0.
        _LoadNewQuestion();
        // Requested last, after the first round has started.
        requstfbfull();


    }

  /**
   * Creates the interstitial from the fb_interstitial string resource and shows it from
   * onAdLoaded, so it appears whenever loading finishes. Errors and dismissal are ignored and no
   * new request is made.
   */
  public void requstfbfull(){

      interstitialAd = new com.facebook.ads.InterstitialAd(IQQuizQuestionActivity.this, getResources().getString(R.string.fb_interstitial));
      interstitialAd.setAdListener(new InterstitialAdListener() {
          @Override
          public void onInterstitialDisplayed(Ad ad) {

          }

          @Override
          public void onInterstitialDismissed(Ad ad) {

          }

          @Override
          public void onError(Ad ad, AdError adError) {

          }

          @Override
          public void onAdLoaded(Ad ad) {
              // Shown directly from the load callback, with no separate readiness check.
              interstitialAd.show();

          }

          @Override
          public void onAdClicked(Ad ad) {

          }

          @Override
          public void onLoggingImpression(Ad ad) {

          }
      });
      // Starts the request whose completion triggers the show above.
      interstitialAd.loadAd();
  }

    /**
     * Each of the four lifeline icons follows one pattern. Pause the timer, then either use the
     * lifeline after a confirmation, or, if it is spent and a rewarded video is loaded, offer that
     * video, or else offer to load one behind a spinner and show it as soon as it loads. The timer
     * is resumed from a dialog button or from the video's close callback.
     */
    private void lifeLineEventListeners() {
        ivAudiencePoll.setOnClickListener(view ->{
            // Paused before any dialog opens, so the player is not timed while deciding.
            circleTimer.pauseTimer();
            if (lifeLineAudiencePollAvailable) {
                // The flag is cleared and the timer resumed only when the poll dialog is closed,
                // not when it opens; cancelling the confirmation just resumes the timer.
                askForConfirmationDialog("Are You Sure You Want To Use Audience Poll ?", view1 -> showAudiencePoll(view2 -> {
                    lifeLineAudiencePollAvailable = false;
                    circleTimer.resumeTimer();
                }), view2 -> circleTimer.resumeTimer());
            } else if (googleRewardedVideoAd.isLoaded()) {
                // Stores code 1 so the default listener's onRewarded unlocks the audience poll.
                askForConfirmationDialogAd("This life line already used, watch video to unlock the life line.", view1 -> {
                    lifeLineClikedPosition = 1;
                    googleRewardedVideoAd.show();
                }, view2 -> circleTimer.resumeTimer());
            } else {
                // No video is ready. After the player agrees, a non-cancelable spinner is shown
                // and a new load starts with a listener written for this lifeline, which replaces
                // the default listener on the shared instance.
                askForConfirmationDialogAd("This life line already used, watch video to unlock the life line.", view1 -> {
                    Log.e(TAG, "lifeLineEventListeners: Audience Poll Else Part");
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.iqloading_dialog);
                    adLoading = builder.create();
                    adLoading.setCanceledOnTouchOutside(false);
                    adLoading.setCancelable(false);
                    adLoading.show();

                    // This listener sets lifeLineAudiencePollAvailable itself in onRewarded, so
                    // lifeLineClikedPosition plays no part on this path.
                    loadRewardedVideoAd(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            Log.e(TAG, "onRewardedVideoAdLoaded: Make After Fail On AudiencePull Life Line Click");
                            adLoading.dismiss();
                            // The video is shown straight from the load callback, so the player
                            // does not have to tap again after the spinner closes.
                            if (googleRewardedVideoAd.isLoaded()) {
                                googleRewardedVideoAd.show();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.e(TAG, "onRewardedVideoAdOpened: Make After Fail On AudiencePull Life Line Click");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            Log.e(TAG, "onRewardedVideoStarted: Make After Fail On AudiencePull Life Line Click");
                            circleTimer.pauseTimer();
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.e(TAG, "onRewardedVideoAdClosed: Make After Fail On AudiencePull Life Line Click");
                            lifeLineClikedPosition = -1;
                            circleTimer.resumeTimer();

                            // Hands the shared instance back to the default listener one second
                            // after close by starting a new load with it.
                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedVideoAd(googleRewardedVideoAdListener);
                                }
                            }, 1000);

                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            Log.e(TAG, "onRewarded: Make After Fail On AudiencePull Life Line Click");
                            lifeLineAudiencePollAvailable = true;
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            Log.e(TAG, "onRewardedVideoAdLeftApplication: Make After Fail On AudiencePull Life Line Click");

                        }


                        // On failure the spinner is replaced by a non-cancelable message whose
                        // only button resumes the timer, so the round goes on with the lifeline
                        // still locked.
                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            Log.e(TAG, "onRewardedVideoAdFailedToLoad: Make After Fail On AudiencePull Life Line Click");
                            adLoading.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(IQQuizQuestionActivity.this);
                            builder1.setCancelable(false);
                            builder1.setTitle("Fail!!");
                            builder1.setMessage("Video not available please try again after some time...");
                            builder1.setNegativeButton("Dismiss", (dialogInterface, i1) -> {
                                dialogInterface.dismiss();
                                circleTimer.resumeTimer();
                            });
                            builder1.show();
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            Log.e(TAG, "onRewardedVideoCompleted: Make After Fail On AudiencePull Life Line Click");
                        }
                    });
                }, view2 -> circleTimer.resumeTimer());
            }
           // Shows the second interstitial on every tap of the audience-poll icon, whichever
           // branch ran above.
           mInterstitialAd.show();
        });

      // Keeps the correct option and one other: the random number picks which pair of the three
      // wrong options is blanked. For answer A, 1 removes C and D, 2 removes B and D, and 3
      // removes B and C; answers B, C and D follow the same scheme with their own wrong options.
      ivFiftyFifty.setOnClickListener(view -> {
            circleTimer.pauseTimer();
            if (lifeLineFiftyFiftyAvailable) {
                askForConfirmationDialog("Are You Sure You Want To Use 50:50 ?", view1 -> {
                    // Math.random() is in [0, 1), so after truncation this is 1, 2 or 3; for
                    // example 0.7 gives 3.1, cast to 3.
                    int selectedOption = (int) ((Math.random() * (3)) + 1); // 1 to 3
                    // A blanked option shows a dash and its panel is disabled so it cannot be
                    // tapped; removeOldQuestionData restores text and enables every panel at the
                    // next round. An answer letter outside A to D matches no case, so nothing is
                    // removed, yet the lifeline is still marked used.
                    switch (question.getAns()) {
                        case "A":
                            if (selectedOption == 1) {
                                // Remove C And D
                                rlOptionC.setEnabled(false);
                                tvOptionC.setText("-");
                                rlOptionD.setEnabled(false);
                                tvOptionD.setText("-");
                            } else if (selectedOption == 2) {
                                // Remove B And D
                                rlOptionB.setEnabled(false);
                                tvOptionB.setText("-");
                                rlOptionD.setEnabled(false);
                                tvOptionD.setText("-");
                            } else if (selectedOption == 3) {
                                // Remove B And C
                                rlOptionB.setEnabled(false);
                                tvOptionB.setText("-");
                                rlOptionC.setEnabled(false);
                                tvOptionC.setText("-");
                            }
                            break;
                        case "B":
                            if (selectedOption == 1) {
                                // Remove C And D
                                rlOptionC.setEnabled(false);
                                tvOptionC.setText("-");
                                rlOptionD.setEnabled(false);
                                tvOptionD.setText("-");
                            } else if (selectedOption == 2) {
                                // Remove A And D
                                rlOptionA.setEnabled(false);
                                tvOptionA.setText("-");
                                rlOptionD.setEnabled(false);
                                tvOptionD.setText("-");
                            } else if (selectedOption == 3) {
                                // Remove A And C
                                rlOptionA.setEnabled(false);
                                tvOptionA.setText("-");
                                rlOptionC.setEnabled(false);
                                tvOptionC.setText("-");
                            }
                            break;

                        case "C":
                            if (selectedOption == 1) {
                                // Remove A And D
                                rlOptionA.setEnabled(false);
                                tvOptionA.setText("-");
                                rlOptionD.setEnabled(false);
                                tvOptionD.setText("-");
                            } else if (selectedOption == 2) {
                                // Remove B And D
                                rlOptionB.setEnabled(false);
                                tvOptionB.setText("-");
                                rlOptionD.setEnabled(false);
                                tvOptionD.setText("-");
                            } else if (selectedOption == 3) {
                                // Remove B And A
                                rlOptionB.setEnabled(false);
                                tvOptionB.setText("-");
                                rlOptionA.setEnabled(false);
                                tvOptionA.setText("-");
                            }
                            break;
                        case "D":
                            if (selectedOption == 1) {
                                // Remove C And A
                                rlOptionC.setEnabled(false);
                                tvOptionC.setText("-");
                                rlOptionA.setEnabled(false);
                                tvOptionA.setText("-");
                            } else if (selectedOption == 2) {
                                // Remove B And A
                                rlOptionB.setEnabled(false);
                                tvOptionB.setText("-");
                                rlOptionA.setEnabled(false);
                                tvOptionA.setText("-");
                            } else if (selectedOption == 3) {
                                // Remove B And C
                                rlOptionB.setEnabled(false);
                                tvOptionB.setText("-");
                                rlOptionC.setEnabled(false);
                                tvOptionC.setText("-");
                            }
                            break;
                    }
                    // Resuming and spending the lifeline happen only after the confirm, so
                    // cancelling leaves 50:50 available.
                    circleTimer.resumeTimer();
                    lifeLineFiftyFiftyAvailable = false;
                }, view12 -> circleTimer.resumeTimer());

            } else if (googleRewardedVideoAd.isLoaded()) {
                askForConfirmationDialogAd("This life line already used, watch video to unlock the life line.", view1 -> {
                    // Code 4 tells the default listener to unlock 50:50.
                    lifeLineClikedPosition = 4;
                    googleRewardedVideoAd.show();

                }, view12 -> circleTimer.resumeTimer());
            } else {
                // Same load-on-demand path as the audience poll, with a listener that restores
                // lifeLineFiftyFiftyAvailable on reward.
                askForConfirmationDialogAd("This life line already used, watch video to unlock the life line.", view1 -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.iqloading_dialog);
                    adLoading = builder.create();
                    adLoading.setCanceledOnTouchOutside(false);
                    adLoading.setCancelable(false);
                    adLoading.show();
                    loadRewardedVideoAd(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            Log.e(TAG, "onRewardedVideoAdLoaded: Make After Fail On Fifty Fifty Life Line Click");
                            adLoading.dismiss();
                            if (googleRewardedVideoAd.isLoaded()) {
                                googleRewardedVideoAd.show();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.e(TAG, "onRewardedVideoAdOpened: Make After Fail On Fifty Fifty Life Line Click");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            Log.e(TAG, "onRewardedVideoStarted: Make After Fail On Fifty Fifty Life Line Click");
                            circleTimer.pauseTimer();
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.e(TAG, "onRewardedVideoAdClosed: Make After Fail On Fifty Fifty Life Line Click");
                            lifeLineClikedPosition = -1;
                            circleTimer.resumeTimer();

                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedVideoAd(googleRewardedVideoAdListener);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            Log.e(TAG, "onRewarded: Make After Fail On Fifty Fifty Life Line Click");
                            lifeLineFiftyFiftyAvailable = true;
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            Log.e(TAG, "onRewardedVideoAdLeftApplication: Make After Fail On Fifty Fifty Life Line Click");
                        }


                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            Log.e(TAG, "onRewardedVideoAdFailedToLoad: Make After Fail On Fifty Fifty Life Line Click");
                            adLoading.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(IQQuizQuestionActivity.this);
                            builder1.setCancelable(false);
                            builder1.setTitle("Fail!!");
                            builder1.setMessage("Video not available please try again after some time...");
                            builder1.setNegativeButton("Dismiss", (dialogInterface, i1) -> {
                                dialogInterface.dismiss();
                                circleTimer.resumeTimer();
                            });
                            builder1.show();
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            Log.e(TAG, "onRewardedVideoCompleted: Make After Fail On Fifty Fifty Life Line Click");
                        }
                    });
                }, view2 -> circleTimer.resumeTimer());
            }
        });

       // Swap replaces the current question with another at the same prize level: countQuestion is
       // left unchanged, and _LoadNewQuestion fetches a new question and runs the countdown again.
       ivSwipe.setOnClickListener(view ->{

            circleTimer.pauseTimer();
            if (lifeLineSwipAvailable) {
                askForConfirmationDialog("Are You Sure You Want To Use Flip ?", view1 -> {
                    // Reset rather than resumed, because the new round starts the timer again when
                    // its countdown finishes.
                    circleTimer.reset();
                    lifeLineSwipAvailable = false;
                    _LoadNewQuestion();
                }, view12 -> {
                    circleTimer.resumeTimer();

                });
            } else if (googleRewardedVideoAd.isLoaded()) {
                askForConfirmationDialogAd("This life line already used, watch video to unlock the life line.", view1 -> {
                    // Code 3 unlocks the swap when the reward arrives.
                    lifeLineClikedPosition = 3;
                    googleRewardedVideoAd.show();

                }, view12 -> circleTimer.resumeTimer());

            } else {
                // Load-on-demand path for the swap; its listener sets lifeLineSwipAvailable on
                // reward.
                askForConfirmationDialogAd("This life line already used, watch video to unlock the life line.", view1 -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.iqloading_dialog);
                    adLoading = builder.create();
                    adLoading.setCanceledOnTouchOutside(false);
                    adLoading.setCancelable(false);
                    adLoading.show();

                    loadRewardedVideoAd(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            Log.e(TAG, "onRewardedVideoAdLoaded: Make After Fail On Swipe Life Line..");
                            adLoading.dismiss();
                            if (googleRewardedVideoAd.isLoaded()) {
                                googleRewardedVideoAd.show();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.e(TAG, "onRewardedVideoAdOpened: Make After Fail On Swipe Life Line..");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            Log.e(TAG, "onRewardedVideoStarted: Make After Fail On Swipe Life Line..");
                            circleTimer.pauseTimer();
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.e(TAG, "onRewardedVideoAdClosed: Make After Fail On Swipe Life Line..");
                            lifeLineClikedPosition = -1;
                            circleTimer.resumeTimer();

                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedVideoAd(googleRewardedVideoAdListener);
                                }
                            }, 1000);

                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            Log.e(TAG, "onRewarded: Make After Fail On Swipe Life Line..");
                            lifeLineSwipAvailable = true;
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            Log.e(TAG, "onRewardedVideoAdLeftApplication: Make After Fail On Swipe Life Line..");
                        }

                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            adLoading.dismiss();
                            Log.e(TAG, "onRewardedVideoAdFailedToLoad: Make After Fail On Swipe Life Line..");
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(IQQuizQuestionActivity.this);
                            builder1.setCancelable(false);
                            builder1.setTitle("Fail!!");
                            builder1.setMessage("Video not available please try again after some time...");
                            builder1.setNegativeButton("Dismiss", (dialogInterface, i1) -> {
                                dialogInterface.dismiss();
                                circleTimer.resumeTimer();
                            });
                            builder1.show();
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            Log.e(TAG, "onRewardedVideoCompleted: Make After Fail On Swipe Life Line..");
                        }
                    });
                }, view1 -> circleTimer.resumeTimer());
            }
        });
        // Phone a friend opens a dialog that reveals the answer; the flag is cleared and the timer
        // resumed only when that dialog is closed.
        ivPhoneFriend.setOnClickListener(view -> {
            circleTimer.pauseTimer();
            if (lifeLinePhoneFriendAvailable) {
                askForConfirmationDialog("Are You Sure You Want To Use Phone Friend ?", view1 -> _showPhonoFriendDialog(view2 -> {
                    circleTimer.resumeTimer();
                    lifeLinePhoneFriendAvailable = false;
                }), view12 -> circleTimer.resumeTimer());
            } else if (googleRewardedVideoAd.isLoaded()) {
                askForConfirmationDialogAd("This life line already used, watch Ad to unlock the life line.", view1 -> {
                    // Code 2 unlocks phone a friend when the reward arrives.
                    lifeLineClikedPosition = 2;
                    googleRewardedVideoAd.show();
                }, view12 -> circleTimer.resumeTimer());
            } else {
                // Load-on-demand path for phone a friend, following the same steps as the other
                // three lifelines.
                askForConfirmationDialogAd("This life line already used, watch Ad to unlock the life line.", view1 -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setView(R.layout.iqloading_dialog);
                    adLoading = builder.create();
                    adLoading.setCanceledOnTouchOutside(false);
                    adLoading.setCancelable(false);
                    adLoading.show();
                    loadRewardedVideoAd(new RewardedVideoAdListener() {
                        @Override
                        public void onRewardedVideoAdLoaded() {
                            Log.e(TAG, "onRewardedVideoAdLoaded: Make After Fail On Phono Friend Life Line Click ...");
                            adLoading.dismiss();
                            if (googleRewardedVideoAd.isLoaded()) {
                                googleRewardedVideoAd.show();
                            }
                        }

                        @Override
                        public void onRewardedVideoAdOpened() {
                            Log.e(TAG, "onRewardedVideoAdOpened: Make After Fail On Phono Friend Life Line Click ...");
                        }

                        @Override
                        public void onRewardedVideoStarted() {
                            Log.e(TAG, "onRewardedVideoStarted: Make After Fail On Phono Friend Life Line Click ...");
                            circleTimer.pauseTimer();
                        }

                        @Override
                        public void onRewardedVideoAdClosed() {
                            Log.e(TAG, "onRewardedVideoAdClosed: Make After Fail On Phono Friend Life Line Click ...");
                            lifeLineClikedPosition = -1;
                            circleTimer.resumeTimer();

                            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadRewardedVideoAd(googleRewardedVideoAdListener);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onRewarded(RewardItem rewardItem) {
                            Log.e(TAG, "onRewarded: Make After Fail On Phono Friend Life Line Click ...");
                            lifeLinePhoneFriendAvailable = true;
                        }

                        @Override
                        public void onRewardedVideoAdLeftApplication() {
                            Log.e(TAG, "onRewardedVideoAdLeftApplication: Make After Fail On Phono Friend Life Line Click ...");
                        }


                        @Override
                        public void onRewardedVideoAdFailedToLoad(int i) {
                            Log.e(TAG, "onRewardedVideoAdFailedToLoad: Make After Fail On Phono Friend Life Line Click ...");
                            adLoading.dismiss();
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(IQQuizQuestionActivity.this);
                            builder1.setCancelable(false);
                            builder1.setTitle("Fail!!");
                            builder1.setMessage("Video not available please try again after some time...");
                            builder1.setNegativeButton("Dismiss", (dialogInterface, i1) -> {
                                dialogInterface.dismiss();
                                circleTimer.resumeTimer();
                            });
                            builder1.show();
                        }

                        @Override
                        public void onRewardedVideoCompleted() {
                            Log.e(TAG, "onRewardedVideoCompleted: Make After Fail On Phono Friend Life Line Click ...");
                        }
                    });
                }, view12 -> circleTimer.resumeTimer());
            }
            // As with the audience poll, the second interstitial is shown on every tap of this
            // icon.
            mInterstitialAd.show();
        });
    }

    /**
     * This interstitial is the one whose close opens the game-over dialog.
     */
    private void loadInterstitialAd() {
        _googleInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Setting the listener before loadAd sends this request's callbacks to the given listener.
     * Because the instance is shared, the previous listener stops receiving callbacks from this
     * point on.
     */
    public void loadRewardedVideoAd(RewardedVideoAdListener rewardedVideoAdListener) {
        Log.e(TAG, "loadRewardedVideoAd: Makking Request");
        googleRewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
        googleRewardedVideoAd.loadAd(IQQuizAdsId.getSingleton().getGoogleAdMobeRewaredVideoId(), new AdRequest.Builder().build());
    }

    /**
     * Finds every view, applies the saved sound setting to the timer and icon, attaches the
     * option, quit, sound and price handlers, then clears the board. lifeLineEventListeners and
     * _LoadNewQuestion rely on the fields assigned here.
     */
    private void initViews() {
        priceListAdapter = new IQQuizRcvPriceListAdapter(qPriceString);
        rcvPriceList = (RecyclerView) findViewById(R.id.rcvPriceList);
        // Reverse layout puts index 0, the smallest prize, at the bottom of the list and the top
        // prize at the top.
        rcvPriceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, true));
        rcvPriceList.setAdapter(priceListAdapter);
        rlPriceListContainer = (RelativeLayout) findViewById(R.id.rlPriceList);
        // The list starts visible; the end of the first countdown slides it away.
        rlqPriceListIsVisible = true;
        rlPriceListContainer.animate().translationX(0).setDuration(1000).start();
        ivQuite = (ImageView) findViewById(R.id.ivQuite);
        ivSound = (ImageView) findViewById(R.id.ivSound);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        ivAudiencePoll = (ImageView) findViewById(R.id.ivAudiencePoll);
        ivPhoneFriend = (ImageView) findViewById(R.id.ivPhoneFriend);
        circleTimer = (IQQuizCircleTimer) findViewById(R.id.circleTimer);
        // The stored sound preference sets both the timer sound and the icon, so the two start out
        // in agreement.
        if (IQQuizPrefManager.getInstance(this).getSound()) {
            circleTimer.setSoundOn();
            ivSound.setImageResource(R.drawable.sound_on_button);
        } else {
            circleTimer.setSoundOff();
            ivSound.setImageResource(R.drawable.sound_off_button);
        }
        ivSwipe = (ImageView) findViewById(R.id.ivSwipe);
        ivFiftyFifty = (ImageView) findViewById(R.id.ivFiftyFifty);

        tvQuestion = (TextView) findViewById(R.id.tvQuestion);
        rlOptionA = (RelativeLayout) findViewById(R.id.rlOptionA);
        tvOptionA = (TextView) findViewById(R.id.tvOptionA);
        rlOptionB = (RelativeLayout) findViewById(R.id.rlOptionB);
        tvOptionB = (TextView) findViewById(R.id.tvOptionB);
        rlOptionC = (RelativeLayout) findViewById(R.id.rlOptionC);
        tvOptionC = (TextView) findViewById(R.id.tvOptionC);
        rlOptionD = (RelativeLayout) findViewById(R.id.rlOptionD);
        tvOptionD = (TextView) findViewById(R.id.tvOptionD);
        // Option tap: only the tapped panel stays enabled while the confirmation is open, and the
        // timer keeps running meanwhile. Confirming pauses the timer and starts the reveal;
        // cancelling enables all four panels again.
        rlOptionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClick(true, view.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option A ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        circleTimer.pauseTimer();
                        selectRightOption("A");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableClick(false, 0);
                    }
                });
            }
        });
        // Same flow as option A, for panel B.
        rlOptionB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClick(true, view.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option B ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        circleTimer.pauseTimer();
                        selectRightOption("B");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableClick(false, 0);
                    }
                });
            }
        });
        rlOptionC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClick(true, view.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option C ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        circleTimer.pauseTimer();
                        selectRightOption("C");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableClick(false, 0);
                    }
                });
            }
        });
        rlOptionD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableClick(true, view.getId());
                askForConfirmationDialog("Are You Sure You Want To Select Option D ?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        circleTimer.pauseTimer();
                        selectRightOption("D");
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        disableClick(false, 0);
                    }
                });
            }
        });
        // Quit pauses the timer and asks for confirmation. Confirming marks the game as quit, so
        // gameOverDialog pays the prize of the last correct answer instead of a safe level.
        ivQuite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!closeDialogShowing) {
                    circleTimer.pauseTimer();
                    closeDialogShowing = true;
                    askForConfirmationDialog("Are You Sure You Want To Exit Game ?", view1 -> {
                        isFromQuite = true;
                        closeDialogShowing = false;
                        _showAdOnClose();


                    }, view1 -> {
                        closeDialogShowing = false;
                        circleTimer.resumeTimer();
                    });
                }
            }
        });
        // Toggles the stored sound preference and mirrors it on the timer and the icon;
        // playNextQuestionSound and playGameOverSound read the same preference each time they run.
        ivSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (IQQuizPrefManager.getInstance(getApplication()).getSound()) {
                    circleTimer.setSoundOff();
                    IQQuizPrefManager.getInstance(getApplication()).setSound(false);
                    ivSound.setImageResource(R.drawable.sound_off_button);
                } else {
                    circleTimer.setSoundOn();
                    IQQuizPrefManager.getInstance(getApplication()).setSound(true);
                    ivSound.setImageResource(R.drawable.sound_on_button);

                }
            }
        });
        // Toggles the prize list. Hiding works as for the background touch; showing passes
        // countQuestion to the adapter, enables the root again so a background touch can hide the
        // list, and slides the panel back to 0.
        tvPrice.setOnClickListener(view -> {
            if (rlqPriceListIsVisible) {
                rlPriceListContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        activityRoot.setEnabled(false);
                        rlqPriceListIsVisible = false;
                        rlPriceListContainer.animate().translationX(rlPriceListContainer.getWidth()).setDuration(1000).start();

                    }
                });
            } else {
                activityRoot.setEnabled(true);
                priceListAdapter.setCurrentQuestionPrice(countQuestion);
                rlqPriceListIsVisible = true;
                rlPriceListContainer.animate().translationX(0).setDuration(1000).start();
            }

        });
        // Clears any text and highlight before the first question arrives.
        removeOldQuestionData();
    }


    /**
     * Called once an option is confirmed; the letter is the player's choice, which the reveal
     * compares with the stored answer.
     */
    public void selectRightOption(String rightOption) {
        runSelectionAnimation(rightOption);
    }

    /**
     * Any letter other than A, B or C falls through to the D reveal.
     */
    private void runSelectionAnimation(String right) {
        Log.e(TAG, "runSelectionAnimation: --------");
        if (right.equals("A")) {

            selectedOptionA();

        } else if (right.equals("B")) {

            selectedOptionB();

        } else if (right.equals("C")) {

            selectedOptionC();

        } else {

            selectedOptionD();

        }
    }

    /**
     * Reveal for option A, built from delayed posts on the main thread: the panel goes red, plain,
     * green, plain every 250 ms from 0 to 1750 ms, then the verdict runs. The verdict is posted
     * after the 1750 ms reset with the same delay, so it runs after that reset and its colour is
     * the one that stays.
     */
    private void selectedOptionA() {
        rlOptionA.setBackgroundResource(R.drawable.left_red_option_button);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 250);

        // Green


        // 1st

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_green_option_button);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 750);

        // Red


        // 2nd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_red_option_button);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 1250);

        // Green


        // 3rd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_green_option_button);
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionA.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 1750);

        // Correct: A stays green and, one second later, the answer is counted and the
        // next-question dialog opens. Wrong: A turns red, the right option turns green with its
        // own side's drawable, and one second later onTimeEnd ends the game.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (question.getAns().equals("A")) {
                    // Correct Ans
                    rlOptionA.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Raised before the dialog, so _LoadNewQuestion and any later game
                            // over read the new count.
                            countQuestion = countQuestion + 1;
                            showNextQuestionDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    _LoadNewQuestion();
                                }
                            });
                        }
                    }, 1000);
                } else if (question.getAns().equals("B")) {
                    // Wrong Ans
                    rlOptionA.setBackgroundResource(R.drawable.left_red_option_button);
                    rlOptionB.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else if (question.getAns().equals("C")) {
                    // Wrong Ans
                    rlOptionA.setBackgroundResource(R.drawable.left_red_option_button);
                    rlOptionC.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else {
                    // Wrong Ans
                    rlOptionA.setBackgroundResource(R.drawable.left_red_option_button);
                    rlOptionD.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                }

            }
        }, 1750);

    }

    /**
     * Same timeline as selectedOptionA, on panel B with the right-side drawables.
     */
    private void selectedOptionB() {
        rlOptionB.setBackgroundResource(R.drawable.right_red_option_button);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 250);

        // Green


        // 1st

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_green_option_button);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 750);

        // Red


        // 2nd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_red_option_button);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 1250);

        // Green


        // 3rd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_green_option_button);
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionB.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 1750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Verdict for B: correct keeps B green and moves on, otherwise B turns red, the
                // correct panel turns green and the game ends one second later.
                if (question.getAns().equals("B")) {
                    // Correct Ans
                    rlOptionB.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countQuestion = countQuestion + 1;
                            showNextQuestionDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    _LoadNewQuestion();
                                }
                            });
                        }
                    }, 1000);
                } else if (question.getAns().equals("A")) {
                    // Wrong Ans
                    rlOptionB.setBackgroundResource(R.drawable.right_red_option_button);
                    rlOptionA.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else if (question.getAns().equals("C")) {
                    // Wrong Ans
                    rlOptionB.setBackgroundResource(R.drawable.right_red_option_button);
                    rlOptionC.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else {
                    // Wrong Ans
                    rlOptionB.setBackgroundResource(R.drawable.right_red_option_button);
                    rlOptionD.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                }

            }
        }, 1750);


    }

    /**
     * Same timeline as selectedOptionA, on panel C, which also uses the left-side drawables.
     */
    private void selectedOptionC() {
        rlOptionC.setBackgroundResource(R.drawable.left_red_option_button);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 250);

        // Green


        // 1st

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_green_option_button);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 750);

        // Red


        // 2nd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_red_option_button);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 1250);

        // Green


        // 3rd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_green_option_button);
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionC.setBackgroundResource(R.drawable.left_option_button);

            }
        }, 1750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Verdict for C, with the same outcomes as the other reveals.
                if (question.getAns().equals("C")) {
                    // Correct Ans
                    rlOptionC.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countQuestion = countQuestion + 1;
                            showNextQuestionDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    _LoadNewQuestion();
                                }
                            });
                        }
                    }, 1000);
                } else if (question.getAns().equals("B")) {
                    // Wrong Ans
                    rlOptionC.setBackgroundResource(R.drawable.left_red_option_button);
                    rlOptionB.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else if (question.getAns().equals("A")) {
                    // Wrong Ans
                    rlOptionC.setBackgroundResource(R.drawable.left_red_option_button);
                    rlOptionA.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else {
                    // Wrong Ans
                    rlOptionC.setBackgroundResource(R.drawable.left_red_option_button);
                    rlOptionD.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                }

            }
        }, 1750);


    }

    /**
     * Same timeline as selectedOptionA, on panel D with the right-side drawables.
     */
    private void selectedOptionD() {
        rlOptionD.setBackgroundResource(R.drawable.right_red_option_button);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 250);

        // Green


        // 1st

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_green_option_button);
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 750);

        // Red


        // 2nd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_red_option_button);
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 1250);

        // Green


        // 3rd
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_green_option_button);
            }
        }, 1500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rlOptionD.setBackgroundResource(R.drawable.right_option_button);

            }
        }, 1750);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Verdict for D, with the same outcomes as the other reveals.
                if (question.getAns().equals("D")) {
                    // Correct Ans
                    rlOptionD.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            countQuestion = countQuestion + 1;

                            showNextQuestionDialog(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    _LoadNewQuestion();
                                }
                            });
                        }
                    }, 1000);
                } else if (question.getAns().equals("B")) {
                    // Wrong Ans
                    rlOptionD.setBackgroundResource(R.drawable.right_red_option_button);
                    rlOptionB.setBackgroundResource(R.drawable.right_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else if (question.getAns().equals("C")) {
                    // Wrong Ans
                    rlOptionD.setBackgroundResource(R.drawable.right_red_option_button);
                    rlOptionC.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                } else {
                    // Wrong Ans
                    rlOptionD.setBackgroundResource(R.drawable.right_red_option_button);
                    rlOptionA.setBackgroundResource(R.drawable.left_green_option_button);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTimeEnd();
                        }
                    }, 1000);
                }

            }
        }, 1750);
    }

    /**
     * With flag true, only the panel whose id matches stays enabled, which is used while a
     * confirmation is open; an id matching none of the four changes nothing. With flag false all
     * four are enabled and id is ignored, which is why callers pass 0.
     */
    public void disableClick(boolean flag, int id) {

        if (flag) {
            switch (id) {
                case R.id.rlOptionA:
                    rlOptionA.setEnabled(true);
                    rlOptionB.setEnabled(false);
                    rlOptionC.setEnabled(false);
                    rlOptionD.setEnabled(false);
                    break;
                case R.id.rlOptionB:
                    rlOptionA.setEnabled(false);
                    rlOptionB.setEnabled(true);
                    rlOptionC.setEnabled(false);
                    rlOptionD.setEnabled(false);
                    break;
                case R.id.rlOptionC:
                    rlOptionA.setEnabled(false);
                    rlOptionB.setEnabled(false);
                    rlOptionC.setEnabled(true);
                    rlOptionD.setEnabled(false);
                    break;
                case R.id.rlOptionD:
                    rlOptionA.setEnabled(false);
                    rlOptionB.setEnabled(false);
                    rlOptionC.setEnabled(false);
                    rlOptionD.setEnabled(true);
                    break;
            }

        } else {

            rlOptionA.setEnabled(true);
            rlOptionB.setEnabled(true);
            rlOptionC.setEnabled(true);
            rlOptionD.setEnabled(true);

        }

    }

    /**
     * Resets the board for a new round: empty texts and price, every panel visible with its plain
     * left or right background, and every panel enabled again, which also undoes a previous
     * fifty-fifty.
     */
    private void removeOldQuestionData() {
        tvQuestion.setText("");
        tvOptionA.setText("");
        tvOptionB.setText("");
        tvOptionC.setText("");
        tvOptionD.setText("");
        tvPrice.setText("");
        rlOptionA.setVisibility(View.VISIBLE);
        rlOptionA.setBackgroundResource(R.drawable.left_option_button);
        rlOptionB.setVisibility(View.VISIBLE);
        rlOptionB.setBackgroundResource(R.drawable.right_option_button);
        rlOptionC.setVisibility(View.VISIBLE);
        rlOptionC.setBackgroundResource(R.drawable.left_option_button);
        rlOptionD.setVisibility(View.VISIBLE);
        rlOptionD.setBackgroundResource(R.drawable.right_option_button);
        disableClick(false, 0);
    }

    /**
     * Starts a round: clears the board, sets the timer length by level, fetches a question and
     * runs the three-second countdown, after which the question is shown and the timer started.
     * Once countQuestion reaches 17, the length of qPrice, every prize has been won and onTimeEnd
     * is called instead.
     */
    public void _LoadNewQuestion() {
        removeOldQuestionData();
        // From the fifth question, index 4, the timer's max count is 45 instead of 30.
        if (countQuestion >= 4) {
            circleTimer.setMaxCount(45);
        } else {
            circleTimer.setMaxCount(30);
        }

        if (countQuestion < qPrice.length) {
            // Fetched before the countdown, so it is ready when onFinish fills the views.
            question = dbHelper.getQuestion(language);
            startCountdownTick = 1;
            showProgressDialog("Starting in 3 seconds");
            // Three-second countdown before the question shows. The label reads 3 -
            // startCountdownTick, so with startCountdownTick starting at 1 the first tick shows 2,
            // the next shows 1 and the last, at startCountdownTick 3, plays the next-question sound.
            new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {

                    showProgressDialog("Starting in " + (3 - startCountdownTick) + " seconds");
                    if (startCountdownTick == 3) {
                        // Play Next Qustion Sound
                        playNextQuestionSound();
                    }
                    startCountdownTick++;
                }

                @Override
                public void onFinish() {
                    // Hides the countdown dialog and slides the prize list away; the root's
                    // enabled state is not touched here.
                    hideProgressDialog();
                    rlPriceListContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            rlqPriceListIsVisible = false;
                            rlPriceListContainer.animate().translationX(rlPriceListContainer.getWidth()).setDuration(1000).start();

                        }
                    });
                    // Questions at index 0 to 8 are timed; from index 9 the timer is not started
                    // and its max count is set to 0.
                    if (countQuestion <= 8) {
                        circleTimer.startTimer(IQQuizQuestionActivity.this);
                    } else {
                        circleTimer.setMaxCount(0);

                    }
                    // The result of questionReaded only decides which message is logged.
                    if (question != null) {
                        if (dbHelper.questionReaded(question.getId(), language)) {
                            Log.e(TAG, "loadQuation: question != null updateLast Question ::  success");
                        } else {
                            Log.e(TAG, "loadQuation: question != null updateLast Question ::  fail");
                        }
                    }
                    question.prityPrint();

                    tvQuestion.setText(question.getQuestion());
                    tvOptionA.setText(question.getOptionA());
                    tvOptionB.setText(question.getOptionB());
                    tvOptionC.setText(question.getOptionC());
                    tvOptionD.setText(question.getOptionD());
                    // The price label uses the same index as qPrice, so for countQuestion 0 it
                    // shows ₹ 1,000.
                    tvPrice.setText(qPriceString[countQuestion]);

                }
            }.start();
        } else {
            onTimeEnd();
        }
    }

    /**
     * Plays only when sound is on. A new player is created for each call and released when
     * playback completes, so players do not pile up across rounds.
     */
    public void playNextQuestionSound() {

        if (IQQuizPrefManager.getInstance(this).getSound()) {
            // MediaPlayer.create returns a prepared player for the raw resource, so start can
            // follow at once.
            final MediaPlayer gameQuestion = MediaPlayer.create(this, R.raw.next_question);
            gameQuestion.start();
            gameQuestion.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    gameQuestion.release();
                }
            });
        }

    }

    /**
     * Both game-over dialogs play this; like the next-question sound, its player is released when
     * playback completes.
     */
    private void playGameOverSound() {
        if (IQQuizPrefManager.getInstance(this).getSound()) {
            MediaPlayer gameOverSound = MediaPlayer.create(this, R.raw.optionlock);
            gameOverSound.setOnCompletionListener(MediaPlayer::release);
            gameOverSound.start();
        }
    }

    /**
     * Builds a non-cancelable two-button dialog with a banner. Each button dismisses the dialog
     * before its callback, so the callback may open the next dialog. Back and outside touches
     * cannot close it, so it goes away only through a button, and one of the two callbacks runs;
     * callers rely on this to resume the timer or enable the options again.
     */
    public void askForConfirmationDialog(String msg, View.OnClickListener onSuccessClick, View.OnClickListener onFailClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.iqalert_dialog_confirmation, null, true);
        builder.setView(dialogView);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tvMessage);
        tvMsg.setText(msg);
        // A new banner request is made every time a confirmation opens.
        AdView adView = (AdView) dialogView.findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AlertDialog alertDialog = builder.create();
        dialogView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onSuccessClick.onClick(view);
            }
        });
        dialogView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onFailClick.onClick(view);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Same dialog as askForConfirmationDialog without the banner, with the buttons relabelled
     * Watch and No; it offers a rewarded video for a spent lifeline.
     */
    private void askForConfirmationDialogAd(String msg, View.OnClickListener onSuccessClick, View.OnClickListener onFailClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.iqalert_dialog_confirmation, null, true);
        builder.setView(dialogView);
        TextView tvMsg = (TextView) dialogView.findViewById(R.id.tvMessage);
        tvMsg.setText(msg);
        AlertDialog alertDialog = builder.create();
        ((Button) dialogView.findViewById(R.id.positiveButton)).setText("Watch");
        ((Button) dialogView.findViewById(R.id.negativeButton)).setText("No");

        dialogView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onSuccessClick.onClick(view);
            }
        });
        dialogView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                onFailClick.onClick(view);
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Reuses one ProgressDialog: the first call creates and shows it, and later calls only change
     * the message if it is showing, or show it again if it was dismissed. The countdown calls this
     * on every tick to update the seconds.
     */
    public void showProgressDialog(String msg) {
     if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
         progressDialog.setMessage(msg);
         progressDialog.setCanceledOnTouchOutside(false);
         progressDialog.setCancelable(false);
         progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
            } else {
                progressDialog.setMessage(msg);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
    }

    /**
     * Expects showProgressDialog to have run at least once, since progressDialog is created only
     * there; _LoadNewQuestion shows it before starting the countdown whose finish calls this.
     */
    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * After six seconds taps the panel of the correct answer, which then goes through the same
     * confirmation dialog as a player's tap; an answer letter outside A to D taps nothing.
     */
    private void _runTest() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (question.getAns()) {
                    case "A":
                        rlOptionA.performClick();
                        break;
                    case "B":
                        rlOptionB.performClick();
                        break;
                    case "C":
                        rlOptionC.performClick();
                        break;
                    case "D":
                        rlOptionD.performClick();
                        break;
                }
            }
        }, 6000);
    }


    /**
     * Called by the circle timer through the listener interface, and directly after a wrong answer
     * or after the last question; all of these reach the game-over path with isFromQuite false.
     */
    @Override
    public void onTimeEnd() {
        _showAdOnClose();


    }

 /**
  * Non-cancelable dialog shown after a correct answer. Its button dismisses the dialog and runs
  * the given callback, which every caller here uses to load the next question.
  */
 public void showNextQuestionDialog(View.OnClickListener btnNextClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.iqalert_dialog_correct, null, true);
        builder.setView(dialogView);
        AdView adView = (AdView) dialogView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        AlertDialog alertDialog = builder.create();
        dialogView.findViewById(R.id.btnNext).setOnClickListener(view -> {
            alertDialog.dismiss();
            btnNextClick.onClick(view);
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        // Skips showing when the activity is finishing, since the reveal's delayed posts can still
        // run at that point.
        if (!isFinishing()) alertDialog.show();
    }

    /**
     * The close button starts disabled. When the phone-friend view invokes the callback passed to
     * start, the labels switch to a connected state, and 500 ms later the answer letter and that
     * option's text are shown and the button is enabled. Closing dismisses the dialog and runs
     * onCloseClick.
     */
    private void _showPhonoFriendDialog(View.OnClickListener onCloseClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.iqalert_dialog_joker, null, true);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
     AdView adView = (AdView) dialogView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        ((IQQuizPhoneFriendView) dialogView.findViewById(R.id.phoneFriendView)).start(view -> {
            ((TextView) dialogView.findViewById(R.id.tvConnection)).setText("Connected");
            ((TextView) dialogView.findViewById(R.id.tvAns)).setText("Listening Ans....");
            // Reads question when the delay ends, so it shows whichever question is current at
            // that moment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    switch (question.getAns()) {
                        case "A":
                            ((TextView) dialogView.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionA());
                            break;
                        case "B":
                            ((TextView) dialogView.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionB());
                            break;
                        case "C":
                            ((TextView) dialogView.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionC());
                            break;
                        case "D":
                            ((TextView) dialogView.findViewById(R.id.tvAns)).setText("Ans is " + question.getAns() + " : " + question.getOptionD());
                            break;
                    }
                    // Enabled after the switch, so the player can close the dialog even if the
                    // answer letter matched no case.
                    dialogView.findViewById(R.id.btnClose).setEnabled(true);
                }
            }, 500);

        });
        dialogView.findViewById(R.id.btnClose).setOnClickListener(view -> {
            alertDialog.dismiss();
            onCloseClick.onClick(view);
        });
        // Disabled before show(), so the dialog cannot be closed before the answer has been
        // written.
        dialogView.findViewById(R.id.btnClose).setEnabled(false);
        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

 /**
  * Shows the poll dialog and, 100 ms later, starts the poll view's animation with the correct
  * letter and the close button. Closing dismisses the dialog and runs closeClick, which is where
  * the caller spends the lifeline.
  */
 private void showAudiencePoll(View.OnClickListener closeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.iqalert_dialog_audience_poll, null, true);
        builder.setView(dialogView);

        AlertDialog alertDialog = builder.create();
        AdView adView = (AdView) dialogView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Posted with a delay, so the animation starts after show() below has been called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((IQQuizAudiencePoll) dialogView.findViewById(R.id.audiencePoll)).startAudiencePullAnimation(question.getAns(), (Button) dialogView.findViewById(R.id.btnClose));

            }
        }, 100);
        dialogView.findViewById(R.id.btnClose).setOnClickListener(view -> {
            alertDialog.dismiss();
            closeClick.onClick(view);
        });
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rewarded ad instance is tied to this activity and destroyed with it, and so is the
        // Facebook interstitial, so a late load no longer shows on a closed screen.
        googleRewardedVideoAd.destroy(this);
        interstitialAd.destroy();
    }

    /**
     * The only way into gameOverDialog besides _googleInterstitialAd's close callback. If that
     * interstitial is loaded it is shown and its onAdClosed opens the dialog; otherwise the dialog
     * opens at once.
     */
    public void _showAdOnClose() {
        if (_googleInterstitialAd.isLoaded()) {
            _googleInterstitialAd.show();
        } else {
            gameOverDialog();
        }

    }

    /**
     * Turns countQuestion from the count of correct answers into the index of the last prize won,
     * then shows one of two end dialogs. Both offer a return to the menu or saving the result
     * locally, and both buttons finish the activity with RESULT_OK.
     */
    public void gameOverDialog() {

        // Example: after three correct answers countQuestion is 3 and becomes 2, so qPrice[2] is
        // 5000. With no correct answer it becomes -1, and every amount below then falls back to 0.
        countQuestion--;
        // Quit branch: the player keeps the prize of the last correct answer, shown as a plain
        // number.
        if (isFromQuite) {

            AlertDialog.Builder builderGameOver = new AlertDialog.Builder(this);
            View dialogViewGameOver = getLayoutInflater().inflate(R.layout.iqalert_dialog_end, null, true);
            builderGameOver.setView(dialogViewGameOver);

            AdView adView = (AdView) dialogViewGameOver.findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            AlertDialog alertDialogGameOver = builderGameOver.create();
            // Keeps the index within 0 to 16 before qPrice is read.
            if (countQuestion >= qPrice.length) {
                countQuestion = countQuestion - 1;
            }
            ((TextView) dialogViewGameOver.findViewById(R.id.tvWonPrice)).setText("$ " + (countQuestion >= 0 ? qPrice[countQuestion] : 0));
            // Main menu shows the second interstitial if it is loaded and closes the game without
            // saving.
            dialogViewGameOver.findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogGameOver.dismiss();
                    if (mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }
                    // setResult comes before finish, so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
            });
            // Saves one row through dbHelper with the name, prize, the four lifeline flags,
            // language, a time stamp and gameQuite 1, then finishes; the insert result only feeds
            // a log call.
            dialogViewGameOver.findViewById(R.id.btnUploadScore).setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SimpleDateFormat")
                @Override
                public void onClick(View view) {
                    alertDialogGameOver.dismiss();
                    // Store the score locally
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", userName);
                    // Uses the same guarded index as the label, so the saved prize matches what
                    // this dialog displayed.
                    contentValues.put("winprice", (countQuestion >= 0 ? qPrice[countQuestion] : 0));
                    // Flags are saved as still available: 1 means the lifeline was unused or was
                    // unlocked again by a video, 0 that it was spent.
                    contentValues.put("phonefriend", (lifeLinePhoneFriendAvailable ? 1 : 0));
                    contentValues.put("fiftyfifty", (lifeLineFiftyFiftyAvailable ? 1 : 0));
                    contentValues.put("audiencepoll", (lifeLineAudiencePollAvailable ? 1 : 0));
                    contentValues.put("swap", (lifeLineSwipAvailable ? 1 : 0));
                    contentValues.put("lan", language);
                    // Time stamp from the device clock as day/month/year, followed by hours on a
                    // 12-hour clock, minutes and an AM/PM marker.
                    contentValues.put("createdAt", new SimpleDateFormat("dd/MM/yyyy h:mm a").format(new Date(System.currentTimeMillis())));
                    contentValues.put("gameQuite", 1);
                    if (dbHelper.addUserData(contentValues)) {
                        Log.e(TAG, "onClick: UserData Inserted");
                    } else {
                        Log.e(TAG, "onClick: UserData Inserted");
                    }

                    setResult(RESULT_OK);
                    finish();
                }
            });
            alertDialogGameOver.setCanceledOnTouchOutside(false);
            alertDialogGameOver.setCancelable(false);
            // An exception while showing the dialog is caught and printed, and the sound is then
            // skipped.
            try {
                if (!isFinishing()) alertDialogGameOver.show();
                playGameOverSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Loss branch, reached by a timeout, a wrong answer or the end of the question list;
            // unlike the quit branch it requests no banner.
            AlertDialog.Builder builderGameOver = new AlertDialog.Builder(this);
            View dialogViewGameOver = getLayoutInflater().inflate(R.layout.iqalert_dialog_end, null, true);
            builderGameOver.setView(dialogViewGameOver);

            // Worked examples for the amount below: countQuestion 6 gives qPrice[6] 80000, at
            // least 10000 but below 320000, so 10000 is shown; 9 gives 640000, so 320000; 2 gives
            // 5000, so 0; 16 gives 70000000, which is kept in full.
            AlertDialog alertDialogGameOver = builderGameOver.create();
            // A wrong answer falls back to the last safe level, except on the top prize
            ((TextView) dialogViewGameOver.findViewById(R.id.tvWonPrice)).setText("$ " + (countQuestion >= 0 ? ((qPrice[countQuestion] == 70000000) ? qPrice[countQuestion] : (qPrice[countQuestion] >= 320000 ? 320000 : (qPrice[countQuestion] >= 10000 ? 10000 : 0))) : 0));
            dialogViewGameOver.findViewById(R.id.btnMainMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialogGameOver.dismiss();
                    if (mInterstitialAd.isLoaded())mInterstitialAd.show();
                    setResult(RESULT_OK);
                    finish();
                }
            });
            // Unlike the quit branch, this button shows the second interstitial before saving; the
            // stored prize uses the same safe-level rule as the label.
            dialogViewGameOver.findViewById(R.id.btnUploadScore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    alertDialogGameOver.dismiss();

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("name", userName);
                    contentValues.put("winprice", (countQuestion >= 0 ? ((qPrice[countQuestion] == 70000000) ? qPrice[countQuestion] : (qPrice[countQuestion] >= 320000 ? 320000 : (qPrice[countQuestion] >= 10000 ? 10000 : 0))) : 0));
                    contentValues.put("phonefriend", (lifeLinePhoneFriendAvailable ? 1 : 0));
                    contentValues.put("fiftyfifty", (lifeLineFiftyFiftyAvailable ? 1 : 0));
                    contentValues.put("audiencepoll", (lifeLineAudiencePollAvailable ? 1 : 0));
                    contentValues.put("swap", (lifeLineSwipAvailable ? 1 : 0));
                    contentValues.put("lan", language);
                    contentValues.put("createdAt", new SimpleDateFormat("dd/MM/yyyy h:mm a").format(new Date(System.currentTimeMillis())));
                    contentValues.put("gameQuite", 1);
                    if (dbHelper.addUserData(contentValues)) {
                        Log.e(TAG, "onClick: UserData Inserted");
                    } else {
                        Log.e(TAG, "onClick: UserData Inserted");
                    }

                    setResult(RESULT_OK);
                    finish();
                }
            });
            alertDialogGameOver.setCanceledOnTouchOutside(false);
            alertDialogGameOver.setCancelable(false);
            try {
                if (!isFinishing()) alertDialogGameOver.show();

                playGameOverSound();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Nothing about the game is written to outState, so a recreated activity runs onCreate again
     * with every field at its initial value.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e(TAG, "onSaveInstanceState");
    }

    /**
     * Back opens the same exit confirmation as the quit icon, including its guard against a second
     * open dialog.
     */
    @Override
    public void onBackPressed() {
        ivQuite.performClick();
    }


}
