/*
 * Shows a list of AppInfo entries as rows, each with the entry's name and an icon that Glide
 * fetches from baseUrl plus "splashapp/" plus a file name built by AppUtils.buildIconFileName.
 * onCreateViewHolder inflates a row, and its holder attaches one click listener to that row view;
 * onBindViewHolder then fills the view for whichever position it is reused for. A tap opens the
 * Play Store page of the row's package. The adapter keeps the caller's list itself rather than a
 * copy, so changes to that list appear only after the caller notifies the adapter.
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

import app.remote.AppInfo;
import beldalor.photovideomoviemaker.R;

public class AppDataAdapter extends RecyclerView.Adapter<AppDataAdapter.AppDataViewHolder> {
    Context context;
    LayoutInflater inflater;
    ArrayList<AppInfo> appList = new ArrayList<>();

    String baseUrl;
    public AppDataAdapter(Context context, ArrayList<AppInfo> data,String baseUrl) {
        this.context = context;
        this.appList = data;
        this.baseUrl=baseUrl;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public AppDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.appdata_ad_items, parent, false);
        return new AppDataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final AppDataViewHolder holder, int position) {
        holder.nameView.setText(appList.get(position).getAppa_name());
        // The extension is compared case-sensitively, so only a lowercase "gif" ending is loaded
        // as an animated GIF; "GIF", "png" or a name without a dot all take the bitmap path.
        if (AppUtils.getFileExtension(appList.get(position).getApp_icon()).equals("gif"))
        {
            // For icon "ab123.gif", package "com.x" and name "Name", the request goes to baseUrl +
            // "splashapp/ab_com.x_Name.gif".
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

    class AppDataViewHolder extends RecyclerView.ViewHolder {
        ImageView logoView;
        TextView nameView;
        LinearLayout container;

        public AppDataViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.applogo);
            nameView = (TextView) itemView.findViewById(R.id.appname);
            container = (LinearLayout) itemView.findViewById(R.id.ll_app);
            LinearLayout linearLayout=itemView.findViewById(R.id.llbg);
            // A TextView only runs a marquee while selected, so this lets long names scroll if the
            // row layout asks for marquee ellipsizing.
            nameView.setSelected(true);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try
                    {
                        // The position is read when the tap happens, not when the row was bound,
                        // so a reused row opens the package it currently shows;
                        // ActivityNotFoundException means no app on the device handles the store
                        // link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl+ getAdapter().appList.get(getAdapterPosition()).getPackage_name())));
                    } catch (android.content.ActivityNotFoundException exception) {
                        Toast.makeText(context,"You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }

        /**
         * Lets the click listener reach the enclosing adapter's current list.
         */
        final AppDataAdapter getAdapter()
        {
            return AppDataAdapter.this;
        }

    }
}
