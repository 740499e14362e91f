/*
 * Sends the full list of stored apps back to the requester in batches. DoAction posts to the main
 * thread, sets the locked flag and loads every SNPApp. It copies each app's name, id and score
 * into three parallel lists. It sends a Payload_GetAppsListResult with the same CommandId each
 * time 40 apps build up, and once more for any remainder.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class Payload_GetAppsList extends Payload_Base
{
    private int CommandId;
    public Payload_GetAppsList(int commandId)
    {
        CommandId = commandId;
        Action=5;
    }

    public void DoAction(Context context)
    {

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.setIsSnpLocked(context,true);
                    try {
                        HomeActivity._launcher.getSearchBar().updateLockButton();

                    } catch (Exception ex) {
                    }
                    AppRoomDatabase db = AppRoomDatabase.getDatabase(context);
                    List<SNPApp> apps = db.appDao().getAll();
                    // This always equals the current batch's size and resets to 0 after each send.
                    int count = 0;

                    List<String> appsNames = new ArrayList<>();
                    List<Integer> ids = new ArrayList<>();
                    // The three lists stay index-aligned, so entry i of each one describes the
                    // same app.
                    List<Integer> credits = new ArrayList<>();

                    for(int i=0; i<apps.size(); i++ ){
                        appsNames.add(apps.get(i).name);
                        ids.add(apps.get(i).id);
                        credits.add(apps.get(i).score);
                        count++;
                        // send the list in chunks of 40 apps
                        if(count == 40){
                            AzureHelper hn = new AzureHelper(1,context);
                            Payload_GetAppsListResult payload = new Payload_GetAppsListResult(appsNames, ids, credits, CommandId);
                            hn.SendTemplateNotification("regid_"+ Utilities.stringToHex(SenderProfileID), payload, new IBaseNetworkResult() {
                                @Override
                                public void OnResult(Object result, String error) {

                                }
                            });
                            // New lists are created rather than cleared because the payload just
                            // built keeps references to the old ones, and clearing them would also
                            // change the lists that payload holds.
                            appsNames = new ArrayList<>();
                            ids = new ArrayList<>();
                            credits = new ArrayList<>();
                            count = 0;
                        }
                    }
                    // Sends the remainder: 95 apps give batches of 40, 40 and 15. With 80 apps
                    // this check is skipped because the lists are empty after two batches, and
                    // with no stored apps nothing is sent.
                    if(appsNames.size()>0){
                        AzureHelper hn = new AzureHelper(1,context);
                        Payload_GetAppsListResult payload = new Payload_GetAppsListResult(appsNames, ids, credits, CommandId);
                        hn.SendTemplateNotification("regid_"+ Utilities.stringToHex(SenderProfileID), payload, new IBaseNetworkResult() {
                            @Override
                            public void OnResult(Object result, String error) {

                            }
                        });
                    }
                }catch (Exception exx){
                }
            }
        });
    }

    @Override
    public String GetNotifMessage() {
        return "Your kids join to you";
    }
}
