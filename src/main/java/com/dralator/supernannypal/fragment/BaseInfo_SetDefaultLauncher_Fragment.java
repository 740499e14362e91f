/*
 * Asks the system to make this app the home launcher, then waits until that has happened. On OK,
 * it enables the HomeActivity component. On Android 10 and later it requests the home role through
 * RoleManager; on older releases it launches a home intent so the user can choose. It then starts
 * a background thread that checks once a second whether the default home activity belongs to this
 * package. When it does, the thread finishes the host activity. The static thread reference and
 * the volatile flag coordinate the poller with onDetach.
 */
package com.dralator.supernannypal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;

public class BaseInfo_SetDefaultLauncher_Fragment extends BaseFragment implements OnFragmentInteractionListener {

    private OnFragmentInteractionListener mActivity;

    private View view;
    private Button buttonOk;
    /**
     * Static, so it is shared by every instance of this fragment. Null means no poller is running.
     * The poller clears it on success, and onDetach clears it as well.
     */
    public static Thread workerThread;

    /**
     * Volatile so the poller sees the write from onDetach. The loop runs while this is false, and
     * each new instance starts with false.
     */
    public volatile boolean flag = false;


    public BaseInfo_SetDefaultLauncher_Fragment() {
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
            //inflate layout
            view = inflater.inflate(R.layout.fragment_set_default_launcher, container, false);

            //Find controls
            buttonOk = view.findViewById(R.id.ok);

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetPreferredLauncherAndOpenChooser((Activity) mActivity);
                    startListening();
                }
            });
        }
        return view;
    }


    void startListening() {
        // Repeated clicks on OK start at most one poller while the reference is set.
        if (workerThread == null) {
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!flag) {
                        try {
                            // Close the activity once this app is the default launcher
                            if (isSNPActiveLauncher()) {
                                workerThread = null;
                                ((Activity)mActivity).finish();
                            }

                            Thread.sleep(1000);
                        } catch (Exception e) {
                            // Any exception, including one from an interrupted sleep, is caught
                            // and the interrupt status is set again. The loop condition is flag
                            // alone.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            });
            workerThread.start();
        }
    }

    boolean isSNPActiveLauncher() {
        PackageManager packageManager = ((Activity) mActivity).getPackageManager();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // With MATCH_DEFAULT_ONLY, resolveActivity returns the activity the system would launch
        // for HOME. The check passes only when its package name equals this app's package string.
        if (packageManager.resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName.equals("com.dralator.supernannypal")) {
            return true;
        }
        return false;
    }

    public void resetPreferredLauncherAndOpenChooser(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, HomeActivity.class);
        // Enables HomeActivity before asking, so it can be offered as a home candidate;
        // DONT_KILL_APP keeps the app process running.
        packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        // On Android 10 (Q) and later, the home role is requested through RoleManager, using
        // request code 100.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            RoleManager roleManager = (RoleManager) context.getSystemService(Context.ROLE_SERVICE);
            // If the home role is not available, nothing is launched on these versions.
            if (roleManager.isRoleAvailable(RoleManager.ROLE_HOME)) {
                Intent roleRequestIntent = roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME);
                ((Activity) mActivity).startActivityForResult(roleRequestIntent, 100);
            }
        } else {
            Intent selector = new Intent(Intent.ACTION_MAIN);
            selector.addCategory(Intent.CATEGORY_HOME);
            // NEW_TASK allows starting the activity from a Context that is not an Activity.
            selector.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(selector);
        }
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
        this.mActivity = null;
        // Setting flag ends the poller loop, and clearing the static reference lets a later
        // instance start a new poller.
        this.flag = true;
        workerThread = null;
    }





    /**
     * The listener interface is implemented with empty bodies; calls to these methods do nothing
     * here.
     */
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
