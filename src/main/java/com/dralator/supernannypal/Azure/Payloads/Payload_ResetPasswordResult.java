/*
 * Reply for a password reset, carrying the original CommandId under action code 18. Its DoAction
 * does nothing.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_ResetPasswordResult extends Payload_Base {
    private int CommandId;

    public Payload_ResetPasswordResult(int CommandId) {
        this.CommandId = CommandId;
        Action = 18;
    }

    public void DoAction(Context context) {

    }

    @Override
    public String GetNotifMessage() {return "Done reset password";}
}
