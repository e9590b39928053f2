/*
 * Turns a list of ArrayItems into list view rows, one item_video row per video. getView reuses a
 * row the list view hands back. On reuse it takes the five child views from the ViewHolderItem
 * stored in the row's tag rather than finding them again. It then fills the row from the item at
 * that position and has Picasso fetch the thumbnail into it. getCount and getItem read the
 * caller's list every time they are called.
 */
package com.solvalio.funnyvideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterVideos extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list is held by reference, and list positions map straight to its indexes.
     */
    private ArrayList<ArrayItems> mVideos;

    public AdapterVideos(Context context, ArrayList<ArrayItems> list) {
        this.mContext = context;
        this.mVideos = list;
    }

    @Override
    public int getCount() {
        return mVideos.size();
    }

    @Override
    public Object getItem(int i) {
        return mVideos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable if the list's contents change.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        // A null convertView means there is no row to recycle, so one is inflated and given a
        // holder. Otherwise the holder stored on that row earlier is read back from its tag.
        if (convertView == null) {
            // Inflates through the context it is given, which may be the application context.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.imThumbnail = (ImageView) convertView.findViewById(R.id.imThumbnail);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            viewHolder.tvChannel = (TextView) convertView.findViewById(R.id.tvChannel);
            viewHolder.tvViews = (TextView) convertView.findViewById(R.id.tvViews);
            viewHolder.tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
            // Storing the holder in the tag is what lets the else branch skip the findViewById
            // calls when a row is reused.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        ArrayItems item = (ArrayItems) getItem(position);
        // The thumbnail address is loaded asynchronously into the row's ImageView.
        Picasso.with(mContext)
                .load(item.getThumbnails())
                .into(viewHolder.imThumbnail);
        viewHolder.tvTitle.setText(item.getTitle());
        viewHolder.tvChannel.setText(item.getChannelTitle());
        // The view count string is shown as received, followed by the fixed suffix " lượt xem",
        // with no number formatting.
        viewHolder.tvViews.setText(item.getViewCount() + " lượt xem");
        // The API gives an ISO 8601 duration such as PT4M13S; it is shown as 4m13s.
        viewHolder.tvDuration.setText(item.getDuration().replace("PT", "").toLowerCase());
        return convertView;
    }

    /**
     * Caches the five child views of one row; each inflated row keeps its own instance in its tag.
     */
    public static class ViewHolderItem {

        ImageView imThumbnail;
        TextView tvTitle;
        TextView tvChannel;
        TextView tvViews;
        TextView tvDuration;
    }
}
