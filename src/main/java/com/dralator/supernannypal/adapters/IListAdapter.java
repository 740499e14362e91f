/*
 * Declares the list operations that BaseListAdapter implements on top of ListAdapter and
 * SpinnerAdapter: adds with optional clearing, removal, clearing, and keyed extra parameters.
 */
package com.dralator.supernannypal.adapters;

import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

import com.dralator.supernannypal.db.SNPApp;

import java.util.Collection;

public interface IListAdapter extends ListAdapter, SpinnerAdapter {

    public void add(SNPApp object);

    /**
     * When clear is true, the list is emptied before the items are added.
     */
    public void addAll(final boolean clear, Collection<? extends SNPApp> collection);

    public void addAll(final boolean clear, SNPApp... items);

    public void remove(SNPApp object);

    public void clear();

    public void addParameter(String key, Object value);

    public Object getParameter(String key);

    public Object getParameter(String key, Object defaultValue);

}
