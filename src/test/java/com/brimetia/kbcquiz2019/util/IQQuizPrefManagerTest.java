/*
 * Checks that IQQuizPrefManager starts with sound on, English and no rating recorded, and that
 * values set through its setters read back on the same instance.
 */
package com.brimetia.kbcquiz2019.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IQQuizPrefManagerTest {

    @Test
    public void defaultsAndStoredValues() {
        // Clearing the static instance makes getInstance build a new manager, so the defaults
        // below are not read from a manager another test has already changed.
        ReflectionHelpers.setStaticField(IQQuizPrefManager.class, "instance", null);
        IQQuizPrefManager prefs = IQQuizPrefManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(prefs.getSound());
        assertEquals(IQQuizLanguage.ENGLISH, prefs.getLanguage());
        assertFalse(prefs.isRattingDoneByUser());

        prefs.setSound(false);
        prefs.setLanguage(IQQuizLanguage.HINDI);
        // The rating flag is set twice, and the flag must still read true afterwards.
        prefs.setRattingDoneByUser();
        prefs.setRattingDoneByUser();
        assertFalse(prefs.getSound());
        assertEquals(IQQuizLanguage.HINDI, prefs.getLanguage());
        assertTrue(prefs.isRattingDoneByUser());
    }
}
