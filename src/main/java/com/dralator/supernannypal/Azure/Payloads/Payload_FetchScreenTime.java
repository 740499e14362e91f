/*
 * Answers a request for the child's schedule settings. On the main thread, DoAction sets the
 * locked flag and reads the first stored ChildSchedule. It turns the weekday start and end times
 * into hour_minute strings. It sends them with the break and play settings in a
 * Payload_FetchScreenTimeResult that carries the same CommandId, and sends nothing when no
 * schedule is stored.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

import java.util.Calendar;
import java.util.List;

public class Payload_FetchScreenTime extends Payload_Base
{
    private int CommandId;
    public Payload_FetchScreenTime(int commandId)
    {
        CommandId = commandId;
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
                    List<ChildSchedule> list = db.childScheduleDao().getAll();
                    // Only the first row is used, and an empty table skips the reply entirely.
                    if(list.size()>0){
                        ChildSchedule sch = list.get(0);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(sch.wdFrom1);
                        // Hours and minutes are not padded, so 8:05 becomes "8_5" and 17:30
                        // becomes "17_30", read in the device's default time zone.
                        String wdFrom = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) +"_"+ String.valueOf(calendar.get(Calendar.MINUTE));

                        calendar.setTimeInMillis(sch.wdTo1);
                        String wdTo =String.valueOf( calendar.get(Calendar.HOUR_OF_DAY))+"_"+ String.valueOf(calendar.get(Calendar.MINUTE));

                        // Any nonzero value turns breaks on, and this flag carries no interval.
                        boolean breakEveryNSeconds = sch.breakEveryNSeconds!=0;

                        // breakSeconds/60 is integer division, so 90 seconds is sent as 1 minute
                        // and 59 seconds as 0.
                        Payload_FetchScreenTimeResult payload = new Payload_FetchScreenTimeResult(CommandId, wdFrom, wdTo, breakEveryNSeconds, sch.breakSeconds/60, AppPreferences.getPlayHourUpTo(context), AppPreferences.getRewardEducationalApps(context));
                        AzureHelper hn1 = new AzureHelper(1,context);
                        hn1.SendTemplateNotification("regid_"+ Utilities.stringToHex(SenderProfileID), payload, new IBaseNetworkResult() {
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
        return "";
    }
}
