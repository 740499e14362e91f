/*
 * Reply for a set-all-credit command, carrying the original CommandId under action code 11. Its
 * DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_SetAllCreditResult extends Payload_Base {
    private int CommandId;

    public Payload_SetAllCreditResult(int CommandId) {
        this.CommandId = CommandId;
        Action = 11;
    }

    public void DoAction(Context context) {

    }

    @Override
    public String GetNotifMessage() {return "Done set all coins";}
}
