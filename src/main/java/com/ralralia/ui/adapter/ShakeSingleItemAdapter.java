/*
 * Binds a list of MessageInfo records to rows inflated from the same shake_item layout as
 * ShakeItemAdapter, filling only the title and source text of the single-image fields. Tapping a
 * row posts a what=2 message with the position in arg1 to the handler supplied at construction.
 * Binding clears each item's is_move flag without running any animation. showImage loads a bitmap
 * through ImageShow into a view's background, and Alpha is a fixed fade-in helper.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.utils.DownImageListener;
import com.ralralia.utils.FileUtils;
import com.ralralia.utils.ImageShow;

import java.util.List;

public class ShakeSingleItemAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    List<MessageInfo> mList;
    Handler mHandler;

    public ShakeSingleItemAdapter(Context context, List<MessageInfo> list,
                                  Handler mHandlers) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        mHandler = mHandlers;
    }

    public List<MessageInfo> getmList() {
        return mList;
    }

    /**
     * Stores the caller's list reference and redraws; later edits to that list show up on the next
     * redraw.
     */
    public void setList(List<MessageInfo> mList) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the looked-up views of shake_item so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public RelativeLayout view_show;
        RelativeLayout absolute;
        public RelativeLayout show;
        public RelativeLayout show_bottom_items;
        // 单图展示
        public ImageView image;
        public TextView item2_title;
        public TextView item2_from;
        public ImageButton item2_collect;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shake_item, null);
            holder = new ViewHolder();
            holder.absolute = (RelativeLayout) convertView
                    .findViewById(R.id.absolute);
            holder.show = (RelativeLayout) convertView.findViewById(R.id.show);
            holder.show_bottom_items = (RelativeLayout) convertView
                    .findViewById(R.id.show_bottom_item);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.item2_title = (TextView) convertView
                    .findViewById(R.id.item2_title);
            holder.item2_from = (TextView) convertView
                    .findViewById(R.id.item2_from);// 公共字段，来源

            holder.item2_collect = (ImageButton) convertView
                    .findViewById(R.id.item2_collect);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only title and source are bound; the other cached views keep whatever the layout or an
        // earlier bind left in them.
        MessageInfo mInfo = mList.get(position);
        holder.item2_title.setText(mInfo.getTitle());
        holder.item2_from.setText(mInfo.getCustormer());
        // Marks the item as already shown; this adapter runs no entrance animation of its own.
        mList.get(position).setIs_move(false);
        // The listener is recreated on each bind so it reports this row's position.
        holder.absolute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Log.d("position:", "" + position);
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = position;
                mHandler.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Sets the background only when isProcess is true and a bitmap arrived; otherwise the view
     * keeps its previous background, which on a recycled view can belong to another row.
     */
    void showImage(String url, final ImageView view) {
        ImageShow.getInstance().setImageUrl(url, FileUtils.IMAGE_CACHE,
                new DownImageListener() {

                    @SuppressWarnings("deprecation")
                    @Override
                    public void ShowImage(boolean isProcess, int methord,
                                          Bitmap loadImg) {
                        if (isProcess && loadImg != null) {
                            BitmapDrawable drable = new BitmapDrawable(loadImg);
                            view.setBackgroundDrawable(drable);
                        }
                    }
                });

    }

    /**
     * Fades the view from transparent to opaque over 2000 ms after a 500 ms delay and keeps it
     * opaque afterwards.
     */
    public void Alpha(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation;
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(2000);
        animationSet.setStartOffset(500);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

}
