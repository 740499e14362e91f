/*
 * Applies a signed credit change from a received message to the stored credit and answers the
 * sender. DoAction posts its work to the main thread. There it sets the locked flag, updates the
 * credit, and refreshes the notification and search bar. It then sends a Payload_AddCreditResult
 * with the same CommandId.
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

public class Payload_AddCredit extends Payload_Base
{
    /**
     * Signed amount added to the stored credit, so a negative value takes credit away.
     */
    public int Credit;
    private int CommandId;

    public Payload_AddCredit(int credit, int commandId)
    {
        Credit=credit;
        CommandId = commandId;
        Action=3;
    }

    public void DoAction(Context context)
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AppPreferences.setIsSnpLocked(context,true);
                    int credit = AppPreferences.getCredit(context);
                    // Example: a stored 5 plus a Credit of -8 gives -3, which the next step raises
                    // to 0, while 5 plus 3 gives 8.
                    credit+=Credit;

                    //never will this credit be less than zero
                    credit = Math.max(credit,0);

                    AppPreferences.setCredit(context,credit);
                    Utilities.showNotification(context,null);
                    // This has its own try so that a failing UI refresh, such as a null launcher,
                    // does not stop the reply below.
                    try {
                        HomeActivity._launcher.getSearchBar().updateLockButton();
                        HomeActivity._launcher.getSearchBar().updateClock();

                    } catch (Exception ex) {
                    }
                    Payload_AddCreditResult payload = new Payload_AddCreditResult(CommandId);
                    AzureHelper hn1 = new AzureHelper(1,context);
                    // The reply goes to "regid_" followed by the hex form of the sender's profile
                    // id, and the result callback does nothing.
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
        return "Your kids join to you";
    }
}
