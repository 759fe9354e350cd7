/*
 * Holds one saved game result: who played, when, in which language, the prize text and five flags.
 * countLifeLines turns four of those flags into a count, and the database helper builds these
 * objects row by row from the userdata table.
 */
package com.brimetia.kbcquiz2019.model;

public class IQQuizLeaderbordUser {

    private int id;
    /**
     * Kept as the raw text read from the database; sorting by its numeric value happens in SQL,
     * not here.
     */
    private String winPrice;
    private String userName;
    private String createdAt;

    /**
     * When built by the database helper, each flag is true only when its column held exactly 1.
     */
    private boolean audiencePoll, fiftyFifty, phoneFriend, swape, gameQuite;

    private String language;

    /**
     * Argument order differs from field order: userName comes before createdAt, and winPrice is
     * last, after language.
     */
    public IQQuizLeaderbordUser(int id, String userName, String createdAt, boolean audiencePoll, boolean fiftyFifty, boolean phoneFriend, boolean swape, boolean gameQuite, String language, String winPrice) {
        this.id = id;
        this.userName = userName;
        this.createdAt = createdAt;
        this.audiencePoll = audiencePoll;
        this.fiftyFifty = fiftyFifty;
        this.phoneFriend = phoneFriend;
        this.swape = swape;
        this.gameQuite = gameQuite;
        this.language = language;
        this.winPrice = winPrice;
    }

    public boolean isGameQuite() {
        return gameQuite;
    }

    public void setGameQuite(boolean gameQuite) {
        this.gameQuite = gameQuite;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getWinPrice() {
        return winPrice;
    }

    public void setWinPrice(String winPrice) {
        this.winPrice = winPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isAudiencePoll() {
        return audiencePoll;
    }

    public void setAudiencePoll(boolean audiencePoll) {
        this.audiencePoll = audiencePoll;
    }

    public boolean isFiftyFifty() {
        return fiftyFifty;
    }

    public void setFiftyFifty(boolean fiftyFifty) {
        this.fiftyFifty = fiftyFifty;
    }

    public boolean isPhoneFriend() {
        return phoneFriend;
    }

    public void setPhoneFriend(boolean phoneFriend) {
        this.phoneFriend = phoneFriend;
    }

    public boolean isSwape() {
        return swape;
    }

    public void setSwape(boolean swape) {
        this.swape = swape;
    }

    /**
     * Counts how many of swape, fiftyFifty, audiencePoll and phoneFriend are true, so the result
     * is between 0 and 4; gameQuite is not counted. For example, swape and phoneFriend true with
     * the rest false gives 2.
     */
    public int countLifeLines() {

        int i = 0;
        if (swape) {
            i++;
        }

        if (fiftyFifty) {
            i++;
        }

        if (audiencePoll) {
            i++;
        }

        if (phoneFriend) {
            i++;
        }

        return i;
    }
}
