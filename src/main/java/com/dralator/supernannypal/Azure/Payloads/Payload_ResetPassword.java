/*
 * Replaces the app password on this device with the one sent by a parent, then acknowledges it.
 * DoAction posts a runnable to the main looper that locks the launcher, refreshes the lock button,
 * and stores the new password. It then sends a Payload_ResetPasswordResult with the same CommandId
 * to the sender's "regid_" tag. Any exception stops the runnable silently, and the reply is then
 * not sent.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

public class Payload_ResetPassword extends Payload_Base {
    private String Password;
    private int CommandId;

    public Payload_ResetPassword(String Password, int CommandId) {
        this.Password = Password;
        this.CommandId = CommandId;
        Action = 17;
    }

    public void DoAction(final Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.setIsSnpLocked(context, true);

                    try {
                        // A missing launcher is tolerated here, so the password is still stored.
                        HomeActivity._launcher.getSearchBar().updateLockButton();
                    } catch (Exception ex) {
                    }


                    // The password is stored before the reply is built, so the reply is only sent
                    // after the change is saved.
                    AppPreferences.setAppPassword(context, Password);


                    AzureHelper ntfsvc = new AzureHelper(1, context);
                    Payload_ResetPasswordResult smresult = new Payload_ResetPasswordResult(CommandId);
                    // The tag is "regid_" plus the hex of SenderProfileID, and the send result is
                    // ignored.
                    ntfsvc.SendTemplateNotification("regid_" + Utilities.stringToHex(SenderProfileID), smresult, new IBaseNetworkResult() {
                        @Override
                        public void OnResult(Object res, String status) {
                        }
                    });

                } catch (Exception ex) {
                }
            }
        };
        mainHandler.post(myRunnable);

    }

    @Override
    public String GetNotifMessage() {
        return "";
    }
}
