/*
 * Payload with action code 25 that takes no action on arrival. Its notification text reports that
 * the child subscription expired.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

public class Payload_SubscriptionExpired extends Payload_Base {
    public Payload_SubscriptionExpired() {
        Action = 25;
    }

    public void DoAction(Context context) {

    }

    @Override
    public String GetNotifMessage() {
        return "Your child subscription expired.";
    }
}
