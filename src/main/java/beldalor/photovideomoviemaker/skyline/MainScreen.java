/*
 * Home screen: on creation it fills the fixed template lists, requests the server's "splashapp"
 * list, loads a banner, creates the output folders under public Documents and wires the five
 * buttons. The server list is split into AppUtils.popularApps and trendingApps (first five
 * entries) and updatedApps (the rest), and showMoreApps shows or hides the popular row and the
 * promo image from those lists, both when the response arrives and on every resume. The start
 * button opens MainActivity with request code 101; its return shows the rate dialog unless
 * AppUtils.rateDialogShown is already set.
 */
package beldalor.photovideomoviemaker.skyline;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.remote.ApiService;
import app.remote.AppInfo;
import app.remote.MoreAppsResponse;
import app.remote.ServiceFactory;

import beldalor.photovideomoviemaker.CategoryEntry;
import beldalor.photovideomoviemaker.MainActivity;
import beldalor.photovideomoviemaker.MyappClass;
import beldalor.photovideomoviemaker.R;

/**
 * MAIN HOME SCREEN OF APP
 */
public class MainScreen extends AppCompatActivity {

    MyappClass app;
    RecyclerView recyclerView;
    LinearLayout adContainer;// ad container

    private AppDataAdapter moreAppsAdapter;
    ImageView startButton, shareButton, moreButton, rateButton, privacyButton;
    ImageView spAdsImage;
    RelativeLayout moreAppsHead;


    /**
     * Sets rateDialogShown before showing, so onActivityResult skips the dialog on later returns
     * while the flag stays set, whichever button is pressed; it is not cancelable, so Back cannot
     * close it and one of the two buttons must be used.
     */
    private void showRateDialog(){
        // Theme_Translucent gives the dialog a see-through full-screen window over the home
        // screen.
        final Dialog d = new Dialog(MainScreen.this, android.R.style.Theme_Translucent);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dailograte);
        d.setCancelable(false);

        AppUtils.rateDialogShown = true;

        TextView txtRate5Star = (TextView) d.findViewById(R.id.txtRate5Star);
        TextView txtDislike = (TextView) d.findViewById(R.id.txtDislike);

