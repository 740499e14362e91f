package com.dralator.supernannypal.interfaces;

public interface PasswordDialogListener {
    /**
     * Set as the watcher's passwordListener before its password overlay is shown.
     */
    void onResult(boolean isCorrectPassword);
}
