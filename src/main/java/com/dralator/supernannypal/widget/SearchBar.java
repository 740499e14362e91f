package com.dralator.supernannypal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.interfaces.PasswordDialogListener;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.LauncherAction;
import com.dralator.supernannypal.util.SNPAppWatcher;

import java.text.DateFormat;
import java.util.Date;

/**
 * The home screen's top bar: clock and coins, the lock button and the menu.
 */
public class SearchBar extends LinearLayout {
    /**
     * Both are found in onFinishInflate, so the update methods must not run before it.
     */
    private TextView clock;
    private Button lockButton;

    public SearchBar(Context context, AttributeSet attrs) {
        // Children do not exist yet during construction; they are looked up in onFinishInflate.
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        clock = findViewById(R.id.clock);
        lockButton = findViewById(R.id.lockButton);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppPreferences.getIsSnpLocked(getContext())) {
                    // unlocking asks for the password
                    SNPAppWatcher watcher = SNPAppWatcher.getInstance(getContext());
                    // A new listener replaces the old one on every tap, so only the latest is
                    // called.
                    watcher.passwordListener = new PasswordDialogListener() {
                        @Override
                        public void onResult(boolean isCorrectPassword) {
                            AppPreferences.setIsSnpLocked(getContext(), false);
                            updateLockButton();
                        }
                    };
                    watcher.showPasswordOverlay();
                } else {
                    // Locking needs no password.
                    AppPreferences.setIsSnpLocked(getContext(), true);
                    updateLockButton();
                }
            }
        });
        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu menu = new PopupMenu(getContext(), v);
                // Each item's id and order are its array index, which the click handler maps back
                // to the action.
                for (int i = 0; i < LauncherAction.actionDisplayItems.length; i++) {
                    menu.getMenu().add(0, i, i, LauncherAction.actionDisplayItems[i].label);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        LauncherAction.RunAction(LauncherAction.actionDisplayItems[item.getItemId()], getContext());
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    public void updateLockButton() {
        // The label shows the current state, not what a tap will do.
        lockButton.setText(AppPreferences.getIsSnpLocked(getContext()) ? "Locked" : "Unlocked");
    }

    public void updateClock() {
        // Nothing refreshes this on its own. Callers must call it to update the time and the
        // coins.
        clock.setText(DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date()) + "   Coins: " + AppPreferences.getCredit(getContext()));
    }
}
