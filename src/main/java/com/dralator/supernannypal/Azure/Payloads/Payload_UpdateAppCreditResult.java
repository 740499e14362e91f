/*
 * Reply for a single-app credit update, carrying the original CommandId under action code 12. Its
 * DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_UpdateAppCreditResult extends Payload_Base {
    private int CommandId;

    public Payload_UpdateAppCreditResult(int CommandId) {
        this.CommandId = CommandId;
        Action = 12;
    }

    public void DoAction(Context context) {

    }

    @Override
    public String GetNotifMessage() {return "Done update app credit";}
}
