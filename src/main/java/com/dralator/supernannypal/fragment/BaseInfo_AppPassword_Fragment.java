/*
 * Collects the app password in two fields and, once they match, saves it and moves setup on to the
 * default launcher step. The OK handler checks that both fields are non-empty, then that they are
 * equal. Only then does it store the password and set the setup-finished and locked flags in
 * AppPreferences, and replace this fragment. The host activity must implement
 * OnFragmentInteractionListener. It is captured in onAttach, cleared in onDetach, and cast to
 * Activity inside the handler. The inflated view is kept in a field, so later onCreateView calls
 * return it without inflating again.
 */
package com.dralator.supernannypal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

public class BaseInfo_AppPassword_Fragment extends BaseFragment implements OnFragmentInteractionListener {

    /**
     * Host activity, set in onAttach and null after onDetach; the click handler casts it to
     * Activity for Toasts, preferences and the fragment manager.
     */
    private OnFragmentInteractionListener mActivity;

    /**
     * Inflated once; a later onCreateView call returns this same view, keeping the listener and
     * any typed text.
     */
    private View view;
    private Button buttonOk;
    private EditText editTextPassword;
    private EditText editTextConfirmPassword;

    public BaseInfo_AppPassword_Fragment() {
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
            view = inflater.inflate(R.layout.fragment_basic_info_password, container, false);

            //Find controls
            buttonOk = view.findViewById(R.id.ok);
            editTextPassword = view.findViewById(R.id.password);
            editTextConfirmPassword = view.findViewById(R.id.confirmPassword);

            buttonOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be non-empty and equal before the password and the setup flags
                    // are written; each failed check returns early and leaves them unchanged.
                    if (!Utilities.hasValue(editTextPassword.getText().toString())) {
                        // Marks the empty field light red and stops; no code in this class
                        // restores the original background.
                        editTextPassword.setBackgroundColor(getResources().getColor(R.color.lightRed));
                        return;
                    }
                    if (!Utilities.hasValue(editTextConfirmPassword.getText().toString())) {
                        editTextConfirmPassword.setBackgroundColor(getResources().getColor(R.color.lightRed));
                        return;
                    }
                    // Plain String.equals, so the match is exact and case-sensitive: "abc" against
                    // "ABC" shows the Toast and nothing is saved.
                    if (!editTextConfirmPassword.getText().toString().equals(editTextPassword.getText().toString())){
                        Toast.makeText((Activity) mActivity, "Password doesn't match with confirm password", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Stores the text exactly as typed.
                    AppPreferences.setAppPassword((Activity) mActivity, editTextPassword.getText().toString());
                    //Base info has been entered
                    AppPreferences.setBaseInfoFinished((Activity) mActivity, true);
                    //start snpLockFull mode
                    AppPreferences.setIsSnpLocked((Activity) mActivity, true);


                    BaseInfo_SetDefaultLauncher_Fragment fragment = new BaseInfo_SetDefaultLauncher_Fragment();
                    // Moves on to the step that makes this app the default launcher.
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

        // Fails fast at attach time, so any host activity must implement the listener.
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

    /**
     * Returns "Apps" whatever the context, and getIcon returns null.
     */
    @Override
    public String getTitle(Context context) {
        return "Apps";
    }

    @Override
    public Integer getIcon() {
        return null;
    }
}
