/*
 * Sets the freeze-all-apps preference from a received command and answers the sender. DoAction
 * posts to the main thread, where it sets the locked flag, refreshes the lock button and stores
 * State. It then sends a Payload_FreezeAllAppsResult with the same CommandId.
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

public class Payload_FreezeAllApps extends Payload_Base
{
    /**
     * Value passed to setAllAppsFreezed; true and false are both written unchanged.
     */
    private boolean State;
    private int CommandId;

    public Payload_FreezeAllApps( boolean state, int commandId)
    {
        State=state;
        CommandId = commandId;
        Action=15;
    }

    public void DoAction(Context context)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.setIsSnpLocked(context,true);
                    // Its own try keeps a failed button refresh from blocking the preference write
                    // and the reply.
                    try {
                        HomeActivity._launcher.getSearchBar().updateLockButton();

                    } catch (Exception ex) {
                    }
                    AppPreferences.setAllAppsFreezed(context, State);
                    // The reply is built only after the preference is stored, so it follows a
                    // completed write.
                    AzureHelper hn1 = new AzureHelper(1,context);
                    Payload_FreezeAllAppsResult payload = new Payload_FreezeAllAppsResult(CommandId);
                    hn1.SendTemplateNotification("regid_"+ Utilities.stringToHex(SenderProfileID), payload, new IBaseNetworkResult() {
                        @Override
                        public void OnResult(Object result, String error) {

                        }
                    });



                }catch (Exception exx){
                }
            }
        });
    }

    @Override
    public String GetNotifMessage() {
        return "";
    }
}
