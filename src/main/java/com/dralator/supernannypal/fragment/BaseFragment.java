/*
 * Common base for the app's screen fragments: subclasses must supply a title and an icon, and may
 * override the empty swipe-to-refresh and window-focus hooks.
 */
package com.dralator.supernannypal.fragment;

import android.app.Fragment;
import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class BaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    public abstract String getTitle(Context context);

    public abstract Integer getIcon();

    //called when the fragment is refreshed by swiping down
    @Override
    public void onRefresh() {
    }

    /**
     * Uses toString() as the fragment's tag unless a subclass overrides it.
     */
    public String getTagName() {
        return this.toString();
    }

    public void onWindowFocusChanged() {

    }
}
