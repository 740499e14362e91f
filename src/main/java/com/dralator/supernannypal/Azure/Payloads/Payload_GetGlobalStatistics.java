/*
 * Answers a status request with the battery percentage, the current credit and the last-active UTC
 * string. DoAction posts to the main thread, where it sets the locked flag, refreshes the lock
 * button and reads the battery. It then sends a Payload_GetGlobalStatisticsResult, which carries
 * no command id.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

public class Payload_GetGlobalStatistics extends Payload_Base
{
    public Payload_GetGlobalStatistics( )
    {
        Action=19;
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




                    AzureHelper hn = new AzureHelper(1,context);
                    IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                    // With a null receiver nothing is registered, and the call only returns the
                    // last sticky battery broadcast.
                    Intent batteryStatus =   context.registerReceiver(null, ifilter);

                    int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                    int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                    // level is scaled before the floating-point division, so level 170 of scale
                    // 200 gives 85.0. The later int cast truncates, so 2 of 3 gives 66. If both
                    // extras are missing, -1 times 100 over -1 gives 100.
                    float batteryPct = (level * 100) / (float)scale;

                    int credit = AppPreferences.getCredit(context);

                    // This string is passed on unchanged.
                    String utcStr = AppPreferences.getLastActiveUtcDateTime(context);

                    Payload_GetGlobalStatisticsResult payload = new Payload_GetGlobalStatisticsResult((int)batteryPct, credit, utcStr);
                    hn.SendTemplateNotification("regid_"+ Utilities.stringToHex(SenderProfileID), payload, new IBaseNetworkResult() {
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
