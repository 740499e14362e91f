/*
 * Reply tagged Action 24 that carries the schedule settings for one request: the weekday start and
 * end as hour_minute strings, whether breaks are on, the break length in minutes, a play limit and
 * a reward setting. All are fixed at construction, and DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_FetchScreenTimeResult extends Payload_Base
{
    private int CommandId;
    private final String WdFrom;
    private final String WdTo;
    private final Boolean ShouldBreakNMinute;
    private final int BreakNMinute;
    private final int PlayUpTo;
    /**
     * Receives AppPreferences.getRewardEducationalApps in Payload_FetchScreenTime.
     */
    private final int RewardNonEducationHour;
    public Payload_FetchScreenTimeResult(int commandId, String wdFrom, String wdTo, Boolean shouldBreakNMinute,
                                         int breakNMinute, int playUpTo, int rewardNonEducationHour)
    {
        WdFrom =wdFrom;
        WdTo = wdTo;
        CommandId = commandId;
        ShouldBreakNMinute = shouldBreakNMinute;
        BreakNMinute = breakNMinute;
        PlayUpTo = playUpTo;
        RewardNonEducationHour = rewardNonEducationHour;
        Action=24;
    }

    public void DoAction(Context context)
    {
    }

    @Override
    public String GetNotifMessage() {
        return "Screen time received;";
    }
}
