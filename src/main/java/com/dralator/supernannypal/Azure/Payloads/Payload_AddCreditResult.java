/*
 * Reply tagged Action 10 that carries the CommandId of an add-credit request; receiving it does
 * nothing here.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_AddCreditResult extends Payload_Base
{
    private int CommandId;
    public Payload_AddCreditResult(int commandId)
    {
        CommandId = commandId;
        Action=10;
    }

    public void DoAction(Context context)
    {
    }

    @Override
    public String GetNotifMessage() {
        return "Done adding coins";
    }
}
