/*
 * Reply sent after a manage-time command, carrying the original CommandId under action code 22.
 * Its DoAction does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_ManageTimeResult extends Payload_Base {
    private int CommandId;

    public Payload_ManageTimeResult(int CommandId) {
        this.CommandId = CommandId;
        Action = 22;
    }

    public void DoAction(Context context) {
    }

    @Override
    public String GetNotifMessage() {
        return "Manage time result";
    }
}
