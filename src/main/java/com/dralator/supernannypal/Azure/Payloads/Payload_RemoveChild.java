/*
 * Removes the stored parent rows whose Azure id equals this payload's SenderProfileID, under
 * action code 13.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;

import com.dralator.supernannypal.db.AppRoomDatabase;

public class Payload_RemoveChild extends Payload_Base {
    public Payload_RemoveChild() {
        Action = 13;
    }

    public void DoAction(Context context) {
        // The database call runs on a new thread, so DoAction returns before the removal finishes.
        new Thread(() -> {
            try {
                AppRoomDatabase.getDatabase(context).myParentDao().removeByParentAzureId(SenderProfileID);
            } catch (Exception e) {
                // A failure only marks this short-lived thread as interrupted, and nothing is
                // reported back.
                Thread.currentThread().interrupt();
            }
        }).start();
    }

    @Override
    public String GetNotifMessage() {
        return "";
    }
}
