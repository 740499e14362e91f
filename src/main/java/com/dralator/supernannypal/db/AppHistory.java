/*
 * Holds one app's record for one date: its appId, the date string, credits earned and seconds
 * spent.
 */
package com.dralator.supernannypal.db;

public class AppHistory {
    public int id;
    public int appId;
    public String currentDate;
    public int creditEarn;
    public int timeSpentInSeconds;

    public AppHistory() { }

    public AppHistory(int appId, String currentDate, int creditEarn, int timeSpentInSeconds) {
        this.appId = appId;
        this.currentDate = currentDate;
        this.creditEarn = creditEarn;
        this.timeSpentInSeconds = timeSpentInSeconds;
    }
}
