/*
 * Holds app-wide static state that screens share for the whole process: store and blog links, the
 * app title, lists of apps and templates, colours, and selection flags. It also offers small
 * helpers to check connectivity, split file paths into extension and title, build the icon file
 * names that the adapters request, and save a boolean preference. The static lists and fields are
 * mutable and unsynchronized, so their contents depend on whichever code last wrote them.
 */
package beldalor.photovideomoviemaker.skyline;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.ArrayList;

import app.remote.AppInfo;
import beldalor.photovideomoviemaker.CategoryEntry;
import beldalor.photovideomoviemaker.R;

public class AppUtils {
    public static String playStoreUrl="https://play.google.com/store/apps/details?id=";
    public static String developerUrl="https://play.google.com/store/apps/developer?id=Example+Studio";
    public static String blogUrl="https://studio-blog.example";
    public static String appTitle="My Story Status";
    public static boolean rateDialogShown=false;
    /**
     * These start as null; nothing in this class assigns them.
     */
    public static String[] categoryColors ;
    public static String thumbUrl;
    public static  String mediaUrl;
    public static String festivalTitle ;
    public static String selectedTile;
    public static ArrayList<AppInfo> featuredApps=new ArrayList<>();
    public static ArrayList<AppInfo> popularApps=new ArrayList<>();
    public static ArrayList<AppInfo> updatedApps=new ArrayList<>();
    public static ArrayList<AppInfo> trendingApps=new ArrayList<>();
    public static ArrayList<CategoryEntry> templates=new ArrayList<>();
    public static ArrayList<CategoryEntry> savedTemplates=new ArrayList<>();
    public static File outputDir;
    public static String mediaTitle;
    public static String savedPath,currentFolder;
    /**
     * Four hex colour strings in "#rrggbb" form.
     */
    public static String[] colors={"#f56f42","#429cf5","#00E187","#f5d142"};
    public static int selectedCategory=0;
    public static boolean choosingFrame=false;


    public static Boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, so that case gives false
        // instead of failing.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static String getFileExtension(String fileName){
        // Takes the text after the last dot: "a.b.png" gives "png", and a name without a dot gives
        // the whole name back because lastIndexOf returns -1; a null name throws.
        return fileName.substring(fileName.lastIndexOf(".")+1);
    }
    public static String getFileTitle(String path){
        // "/music/my_song.mp3" gives "my song"; a path with no dot, or whose last dot comes before
        // its last slash, throws StringIndexOutOfBoundsException.
        return path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")).replace("_"," ");
    }

    /**
     * "ab123.png" with "com.x" and "Name" gives "ab_com.x_Name.png". iconName needs at least two
     * characters and a dot.
     */
    public static String buildIconFileName(String iconName,String packageName,String appName)
    {
        return iconName.substring(0,2)+"_"+packageName+"_"+appName+iconName.substring(iconName.lastIndexOf("."));
    }

    public static void saveBooleanPreference(Context context,String key,boolean value)
    {
        // Preferences live in a private file named after the app_name string; commit writes
        // synchronously on the calling thread, and its boolean result is ignored.
        SharedPreferences.Editor editor = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        editor.putBoolean(key,value);
        editor.commit();
    }
}
