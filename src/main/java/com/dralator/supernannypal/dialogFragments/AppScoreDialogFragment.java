/*
 * Shows a dialog for editing one app's coin score, limited to -5 through 5, and its idle flag,
 * then writes both back to the Room database. newInstance copies the app's score, package name,
 * name and idle flag into the fragment arguments, and onViewCreated fills the text field and
 * checkbox from them and wires the buttons. The six step buttons share one listener that reads its
 * step from the clicked button's view tag and clamps the result. The OK button validates the text,
 * reloads the row by package name, saves it, asks Setup's app loader to reload all apps and closes
 * the dialog.
 */
package com.dralator.supernannypal.dialogFragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.AppDao;
import com.dralator.supernannypal.db.AppRoomDatabase;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.manager.Setup;
import com.dralator.supernannypal.util.Utilities;

public class AppScoreDialogFragment extends DialogFragment {
    Button buttonOk;
    Button buttonM1, buttonM5, buttonM15, buttonP1, buttonP5, buttonP15;
    CheckBox checkboxIdle;
    EditText editTextScore;
    String packageName;
    private String name;

    /**
     * The num argument is not read here; the score is stored as a string so onViewCreated can put
     * it straight into the EditText.
     */
    public static AppScoreDialogFragment newInstance(int num, SNPApp app) {
        AppScoreDialogFragment f = new AppScoreDialogFragment();

        Bundle args = new Bundle();
        args.putString("currentScore", String.valueOf(app.score));
        args.putString("packageName", app.packageName);
        args.putString("Name", app.name);
        args.putBoolean("idle", app.calculateIdle);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's title bar, and a theme of 0 keeps the default dialog
        // theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialogfragment_app_score, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        buttonM1 = view.findViewById(R.id.buttonM1);
        buttonM5 = view.findViewById(R.id.buttonM2);
        buttonM15 = view.findViewById(R.id.buttonM3);
        buttonP1 = view.findViewById(R.id.buttonP1);
        buttonP5 = view.findViewById(R.id.buttonP2);
        buttonP15 = view.findViewById(R.id.buttonP3);

        checkboxIdle = view.findViewById(R.id.checkBoxIdle);
        // A missing "idle" argument leaves the box unchecked.
        checkboxIdle.setChecked(getArguments().getBoolean("idle", false));

        editTextScore = view.findViewById(R.id.editTextScore);
        editTextScore.setText(getArguments().getString("currentScore", ""));

        buttonOk = view.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is rejected before parsing, so the user gets a clearer message than
                // the "Invalid score" one from the parse failure below.
                if (!Utilities.hasValue(editTextScore.getText().toString())) {
                    Toast.makeText(getContext(), "Please enter the number of coins", Toast.LENGTH_SHORT).show();
                    return;
                }

                int n;
                try {
                    n = Integer.parseInt(editTextScore.getText().toString());
                } catch (Exception e) {
                    Toast.makeText(getContext(), "Invalid score", Toast.LENGTH_SHORT).show();
                    return;

                }
                // The range is inclusive. For example, typing 7 shows the toast and rewrites the
                // field to 5, but nothing is saved until OK is pressed again.
                if (n < -5 || n > 5) {
                    Toast.makeText(getActivity(), "The number should be between -5 and 5", Toast.LENGTH_SHORT).show();

                    if (n < 0) {
                        editTextScore.setText("-5");
                    } else {
                        editTextScore.setText("5");
                    }
                    return;
                }

                AppRoomDatabase db = AppRoomDatabase.getDatabase(getContext());
                AppDao appDao = db.appDao();

                // The row is re-read by package name rather than reusing the passed SNPApp, so
                // only its score and idle tick change and other columns keep their stored values.
                SNPApp app = appDao.getByPackageName(getArguments().getString("packageName", "false"));
                app.score = n;
                app.calculateIdle = checkboxIdle.isChecked();

                appDao.update(app);
                // getAllApps runs only after the update, so whatever it reloads already sees the
                // new score and idle flag.
                Setup.appLoader().getAllApps();
                dismiss();

            }
        });

        // All six buttons share one listener; the step each applies comes from its view tag, not
        // from the field it was assigned to.
        buttonM1.setOnClickListener(scoreListener);
        buttonM5.setOnClickListener(scoreListener);
        buttonM15.setOnClickListener(scoreListener);
        buttonP1.setOnClickListener(scoreListener);
        buttonP5.setOnClickListener(scoreListener);
        buttonP15.setOnClickListener(scoreListener);
    }

    /**
     * Each button's tag must hold an integer string. A non-numeric tag or field text ends in the
     * catch block with an "Invalid coin" toast and leaves the field unchanged.
     */
    private View.OnClickListener scoreListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            try {
                // A blank field counts as 0, so pressing a +5 button on empty text gives 5.
                if (editTextScore.getText().toString().equals(""))
                    editTextScore.setText("0");
                int adjust = Integer.parseInt(v.getTag().toString());
                int newScore = Integer.parseInt(editTextScore.getText().toString()) + adjust;
                // An out-of-range result is clamped instead of applied. For example, 3 + 5 = 8
                // sets the field to 5, and -4 - 5 = -9 sets it to -5.
                if (newScore < -5 || newScore > 5) {
                    Toast.makeText(getContext(), "Coins should be greater than -5 and smaller than 5", Toast.LENGTH_SHORT).show();
                    if (newScore < 0) {
                        editTextScore.setText("-5");
                    } else {
                        editTextScore.setText("5");
                    }
                    return;
                }

                editTextScore.setText(String.valueOf(newScore));

            } catch (Exception ex) {
                Toast.makeText(getContext(), "Invalid coin", Toast.LENGTH_SHORT).show();
            }
        }
    };

}
