/*
 * Shows a parent's text message on this device under action code 26. DoAction posts a runnable to
 * the main looper that locks the launcher. If HomeActivity reports it is running, the runnable
 * shows an alert dialog with NotifMessage as title and Message as body. Otherwise it serialises a
 * copy of the payload with Gson and posts it as a local notification. GetNotifMessage returns the
 * same NotifMessage.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

public class Payload_SimpleMessage extends Payload_Base {
    public String Message;
    public String NotifMessage;

    public Payload_SimpleMessage(String Message, String NotifMessage) {
        this.Message = Message;
        this.NotifMessage = NotifMessage;
        Action = 26;
    }

    public void DoAction(final Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.setIsSnpLocked(context, true);
                    // The null check skips the button refresh when no launcher exists. An
                    // exception here still ends the runnable before any message is shown.
                    if (HomeActivity._launcher != null) HomeActivity._launcher.getSearchBar().updateLockButton();
                    // This flag chooses between an in-app dialog and a system notification.
                    if (HomeActivity.isRunning) {
                        // The dialog's only button, "OK", just dismisses it.
                        Utilities.CreateAlertDialog(HomeActivity._launcher, NotifMessage, Message, "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();

                            }
                        }).show();
                    } else {
                        //show notif
                        Gson gson = new Gson();
                        Payload_SimpleMessage _payload_simpleMessage = new Payload_SimpleMessage(Message, NotifMessage);
                        // Action, SenderProfileID and UtcNotifID are copied from this instance, so
                        // the JSON carries the same values as the received payload.
                        _payload_simpleMessage.Action = Payload_SimpleMessage.this.Action;
                        _payload_simpleMessage.SenderProfileID = Payload_SimpleMessage.this.SenderProfileID;
                        _payload_simpleMessage.UtcNotifID = Payload_SimpleMessage.this.UtcNotifID;
                        String payload = gson.toJson(_payload_simpleMessage);


                        // The JSON goes in alongside the title and text, so the notification keeps
                        // the full payload.
                        Utilities.showLocalNotif(context, payload,
                                NotifMessage,
                                Message);
                    }
                } catch (Exception ex) {
                }
            }
        };
        mainHandler.post(myRunnable);

    }

    @Override
    public String GetNotifMessage() {
        return NotifMessage;
    }
}
