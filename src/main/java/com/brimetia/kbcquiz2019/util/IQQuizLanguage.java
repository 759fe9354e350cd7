/*
 * Names two languages; IQQuizPrefManager.getLanguage falls back to ENGLISH.
 */
package com.brimetia.kbcquiz2019.util;

public class IQQuizLanguage {

    public static String ENGLISH = "English";
    public static String HINDI = "Hindi";

}
