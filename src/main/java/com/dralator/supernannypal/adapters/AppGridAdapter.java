/*
 * Builds one grid cell per stored app, showing the app's icon from the package manager and its
 * score: green with a plus sign when positive, red when negative, black at zero. A cell is
 * inflated once and then reused, with its child views kept in a holder in the view's tag. The app
 * list, and changes to it, come from BaseListAdapter.
 */
package com.dralator.supernannypal.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.db.SNPApp;

import java.util.List;

public class AppGridAdapter extends BaseListAdapter {

    /**
     * -1 means no layout was given, so getView inflates R.layout.component_application instead.
     */
    private int layoutResource = -1;

    public AppGridAdapter(final Context context) {
        super(context);
    }

    public AppGridAdapter(final Context context, final int layoutResource) {
        super(context);
        this.layoutResource = layoutResource;
    }

    public AppGridAdapter(final Context context, final List<SNPApp> listApps) {
        super(context, listApps);
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        UsefulApplicationHolder holder = null;
        if (convertView == null) {
            final LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(
                    layoutResource == -1 ? R.layout.component_application
                            : layoutResource, parent, false);
            holder = new UsefulApplicationHolder();
            holder.icon = convertView.findViewById(R.id.icon);
            holder.score = convertView.findViewById(R.id.score);
            // The holder rides in the view's tag so a recycled view skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (UsefulApplicationHolder) convertView.getTag();
        }

        final PackageManager packageManager = mContext.getPackageManager();


        final SNPApp app = getItem(position);


        try {
            // An uninstalled package shows the default icon, not the one the recycled view last
            // showed.
            holder.icon.setImageDrawable(packageManager.getApplicationIcon(app.packageName));
        } catch (Exception ex) {
            holder.icon.setImageDrawable(packageManager.getDefaultActivityIcon());
        }
        final int score = app.score;
        if (score > 0) {
            holder.score.setTextColor(mContext.getResources().getColor(R.color.dark_green));
            holder.score.setText("+" + score);
        } else if (score < 0) {
            holder.score.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            holder.score.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        // The second branch sets the text for zero and negative scores only. For example, 5 shows
        // "+5" in green, -3 shows "-3" in red and 0 shows "0" in black.
        if (score <= 0) {
            holder.score.setText(String.valueOf(score));
        }

        // The view's id becomes the app's id, replacing any id from the layout; a recycled view
        // takes the id of the app it now shows.
        convertView.setId(app.id);

        return convertView;
    }

    static class UsefulApplicationHolder {
        ImageView icon;
        TextView score;
    }

}
