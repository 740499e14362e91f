/*
 * Keeps an in-memory list of SNPApp rows behind an Android list adapter. Each change to the list
 * runs under one lock and then calls notifyDataSetChanged, unless notification has been switched
 * off. The bulk adds switch notification off while they call add for each item, so the view is
 * told once at the end rather than once per item. A string-keyed parameter map lets callers attach
 * extra values for subclasses to read. Items are looked up by position, and an item's id is its
 * position.
 */
package com.dralator.supernannypal.adapters;

import android.content.Context;
import android.widget.BaseAdapter;

import com.dralator.supernannypal.db.SNPApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter extends BaseAdapter implements IListAdapter {

    protected ArrayList<SNPApp> data;
    protected Context mContext;
    protected boolean mNotifyOnChange = true;

    private final Object mLock = new Object();

    //Parameters that can be injected from outside, subclasses able to make use of those if they want
    private Map<String, Object> parameters = new HashMap<String, Object>();

    public BaseListAdapter(final Context context) {
        this(context, new ArrayList<SNPApp>());
    }

    public BaseListAdapter(final Context context, final List<SNPApp> data) {
        mContext = context;
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        this.data = new ArrayList<SNPApp>(data);
    }

    @Override
    public void add(SNPApp object) {
        synchronized (mLock) {
            // An object already in the list, judged by its equals, is not added again; the view is
            // still notified.
            if (data != null && !data.contains(object)) {
                data.add(object);
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void addAll(final boolean clear, Collection<? extends SNPApp> collection) {
        synchronized (mLock) {
            if (data != null) {
                final boolean notify = mNotifyOnChange;
                // add takes mLock again while it is held here, which works because Java locks are
                // reentrant. Turning the flag off keeps each add from notifying, and the saved
                // value is restored after the loop.
                mNotifyOnChange = false;
                if (clear) {
                    data.clear();
                }

                for (SNPApp item : collection) add(item);
                mNotifyOnChange = notify;
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void addAll(final boolean clear, SNPApp... items) {
        synchronized (mLock) {
            if (data != null) {
                final boolean notify = mNotifyOnChange;
                mNotifyOnChange = false;
                if (clear) {
                    data.clear();
                }

                for (SNPApp item : items) add(item);
                mNotifyOnChange = notify;
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void remove(final SNPApp object) {
        synchronized (mLock) {
            if (data != null) {
                data.remove(object);
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void clear() {
        synchronized (mLock) {
            if (data != null) {
                data.clear();
            }
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * With false, no mutator notifies, and the caller must call notifyDataSetChanged itself.
     */
    public void setNotifyOnChange(final boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void addParameter(final String key, final Object value) {
        parameters.put(key, value);
    }

    public Object getParameter(final String key) {
        return parameters.get(key);
    }

    public Object getParameter(final String key, final Object defaultValue) {
        final Object parameter = getParameter(key);
        // A key stored with null and a missing key both return the default.
        return parameter == null ? defaultValue : parameter;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public SNPApp getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an item's id changes when items before it are removed.
        return position;
    }

}
