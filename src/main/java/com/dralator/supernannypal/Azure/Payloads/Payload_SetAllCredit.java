/*
 * Sets one credit value on every stored app at a parent's request, then acknowledges it. DoAction
 * posts a runnable to the main looper that locks the launcher and calls setAllAppsCredit with
 * Credit. It then sets the credit preference to 0 and sends a Payload_SetAllCreditResult with the
 * same CommandId to the sender's "regid_" tag. Action code 4 is set in the constructor.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

public class Payload_SetAllCredit extends Payload_Base {
    public int Credit;
    private int CommandId;

    public Payload_SetAllCredit(int Credit, int CommandId) {
        this.Credit = Credit;
        this.CommandId = CommandId;
        Action = 4;
    }

    public void DoAction(final Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The lock is set first, so it stays set even if the database update below
                    // fails.
                    AppPreferences.setIsSnpLocked(context, true);

                    try {
                        HomeActivity._launcher.getSearchBar().updateLockButton();
                    } catch (Exception ex){}

                    AppRoomDatabase appRoomDatabase = AppRoomDatabase.getDatabase(context);
                    AppDao appDao = appRoomDatabase.appDao();
                    // Every app row gets the same value, for example 30 for all apps when Credit
                    // is 30.
                    appDao.setAllAppsCredit(Credit);

                    // Runs only after the bulk update succeeds, because a failing update skips
                    // this line and the reply.
                    AppPreferences.setCredit(context, 0);


                    AzureHelper ntfsvc = new AzureHelper(1, context);
                    Payload_SetAllCreditResult smresult = new Payload_SetAllCreditResult(CommandId);
                    // The reply is sent without waiting, and its result is ignored.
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
    public String GetNotifMessage() {return "Your kids join to you";}
}
