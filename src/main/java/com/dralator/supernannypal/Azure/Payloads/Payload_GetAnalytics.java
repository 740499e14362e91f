/*
 * Builds history totals per date range and sends them back to the requester. DoAction posts to the
 * main thread and sets the locked flag. For each requested range it asks AppHistoryDao for a
 * positive sum and a negative sum. It then sends those rows with the current credit in one
 * Payload_GetAnalyticsResult that carries the same CommandId.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppHistoryDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class Payload_GetAnalytics extends Payload_Base
{
    /**
     * Each inner list is [label, from, to]. The label is returned untouched, and from and to go to
     * the DAO as strings. An entry with fewer than three items throws, which ends the handler
     * before anything is sent.
     */
    public List<List<String>> DateRanges;
    private int CommandId;

    public Payload_GetAnalytics( List<List<String>> dateRanges, int commandId)
    {
        DateRanges =dateRanges;
        CommandId = commandId;
        Action=8;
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
                    AppHistoryDao dao = db.appHistoryDao();
                    List<List<String>> analytics = new ArrayList<>();
                    // Output keeps the input order: ranges [["Mon",a,b],["Tue",c,d]] give
                    // [["Mon",p1,n1],["Tue",p2,n2]] with the sums as decimal strings. An empty
                    // DateRanges still sends a reply holding only the credit.
                    for (int i = 0; i < DateRanges.size(); i++) {
                        int positive = dao.getSumOfPositive(DateRanges.get(i).get(1), DateRanges.get(i).get(2));
                        int negative = dao.getSumOfNegative(DateRanges.get(i).get(1), DateRanges.get(i).get(2));
                        List<String> analytic = new ArrayList<>();
                        analytic.add(DateRanges.get(i).get(0));
                        analytic.add(String.valueOf(positive));
                        analytic.add(String.valueOf(negative));
                        analytics.add(analytic);
                    }

                    // Credit is read once, after all ranges, and is sent alongside them.
                    int credit = AppPreferences.getCredit(context);

                    AzureHelper hn = new AzureHelper(1,context);
                    Payload_GetAnalyticsResult payload = new Payload_GetAnalyticsResult(analytics, credit, CommandId);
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
