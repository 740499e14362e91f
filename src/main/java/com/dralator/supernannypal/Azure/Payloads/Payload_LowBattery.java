/*
 * Low-battery notice tagged Action 14 that carries the percentage as a string; DoAction does
 * nothing on receipt.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_LowBattery extends Payload_Base
{
    private String Percent;
    public Payload_LowBattery(String percent)
    {
        Percent = percent;
        Action=14;
    }

    public void DoAction(Context context)
    {
    }

    @Override
    public String GetNotifMessage() {
        return "Low battery";
    }
}
