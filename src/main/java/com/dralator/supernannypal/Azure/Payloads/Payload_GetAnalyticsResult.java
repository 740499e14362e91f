/*
 * Reply tagged Action 9 for an analytics request. It holds rows of [label, positive sum, negative
 * sum] as strings, the current credit and the request's CommandId; DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

import java.util.List;

public class Payload_GetAnalyticsResult extends Payload_Base
{
    private int CommandId;
    public List<List<String>> Analytics;
    public int Credit;

    public Payload_GetAnalyticsResult( List<List<String>> analytics, int credit, int commandId)
    {
        Credit =credit;
        Analytics = analytics;
        CommandId = commandId;
        Action=9;
    }

    public void DoAction(Context context)
    {
    }

    @Override
    public String GetNotifMessage() {
        return "Analytics result";
    }
}
