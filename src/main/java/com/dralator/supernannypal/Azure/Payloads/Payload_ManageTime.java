/*
 * Applies a parent's time-management command on this device and then acknowledges it. The
 * constructor only stores the values. DoAction posts one runnable to the main looper, and that
 * runnable does the following in order: it locks the launcher, rewrites the first stored child
 * schedule, and may rescore the stored apps for the educational reward. It then saves the play
 * limit, broadcasts a schedule event locally, and sends a Payload_ManageTimeResult with the same
 * CommandId back to the sender. An exception anywhere in the runnable ends it quietly, so every
 * later step, including the reply, is skipped.
 */
package com.dralator.supernannypal.Azure.Payloads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.db.ChildScheduleDao;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.manager.Setup;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Constants;
import com.dralator.supernannypal.util.Utilities;

import java.util.List;

public class Payload_ManageTime extends Payload_Base {
    /**
     * Times arrive as "hour_minute" text, and both halves must parse as integers.
     */
    private final String WdFrom;
    private final String WdTo;
    private final int BreakNMinute;
    private final Boolean ShouldBreakNMinute;
    private final int PlayUpTo;
    private int CommandId;
    /**
     * A value of zero or less leaves app scores untouched.
     */
    private int ForEveryHourOfEducational;

    public Payload_ManageTime(int CommandId,
                              String WdFrom, String WdTo, Boolean ShouldBreakNMinute,
                              int BreakNMinute, int PlayUpTo, int ForEveryHourOfEducational) {
        this.CommandId = CommandId;
        this.WdFrom = WdFrom;
        this.WdTo = WdTo;
        this.ShouldBreakNMinute = ShouldBreakNMinute;
        this.BreakNMinute = BreakNMinute;
        this.PlayUpTo = PlayUpTo;
        this.ForEveryHourOfEducational = ForEveryHourOfEducational;
    }

    public void DoAction(final Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                String[] wdfrom = null;

                try {
                    // The lock is set before any parsing or database work, so it stays set even if
                    // a later step fails.
                    AppPreferences.setIsSnpLocked(context, true);

                    try {
                        // The launcher may be absent, and a failure here is ignored so the command
                        // still goes on.
                        HomeActivity._launcher.getSearchBar().updateLockButton();
                    } catch (Exception ex) {
                    }

                    // times arrive as "hour_minute"
                    wdfrom = WdFrom.split("_");

                    String[] wdto = WdTo.split("_");

                    AppRoomDatabase db = AppRoomDatabase.getDatabase(context);
                    ChildScheduleDao scheduleDao = db.childScheduleDao();
                    AppDao appDao = db.appDao();
                    List<ChildSchedule> schedules = scheduleDao.getAll();
                    // Only the first stored schedule changes. With no rows, nothing is saved or
                    // broadcast, but the reply is still sent.
                    if (schedules.size() > 0) {
                        ChildSchedule schedule = schedules.get(0);
                        // For example, "8_30" splits into ["8", "30"] and becomes
                        // getTimeSpanFromHourAndMinute(8, 30). Text without "_" throws on index 1.
                        schedule.wdFrom1 = Utilities.getTimeSpanFromHourAndMinute(Integer.parseInt(wdfrom[0]), Integer.parseInt(wdfrom[1]));
                        schedule.wdTo1 = Utilities.getTimeSpanFromHourAndMinute(Integer.parseInt(wdto[0]), Integer.parseInt(wdto[1]));

                        if (ShouldBreakNMinute) {
                            // A 15-minute break gives breakSeconds 900, and the interval comes
                            // from Constants.BREAK_EVERY_N_SECONDS.
                            schedule.breakSeconds = BreakNMinute * 60;
                            schedule.breakEveryNSeconds = Constants.BREAK_EVERY_N_SECONDS;
                        } else {
                            schedule.breakSeconds = 0;
                            schedule.breakEveryNSeconds = 0;


                        }

                        if (ForEveryHourOfEducational > 0) {
                            // Rescoring runs only when the reward changes: with 2 stored, an
                            // incoming 3 rescores, while an incoming 2 skips the loop.
                            if (AppPreferences.getRewardEducationalApps(context) != ForEveryHourOfEducational) {
                                AppPreferences.setRewardEducationalApps(context, ForEveryHourOfEducational);

                                List<SNPApp> snpApps = appDao.getAll();

                                // educational apps get the reward as score, all others -1
                                for (int i = 0; i < snpApps.size(); i++) {
                                    int score = -1;
                                    int rewardEducationalApps = AppPreferences.getRewardEducationalApps(context);
                                    SNPApp thisApp = snpApps.get(i);
                                    // The match is exact and case-sensitive. "Education" or
                                    // "Educational" gets the reward, for example 3, and every
                                    // other app gets -1.
                                    if (snpApps.get(i).googlePlayCategory.equals("Educational") || snpApps.get(i).googlePlayCategory.equals("Education")) {
                                        score = rewardEducationalApps;
                                    }
                                    thisApp.score = score;
                                    appDao.update(snpApps.get(i));
                                }

                                Setup.appLoader().getAllApps();
                            }
                        }


                        //update schedule
                        AppPreferences.setPlayHourUpTo(context, PlayUpTo);

                        scheduleDao.update(schedule);

                        // Receivers listening for this action get event "update_child_Schedule"
                        // only after the row is written.
                        Intent localIntent = new Intent("MAIN_SERVICE_LOCAL_BROADCAST");
                        // Puts the data into the Intent
                        localIntent.putExtra("event", "update_child_Schedule");
                        // Broadcasts the Intent to receivers in this app.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
                    }


                    //reply to parent that we are done
                    Payload_ManageTimeResult smresult = new Payload_ManageTimeResult(CommandId);

                    AzureHelper ntfsvc = new AzureHelper(1, context);
                    // The reply goes to "regid_" plus the hex form of SenderProfileID, and its
                    // callback ignores the outcome.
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
