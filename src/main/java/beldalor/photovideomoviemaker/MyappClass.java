package beldalor.photovideomoviemaker;

import com.google.android.gms.ads.MobileAds;

import beldalor.photovideomoviemaker.skyline.AppOpenManager;

public class MyappClass extends r0.b_2 {

    /**
     * These are bound from "native-lib", which the static block loads when the class initialises,
     * before any call.
     */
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
        r0.a_2.l(this);

        MobileAds.a(this, new m2.c_2() {
            @Override
            public void a(m2.b_2 initializationStatus) {

            }
        });

        // Runs after the super call so the ad setup happens at application start.
        new AppOpenManager(MyappClass.this);

    }


    static {
        System.loadLibrary("native-lib");
    }
}
