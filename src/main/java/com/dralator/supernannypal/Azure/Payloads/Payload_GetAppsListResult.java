/*
 * One batch of a child's app list, tagged Action 6, stored as parallel lists of names, ids and
 * scores (Credits) for the request's CommandId. A full list may arrive as several batches, and
 * DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

import java.util.List;

public class Payload_GetAppsListResult extends Payload_Base
{
    public List<String> AppNames;
    public List<Integer> Ids;
    private List<Integer> Credits;

    private int CommandId;
    public Payload_GetAppsListResult(List<String> appNames, List<Integer> ids, List<Integer> credits,int commandId)
    {
        AppNames = appNames;
        Ids = ids;
        Credits = credits;

        CommandId = commandId;
        Action=6;
    }

    public void DoAction(Context context)
    {

    }

    @Override
    public String GetNotifMessage() {
        return "Your child's apps received";
    }
}