        txtRate5Star.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // isRated is saved before the Play Store launch, so it is stored even when no app
                // can open the market link; finally dismisses the dialog on both paths.
                AppUtils.saveBooleanPreference(MainScreen.this, "isRated", true);
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(i);
                } catch (Exception e) {

                    Toast.makeText(MainScreen.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

                }
                finally{
                    d.dismiss();
                }
            }
        });


        txtDislike.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();
            }
        });

        d.show();
    }

    /**
     * OPEN VARIOUS APP SCREENS
     **/

    public void openUrl(String url) {
        // Used for the market link and for developerUrl; when no app handles the URI,
        // ActivityNotFoundException is caught and only a toast is shown.
        Uri uri = Uri.parse(url);
        Intent redirectIntent = new Intent(Intent.ACTION_VIEW, uri);
        try {

            startActivity(redirectIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MainScreen.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled and resultCode is not checked, so the rate dialog can
        // appear whether MainActivity ended with OK or was cancelled.
        switch (requestCode){
            case 101:
                if(!AppUtils.rateDialogShown)
                    showRateDialog();
                break;
        }
    }
    /**
     * ACTIVITY METHODS
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.spapp_main_screen);
        app = (MyappClass)getApplication();

        moreAppsHead = (RelativeLayout) findViewById(R.id.rlmoreappshead);
        // The heading stays hidden until showMoreApps finds at least one popular app.
        moreAppsHead.setVisibility(View.GONE);

        recyclerView = (RecyclerView) findViewById(R.id.rv_splash);
        spAdsImage = (ImageView) findViewById(R.id.spappsad);
        Animation animBlink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
        spAdsImage.startAnimation(animBlink);
        // The image can be tapped at any time; AppStoreActivity shows the AppUtils lists as they
        // stand then.
        spAdsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainScreen.this, AppStoreActivity.class));
            }
        });

        // Starts the asynchronous server request before the banner and folders are set up; its
        // result is applied later through showMoreApps.
        loadAppLists();

        adContainer = (LinearLayout)findViewById(R.id.ll_ad_container);

        AdBannerHelper.loadBanner(this, adContainer);

        // MyApp Folder in Storage Device
        AppUtils.outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/" + AppUtils.appTitle);
        // mkdirs also creates a missing Documents folder. An existing folder is left as it is, so
        // repeating this on every start changes nothing.
        AppUtils.outputDir.mkdirs();

        // Sub-Folders
        new File(AppUtils.outputDir+"/video").mkdir();
        // mkdir creates one level only, so these sub-folders depend on outputDir having been
        // created by mkdirs above.
        new File(AppUtils.outputDir+"/image").mkdir();
        new File(AppUtils.outputDir+"/mystory").mkdir();

        startButton = (ImageView) findViewById(R.id.sphomestart);
        rateButton = (ImageView) findViewById(R.id.sphomerate);
        shareButton = (ImageView) findViewById(R.id.sphomeshare);
        moreButton = (ImageView) findViewById(R.id.sphomemore);
        privacyButton = (ImageView) findViewById(R.id.sphomeprivacy);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 101 is what onActivityResult checks before offering the rate
                // dialog.
                startActivityForResult(new Intent(MainScreen.this, MainActivity.class), 101);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUrl("market://details?id=" + getPackageName());
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null developerUrl shows the same no-connection toast as a missing network.
                if(AppUtils.isNetworkAvailable(MainScreen.this) && AppUtils.developerUrl != null) {
                    String url = AppUtils.developerUrl;
                    openUrl(url);
                }
                else
                    Toast.makeText(MainScreen.this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
            }
        });

        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrivacyScreen loads AppUtils.blogUrl, so it is opened only with a network and a
                // non-null URL.
                if(AppUtils.isNetworkAvailable(MainScreen.this) && AppUtils.blogUrl != null)
                    startActivity(new Intent(MainScreen.this, PrivacyScreen.class));
                else
                    Toast.makeText(getApplicationContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Called from onResume and from the server callback. A non-empty list is shuffled in place, so
     * each resume shows a new order, and gets a fresh adapter in a one-row horizontal grid; an
     * empty or null list hides only the heading, leaving recyclerView as it was.
     */
    private void showMoreApps(ArrayList<AppInfo> moreApp){
        if(moreApp != null && moreApp.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            moreAppsHead.setVisibility(View.VISIBLE);
            Collections.shuffle(moreApp);
            recyclerView.setLayoutManager(new GridLayoutManager(MainScreen.this, 1, GridLayoutManager.HORIZONTAL, false));
            moreAppsAdapter = new AppDataAdapter(MainScreen.this, moreApp, app.getPath() + app.getAppDataImagePath());
            recyclerView.setAdapter(moreAppsAdapter);
        }else
            moreAppsHead.setVisibility(View.GONE);

        // The promo image, which opens AppStoreActivity, shows only while trendingApps has
        // entries.
        if(AppUtils.trendingApps != null && AppUtils.trendingApps.size() > 0)
            spAdsImage.setVisibility(View.VISIBLE);
        else
            spAdsImage.setVisibility(View.GONE);
    }
    /**
     * Writes the launcher icon as a PNG at full quality into the external cache and shares it with
     * a text line of app name, playStoreUrl and package name through the system chooser; a failed
     * write is rethrown as RuntimeException.
     */
    private void shareApp() {
        // A default VmPolicy, with no file URI exposure check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent share = new Intent(Intent.ACTION_SEND);
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The name comes from app_name, so every share overwrites the same file; getUriForFile
        // below needs a provider registered with authority package + ".provider" whose paths cover
        // this directory, otherwise it throws IllegalArgumentException.
        File f = new File(getExternalCacheDir() + "/" + getResources().getString(R.string.app_name) + ".png");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) +" Download from there : "+AppUtils.playStoreUrl+getPackageName());
        // Through the FileProvider, as another app can't read this app's external cache.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", f));
        startActivity(Intent.createChooser(share, "Share App"));
    }

    /**
     * The template lists are cleared and refilled with the same fixed drawable and package pairs
     * on every onCreate, so recreating the screen never duplicates them.
     */
    private void loadAppLists(){

        AppUtils.templates.clear();
        AppUtils.templates.add(new CategoryEntry(R.drawable.ad4dlive,"com.example.autowallpaperchanger"));
        AppUtils.templates.add(new CategoryEntry(R.drawable.ademi,"com.example.emireminder"));
        AppUtils.templates.add(new CategoryEntry(R.drawable.ad1,"com.example.beautycamera"));
        AppUtils.templates.add(new CategoryEntry(R.drawable.advideo2mp3,"com.example.videotomp3maker"));

        AppUtils.savedTemplates.clear();
        AppUtils.savedTemplates.add(new CategoryEntry(R.drawable.homead_4d,"com.example.autowallpaperchanger"));
        AppUtils.savedTemplates.add(new CategoryEntry(R.drawable.homead_beauty,"com.example.beautycamera"));
        AppUtils.savedTemplates.add(new CategoryEntry(R.drawable.homead_epf,"com.example.allcalculator"));
        AppUtils.savedTemplates.add(new CategoryEntry(R.drawable.homead_fm,"com.example.fmradio"));
        AppUtils.savedTemplates.add(new CategoryEntry(R.drawable.homead_story,"com.example.policephotosuit"));

        try{
            // The three server lists are cleared before the request, so until a successful
            // response arrives they stay empty and onResume shows neither the heading nor the
            // promo image.
            AppUtils.popularApps.clear();
            AppUtils.trendingApps.clear();
            AppUtils.updatedApps.clear();
            ApiService apiService = ServiceFactory.createService(ApiService.class, app.getPath());
            Call<MoreAppsResponse> moreAppsCall = apiService.getMoreApps("splashapp");
            moreAppsCall.enqueue(new Callback<MoreAppsResponse>() {
                @Override
                public void onResponse(Call<MoreAppsResponse> call, Response<MoreAppsResponse> response) {
                    if(response.isSuccessful()){
                        List<AppInfo> appInfoList = response.body().data;
                        if(appInfoList != null && appInfoList.size() > 0){
                            // More than five entries: indices 0 to 4 go to both popularApps and
                            // trendingApps, sharing each AppInfo object, and the rest to
                            // updatedApps; five or fewer all go to the first two. This app's
                            // package is skipped at every index, so with 8 entries and this app at
                            // index 2, popular and trending get 4 and updated gets 3.
                            if(appInfoList.size() > 5) {
                                for (int i = 0; i < 5; i++) {
                                    AppInfo fa = new AppInfo();
                                    if(!appInfoList.get(i).getPackage_name().equals(getPackageName())) {
                                        fa.setApp_icon(appInfoList.get(i).getApp_icon());
                                        fa.setAppa_name(appInfoList.get(i).getAppa_name());
                                        fa.setPackage_name(appInfoList.get(i).getPackage_name());
                                        AppUtils.popularApps.add(fa);
                                        AppUtils.trendingApps.add(fa);
                                    }
                                }

                                for (int i = 5; i < appInfoList.size(); i++) {
                                    AppInfo fa = new AppInfo();
                                    if(!appInfoList.get(i).getPackage_name().equals(getPackageName())) {
                                        fa.setApp_icon(appInfoList.get(i).getApp_icon());
                                        fa.setAppa_name(appInfoList.get(i).getAppa_name());
                                        fa.setPackage_name(appInfoList.get(i).getPackage_name());
                                        AppUtils.updatedApps.add(fa);
                                    }
                                }
                            }else {
                                for (AppInfo appInfo : appInfoList) {
                                    AppInfo fa = new AppInfo();
                                    if(!appInfo.getPackage_name().equals(getPackageName())) {
                                        fa.setApp_icon(appInfo.getApp_icon());
                                        fa.setAppa_name(appInfo.getAppa_name());
                                        fa.setPackage_name(appInfo.getPackage_name());
                                        AppUtils.popularApps.add(fa);
                                        AppUtils.trendingApps.add(fa);
                                    }
                                }
                            }

                            // Runs only after a successful non-empty response; on failure, an
                            // error code or empty data, the screen keeps what the earlier onResume
                            // call set.
                            showMoreApps(AppUtils.popularApps);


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
    }

    /**
     * Called when activity is about to be destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs before the response, with popularApps just cleared, so the row
        // stays hidden until the callback calls showMoreApps again.
        showMoreApps(AppUtils.popularApps);
    }

    /**
     * Called when leaving the activity
     */
    @Override
    protected void onPause() {
        super.onPause();
    }
}
