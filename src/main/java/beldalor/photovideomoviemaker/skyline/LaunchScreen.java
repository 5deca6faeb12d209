/*
 * Launch screen that starts the ad SDK, begins an interstitial load, and asynchronously fills
 * AppUtils.featuredApps from the server's "popapp" list, skipping this app's own package. On API
 * 23 and up it then checks both storage permissions: missing ones are requested with code 111, and
 * onRequestPermissionsResult decides whether to continue or finish this activity; below 23 it goes
 * straight on. Continuing means proceedAfterDelay, which opens MainScreen after 1.5 seconds
 * offline or 3 seconds online and finishes this activity.
 */
package beldalor.photovideomoviemaker.skyline;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.remote.ApiService;
import app.remote.AppInfo;
import app.remote.MoreAppsResponse;
import app.remote.ServiceFactory;

import beldalor.photovideomoviemaker.MyappClass;
import beldalor.photovideomoviemaker.R;

/**
 * APPLICATION LAUNCH SCREEN
 */
public class LaunchScreen extends AppCompatActivity {

    MyappClass app;

    /**
     * finish() takes the launch screen off the back stack, so Back from MainScreen does not return
     * here.
     */
    private void openMainScreen(){
        startActivity(new Intent(LaunchScreen.this, MainScreen.class));
        finish();
    }

    /**
     * Adds the permission to permissionsList when it is not granted and returns false only if, in
     * that case, no rationale should be shown; a granted permission, or any API below 23, returns
     * true with the list unchanged.
     */
    private boolean addPermissionIfMissing(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    private void proceedAfterDelay() {
        // wait before opening the main screen

        if(!AppUtils.isNetworkAvailable(this)) {
            // The Handler is made on the main thread, in onCreate or onRequestPermissionsResult,
            // so openMainScreen runs on that thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainScreen();
                }
            }, 1500);
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openMainScreen();
                }
            }, 3000);
        }

    }

    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<String>();
            List<String> deniedPermissionList = new ArrayList<String>();

            if (!addPermissionIfMissing(permissionList, Manifest.permission.READ_EXTERNAL_STORAGE))
                deniedPermissionList.add("Read Storage");
            if (!addPermissionIfMissing(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                deniedPermissionList.add("Write Storage");

            // With any permission missing, the flow continues only in onRequestPermissionsResult;
            // proceedAfterDelay is called here just when both are already granted.
            if (permissionList.size() > 0) {
                requestPermissions(permissionList.toArray(new String[permissionList.size()]),
                        111);
                return;
            }
            proceedAfterDelay();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.spapp_launch_screen);

        // The completion listener is empty, so nothing here waits for initialization before
        // loading ads or opening MainScreen.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        InterstitialAdManager.getInstance().loadAd(this);

        app = (MyappClass)getApplication();

        // The catch covers only exceptions thrown while building and enqueueing the call;
        // onResponse runs later, outside this try.
        try{
            // Clearing first keeps a second launch from appending a duplicate set; the list is
            // then filled only when the response arrives, which may be after MainScreen is already
            // open.
            AppUtils.featuredApps.clear();

            ApiService apiService = ServiceFactory.createService(ApiService.class, app.getPath());
            Call<MoreAppsResponse> moreAppsCall = apiService.getMoreApps("popapp");
            moreAppsCall.enqueue(new Callback<MoreAppsResponse>() {
                @Override
                public void onResponse(Call<MoreAppsResponse> call, Response<MoreAppsResponse> response) {
                    // Entries are added only when response.isSuccessful() is true and data is non-empty.
                    // Otherwise featuredApps stays empty.
                    if(response.isSuccessful()){
                        List<AppInfo> appInfoList = response.body().data;
                        if(appInfoList != null && appInfoList.size() > 0){
                            for(AppInfo appInfo : appInfoList){
                                AppInfo fa = new AppInfo();
                                // Each entry other than this app is copied into a new AppInfo
                                // holding just the icon, name and package name.
                                if(!appInfo.getPackage_name().equals(getPackageName())) {
                                    fa.setApp_icon(appInfo.getApp_icon());
                                    fa.setAppa_name(appInfo.getAppa_name());
                                    fa.setPackage_name(appInfo.getPackage_name());
                                    AppUtils.featuredApps.add(fa);
                                }
                            }


                        }

                    }
                }
                @Override
                public void onFailure(Call<MoreAppsResponse> call, Throwable t) {
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        // requestStoragePermissions itself does nothing below API 23, so this check picks
        // proceedAfterDelay for older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestStoragePermissions();
        } else
            proceedAfterDelay();

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 111: {

                // Both permissions start as granted so one absent from the result arrays counts as
                // granted; for example, if only WRITE was requested and denied, READ stays
                // granted, WRITE is denied, and the screen shows the toast and finishes. An empty
                // result, as after an interrupted request, therefore proceeds.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initialize the map with both permissions
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Check both storage permissions
                if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    proceedAfterDelay();
                } else {
                    // Permission Denied
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\n" +
                                "Relaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG)
                                .show();
                        // Finishing here closes the launch screen without ever opening MainScreen.
                        finish();
                    }
                }
            }
            break;
            default:
                // Any other request code goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
