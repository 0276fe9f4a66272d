/*
 * Binds each AppInfo of the given list to a row inflated from applist_item: the icon through
 * Universal Image Loader with the caller's options, the title, the size and a state label. Every
 * row gets the same click listener when it is created, and each bind tags the row with its current
 * AppInfo. A tap can therefore be traced to its app even after the row is recycled.
 */
package com.drararia.push.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drararia.push.R;
import com.drararia.push.bean.AppInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The app list's rows: icon, title, size and the app's state; a tapped row, tagged with its app,
 * goes to the given listener.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.MyViewHolder> {
    /**
     * Kept by reference, not copied; changes the caller makes to the list show once the adapter is
     * notified.
     */
    private final List<AppInfo> appInfos;
    private final Context context;
    private final DisplayImageOptions imageOptions;
    private final View.OnClickListener itemListener;

    public AppListAdapter(List<AppInfo> appInfos, Context context, DisplayImageOptions imageOptions,
                          View.OnClickListener itemListener) {
        this.appInfos = appInfos;
        this.context = context;
        this.imageOptions = imageOptions;
        this.itemListener = itemListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.applist_item, parent, false);
        view.setOnClickListener(itemListener);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        AppInfo info = appInfos.get(position);
        holder.itemView.setTag(info);
        ImageLoader.getInstance().displayImage(info.appIcon, holder.iconView, imageOptions);
        holder.titleView.setText(info.title);
        // info.size is in bytes and the platform picks the unit; on newer Android versions 1000
        // bytes make a kilobyte rather than 1024.
        holder.sizeView.setText(Formatter.formatFileSize(context, info.size));
        updateViewHolder(info, holder);
    }

    @Override
    public int getItemCount() {
        return appInfos.size();
    }

    /** Shows the app's state in its row. */
    public void updateViewHolder(AppInfo info, MyViewHolder holder) {
        int text;
        // 127, 129 and 131 share the finished label. Any other code, such as the default 126 or a
        // failed download's 128, offers the download again.
        switch (info.state) {
            case 130:
                text = R.string.app_open;
                break;
            case 127:
            case 129:
            case 131:
                text = R.string.drararia_downfinish;
                break;
            case 123:
                text = R.string.drararia_downloading;
                break;
            case 133:
                text = R.string.drararia_waitedown;
                break;
            case 124:
                text = R.string.drararia_update;
                break;
            default:
                text = R.string.drararia_down;
        }
        holder.stateView.setText(text);
    }

    /**
     * Looks up the four child views once per row, so binding does not search the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView sizeView;
        public final TextView stateView;

        public MyViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            titleView = (TextView) view.findViewById(R.id.tv_name);
            sizeView = (TextView) view.findViewById(R.id.tv_size);
            stateView = (TextView) view.findViewById(R.id.tv_state);
        }
    }
}
