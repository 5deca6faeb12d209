/*
 * Application class that loads native-lib when the class is first loaded and exposes two strings
 * from it through getPath and getAppDataImagePath. On startup it installs MultiDex, initializes
 * the Mobile Ads SDK and constructs an AppOpenManager with itself.
 */
package beldalor.photovideomoviemaker;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import beldalor.photovideomoviemaker.skyline.AppOpenManager;

public class MyappClass extends MultiDexApplication {

    public native String stringFromJNIPath();
    public native String stringFromJNIAppDataImagePath();

    public String getPath() {
        return stringFromJNIPath();
    }

    public String getAppDataImagePath() {
        return stringFromJNIAppDataImagePath();
    }

    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        new AppOpenManager(MyappClass.this);

    }


    static {
        // Runs once when the class loads, before onCreate, so both native methods are bound before
        // any caller can reach them.
        System.loadLibrary("native-lib");
    }
}
