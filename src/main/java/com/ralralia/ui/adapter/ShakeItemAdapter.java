/*
 * Binds a list of MessageInfo records to rows inflated from shake_item and picks one of three
 * sub-layouts by image count: three images, one image, or text only. Each row also gets a price, a
 * source icon, a relative age and a comment count. Prices are stored as floats and pass through
 * getResult, which divides by 1000 and formats to two decimals; showTime turns a "yyyy-MM-dd
 * HH:mm:ss" string into a relative age. User actions leave the adapter only as Handler messages:
 * what=3 for a row tap, what=2 carrying the sliding view when its entrance animation starts, and
 * what=4/5/6 from the popup's three buttons. A single PopupWindow is built in the constructor and
 * reused for every row, and showPop rebinds its buttons to the tapped position each time it opens.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ShakeItemAdapter extends BaseAdapter {
    Context context;
    protected DisplayImageOptions options;
    LayoutInflater inflater;
    List<MessageInfo> mList;
    // 来源图标的显示方式，见 showFromeDif
    int come = 1;
    /**
     * Receives every event this adapter produces; getView and all click listeners call sendMessage
     * on it directly, so it must be non-null.
     */
    Handler mHandlers;
    /**
     * Platform API level, parsed from the string form of the SDK version.
     */
    int version;

    public ShakeItemAdapter(Context context, List<MessageInfo> list,
                            Handler mHandler) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        mList = list;
        mHandlers = mHandler;
        // Must run after the inflater is assigned above, because initPopWindow inflates the popup
        // layout with it.
        initPopWindow();
        version = Integer.valueOf(Build.VERSION.SDK);
        // Loading, empty-URI and failure states all show the same placeholder, and loaded images
        // are cached both in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.zhanweitu1280)
                .showImageForEmptyUri(R.drawable.zhanweitu1280)
                .showImageOnFail(R.drawable.zhanweitu1280).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
    }

    public List<MessageInfo> getmList() {
        return mList;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show up on the next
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
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }

    /**
     * Caches every view of shake_item so a recycled row skips findViewById; all three sub-layouts
     * are kept because each row shows one and hides the other two.
     */
    public class ViewHolder {
        RelativeLayout absolute;
        public LinearLayout shang;
        /* 底部item*/
        public RelativeLayout show_bottom_items;
        // item1
        public RelativeLayout item1;
        public TextView title;// 标题
        public ImageView one;
        public ImageView two;
        public ImageView three;
        public TextView from;// 来源
        public TextView price_one;// 价格显示
        public ImageButton collect;
        public TextView time_one;
        public TextView comment_count_one;
        public TextView comment_one;
        // item2
        public RelativeLayout item2;
        public ImageView image;
        public TextView item2_title;
        public TextView item2_from;
        public ImageButton item2_collect;
        public TextView price_two;
        public TextView time_two;
        public TextView comment_count_two;
        public TextView comment_two;
        // item3
        public LinearLayout item3;
        public TextView no_title;// 标题
        public TextView no_from;// 来源
        public ImageButton no_collect;
        public TextView price_three;// 价格显示
        public TextView time_three;
        public TextView comment_count_three;
        public TextView comment_three;
        public ImageView ima;
        public TextView tv;
        public TextView price;
        /**
         * Original text colours captured at inflation time; getView restores them when a recycled
         * row that was painted red now shows a non-positive income.
         */
        ColorStateList priceColor;
        ColorStateList tvColor;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shake_item, null);
            holder = new ViewHolder();
            holder.absolute = (RelativeLayout) convertView
                    .findViewById(R.id.absolute);
            holder.shang = (LinearLayout) convertView.findViewById(R.id.shang);
            holder.show_bottom_items = (RelativeLayout) convertView
                    .findViewById(R.id.show_bottom_item);

            holder.item1 = (RelativeLayout) convertView.findViewById(R.id.item1);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.one = (ImageView) convertView.findViewById(R.id.one);
            holder.two = (ImageView) convertView.findViewById(R.id.two);
            holder.three = (ImageView) convertView.findViewById(R.id.three);
            holder.from = (TextView) convertView.findViewById(R.id.from);// 公共字段，来源
            holder.price_one = (TextView) convertView.findViewById(R.id.price_one); // 公共字段，价格
            holder.collect = (ImageButton) convertView.findViewById(R.id.collect_one);
            holder.time_one = (TextView) convertView.findViewById(R.id.time_one); // 公共字段，时间
            holder.comment_count_one = (TextView) convertView
                    .findViewById(R.id.comment_count_one);
            holder.comment_one = (TextView) convertView.findViewById(R.id.comment_one);

            holder.item2 = (RelativeLayout) convertView.findViewById(R.id.item2);// 单图布局
            holder.image = (ImageView) convertView.findViewById(R.id.item2_image);
            holder.item2_title = (TextView) convertView.findViewById(R.id.item2_title);
            holder.item2_from = (TextView) convertView.findViewById(R.id.item2_from);// 来源
            holder.item2_collect = (ImageButton) convertView.findViewById(R.id.item2_collect);
            holder.price_two = (TextView) convertView.findViewById(R.id.price_two);
            holder.time_two = (TextView) convertView.findViewById(R.id.time_two);
            holder.comment_count_two = (TextView) convertView
                    .findViewById(R.id.comment_count_two);
            holder.comment_two = (TextView) convertView.findViewById(R.id.comment_two);

            holder.item3 = (LinearLayout) convertView.findViewById(R.id.item3); // 纯文字布局
            holder.no_title = (TextView) convertView.findViewById(R.id.no_title);
            holder.no_from = (TextView) convertView.findViewById(R.id.no_from); // 来源
            holder.no_collect = (ImageButton) convertView.findViewById(R.id.no_collect);
            holder.price_three = (TextView) convertView.findViewById(R.id.price_three);
            holder.time_three = (TextView) convertView.findViewById(R.id.time_three);
            holder.comment_count_three = (TextView) convertView
                    .findViewById(R.id.comment_count_three);
            holder.comment_three = (TextView) convertView.findViewById(R.id.comment_three);
            holder.ima = (ImageView) convertView.findViewById(R.id.ima);
            holder.tv = (TextView) convertView.findViewById(R.id.tv);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            // Captured before anything calls setTextColor, so these are the layout's own colours.
            holder.priceColor = holder.price.getTextColors();
            holder.tvColor = holder.tv.getTextColors();


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MessageInfo mInfo = mList.get(position);
        // Because come is 1, all three comment fields take the icon-by-source branch, and all
        // three are set whichever sub-layout ends up visible.
        showFromeDif(come, holder.comment_one, mInfo);//公用头部
        showFromeDif(come, holder.comment_two, mInfo);
        showFromeDif(come, holder.comment_three, mInfo);
        // 收益价格显示
        if (Float.parseFloat(getResult(mInfo.getPricie())) > 0) {
            holder.ima.setBackgroundResource(R.drawable.lucky_wodeshouyi2);
            String result = String.format(
                    context.getResources().getString(R.string.incom_price),
                    Float.parseFloat(getResult(mInfo.getPricie())));
            holder.price.setTextColor(context.getResources().getColor(
                    R.color.income_text_red));
            holder.price.setText(result);
            holder.tv.setTextColor(context.getResources().getColor(
                    R.color.income_text_red));
        } else {
            holder.ima.setBackgroundResource(R.drawable.lucky_wodeshouyi3);
            String result = String.format(
                    context.getResources().getString(
                            R.string.incom_price), Float
                            .parseFloat(getResult(mInfo.getPricie())));
            // A recycled view may still carry red from a previous row, so the cached original
            // colours are put back explicitly.
            holder.price.setTextColor(holder.priceColor);
            holder.price.setText(result);
            holder.tv.setTextColor(holder.tvColor);
        }
        // 按图片数量选择布局
        if (mInfo.getUrlList().size() == 3) {
            holder.item1.setVisibility(View.VISIBLE);
            holder.item2.setVisibility(View.GONE);
            holder.item3.setVisibility(View.GONE);
            holder.title.setText(mInfo.getTitle());
            loadImage(mInfo.getUrlList().get(0), holder.one);
            loadImage(mInfo.getUrlList().get(1), holder.two);
            loadImage(mInfo.getUrlList().get(2), holder.three);
            // Non-positive prices show a fixed "0.00" rather than the formatted negative value;
            // for example, -1250 would otherwise show "-1.25".
            if (Float.parseFloat(getResult(mInfo.getPricie())) > 0) {
                holder.price_one.setText(getResult(mInfo.getPricie()));
            } else {
                holder.price_one.setText("0.00");
            }
            holder.from.setText(mInfo.getCustormer());
            holder.time_one.setText(showTime(mInfo.getCreate_time()));
            String resultString = String.format(context.getResources()
                            .getString(R.string.everyday_comment),
                    mInfo.getCommentCount());
            holder.comment_count_one.setText(resultString);
        } else if (mInfo.getUrlList().size() == 1) {
            holder.item1.setVisibility(View.GONE);
            holder.item3.setVisibility(View.GONE);
            holder.item2.setVisibility(View.VISIBLE);
            loadImage(mInfo.getUrlList().get(0), holder.image);
            holder.item2_title.setText(mInfo.getTitle());
            holder.item2_from.setText(mInfo.getCustormer());

            if (Float.parseFloat(getResult(mInfo.getPricie())) > 0) {
                holder.price_two.setText(getResult(mInfo.getPricie()));
            } else {
                holder.price_two.setText("0.00");
            }
            holder.time_two.setText(showTime(mInfo.getCreate_time()));
            String resultString = String.format(context.getResources()
                            .getString(R.string.everyday_comment),
                    mInfo.getCommentCount());
            holder.comment_count_two.setText(resultString);
        } else {
            holder.item1.setVisibility(View.GONE);
            holder.item2.setVisibility(View.GONE);
            holder.item3.setVisibility(View.VISIBLE);
            holder.no_title.setText(mInfo.getTitle());
            holder.no_from.setText(mInfo.getCustormer());

            if (Float.parseFloat(getResult(mInfo.getPricie())) > 0) {
                holder.price_three.setText(getResult(mInfo.getPricie()));
            } else {
                holder.price_three.setText("0.00");
            }
            holder.time_three.setText(showTime(mInfo.getCreate_time()));
            String resultString = String.format(context.getResources()
                            .getString(R.string.everyday_comment),
                    mInfo.getCommentCount());
            holder.comment_count_three.setText(resultString);
        }
        // New listeners are attached on every bind so they carry this row's position, not the one
        // the recycled view was first created for.
        holder.collect.setOnClickListener(new popAction(position));
        holder.item2_collect.setOnClickListener(new popAction(position));
        holder.no_collect.setOnClickListener(new popAction(position));
        // 加动画
        if (mList.get(position).isIs_move()) {
            // The body fades in over 500 ms at once, shang slides in from one width to the right,
            // and the bottom items fade over 1000 ms after a 500 ms delay, so they appear after
            // the body.
            Alpha(holder.absolute, 500, 0);// 主体
            horizontal_move(holder.shang, 1.0f, 0f);
            Message msg = new Message();
            msg.obj = holder.shang;
            msg.what = 2;
            mHandlers.sendMessage(msg);
            Alpha(holder.show_bottom_items, 1000, 500);
        }
        mList.get(position).setIs_move(false);
        // A row tap posts what=3 with the position in arg1; the handler decides what to open.
        holder.absolute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = position;
                mHandlers.sendMessage(msg);
            }
        });
        return convertView;
    }

    /**
     * Goes through the application's shared image loader with this adapter's options; every
     * loading callback is empty, so placeholders and caching come only from options.
     */
    void loadImage(String url, ImageView imageView) {
        MyApplication.get()
                .getImageLoader()
                .displayImage(url, imageView, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri,
                                                         View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri,
                                                           View view) {
                            }
                        });
    }

    /**
     * Fades from transparent to opaque over duriton ms after a delay of start ms. fillAfter keeps
     * the view opaque afterwards, and fillBefore false keeps the start alpha from being applied
     * during the delay.
     */
    public void Alpha(View view, int duriton, int start) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation;
        alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(duriton);
        animationSet.setStartOffset(start);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        animationSet.addAnimation(alphaAnimation);
        view.startAnimation(animationSet);
    }

    // 水平移动
    private void horizontal_move(View view, float mFoomX, float mToX) {
        // Made visible before animating so the slide can be seen. Offsets are fractions of the
        // view's own width, so 1.0 to 0 moves it in from one full width to the right over 500 ms,
        // with no vertical movement.
        view.setVisibility(View.VISIBLE);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation;
        translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, mFoomX,
                Animation.RELATIVE_TO_SELF, mToX, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillAfter(true);
        animationSet.setFillBefore(false);
        view.startAnimation(animationSet);
    }

    /**
     * One popup and its three buttons, shared by all rows; only one can be open at a time.
     */
    private PopupWindow popupWindow;
    private ImageView like;
    private ImageView dislike;
    private ImageView collect;


    private void initPopWindow() {
        View popView = inflater.inflate(R.layout.listview_pop, null);
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable for the popup window.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
        like = (ImageView) popView.findViewById(R.id.like);
        dislike = (ImageView) popView.findViewById(R.id.dislike);
        collect = (ImageView) popView.findViewById(R.id.collect);
    }

    /**
     * Opens the popup at screen coordinates x, y (the tapped button's top-left). Focus and
     * outside-touch are set after showing, and update() applies them. The three listeners are
     * replaced on each call so they capture this postion. Each dismisses the popup and posts
     * arg1=postion with what=4 for like, 5 for dislike and 6 for collect.
     */
    public void showPop(View parent, int x, int y, final int postion) {
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.isShowing();

        like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                Message message = new Message();
                message.what = 4;
                message.arg1 = postion;
                mHandlers.sendMessage(message);
            }
        });
        dislike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                Message message = new Message();
                message.what = 5;
                message.arg1 = postion;
                mHandlers.sendMessage(message);
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
                Message message = new Message();
                message.what = 6;
                message.arg1 = postion;
                mHandlers.sendMessage(message);
            }
        });
    }

    /**
     * Click listener for the three collect buttons: it reads the clicked button's on-screen
     * location and opens the shared popup there for the stored row position.
     */
    public class popAction implements View.OnClickListener {
        int position;

        public popAction(int Position) {
            position = Position;
        }

        @Override
        public void onClick(View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(view, x, y, position);
        }
    }

    // 商品价格
    public String getResult(float price) {
        // Example: 2500 / 1000 = 2.5, formatted as "2.50". Locale.US forces a dot separator
        // whatever the device locale is, so the result always parses back with Float.parseFloat.
        float f = price / 1000;
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format(f);
    }

    /**
     * 根据来源在文字左侧显示对应图标
     */
    public void showFromeDif(int type, TextView view, MessageInfo info) {
        Drawable lefImgStyle = null;
        // Type 0 shows an icon only for source 3 and hides the view for every other source. Type 1
        // maps sources 1, 2, 3 and 7 to icons and clears the left drawable (null) for any other
        // source. Any other type hides the view.
        if (type == 0) {
            if (info.getSource() == 3) {
                lefImgStyle = context.getResources().getDrawable(
                        R.drawable.xinban_dingwei1);
                lefImgStyle.setBounds(0, 0, lefImgStyle.getMinimumWidth(),
                        lefImgStyle.getMinimumHeight());
                view.setCompoundDrawables(lefImgStyle, null, null, null);
            } else {
                view.setVisibility(View.GONE);
            }
        } else if (type == 1) {
            if (info.getSource() == 1) {
                lefImgStyle = context.getResources().getDrawable(
                        R.drawable.xinban_tiantianyouhui1);
            }
            if (info.getSource() == 2) {
                lefImgStyle = context.getResources().getDrawable(
                        R.drawable.xinban_yaoyiyao1);
            }
            if (info.getSource() == 3) {
                lefImgStyle = context.getResources().getDrawable(
                        R.drawable.xinban_dingwei1);
            }
            if (info.getSource() == 7) {
                lefImgStyle = context.getResources().getDrawable(
                        R.drawable.xinban_xingxing1);
            }
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first; without this the icon would not appear.
            if (lefImgStyle != null) {
                lefImgStyle.setBounds(0, 0, lefImgStyle.getMinimumWidth(),
                        lefImgStyle.getMinimumHeight());
            }
            view.setCompoundDrawables(lefImgStyle, null, null, null);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * If parsing fails, startTime stays at now, so the age is 0 and the result is "0秒前". Example:
     * 90 minutes gives hour 1, so "1小时前"; 45 minutes gives "45分钟前".
     */
    public String showTime(String create_time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date startTime = new Date();
        try {
            startTime = sdf.parse(create_time);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        Date currentTime = new Date();
        long l = currentTime.getTime() - startTime.getTime();

        long miao = l / 1000;
        long fenc = l / 60000;
        long hour = l / 3600000;
        // A creation time in the future gives a negative difference that fails both hour tests and
        // reaches the seconds branch with a negative count.
        if (hour > 0 && hour < 24) {
            return hour + "小时前";
        } else if (hour >= 24) {
            // At 24 hours or more, the year and the seconds are cut off, leaving "MM-dd HH:mm" for
            // a string in the expected format.
            return create_time.substring(5, create_time.length() - 3);
        } else {
            if (fenc > 0) {
                return fenc + "分钟前";
            } else {
                return miao + "秒前";
            }

        }
    }

}
