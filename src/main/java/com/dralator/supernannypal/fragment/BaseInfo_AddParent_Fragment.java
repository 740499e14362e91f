/*
 * Links this device to a parent account from a code the user types, and offers links to the parent
 * app for sharing or copying. Pressing OK fetches a Firebase instance token and saves it.
 * registerInAzure then looks up the parent's registration by a tag built from the code, reads the
 * parent id, parent name, child name, birth year and subscription end from its tags, registers
 * this device unless it is already registered, and hands on to registeredInAzure. That callback
 * sends the parent a join notification with battery level and credit, stores the parent in the
 * database and replaces this screen with BaseInfo_AppPassword_Fragment, the same screen Skip leads
 * to. The fields set during the lookup are shared state that the later callbacks read.
 */
package com.dralator.supernannypal.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.dralator.supernannypal.Azure.AzureHelper;
import com.dralator.supernannypal.Azure.IBaseNetworkResult;
import com.dralator.supernannypal.Azure.Payloads.Payload_JoinToParent;
import com.dralator.supernannypal.Azure.Registration;
import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.MyParent;
import com.dralator.supernannypal.db.MyParentDao;
import com.dralator.supernannypal.interfaces.OnFragmentInteractionListener;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BaseInfo_AddParent_Fragment extends BaseFragment implements OnFragmentInteractionListener {

    /**
     * Both the database and the DAO are set on the first onCreateView and reused by
     * registerInAzure and the final insert.
     */
    AppRoomDatabase db;
    MyParentDao myParentDao;

    ProgressDialog progress;

    private EditText editTextCode;
    private Button btnOk, btnSkip;
    private ImageButton btnCopyAndroid, btnCopyIphone;
    private ImageButton btnShareAndroid, btnShareIphone;

    /**
     * The parent helper does the registration lookup and sends the notification; the child helper
     * creates this device's installation.
     */
    private AzureHelper azureHelperChild;
    private AzureHelper azureHelperParent;

    private OnFragmentInteractionListener mActivity;
    private View view;

    /**
     * Kept in a field because registeredInAzure reads it again when it builds the join payload.
     */
    private String parentFourDigitCode;

    /**
     * These four are filled from the parent's registration tags in registerInAzure and read later
     * by registeredInAzure and the database insert. A value stays unset if no matching tag was
     * found.
     */
    private String childName;
    private String childBirthYear;
    private String parentRegId;
    private String parentRegName;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {

        // The view is built once and cached. Later calls, such as when the fragment returns from
        // the back stack, get the same view with its listeners and helpers already in place.
        if (view == null) {

            // mActivity must already be set by onAttach, which the fragment lifecycle runs before
            // onCreateView.
            db = AppRoomDatabase.getDatabase((Activity) mActivity);
            myParentDao = db.myParentDao();

            azureHelperChild = new AzureHelper(0, (Activity) mActivity);
            azureHelperParent = new AzureHelper(1, (Activity) mActivity);

            progress = new ProgressDialog((Activity) mActivity);
            progress.setTitle("Please wait...");
            progress.setCancelable(false);

            view = inflater.inflate(R.layout.fragment_base_info__add_parent, container, false);

            editTextCode = view.findViewById(R.id.code);
            btnOk = view.findViewById(R.id.ok);
            btnSkip = view.findViewById(R.id.skip);

            btnCopyAndroid = view.findViewById(R.id.copyAndroid);
            btnCopyIphone = view.findViewById(R.id.copyIphone);
            btnShareAndroid = view.findViewById(R.id.shareAndroid);
            btnShareIphone = view.findViewById(R.id.shareIphone);

            // Sends the link as plain text through a system chooser so the user can pick any app
            // that accepts shared text.
            btnShareIphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://apps.apple.com/app/id0000000000");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share parent app link"));
                }
            });

            btnShareAndroid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.companion");
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, "Share parent app link"));
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // Only emptiness is checked here; whether the code is valid is decided by the
                    // registration lookup in registerInAzure.
                    if (!Utilities.hasValue(editTextCode.getText().toString())) {
                        Toast.makeText((Activity) mActivity, "Please enter the code", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The token is fetched and saved first because registerInAzure reads it back
                    // from AppPreferences when it creates the installation.
                    getFirebaseToken();
                }
            });

            // Skip goes to the same password screen a successful link leads to, without any lookup
            // or database insert.
            btnSkip.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FragmentManager fragmentManager = ((Activity) mActivity).getFragmentManager();
                    BaseInfo_AppPassword_Fragment fragment = new BaseInfo_AppPassword_Fragment();
                    Utilities.replaceFragment(fragmentManager, fragment, true);
                }
            });

            btnCopyAndroid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the same link the share button sends onto the clipboard as plain text.
                    ClipboardManager clipboard = (ClipboardManager) ((Activity) mActivity).getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", "https://play.google.com/store/apps/details?id=com.example.companion");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText((Activity) mActivity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });

            btnCopyIphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) ((Activity) mActivity).getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", "https://apps.apple.com/app/id0000000000");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText((Activity) mActivity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });

        }
        return view;
    }

    @Override
    public void ShowFragment(Fragment fragment, String tag, Boolean addToBackstack, String fragmentName) {

    }

    @Override
    public void SetPageTitle(String title) {

    }

    @Override
    public void onFragmentInteraction(int command, Object params) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);

        // Throwing here means that every later cast of mActivity to Activity relies on the host
        // being an activity that implements the listener.
        if (context instanceof OnFragmentInteractionListener) {
            mActivity = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared on detach so the fragment no longer holds the activity.
        mActivity = null;
    }

    void registerInAzure() {

        // A stored parent means linking is already done, so the lookup is skipped and the password
        // screen is shown directly.
        if (myParentDao.getAll().size() == 0) {
            progress.show(); // display the progressDialog

            parentFourDigitCode = editTextCode.getText().toString();
            // The lookup tag joins the "mk_" prefix, the typed code and
            // Utilities.getCurrentUTCString() with underscores. For example, code 1234 gives
            // "mk_1234_" followed by that string.
            azureHelperParent.GetAllRegistrationByTag("mk_" + parentFourDigitCode + "_" + Utilities.getCurrentUTCString(), new IBaseNetworkResult() {
                @Override
                public void OnResult(Object result, String exception) {

                    if (exception == null) {
                        List<Registration> registrations = (List<Registration>) result;

                        // No registration under that tag means the code did not match, so the
                        // dialog is closed and the user stays on this screen.
                        if (registrations.size() == 0) {
                            progress.dismiss(); // disable/cancel the dialog
                            Toast.makeText((Activity) mActivity, "Invalid code", Toast.LENGTH_SHORT).show();

                        } else {

                            // Only the first registration's tags are read. Matching uses contains,
                            // so a tag that contains several prefixes is handled by the first
                            // branch it matches.
                            for (int i = 0; i < registrations.get(0).tags.length; i++) {

                                if (registrations.get(0).tags[i].contains("regid_")) {

                                    // Pattern.quote makes the underscore a literal for the
                                    // regex-based split. A tag shaped "regid_<hex>" splits into
                                    // two pieces, and the second is passed through
                                    // Utilities.hexToString.
                                    parentRegId = Utilities.hexToString(registrations.get(0).tags[i].split(Pattern.quote("_"))[1]);

                                } else if (registrations.get(0).tags[i].contains("regname_")) {

                                    parentRegName = Utilities.hexToString(registrations.get(0).tags[i].split(Pattern.quote("_"))[1]);

                                } else if (registrations.get(0).tags[i].contains("ccn_" + parentFourDigitCode)) {

                                    // A tag shaped "ccn_<code>_<hex name>_<birth year>" splits
                                    // into four pieces: index 2 holds the name and goes through
                                    // hexToString, and index 3 holds the birth year, kept as is.
                                    childName = Utilities.hexToString(registrations.get(0).tags[i].split(Pattern.quote("_"))[2]);
                                    childBirthYear = registrations.get(0).tags[i].split(Pattern.quote("_"))[3];

                                } else if (registrations.get(0).tags[i].contains("subscription_")) {

                                    // The subscription end value is stored exactly as the second
                                    // piece of the tag, with no hex conversion.
                                    AppPreferences.setSubscriptionEndDateUtcSticked((Activity) mActivity, registrations.get(0).tags[i].split(Pattern.quote("_"))[1]);
                                }
                            }

                            List<String> tags = new ArrayList<>();
                            // This device's profile id is the parent name and child name joined by
                            // "_". It is then hex-encoded into the device's own regid_ tag, which
                            // is registered along with a birthyear_ tag.
                            AppPreferences.setAzureProfileId((Activity) mActivity, parentRegName + "_" + childName);

                            tags.add("regid_" + Utilities.stringToHex(AppPreferences.getAzureProfileId((Activity) mActivity)));
                            tags.add("birthyear_" + childBirthYear);

                            // If the device is already registered, the installation step is
                            // skipped and registeredInAzure is called directly with no exception,
                            // so the flow continues as it would after a successful registration.
                            if (!AppPreferences.getIsRegisteredInAzure((Activity) mActivity))
                                azureHelperChild.CreateOrUpdateInstallation(tags, AppPreferences.getFcmToken((Activity) mActivity), AppPreferences.getInstallationId((Activity) mActivity), registeredInAzure);

                            else
                                registeredInAzure.OnResult(null, null);

                        }

                    } else {
                        // The lookup itself failed, so the dialog is closed and the error text is
                        // shown.
                        progress.dismiss(); // disable/cancel the dialog
                        Toast.makeText((Activity) mActivity, exception.toString(), Toast.LENGTH_LONG).show();
                    }

                }

            });

        } else {
            FragmentManager fragmentManager = ((Activity) mActivity).getFragmentManager();
            BaseInfo_AppPassword_Fragment fragment = new BaseInfo_AppPassword_Fragment();
            Utilities.replaceFragment(fragmentManager, fragment, true);
        }

    }

    void getFirebaseToken() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // Get new Instance ID token
                        String token = instanceIdResult.getToken();

                        // An empty token stops the flow before the progress dialog is shown or any
                        // network call is made.
                        if (Utilities.hasValue(token)) {
                            AppPreferences.setFcmToken((Activity) mActivity, token);
                            registerInAzure();
                        } else
                            Toast.makeText((Activity) mActivity, "Error in getting token!", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public Integer getIcon() {
        return null;
    }

    @Override
    public String getTitle(Context context) {
        return "Apps";
    }

    /**
     * This is the second stage of linking. It runs after the installation step, or directly when
     * the device is already registered, and reads parentFourDigitCode and parentRegId, which
     * registerInAzure has already set.
     */
    IBaseNetworkResult registeredInAzure = new IBaseNetworkResult() {
        @Override
        public void OnResult(Object result, String exception) {

            if (exception == null) {

                //get battery info
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast
                // returns the last battery intent without registering any receiver.
                Intent batteryStatus = ((Activity) mActivity).registerReceiver(null, intentFilter);
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                // Gives the charge as a percentage of scale. For example, level 45 with scale 100
                // gives 45.0, and the int cast in the payload truncates so 45.7 would send 45.
                float batteryPct = level * 100 / (float) scale;

                //get credit info
                int credit = AppPreferences.getCredit((Activity) mActivity);

                // build the notification payload
                Payload_JoinToParent payload = new Payload_JoinToParent(parentFourDigitCode, (int) batteryPct, credit);

                // send notification
                azureHelperParent.SendTemplateNotification("regid_" + Utilities.stringToHex(parentRegId), payload, new IBaseNetworkResult() {
                    @Override
                    public void OnResult(Object result, String exception) {

                        if (exception == null) {

                            // The parent is stored only after the notification succeeds, so a
                            // failure leaves the parent table empty and the next OK repeats the
                            // whole lookup.
                            progress.dismiss(); //cancel dialog

                            //insert into the db
                            MyParent myParent = new MyParent(parentRegId, parentRegName);
                            myParentDao.insert(myParent);

                            //move to next page
                            FragmentManager fragmentManager = ((Activity) mActivity).getFragmentManager();
                            BaseInfo_AppPassword_Fragment fragment = new BaseInfo_AppPassword_Fragment();
                            Utilities.replaceFragment(fragmentManager, fragment, true);

                        } else {
                            progress.dismiss(); // disable/cancel the dialog
                            Toast.makeText((Activity) mActivity, exception.toString(), Toast.LENGTH_LONG).show();
                        }

                    }

                });

            } else {
                // Registering this device failed, so the flow stops here and the user can press OK
                // again.
                progress.dismiss(); // disable/cancel the dialog
                Toast.makeText((Activity) mActivity, exception.toString(), Toast.LENGTH_LONG).show();
            }

        }
    };
}
