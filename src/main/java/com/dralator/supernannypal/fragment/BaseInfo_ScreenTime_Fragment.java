/*
 * Sets up the child's daily screen time: an allowed window picked with two TimePickerDialogs, a
 * play-hours limit, and an optional break. On OK, it saves the play-hours value and today's date
 * to AppPreferences. It then builds a single ChildSchedule from the window and break settings, and
 * calls removeAll before inserting that schedule. Finally it moves on to the reward step. The
 * window hour and minute fields are shared between the picker callbacks, which write them, and the
 * OK handler, which reads them. The host activity must be attached before onCreateView, because it
 * supplies the database and dialog Context.
 */
package com.dralator.supernannypal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildSchedule;
import com.dralator.supernannypal.db.ChildScheduleDao;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Constants;
import com.dralator.supernannypal.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class BaseInfo_ScreenTime_Fragment extends BaseFragment implements OnFragmentInteractionListener {

    private OnFragmentInteractionListener mActivity;

    /**
     * Created once on the first onCreateView and returned again later, together with the listeners
     * wired to it.
     */
    private View view;
    private Button buttonOk;
    private Button wdFrom1;
    private Button wdTo1;

    private Spinner spinnerCanPlayUpTo;
    private Spinner spinnerBreakEachHour;

    private int wnFromHour=9;
    private int wnFromMinute;
    private int wnToHour=22;
    private int wnToMinute;

    /**
     * The window currently chosen, starting at 9:00 to 22:00 with minutes at 0. The picker
     * callbacks update it and the OK handler reads it.
     */
    private int wdFromHour=9;
    private int wdFromMinute;
    private int wdToHour=22;
    private int wdToMinute;
    private CheckBox checkBoxTakeBreak;

    /**
     * Obtained on the first onCreateView from the host activity.
     */
    AppRoomDatabase db;
    ChildScheduleDao childScheduleDao;

    public BaseInfo_ScreenTime_Fragment() {
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("Mr", "================================= Screen Time");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (this.view == null) {
            db = AppRoomDatabase.getDatabase((Activity) mActivity);
            childScheduleDao = db.childScheduleDao();


            //inflate layout
            view = inflater.inflate(R.layout.fragment_basic_info_screen_time, container, false);

            //Find controls
            buttonOk = view.findViewById(R.id.ok);
            checkBoxTakeBreak = view.findViewById(R.id.checkBoxTakeBreak);
            wdFrom1 = view.findViewById(R.id.wdFrom1);
            wdTo1 = view.findViewById(R.id.wdTo1);

            // Shows the default window, formatted by Utilities.toAmPm, before any picker has been
            // used.
            wdFrom1.setText(Utilities.toAmPm(wdFromHour, wdFromMinute));
            wdTo1.setText(Utilities.toAmPm(wdToHour, wdToMinute));

            spinnerCanPlayUpTo = view.findViewById(R.id.spinnerCanPlayUpTo);
            // Preselects position 3 of the entries defined in the layout.
            spinnerCanPlayUpTo.setSelection(3);

            spinnerBreakEachHour = view.findViewById(R.id.spinnerBreakEvery);
            // Break lengths in minutes, turned into seconds when saved: "10" becomes 600.
            List<String> list = new ArrayList<String>();
            list.add("3");
            list.add("5");
            list.add("10");
            list.add("30");
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>((Activity) mActivity,
                    android.R.layout.simple_spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerBreakEachHour.setAdapter(dataAdapter);


            wdFrom1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens at the stored time with is24HourView false, so a 12-hour clock. Only
                    // onTimeSet changes the stored values, so cancelling the dialog keeps the
                    // previous time.
                    new TimePickerDialog((Activity) mActivity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            wdFromHour = hourOfDay;
                            wdFromMinute = minute;
                            wdFrom1.setText(Utilities.toAmPm(hourOfDay, minute));
                        }
                    }, wdFromHour, wdFromMinute, false).show();
                }
            });


            wdTo1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    new TimePickerDialog((Activity) mActivity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            wdToHour = hourOfDay;
                            wdToMinute = minute;
                            wdTo1.setText(Utilities.toAmPm(hourOfDay, minute));
                        }
                    }, wdToHour, wdToMinute, false).show();
                }
            });

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //save selected value for later use
                    AppPreferences.setPlayHourUpTo((Activity)mActivity, Integer.parseInt(spinnerCanPlayUpTo.getSelectedItem().toString()));

                    //save the current day as working day
                    AppPreferences.setWorkingDay((Activity) mActivity,  Utilities.getCurrentDateString());

                    ChildSchedule childSchedule = new ChildSchedule();
                    // Dividing by 60 * 1000 below treats these spans as milliseconds.
                    childSchedule.wdFrom1 = Utilities.getTimeSpanFromHourAndMinute(wdFromHour, wdFromMinute);
                    childSchedule.wdTo1 = Utilities.getTimeSpanFromHourAndMinute(wdToHour, wdToMinute);


                    // For example, 9:00 to 22:00 gives 780 minutes, which becomes 13 hours and 0
                    // minutes: "Your child can play 13 hours". 9:00 to 10:30 gives "1 hour and 30
                    // minutes". If the end is earlier than the start, diff is negative, neither
                    // part is added, and only the opening phrase remains.
                    long diff = childSchedule.wdTo1 - childSchedule.wdFrom1;
                    long diffMinutes = diff / (60 * 1000);
                    long diffHours=0;

                    // Splits the total into whole hours and the remaining minutes; totals under 60
                    // stay as minutes only.
                    if (diffMinutes >= 60) {
                        diffHours= diffMinutes/60;
                        diffMinutes= diffMinutes - (60*diffHours);
                    }

                    String message="Your child can play";
                    if (diffHours > 0){
                        // The "s" is added only for counts above 1, so 1 gives "hour" and 2 gives
                        // "hours".
                        message = message +  " " + diffHours + " hour" + (diffHours>1 ?  "s" : "");
                    }
                    if (diffMinutes > 0){
                        if (diffHours > 0){
                            message = message +  " and";
                        }
                        message = message +  " " + diffMinutes + " minute" + (diffMinutes>1 ?  "s" : "");
                    }



                    // When unchecked, both break fields keep whatever a new ChildSchedule starts
                    // with.
                    if (checkBoxTakeBreak.isChecked()){
                        childSchedule.breakEveryNSeconds = Constants.BREAK_EVERY_N_SECONDS;
                        // The interval comes from Constants.BREAK_EVERY_N_SECONDS, and the length
                        // is the chosen minutes times 60. For example, "5" gives 300 seconds.
                        childSchedule.breakSeconds = Integer.parseInt(spinnerBreakEachHour.getSelectedItem().toString()) * 60;
                    }

                    //save into db
                    childScheduleDao.removeAll();
                    // removeAll runs before insert, so this step writes the new schedule in place
                    // of earlier rows instead of adding to them.
                    childScheduleDao.insert(childSchedule);


                    BaseInfo_HoutManyHour_Fragment fragment = new BaseInfo_HoutManyHour_Fragment();
                    Utilities.replaceFragment(((Activity) mActivity).getFragmentManager(), fragment, true);

                }
            });
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);

        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mActivity = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After this, handlers that cast mActivity must not run.
        this.mActivity = null;

    }



    @Override
    public void onFragmentInteraction(int command, Object params) {

    }

    @Override
    public void ShowFragment(Fragment fragment, String tag, Boolean addToBackstack, String fragmentName) {

    }

    @Override
    public void SetPageTitle(String value) {

    }

    @Override
    public String getTitle(Context context) {
        // Returns "Apps" whatever the context, and getIcon returns null.
        return "Apps";
    }

    @Override
    public Integer getIcon() {
        return null;
    }
}
