/*
 * Shows one leaderboard record as a cheque. The record comes from the database helper, looked up
 * by the intent's "id" extra when present, and fills in the date, the name, the amount in digits
 * and words, and four lifeline icons. The share button draws the cheque layout into a PNG in the
 * app cache, exposes it through a FileProvider and opens a share chooser. Below Android 13 it
 * first requests storage permission if that is not yet granted. An AdMob banner and a Facebook
 * interstitial load in onCreate; the interstitial shows itself as soon as it loads and is
 * destroyed in onDestroy.
 */
package com.brimetia.kbcquiz2019;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.brimetia.kbcquiz2019.model.IQQuizLeaderbordUser;
import com.brimetia.kbcquiz2019.util.IQQuizDBHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class IQQuizAchievementActivity extends AppCompatActivity {

    private TextView tvDay, tvMonth, tvYear, tvName, tvAccNo, tvPrice, tvPriceInWords;
    private ImageView ivAudience, ivPhoneFriend, ivFiftyFifty, ivSwap;
    private RelativeLayout rlCheque;
    private AdView mAdView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iqactivity_achivment);
        //--------- Admob banner Add
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest1);

        //---------- Facebook Interestial ads
        requstfbfull();
        // rlCheque is the view that _share draws, so it is looked up here, before the share button
        // can be pressed.
        rlCheque = findViewById(R.id.rlCheque);
        // Maps each amount the screen can show to its words in lakh/crore numbering. Words are
        // looked up by exact key, so an amount that is not a key gets no words from this map.
        HashMap<Integer, String> map = new HashMap<>();
        map.put(0, "Zero");
        map.put(1000, "One Thousand Only");
        map.put(2000, "Two Thousand Only");
        map.put(5000, "Five Thousand Only");
        map.put(10000, "Ten Thousand Only");
        map.put(20000, "Twenty Thousand Only");
        map.put(40000, "Forty Thousand Only");
        map.put(80000, "Eighty Thousand Only");
        map.put(160000, "One Lakh Sixty Thousand Only");
        map.put(320000, "Three Lakh Twenty Thousand Only");
        map.put(640000, "Six Lakh Forty Thousand");
        map.put(1250000, "Twelve Lakh Fifty Thousand Only");
        map.put(2500000, "Twenty Five Lakh Only");
        map.put(5000000, "Fifty Lakh Only");
        map.put(10000000, "One Crore Only");
        map.put(30000000, "Three Crore Only");
        map.put(50000000, "Five Crore Only");
        map.put(70000000, "Seven Crore Only");

        IQQuizDBHelper databaseHelper = new IQQuizDBHelper(this);
        IQQuizLeaderbordUser leaderbordUser;
        // -1 marks a missing "id" extra. Once the extra is known to be present, the 0 default on
        // the next line is never used.
        if (getIntent().getIntExtra("id", -1) != -1)
            leaderbordUser = databaseHelper.getMaxPriceUser(getIntent().getIntExtra("id", 0));
        else
            leaderbordUser = databaseHelper.getMaxPriceUser();


        tvDay = findViewById(R.id.tvDay);
        tvMonth = findViewById(R.id.tvMonth);
        tvYear = findViewById(R.id.tvYear);

        tvName = findViewById(R.id.tvName);
        tvAccNo = findViewById(R.id.tvAccNo);
        tvPrice = findViewById(R.id.tvPrice);
        tvPriceInWords = findViewById(R.id.tvPriceInWords);

        ivAudience = findViewById(R.id.ivAudience);
        ivPhoneFriend = findViewById(R.id.ivPhoneFriend);
        ivFiftyFifty = findViewById(R.id.ivFiftyFifty);
        ivSwap = findViewById(R.id.ivSwap);


        // With no record, every field below keeps what the layout gives it, but the share button
        // is still wired.
        if (leaderbordUser != null) {
            // When isGameQuite is true the stored amount is shown as it is. Otherwise it is
            // rounded down to the highest of 70000000, 320000, 10000 or 0 that it reaches.
            if (leaderbordUser.isGameQuite()) {
                tvPrice.setText(leaderbordUser.getWinPrice());
                tvPriceInWords.setText(map.get(Integer.valueOf(leaderbordUser.getWinPrice())));
            } else {

                // Example: a stored 640000 fails the first test and passes the 320000 test, so the
                // cheque shows 320000 with "Three Lakh Twenty Thousand Only"; a stored 5000 falls
                // through to 0. getWinPrice must hold a plain integer string, or Integer.valueOf
                // throws NumberFormatException.
                if (Integer.valueOf(leaderbordUser.getWinPrice()) >= 70000000) {
                    tvPrice.setText("70000000");
                    tvPriceInWords.setText(map.get(70000000));
                } else if (Integer.valueOf(leaderbordUser.getWinPrice()) >= 320000) {
                    tvPrice.setText("320000");
                    tvPriceInWords.setText(map.get(320000));
                } else if (Integer.valueOf(leaderbordUser.getWinPrice()) >= 10000) {
                    tvPrice.setText("10000");
                    tvPriceInWords.setText(map.get(10000));
                } else {
                    tvPrice.setText("0");
                    tvPriceInWords.setText(map.get(0));
                }

            }
            try {
                // createdAt is parsed with the day/month/year hour:minute AM-PM pattern and then
                // reformatted as day/month/year only. Splitting on "/" therefore always yields
                // exactly three parts: a two-digit day, a two-digit month and a four-digit year.
                SimpleDateFormat simple = new SimpleDateFormat("dd/MM/yyyy");
                Date date = new SimpleDateFormat("dd/MM/yyyy h:mm a").parse(leaderbordUser.getCreatedAt());
                String[] dates = simple.format(date).split("/");
                tvDay.setText(dates[0]);
                tvMonth.setText(dates[1]);
                tvYear.setText(dates[2]);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tvName.setText(leaderbordUser.getUserName());
            // A used lifeline is dimmed to 30% opacity. An unused one stays fully opaque. The game
            // stores 1 for a lifeline still available and 0 for a used one.
            ivAudience.setAlpha(leaderbordUser.isAudiencePoll() ? 1f : .3f);
            ivPhoneFriend.setAlpha(leaderbordUser.isPhoneFriend() ? 1f : .3f);
            ivFiftyFifty.setAlpha(leaderbordUser.isFiftyFifty() ? 1f : .3f);
            ivSwap.setAlpha(leaderbordUser.isSwape() ? 1f : .3f);
        }
        findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing runs at once if storage permission is already held, or from Android 13
                // on, which always denies it; the image goes to the cache, which needs none.
                // Otherwise it runs from onRequestPermissionsResult after the user grants it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(IQQuizAchievementActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    _share();
                else
                    ActivityCompat.requestPermissions(IQQuizAchievementActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            }
        });
    }

    private InterstitialAd interstitialAd;

    /**
     * Creates a new interstitial for the placement in R.string.fb_interstitial, attaches a
     * listener whose only action is to show the ad once loaded, and starts the load. onDestroy
     * calls destroy on the field set here.
     */
    public void requstfbfull() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        // Set listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            // Because the ad is shown from the load callback, it appears whenever loading
            // finishes, with no further trigger from this screen.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    public void _share() {
        // Both dimensions grow by one twentieth of the cheque's height, and the translate below
        // shifts the drawing by half of that, leaving an equal light-gray border on every side.
        // Example: a 600x800 cheque gives 800/20 = 40, so a 640x840 bitmap and a 20-pixel shift.
        // The view must already be laid out, since a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(rlCheque.getWidth() + rlCheque.getHeight() / 20, rlCheque.getHeight() + rlCheque.getHeight() / 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        canvas.save();
        canvas.translate(rlCheque.getHeight() / 20 / 2, rlCheque.getHeight() / 20 / 2);
        rlCheque.draw(canvas);
        canvas.restore();
        try {
            // Images go to an image folder under the app cache; mkdirs does nothing when the
            // folder already exists.
            File f = new File(getCacheDir(), "/image");
            f.mkdirs();
            long timeId = System.currentTimeMillis();
            // The file name is the current time in milliseconds, so each share writes a new file
            // and earlier ones stay in the cache.
            File f2 = new File(f, "/" + timeId + ".png");
            f2.createNewFile();
            FileOutputStream fos = new FileOutputStream(f2);
            // PNG is lossless, so the quality value 99 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 99, fos);
            fos.flush();
            fos.close();

            // The authority is the package name plus ".provider". It must match a FileProvider
            // registered for a path that covers this cache folder, or getUriForFile throws
            // IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", f2);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // Lets the receiving app read the content URI, which it could not open otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_TEXT, "Download " + getString(R.string.app_name) + " App At:\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share Using"));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the interstitial's listener, so a late load no longer shows on a closed screen.
        interstitialAd.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1001 is the request code the share button uses. An empty grantResults means the request
        // was cancelled, and a denial does nothing.
        if (requestCode == 1001 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            _share();
        }
    }
}
