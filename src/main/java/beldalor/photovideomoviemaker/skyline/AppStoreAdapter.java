/*
 * Shows AppInfo entries as rows with a name and a Glide-loaded icon, fetched from baseUrl plus
 * "splashapp/" plus the file name from AppUtils.buildIconFileName. A tap opens the Play Store page
 * for the row's package. layoutType, fixed at construction, picks one of two row layouts for every
 * row. onCreateViewHolder inflates a row, and the holder wires its click listener once;
 * onBindViewHolder fills the view for each position it is reused for. The adapter holds the
 * caller's list by reference, so the caller has to notify the adapter after changing it.
 */
package beldalor.photovideomoviemaker.skyline;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.remote.AppInfo;
import beldalor.photovideomoviemaker.R;

public class AppStoreAdapter extends RecyclerView.Adapter<AppStoreAdapter.AppStoreViewHolder> {
    Context context;
    LayoutInflater inflater;
    List<AppInfo> appList = new ArrayList<>();
    int layoutType;
    String baseUrl;

    public AppStoreAdapter(Context context, List<AppInfo> data,int layoutType,String baseUrl) {
        this.context = context;
        this.appList = data;
        inflater = LayoutInflater.from(context);
        this.layoutType=layoutType;
        this.baseUrl=baseUrl;
    }

    @Override
    public AppStoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // viewType is ignored, so all rows share one layout: 0 gives item_appstore_new_apps, while
        // 1 or any other value gives item_appstore_more_apps; both layouts need applogo, appname
        // and ll_app views for the holder.
        if (layoutType==0)
        view = inflater.inflate(R.layout.item_appstore_new_apps, parent, false);
        else
            view = inflater.inflate(R.layout.item_appstore_more_apps, parent, false);

        return new AppStoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppStoreViewHolder holder, int position) {
        holder.nameView.setText(appList.get(position).getAppa_name());
        // Only a lowercase "gif" extension loads as an animated GIF; for "ab123.png", package
        // "com.x" and name "Name", the bitmap request goes to baseUrl +
        // "splashapp/ab_com.x_Name.png".
        if (AppUtils.getFileExtension(appList.get(position).getApp_icon()).equals("gif"))
        {
            com.bumptech.glide.Glide.with(context).asGif().load(baseUrl+"splashapp/" + AppUtils.buildIconFileName(appList.get(position).getApp_icon(),appList.get(position).getPackage_name(),appList.get(position).getAppa_name())).centerCrop().into(holder.logoView);
        }
        else
        {
            com.bumptech.glide.Glide.with(context).asBitmap().load(baseUrl+"splashapp/" + AppUtils.buildIconFileName(appList.get(position).getApp_icon(),appList.get(position).getPackage_name(),appList.get(position).getAppa_name())).centerCrop().into(holder.logoView);
        }

    }

    public int getItemCount() {
        return appList.size();
    }

    class AppStoreViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        LinearLayout container;

        public AppStoreViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.applogo);
            nameView = (TextView) itemView.findViewById(R.id.appname);
            TextView descView = (TextView) itemView.findViewById(R.id.appdesc);
            container = (LinearLayout) itemView.findViewById(R.id.ll_app);
            // Selection is what lets a marquee-ellipsized TextView scroll, so long app names can
            // run across the row.
            nameView.setSelected(true);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // getAdapterPosition is read at tap time, so the package matches what the
                        // row shows now; the catch covers devices where no app handles the store
                        // link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl+getAdapter().appList.get(getAdapterPosition()).getPackage_name())));
                    } catch (ActivityNotFoundException exception) {
                        Toast.makeText(context,"You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Gives the anonymous listener a way to reach the outer adapter's list.
         */
        final AppStoreAdapter getAdapter()
        {
            return AppStoreAdapter.this;
        }
    }
}
