/*
 * Reply tagged Action 16 that carries the CommandId of a freeze-all-apps request; DoAction does
 * nothing on receipt.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_FreezeAllAppsResult extends Payload_Base
{
    private int CommandId;
    public Payload_FreezeAllAppsResult(int commandId)
    {
        CommandId = commandId;
        Action=16;
    }

    public void DoAction(Context context)
    {
    }

    @Override
    public String GetNotifMessage() {
        return "Done freeze all pps";
    }
}
