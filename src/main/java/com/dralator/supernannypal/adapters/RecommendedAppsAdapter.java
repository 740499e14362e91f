/*
 * Lists recommended apps in a RecyclerView, with each row showing an app's name and a download
 * button. The button opens the app's download link through HomeActivity._launcher. A worker thread
 * then polls the device's foreground package until it is no longer this app, and reports that
 * package to the SNPAppWatcher singleton as opened. setDataset replaces the list and refreshes
 * every row; with no dataset set, the list shows no rows.
 */
package com.dralator.supernannypal.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.activity.HomeActivity;
import com.dralator.supernannypal.model.RecommendedApp;
import com.dralator.supernannypal.util.SNPAppWatcher;
import com.dralator.supernannypal.util.Utilities;

import java.util.List;

public class RecommendedAppsAdapter extends RecyclerView.Adapter<RecommendedAppsAdapter.MyViewHolder> {

    private List<RecommendedApp> dataset;

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    public void setDataset(List<RecommendedApp> dataset) {
        this.dataset = dataset;
        this.notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewTitle;
        public Button btnDownload;

        public MyViewHolder(View view) {
            super(view);
            textViewTitle = view.findViewById(R.id.textViewTitle);
            btnDownload = view.findViewById(R.id.btnDownload);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_row_recommended_app, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        RecommendedApp recommendedApp = dataset.get(position);
        holder.textViewTitle.setText(recommendedApp.appName);

        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is read from the dataset when the button is clicked, using the position
                // captured when the row was bound.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(dataset.get(position).appDownloadLink));

                HomeActivity._launcher.startActivity(i);

                // Wait until the foreground app is no longer this one; the wait runs on a worker
                // thread, so the screen keeps responding.
                new Thread(() -> {
                    String currentApp = "com.dralator.supernannypal";
                    // The loop ends only once getDeviceCurrentPackageName returns another name,
                    // and that name becomes the app reported as opened.
                    while (currentApp.equals("com.dralator.supernannypal")) {
                        currentApp = Utilities.getDeviceCurrentPackageName(HomeActivity._launcher);
                    }

                    SNPAppWatcher snpAppWatcher = SNPAppWatcher.getInstance(HomeActivity._launcher);
                    // The package reached after leaving this app is recorded as opened through the
                    // shared watcher instance.
                    snpAppWatcher.onAppOpen(currentApp);
                }).start();
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataset != null) {
            return dataset.size();
        } else {
            return 0;
        }
    }
}
