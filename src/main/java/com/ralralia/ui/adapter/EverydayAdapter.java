/*
 * Binds a list of MessageInfo items to rows and groups consecutive items that share a calendar day
 * under date headers, pinning the current header in a ListViewEx3. initDateHead builds parallel
 * lists of section labels and section start positions. getView, the SectionIndexer methods and the
 * pinned-header callbacks all read these lists, so they must be rebuilt whenever the list changes.
 * Each row picks one of three layouts by its image count. Its collect buttons open one shared
 * popup, whose like, dislike and collect buttons report back to the supplied Handler with the row
 * position.
 */
package com.ralralia.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.DateTools;
import com.ralralia.view.ListViewEx3;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Acts as the list adapter, the section index and the scroll listener at once, so the same
 * instance should be set as the ListViewEx3's adapter and scroll listener.
 */
public class EverydayAdapter extends BaseAdapter implements ListViewEx3.PinnedHeaderAdapter ,SectionIndexer, AbsListView.OnScrollListener {

	public EverydayAdapter(Context context,List<MessageInfo> mList,
			Handler mHandler,int come) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
		this.come=come;
		// The constructor leaves come at 1 whatever value is passed, which sends showFromeDif into
		// its source-icon branch.
		this.come=1;
		this.mHandler = mHandler;
		// The popup is inflated once here and reused by every row; initDateHead needs mList, so it
		// runs after mList is assigned.
		initPopWindow();
		initDateHead();
		
	}

	Context context;
	LayoutInflater inflater;
	List<MessageInfo> mList;
	Handler mHandler;
	
	/**
	 * Display labels of the day groups, parallel to mPositions: mSections.get(k) is the label for
	 * the group starting at mPositions.get(k).
	 */
	private List<String> mSections;
	/**
	 * Start index of each day group, in ascending order, which getSectionForPosition's binary
	 * search depends on.
	 */
	private List<Integer> mPositions;
	private PopupWindow popupWindow;
	private ImageButton like;
	private ImageButton dislike;
	private ImageButton collect;
	
	
	int come;
	
	
	
	// 按日期生成分组表头
	private void initDateHead() {
		mSections = new ArrayList<String>();
		mPositions = new ArrayList<Integer>();
		// Compares only the first 10 characters of create_time (the yyyy-MM-dd part), so times on
		// the same day join one group. For days A, A, B, A this gives starts 0, 2, 3; a day that
		// reappears later starts a new group.
		for (int i = 0; i < mList.size(); i++) {
			if(i==0){
				mSections.add(DateTools.showdate(mList.get(i).getCreate_time()));
				mPositions.add(i);
			}else{
				if(i!=mList.size()){
					if(!mList.get(i).getCreate_time().substring(0, 10).equals(mList.get(i - 1).getCreate_time().substring(0, 10))){
						mSections.add(DateTools.showdate(mList.get(i).getCreate_time()));
						mPositions.add(i);
					}
				}
			}
		}
	}
	
	public void setList(List<MessageInfo> mList) {
		this.mList = mList;
		// Sections are rebuilt before notifying, so rows bound after the refresh look up headers
		// for the new list.
		initDateHead();
		this.notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.everyday_item, null);
			holder = new ViewHolder();
			
			holder.item1 = (RelativeLayout) convertView.findViewById(R.id.item1);
			holder.lefttop_three = (ImageView) convertView.findViewById(R.id.lefttop_three);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.one = (ImageView) convertView.findViewById(R.id.one);
			holder.two = (ImageView) convertView.findViewById(R.id.two);
			holder.three = (ImageView) convertView.findViewById(R.id.three);
			holder.from = (TextView) convertView.findViewById(R.id.from);
			holder.price_one = (TextView) convertView.findViewById(R.id.price_one);
			holder.collect = (ImageButton) convertView.findViewById(R.id.collect_one);
			holder.time_one = (TextView) convertView.findViewById(R.id.time_one);
			holder.comment_count_one = (TextView) convertView.findViewById(R.id.comment_count_one);
			holder.comment_one = (TextView) convertView.findViewById(R.id.comment_one);
			
			holder.item2 = (RelativeLayout) convertView.findViewById(R.id.item2);
			holder.lefttop_one = (ImageView) convertView.findViewById(R.id.lefttop_one);
			holder.image = (ImageView) convertView.findViewById(R.id.item2_image);
			holder.item2_title  = (TextView) convertView.findViewById(R.id.item2_title);
			holder.item2_from  = (TextView) convertView.findViewById(R.id.item2_from);
			holder.item2_collect = (ImageButton) convertView.findViewById(R.id.item2_collect);
			holder.price_two = (TextView) convertView.findViewById(R.id.price_two);
			holder.time_two = (TextView) convertView.findViewById(R.id.time_two);
			holder.comment_count_two = (TextView) convertView.findViewById(R.id.comment_count_two);
			holder.comment_two = (TextView) convertView.findViewById(R.id.comment_two);
			
			holder.item3 = (RelativeLayout) convertView.findViewById(R.id.item3);
			holder.no_title = (TextView) convertView.findViewById(R.id.no_title);
			holder.lefttop_no = (ImageView) convertView.findViewById(R.id.lefttop_no);
			holder.no_from = (TextView) convertView.findViewById(R.id.no_from);
			holder.no_collect = (ImageButton) convertView.findViewById(R.id.no_collect);
			holder.price_three = (TextView) convertView.findViewById(R.id.price_three);
			holder.time_three = (TextView) convertView.findViewById(R.id.time_three);
			holder.comment_count_three = (TextView) convertView.findViewById(R.id.comment_count_three);
			holder.comment_three = (TextView) convertView.findViewById(R.id.comment_three);
			
			holder.show_time = (LinearLayout) convertView.findViewById(R.id.show_time);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageInfo mInfo = mList.get(position);
		
		// Shows the date header only on the first row of its group. With starts [0, 2, 5], row 2
		// shows its header and rows 3 and 4 hide theirs.
		int section = getSectionForPosition(position);
		if (getPositionForSection(section) == position) {
			// 0 and 8 are View.VISIBLE and View.GONE.
			holder.show_time.setVisibility(0);
			holder.time_tv.setText(mSections.get(section));
		}else{
			holder.show_time.setVisibility(8);
		}
		
		// All three comment views are set up, because the layout actually shown is chosen only
		// below.
		showFromeDif(come,holder.comment_one,mInfo);
		showFromeDif(come,holder.comment_two,mInfo);
		showFromeDif(come,holder.comment_three,mInfo);
		
		// Exactly three URLs use the three-image layout and exactly one uses the single-image
		// layout. Any other count, including 0 or 2, falls to the text-only layout.
		if(mInfo.getUrlList().size()==3){
			holder.item1.setVisibility(View.VISIBLE);
			holder.item2.setVisibility(View.GONE);
			holder.item3.setVisibility(View.GONE);
			
			holder.title.setText(mInfo.getTitle());
			BitmapUtil.showImageFromnet(mInfo.getUrlList().get(0), holder.one);
			BitmapUtil.showImageFromnet(mInfo.getUrlList().get(1), holder.two);
			BitmapUtil.showImageFromnet(mInfo.getUrlList().get(2), holder.three);
			
			if(mInfo.isHot()){
				holder.lefttop_three.setVisibility(View.VISIBLE);
				holder.lefttop_three.setBackgroundResource(R.drawable.index_lanjiaobiao1);
			}
			// When an item is both hot and recommended, this later call wins and the recommended
			// badge is shown.
			if(mInfo.isRecommend()){
				holder.lefttop_three.setVisibility(View.VISIBLE);
				holder.lefttop_three.setBackgroundResource(R.drawable.index_hongjiaobiao1);
			}
			if(!mInfo.isRecommend()&&!mInfo.isHot()){
				holder.lefttop_three.setVisibility(View.GONE);
			}
			
			
			holder.from.setText(mInfo.getCustormer());
			holder.time_one.setText(showTime(mInfo.getCreate_time()));
			String s =String.format(context.getResources().getString(R.string.everyday_comment),mInfo.getCommentCount());
			holder.comment_count_one.setText(s);
		}else if(mInfo.getUrlList().size()==1){
			holder.item1.setVisibility(View.GONE);
			holder.item3.setVisibility(View.GONE);
			holder.item2.setVisibility(View.VISIBLE);
			
			BitmapUtil.showImageFromnet(mInfo.getUrlList().get(0), holder.image);
			holder.item2_title.setText(mInfo.getTitle());
			holder.item2_from.setText(mInfo.getCustormer());
			
			if(mInfo.isHot()){
				holder.lefttop_one.setVisibility(View.VISIBLE);
				holder.lefttop_one.setBackgroundResource(R.drawable.index_lanjiaobiao1);
			}
			if(mInfo.isRecommend()){
				holder.lefttop_one.setVisibility(View.VISIBLE);
				holder.lefttop_one.setBackgroundResource(R.drawable.index_hongjiaobiao1);
			}
			if(!mInfo.isRecommend()&&!mInfo.isHot()){
				holder.lefttop_one.setVisibility(View.GONE);
			}
			
			holder.time_two.setText(showTime(mInfo.getCreate_time()));
			String s =String.format(context.getResources().getString(R.string.everyday_comment),mInfo.getCommentCount());
			holder.comment_count_two.setText(s);
		}else{
			holder.item1.setVisibility(View.GONE);
			holder.item2.setVisibility(View.GONE);
			holder.item3.setVisibility(View.VISIBLE);
			
			holder.no_title.setText(mInfo.getTitle());
			holder.no_from.setText(mInfo.getCustormer());
			
			if(mInfo.isHot()){
				holder.lefttop_no.setVisibility(View.VISIBLE);
				holder.lefttop_no.setBackgroundResource(R.drawable.index_lanjiaobiao1);
			}
			if(mInfo.isRecommend()){
				holder.lefttop_no.setVisibility(View.VISIBLE);
				holder.lefttop_no.setBackgroundResource(R.drawable.index_hongjiaobiao1);
			}
			if(!mInfo.isRecommend()&&!mInfo.isHot()){
				holder.lefttop_no.setVisibility(View.GONE);
			}
			
			holder.time_three.setText(showTime(mInfo.getCreate_time()));
			String s =String.format(context.getResources().getString(R.string.everyday_comment),mInfo.getCommentCount());
			holder.comment_count_three.setText(s);
			
		}
		
		// Listeners are reassigned on every bind because recycled row views would otherwise keep
		// the position of the row they were last used for.
		holder.collect.setOnClickListener(new popAction(position));
		holder.item2_collect.setOnClickListener(new popAction(position));
		holder.no_collect.setOnClickListener(new popAction(position));
		
		return convertView;
	}
	
	private void initPopWindow() {
		View popView = inflater.inflate(R.layout.listview_pop1, null);
		
		// popupwindow尺寸
		popupWindow = new PopupWindow(popView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// set popwindow bg
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		
		// popupwindow 动画效果
		popupWindow.setAnimationStyle(R.style.PopMenuAnimation);
		
		like = (ImageButton) popView.findViewById(R.id.like);
		dislike = (ImageButton) popView.findViewById(R.id.dislike);
		collect = (ImageButton) popView.findViewById(R.id.collect);
	}
	
	public void showPop(View parent, int x, int y,final int postion) {
		
		// inf_status 1 marks a liked item and 2 a disliked item. The matching button gets its
		// "done" image and is disabled, while any other status re-enables both, since the shared
		// buttons keep state from the previous row.
		if(mList.get(postion).getInf_status()==1){
			like.setBackgroundResource(R.drawable.index3_xihuan3);
			like.setEnabled(false);
		}else{
			like.setBackgroundResource(R.drawable.xihuan_btn);
			like.setEnabled(true);
		}
		if(mList.get(postion).getInf_status()==2){
			dislike.setBackgroundResource(R.drawable.index3_taoyan3);
			dislike.setEnabled(false);
		}else{
			dislike.setBackgroundResource(R.drawable.taoyan_btn);
			dislike.setEnabled(true);
		}
		
		
		if(mList.get(postion).isCollect()){
			collect.setBackgroundResource(R.drawable.index3_daohangshouchang3);
		}else{
			collect.setBackgroundResource(R.drawable.shoucang_btn);
		}
	
		
		 // x and y are screen coordinates; with NO_GRAVITY they place the popup's top-left corner
		 // at the clicked button's top-left.
		 popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
	        popupWindow.setFocusable(true);
	     
	      //点击其他地方消失
	        popupWindow.setOutsideTouchable(true);
	        popupWindow.update();
	        popupWindow.isShowing();
	        
		// The listeners are replaced on each show so they capture this call's position. The
		// Handler gets what = 0 for like, 1 for dislike and 2 for collect, with arg1 holding the
		// row index.
		like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Message message = new Message();
				message.what = 0;
				message.arg1 = postion;
				mHandler.sendMessage(message);
				
			}
		});
		dislike.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Message message = new Message();
				message.what = 1;
				message.arg1 = postion;
				mHandler.sendMessage(message);
			}
		});
		collect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				Message message = new Message();
				message.what = 2;
				message.arg1 = postion;
				mHandler.sendMessage(message);
			}
		});
		
	}
	
	/**
	 * Holds the views of all three alternate row layouts plus the date header, so one inflated row
	 * can be rebound to any layout by toggling visibility.
	 */
	public class ViewHolder{
		public RelativeLayout item1;
		public ImageView lefttop_three;
		public TextView title;
		public ImageView one;
		public ImageView two;
		public ImageView three;;
		public TextView from;
		public TextView price_one;
		public ImageButton collect;
		public TextView time_one;
		public TextView comment_count_one;
		public TextView comment_one;
		
		
		public RelativeLayout item2;
		public ImageView lefttop_one;
		public ImageView image;
		public TextView item2_title;
		public TextView item2_from;
		public ImageButton item2_collect;
		public TextView price_two;
		public TextView time_two;
		public TextView comment_count_two;
		public TextView comment_two;
		
		
		public RelativeLayout item3;
		public TextView no_title;
		public ImageView lefttop_no;
		public TextView no_from;
		public ImageButton no_collect;
		public TextView price_three;
		public TextView time_three;
		public TextView comment_count_three;
		public TextView comment_three;
		
		public LinearLayout show_time;
		public TextView time_tv;
		
	}

	/**
	 * Divides by 1000 and formats to two decimals, e.g. 2500 gives "2.50".
	 */
	public String getResult(float amount) {
		float size = 0;
		size = (amount / 1000);
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		return df.format(size);// 返回的是String类型的

	}
	
	@SuppressLint("SimpleDateFormat")
	
	public String showTime(String createTime){
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date dt2=new Date();
		// If parsing fails, dt2 keeps the current time, so the result reads as zero seconds ago.
		try {
			dt2=sdf.parse(createTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Elapsed milliseconds are truncated to whole units. For example, 5,400,000 ms gives fen
		// 90 and shi 1, so "1小时前" is returned. A time in the future gives a negative elapsed value
		// and so a negative seconds count.
		long a=System.currentTimeMillis()-dt2.getTime();
		
		long miao=a/1000;
		long fen=a/(1000*60);
		long shi=a/(1000*60*60);
		if(shi>0&&shi<24){
			return shi+"小时前";
		}else if(shi>=24){
			// At 24 hours or more, the time is shown without its leading "yyyy-" and trailing
			// ":ss", leaving "MM-dd HH:mm". This assumes the yyyy-MM-dd HH:mm:ss shape.
			return createTime.substring(5, createTime.length()-3);
		}else{
			return fen>0?fen+"分钟前":miao+"秒前";
		}
			
	}
	
	
	public void showFromeDif(int type,TextView tv,MessageInfo mInfo){
		MyApplication.get().getLogUtil().d("source:" + mInfo.getSource());
		// Type 0 shows an icon only for source 3 and hides the view otherwise. Type 1 maps each
		// source to an icon, with unlisted sources getting the default icon. Any other type hides
		// the view.
		if(type==0){
			if(mInfo.getSource()==3){ //定位
				Drawable drawable= context.getResources().getDrawable(R.drawable.xinban_dingwei1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv.setCompoundDrawables(drawable, null, null, null);
			}else{
				tv.setVisibility(View.GONE);
			}
		}else if(type==1){
			Drawable drawable_tiantian=null;
			if(mInfo.getSource()==1){
				drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_tiantianyouhui1);
			}
			if(mInfo.getSource()==4){
				drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_dingwei1);
			
			}
			if(mInfo.getSource()==5){
				drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_tiantianyouhui1);
			
			}
			if(mInfo.getSource()==6){
				drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_tiantianyouhui1);
			
			}
		if(mInfo.getSource()==2){
			drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_yaoyiyao1);
			
		}
		if(mInfo.getSource()==3){
			drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_dingwei1);
			
		}
		// Source 7 always gets its own icon. The else-if applies the default only when no earlier
		// check set one, e.g. source 0 or 8.
		if(mInfo.getSource()==7){
			drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_xingxing1);
			
		}else if(drawable_tiantian==null){
			drawable_tiantian=context.getResources().getDrawable(R.drawable.xinban_tiantianyouhui1);
			
		}
			// setCompoundDrawables draws a drawable only within its bounds, so they are set to its
			// minimum size first.
			drawable_tiantian.setBounds(0 , 0, drawable_tiantian.getMinimumWidth(), drawable_tiantian.getMinimumHeight());
			tv.setCompoundDrawables(drawable_tiantian, null, null, null);
		}else{
			tv.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
		// Passes the index one before the first visible item as the position the pinned header is
		// configured for.
		if(view instanceof ListViewEx3 ){
			((ListViewEx3)view).configureHeaderView(firstVisibleItem-1);
		}
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
		int realPosition = position;
		// Negative positions give state 0. Position -1 is already covered by the first test.
		if (realPosition < 0 || realPosition == -1) {
			return 0;
		}


		int section = getSectionForPosition(realPosition);
		int nextSectionPosition = getPositionForSection(section + 1);
		// State 2 is returned for the last row of a section that has a following section, and
		// state 1 otherwise. With starts [0, 2, 5], row 4 gives 2 and row 3 gives 1.
		if (nextSectionPosition != -1
				&& realPosition == nextSectionPosition - 1) {
			return 2;
		}

		return 1;
	}

	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		int realPosition = position;
		int section = getSectionForPosition(realPosition);
		// Out-of-range positions yield -1, and the header text is then left unchanged.
		if (section != -1) {
			String title = (String) getSections()[section];
			((TextView) header.findViewById(R.id.time_tv)).setText(title);
		}
	}
	
	@Override
	public Object[] getSections() {
		return mSections.toArray();
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Returns -1 when the index is past the last section; getPinnedHeaderState relies on this
		// to detect the final section.
		if (sectionIndex < 0 || sectionIndex >= mPositions.size()) {
			return -1;
		}
		return mPositions.get(sectionIndex);
	}

	@Override
	public int getSectionForPosition(int position) {
		int index;
		if (position < 0 || position >= getCount()) {
			index = -1;
		} else {
			// A missed search returns -(insertion point) - 1, so -index - 2 is the section before
			// the insertion point. With starts [0, 2, 5] and position 3, the search returns -3 and
			// the index becomes 1.
			index = Arrays.binarySearch(mPositions.toArray(), position);
			if (index < 0)
				index = -index - 2;
		}
		return index;
	}
	
/**
 * Maps full-width characters to their ASCII forms: the ideographic space 12288 becomes a space,
 * and code points 65281 to 65374 move down by 65248, so full-width 'Ａ' (65313) becomes 'A' (65).
 */
public static String ToDBC(String input) {  
        
        char[] c= input.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
            if (c[i] == 12288) {  
                c[i] = (char) 32;  
                continue;  
            }
            if (c[i]> 65280&& c[i]< 65375){
                c[i] = (char) (c[i] - 65248);
            }
        }  
        return new String(c);  
}  
	
	
	
	/**
	 * Remembers the row position at bind time. On click it reads the button's screen position and
	 * opens the shared popup there for that row.
	 */
	public class popAction implements View.OnClickListener{
		int position;
		
		
		public popAction(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x =location[0];
			int y =location[1];
			showPop(v, x,y,position);
			
		}
		
	}
	

}
