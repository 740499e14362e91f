/*
 * Sets the credit of one app, found by AppId, at a parent's request, then acknowledges it.
 * DoAction posts a runnable to the main looper that does these steps in order: it locks the
 * launcher, updates the app row, calls Setup.appLoader().getAllApps(), refreshes the lock button,
 * and replies with Payload_UpdateAppCreditResult carrying the same CommandId. Action code 7 is set
 * in the constructor.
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
import com.dralator.supernannypal.manager.Setup;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

public class Payload_UpdateAppCredit extends Payload_Base {
    public int Credit;
    public int AppId;
    private int CommandId;

    public Payload_UpdateAppCredit(int Credit, int AppId, int CommandId) {
        this.Credit = Credit;
        this.AppId = AppId;
        this.CommandId = CommandId;
        Action = 7;
    }

    public void DoAction(final Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.setIsSnpLocked(context, true);

                    AppRoomDatabase appRoomDatabase = AppRoomDatabase.getDatabase(context);
                    AppDao appDao = appRoomDatabase.appDao();
                    // Only the row matching AppId changes. For example, AppId 5 with Credit 20
                    // updates that single app.
                    appDao.updateAppCredit(AppId, Credit);

                    // This runs after the row update, so it sees the new credit.
                    Setup.appLoader().getAllApps();


                    try {
                        // The button refresh comes after the database work. A missing launcher is
                        // ignored, so the reply still goes out.
                        HomeActivity._launcher.getSearchBar().updateLockButton();
                    } catch (Exception ex){}

                    Payload_UpdateAppCreditResult smresult = new Payload_UpdateAppCreditResult(CommandId);

                    AzureHelper ntfsvc = new AzureHelper(1, context);
                    // The reply goes to "regid_" plus the hex of SenderProfileID, and its result
                    // is ignored.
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
