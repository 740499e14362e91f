package com.dralator.supernannypal.fragment;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;
import com.dralator.supernannypal.util.Utilities;

/**
 * Setup step that asks for usage access, which the watcher needs to see the app in front; once it
 * is granted the join-a-parent step follows.
 */
public class BaseInfo_UsageAccess_Permission_Fragment extends BaseFragment implements OnFragmentInteractionListener {

    private OnFragmentInteractionListener mActivity;

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept. Coming back to this step from the back stack reuses it
        // and its listener.
        if (this.view == null) {
            view = inflater.inflate(R.layout.fragment_basic_info_usage_access, container, false);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Access is granted in the system settings screen. The result is picked up in
                    // onResume when the user returns.
                    startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                }
            });
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, including the first. A user who already granted access goes
        // straight to the next step.
        if (hasUsageAccess()) {
            BaseInfo_AddParent_Fragment fragment = new BaseInfo_AddParent_Fragment();
            Utilities.replaceFragment(((Activity) mActivity).getFragmentManager(), fragment, true);
        }
    }

    boolean hasUsageAccess() {
        // Uses mActivity, which is set in onAttach and cleared in onDetach, so this must run while
        // the fragment is attached.
        AppOpsManager appOps = (AppOpsManager) ((Activity) mActivity).getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Any mode other than MODE_ALLOWED,
        // including the default one, counts as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), ((Activity) mActivity).getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host is also cast to Activity for the fragment manager and system services, so it
        // must implement the listener.
        if (!(context instanceof OnFragmentInteractionListener)) {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mActivity = (OnFragmentInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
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
        return "Apps";
    }

    @Override
    public Integer getIcon() {
        return null;
    }
}
