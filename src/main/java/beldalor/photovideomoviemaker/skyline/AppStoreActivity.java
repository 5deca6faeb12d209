/*
 * Full-screen screen that lists apps from the shared AppUtils lists: updatedApps in a two-column
 * vertical grid in rvSplash and trendingApps in a one-row horizontal strip in rvNew. Both lists
 * are shuffled in place and given fresh adapters in onCreate and again in every onResume; a null
 * or empty list leaves its RecyclerView untouched.
 */
package beldalor.photovideomoviemaker.skyline;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import beldalor.photovideomoviemaker.MyappClass;
import beldalor.photovideomoviemaker.R;

public class AppStoreActivity extends AppCompatActivity {

    /**
     * Holds only the adapter built last; each RecyclerView keeps its own adapter.
     */
    AppStoreAdapter appAdapter;
    RecyclerView rvSplash, rvNew;
    private MyappClass app;

    private void updateAppLists(){

        if(AppUtils.updatedApps != null && AppUtils.updatedApps.size() > 0) {
            Collections.shuffle(AppUtils.updatedApps);
            rvSplash.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
            // The image base path passed to the adapter is the app path followed by the app-data
            // image path.
            appAdapter = new AppStoreAdapter(this, AppUtils.updatedApps, 1, app.getPath() + app.getAppDataImagePath());
            rvSplash.setAdapter(appAdapter);
        }

        if(AppUtils.trendingApps != null && AppUtils.trendingApps.size() > 0) {
            Collections.shuffle(AppUtils.trendingApps);
            rvNew.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
            appAdapter = new AppStoreAdapter(this, AppUtils.trendingApps, 0, app.getPath() + app.getAppDataImagePath());
            rvNew.setAdapter(appAdapter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_app_ads);

        app = (MyappClass) getApplication();

        rvSplash = (RecyclerView) findViewById(R.id.rv_splash);
        rvNew = (RecyclerView) findViewById(R.id.rv_new);

        updateAppLists();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs right after onCreate's call too, so the first display shuffles each list twice.
        updateAppLists();
    }
}
