/*
 * Binds a list of AppAds.AppsEntity records to list rows. Each row is inflated from item_exitads
 * only when no recycled view is passed in, and its four child views are cached in a ViewHolderItem
 * kept as the view's tag. Each row shows a Picasso-loaded icon, description, publisher and app
 * name.
 */
package net.privofen.mylibrary.ads;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import net.privofen.mylibrary.R;

public class AdapterAds extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    private Context mContext;
    /**
     * Held by reference, so getCount and getItem read the caller's list directly.
     */
    private List<AppAds.AppsEntity> mAdsItem;

    public AdapterAds(Context context, List<AppAds.AppsEntity> list) {
        this.mContext = context;
        this.mAdsItem = list;
    }

    @Override
    public int getCount() {
        return mAdsItem.size();
    }

    @Override
    public Object getItem(int i) {
        return mAdsItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs change if items move.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderItem viewHolder;
        // General ListView optimization code.
        if (convertView == null) {
            LayoutInflater inflater =
                    ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_exitads, parent, false);
            viewHolder = new ViewHolderItem();
            viewHolder.tvMoTa = (TextView) convertView.findViewById(R.id.tvMoTa);
            viewHolder.tvTacGia = (TextView) convertView.findViewById(R.id.tvTacGia);
            viewHolder.tvTenUngDung = (TextView) convertView.findViewById(R.id.tvTenUngDung);
            viewHolder.imIcon = (ImageView) convertView.findViewById(R.id.imIcon);

            convertView.setTag(viewHolder);
        } else {
            // A recycled row already carries its holder from setTag, so findViewById is skipped.
            viewHolder = (ViewHolderItem) convertView.getTag();
        }
        AppAds.AppsEntity item = (AppAds.AppsEntity) getItem(position);
        Picasso.with(mContext)
                .load(item.getAppIcon())
                .into(viewHolder.imIcon);
        viewHolder.tvMoTa.setText(item.getDecription());
        viewHolder.tvTacGia.setText(item.getPublisher());
        viewHolder.tvTenUngDung.setText(item.getAppName());
        // A TextView scrolls as a marquee only while selected.
        viewHolder.tvMoTa.setSelected(true);
        return convertView;
    }

    public static class ViewHolderItem {

        TextView tvMoTa;
        TextView tvTenUngDung;
        TextView tvTacGia;
        ImageView imIcon;
    }


}
