package com.dralator.supernannypal.interfaces;

import android.app.Fragment;

/**
 * Implemented by the setup activity and its steps.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(int command, Object params);

    void SetPageTitle(String title);

    /**
     * addToBackstack is a boxed Boolean, so callers may pass null.
     */
    void ShowFragment(Fragment fragment, String tag, Boolean addToBackstack, String fragmentName);
}
