/*
 * Checks the cheque screen, filling the game table through the leaderboard test's saveGame helper.
 * The first test shows that with no id extra the screen shows the highest prize, that prize in
 * words, the date split into day, month and year, and the name, with used lifelines drawn at 0.3
 * alpha. The second test follows the share button through the storage permission request to a
 * chooser that carries a PNG from the file provider.
 */
package com.brimetia.kbcquiz2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IQQuizAchievementActivityTest extends IQQuizTestBase {

    /**
     * Reads a text view's text as a String so that assertEquals can compare it.
     */
    private static String text(IQQuizAchievementActivity cheque, int id) {
        return ((TextView) cheque.findViewById(id)).getText().toString();
    }

    @Test
    public void chequeShowsTheBestResultWithUsedLifelinesDimmed() {
        // Low is saved first and has a later date and a smaller prize, so showing Meera proves the
        // cheque chooses by prize, not by date or insertion order.
        IQQuizLeaderboardActivityTest.saveGame("Low", "1000", 1, "01/02/2024 9:05 AM");
        IQQuizLeaderboardActivityTest.saveGame("Meera", "640000", 0, "07/11/2023 10:45 PM");
        IQQuizAchievementActivity cheque = start(IQQuizAchievementActivity.class, null);
        assertEquals("640000", text(cheque, R.id.tvPrice));
        assertEquals("Six Lakh Forty Thousand", text(cheque, R.id.tvPriceInWords));
        // The stored date is split in day/month/year order: "07/11/2023" gives day 07, month 11
        // and year 2023.
        assertEquals("07", text(cheque, R.id.tvDay));
        assertEquals("11", text(cheque, R.id.tvMonth));
        assertEquals("2023", text(cheque, R.id.tvYear));
        assertEquals("Meera", text(cheque, R.id.tvName));
        // The game stores 0 for a used lifeline: here all four were used.
        assertEquals(.3f, cheque.findViewById(R.id.ivAudience).getAlpha(), 0.01f);
        assertEquals(.3f, cheque.findViewById(R.id.ivPhoneFriend).getAlpha(), 0.01f);
        assertEquals(.3f, cheque.findViewById(R.id.ivFiftyFifty).getAlpha(), 0.01f);
        assertEquals(.3f, cheque.findViewById(R.id.ivSwap).getAlpha(), 0.01f);

        // With an id extra the cheque shows that game instead. saveGame stores 1 for the first
        // three lifelines but always 0 for swap, so those three stay at full alpha and swap is
        // dimmed.
        IQQuizAchievementActivity unused = start(IQQuizAchievementActivity.class, new Intent()
                .putExtra("id", (int) IQQuizLeaderboardActivityTest.saveGame("Kiran", "2000", 1, "01/02/2024 9:05 AM")));
        assertEquals(1f, unused.findViewById(R.id.ivAudience).getAlpha(), 0.01f);
        assertEquals(1f, unused.findViewById(R.id.ivFiftyFifty).getAlpha(), 0.01f);
        assertEquals(.3f, unused.findViewById(R.id.ivSwap).getAlpha(), 0.01f);
    }

    @Test
    public void shareAsksForStorageThenOffersThePngThroughTheFileProvider() {
        IQQuizLeaderboardActivityTest.saveGame("Meera", "10000", 1, "07/11/2023 10:45 PM");
        IQQuizAchievementActivity cheque = start(IQQuizAchievementActivity.class, null);
        // From Android 13 on the storage permission is always denied, and the cache needs none.
        cheque.findViewById(R.id.ivShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(cheque).getNextStartedActivity().getAction());

        int sdk = Build.VERSION.SDK_INT;
        // Pretending to run on Android 9 makes the share ask for the storage permission first. The
        // finally block puts the real value back so later code sees it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            cheque.findViewById(R.id.ivShare).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Before the permission is answered, nothing has opened the chooser.
        assertNotEquals(Intent.ACTION_CHOOSER, shadowOf(cheque).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(cheque).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(cheque).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Feeding the grant back through the callback with request code 1001 lets the share
        // continue to the chooser.
        cheque.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(cheque).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.brimetia.kbcquiz2019.provider", uri.getAuthority());
        // The file is looked up by the content URI's last path segment in the image folder under
        // the cache directory, and it must be a non-empty PNG.
        File png = new File(new File(cheque.getCacheDir(), "image"), uri.getLastPathSegment());
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }
}
