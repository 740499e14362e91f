/*
 * Fetches and lists recommended apps. onCreate sets up a RecyclerView with RecommendedAppsAdapter
 * and a progress dialog, then loadApps posts an ApiRequest with action getRecommendedApps to
 * supernannyapi.php at the backend URL stored in AppPreferences. Gson parses the reply into
 * RecommendedApp objects, which go to the adapter on the main thread. Any failed, unsuccessful or
 * throwing response dismisses the dialog and shows the same network toast.
 */
package com.dralator.supernannypal.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralator.supernannypal.R;
import com.dralator.supernannypal.adapters.RecommendedAppsAdapter;
import com.dralator.supernannypal.model.RecommendedApp;
import com.dralator.supernannypal.util.AppPreferences;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class RecommendedAppsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RecommendedAppsAdapter recommendedAppsAdapter;
    private Retrofit retrofit;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_apps);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recommendedAppsAdapter = new RecommendedAppsAdapter();
        recyclerView.setAdapter(recommendedAppsAdapter);
        progress = new ProgressDialog(this);
        progress.setTitle("Please wait...");
        // Because the dialog cannot be cancelled, it stays up until a callback in loadApps
        // dismisses it; every callback path does so.
        progress.setCancelable(false);

        loadApps();
    }

    void loadApps() {
        progress.show();
        ApiRequest apiRequest = new ApiRequest();
        // The action field is the whole request. The Gson converter writes it as the JSON body
        // {"action":"getRecommendedApps"}.
        apiRequest.action = "getRecommendedApps";

        SupernannyAPI service = getRetrofitInstance().create(SupernannyAPI.class);
        Call<List<RecommendedApp>> call = service.getRecommendedApps(apiRequest);
        // enqueue runs the request off the main thread, so onCreate returns while the dialog is
        // showing.
        call.enqueue(new Callback<List<RecommendedApp>>() {
            @Override
            public void onResponse(Call<List<RecommendedApp>> call, Response<List<RecommendedApp>> response) {
                try {
                    if (response.isSuccessful()) {
                        List<RecommendedApp> apps = response.body();

                        recommendedAppsAdapter.setDataset(apps);
                        progress.dismiss();
                    } else {
                        progress.dismiss();
                        Toast.makeText(RecommendedAppsActivity.this, "Could not connect to network", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    progress.dismiss();
                    Toast.makeText(RecommendedAppsActivity.this, "Could not connect to network", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<RecommendedApp>> call, Throwable t) {
                progress.dismiss();
                Toast.makeText(RecommendedAppsActivity.this, "Could not connect to network", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the client lazily, once per activity instance, and reuses it. The backend URL is read
     * from preferences only on that first build, and Retrofit resolves the relative path
     * supernannyapi.php against it.
     */
    private Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppPreferences.getBackendUrl(this))
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }

    class ApiRequest {
        public String action;
    }

    class ApiResult {
        public int code;
        public String message;
        public Object data;
    }

    /**
     * Retrofit generates this interface's implementation. The request object becomes the POST body
     * and the response is read as a list of RecommendedApp.
     */
    private interface SupernannyAPI {
        @POST("supernannyapi.php")
        Call<List<RecommendedApp>> getRecommendedApps(@Body ApiRequest body);
    }
}
