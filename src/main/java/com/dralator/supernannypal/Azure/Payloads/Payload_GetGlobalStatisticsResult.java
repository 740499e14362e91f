/*
 * Status reply tagged Action 20 that holds the battery percent as a whole number, the credit and
 * the last-active UTC string. All are set once in the constructor, and DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_GetGlobalStatisticsResult extends Payload_Base
{
    private final int battery;
    private final int credit;
    private String utcDateTime;

    public Payload_GetGlobalStatisticsResult(int batteryPct, int credit, String utcStr)
    {
        battery = batteryPct;
        this.credit = credit;
        utcDateTime = utcStr;
        Action=20;
    }

    public void DoAction(Context context)
    {
    }

    @Override
    public String GetNotifMessage() {
        return "Global statistics received";
    }
}
