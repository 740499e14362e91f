/*
 * Reads a number from a spinner and stores it as the educational-app reward. On OK, it either
 * starts loading app categories or marks them as already loaded, then moves to the usage-access
 * permission step. The host activity is captured in onAttach and is used as the Context for the
 * database, preferences and SNPAppWatcher. It must therefore be attached before onCreateView runs.
 * The view, together with the database and DAO references, is created only on the first
 * onCreateView call and reused after that.
 */
package com.dralator.supernannypal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.ChildScheduleDao;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.SNPAppWatcher;
import com.dralator.supernannypal.util.Utilities;

/**
 * Setup step that stores the reward value for educational apps and decides whether app
 * categories are loaded now or marked as already loaded.
 */
public class BaseInfo_HoutManyHour_Fragment extends BaseFragment implements OnFragmentInteractionListener {

    /**
     * Host activity; it is cast to Activity for most calls, and to AppCompatActivity when the next
     * fragment is shown.
     */
    private OnFragmentInteractionListener mActivity;

    private View view;
    private Button buttonOk;
    private Spinner spinner;

    /**
     * Obtained on the first onCreateView call through AppRoomDatabase.getDatabase, using the host
     * activity as the Context.
     */
    AppRoomDatabase db;
    ChildScheduleDao childScheduleDao;

    public BaseInfo_HoutManyHour_Fragment() {
    }

    /**
     * Wraps the text in a SpannableString and colours all of it with one ForegroundColorSpan from
     * 0 to length. For example, "Hi" with red gives a span over characters 0 to 2.
     */
    public static final Spannable getColoredString(Context context, CharSequence text, int color) {

        Spannable spn = new SpannableString(text);
        spn.setSpan(new ForegroundColorSpan(color), 0, spn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
            view = inflater.inflate(R.layout.fragment_basic_info_how_many_hours, container, false);

            //Find controls
            buttonOk = view.findViewById(R.id.ok);
            spinner = view.findViewById(R.id.spinner);
            // Selects the first entry, so the spinner already holds a value when OK is pressed
            // without the user touching it.
            spinner.setSelection(0);
            // Declared final so the anonymous click listener below can read it.
            final CheckBox checkBoxGetCategory = view.findViewById(R.id.checkBoxGetCategory);

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Utilities.hasValue(spinner.getSelectedItem().toString())) {
                        Toast.makeText((Activity) mActivity, "Please enter the value", Toast.LENGTH_LONG).show();
                        return;
                    }

                    // The selected entry must be a whole number. "2" stores 2, while a non-numeric
                    // entry makes Integer.valueOf throw NumberFormatException.
                    AppPreferences.setRewardEducationalApps((Activity) mActivity,
                            Integer.valueOf(spinner.getSelectedItem().toString()));

                    // Load app categories, or mark them as already loaded
                    if (checkBoxGetCategory.isChecked()) {
                        // In this branch the categories-loaded flag is not set here. Only the
                        // unchecked branch sets it directly.
                        SNPAppWatcher snpAppWatcher = SNPAppWatcher.getInstance((Activity)mActivity);
                        snpAppWatcher.startGettingCategories();

                    } else {
                        // With the box unchecked, categories are recorded as loaded without
                        // fetching them.
                        AppPreferences.setAppCategoriesLoaded((Activity) mActivity, true);
                    }


                    BaseInfo_UsageAccess_Permission_Fragment fragment = new BaseInfo_UsageAccess_Permission_Fragment();
                    // The host is cast to AppCompatActivity here, so this step needs an
                    // AppCompatActivity host. getFragmentManager returns the platform manager that
                    // these android.app.Fragment screens use.
                    Utilities.replaceFragment(((AppCompatActivity) mActivity).getFragmentManager(), fragment, true);


                }
            });
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);

        // Throws if the host does not implement the listener, so a wrong host fails at attach time
        // rather than on the first click.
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
        // Dropping the reference means the handlers must not run after detach.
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
