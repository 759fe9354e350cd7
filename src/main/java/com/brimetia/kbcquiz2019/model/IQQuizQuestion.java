/*
 * Holds one quiz question as a plain bean: an id, the question text, four option texts and the
 * answer, each read and written through its own accessor. It also has a debug method that logs all
 * fields in one entry.
 */
package com.brimetia.kbcquiz2019.model;

import android.util.Log;

/**
 * One question row of a language table: the question, its four options and the letter (A to D) of
 * the right one.
 */
public class IQQuizQuestion {

    private int id;
    /**
     * The answer is compared as a letter string such as "A" against the option rows, not against
     * option text.
     */
    private String question, ans, optionA, optionB, optionC, optionD;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAns() {
        return ans;
    }

    public void setAns(String ans) {
        this.ans = ans;
    }

    public String getOptionA() {
        return optionA;
    }

    public void setOptionA(String optionA) {
        this.optionA = optionA;
    }

    public String getOptionB() {
        return optionB;
    }

    public void setOptionB(String optionB) {
        this.optionB = optionB;
    }

    public String getOptionC() {
        return optionC;
    }

    public void setOptionC(String optionC) {
        this.optionC = optionC;
    }

    public String getOptionD() {
        return optionD;
    }

    public void setOptionD(String optionD) {
        this.optionD = optionD;
    }

    /**
     * Writes every field, the answer included, to the error log under the tag Question as a single
     * entry.
     */
    public void prityPrint() {
        Log.e("Question", "id :: " + id + " question :: " + question + " A :: " + optionA + " B :: " + optionB
                + " C :: " + optionC + " D :: " + optionD + " ans :: " + ans);
    }
}
