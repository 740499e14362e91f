package com.dralator.supernannypal.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralator.supernannypal.adapters.AppGridAdapter;
import com.dralator.supernannypal.db.SNPApp;
import com.dralator.supernannypal.dialogFragments.AppScoreDialogFragment;
import com.dralator.supernannypal.util.AppPreferences;
import com.dralator.supernannypal.util.Tool;
import com.dralator.supernannypal.viewutil.DesktopGestureListener;

import java.util.List;

/**
 * The home grid: a tap starts the app, a long press sets its score while unlocked.
 */
public class Desktop extends GridView {
    private final AppGridAdapter adapter;
    private DesktopGestureListener gestureListener;

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new AppGridAdapter(context);
        setAdapter(adapter);
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening goes through Tool.startApp, so the watcher hears of it before the
                // launch.
                Tool.startApp(getContext(), adapter.getItem(position), view);
            }
        });
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Scores change only while unlocked. The press is consumed either way, so no click
                // follows.
                if (!AppPreferences.getIsSnpLocked(getContext())) {
                    // The view's context is cast to Activity, so the grid must sit inside one.
                    AppScoreDialogFragment.newInstance(position, adapter.getItem(position))
                            .show(((Activity) getContext()).getFragmentManager(), "score");
                }
                return true;
            }
        });
    }

    public void setGestureCallback(DesktopGestureListener.DesktopGestureCallback callback) {
        gestureListener = new DesktopGestureListener(this, callback);
    }

    public void setApps(List<SNPApp> apps) {
        // Called on the main thread from AppLoader.getAllApps.
        adapter.addAll(true, apps);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Null until setGestureCallback. Until then, touches go only to the grid.
        if (gestureListener != null) {
            gestureListener.onTouchEvent(event);
        }
        // Gestures are watched without consuming the touch, so the grid still gets every event for
        // taps and scrolling.
        return super.dispatchTouchEvent(event);
    }
}
