/*
 * Lists alternative routes of one kind (walking, driving or transit), each row showing a summary
 * title, a travel time and a distance with icons. The type field picks which of the three lists
 * getCount, getItem and getView read. Type and its list must therefore change together, as the
 * three setters do before notifying the view. The constructors differ only in parameter order,
 * which decides the list each one fills. translateTime and translateDixtance turn the route's raw
 * seconds and metres into the text shown.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.ralralia.R;
import com.ralralia.bean.Group;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RouteAdapter extends BaseAdapter{

	Context context;
	LinkedList<Group> groups = new LinkedList<Group>();
	/**
	 * Each list starts empty, so when a constructor fills a different list, the unused ones still
	 * return a size of 0 instead of being null.
	 */
	List<TransitRouteLine> transitList = new ArrayList<TransitRouteLine>();
    List<DrivingRouteLine> driveList = new ArrayList<DrivingRouteLine>();
    List<WalkingRouteLine> walkList = new ArrayList<WalkingRouteLine>();

	LayoutInflater inflater;
	// 0 = walking, 1 = driving, 2 = transit
	int type = 0;
	 public class ViewHolder {
		      public TextView title;
		      public TextView time;
		      public TextView distance;



	 };
	 
	public RouteAdapter(int type, Context context, List<WalkingRouteLine> walkList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.walkList = walkList;
		this.type = type;
	}
	public RouteAdapter(Context context, int type, List<DrivingRouteLine> driveList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.driveList = driveList;
		this.type = type;
	}

	public RouteAdapter( Context context, List<TransitRouteLine> transitList, int type) {
				this.context = context;
				this.inflater = LayoutInflater.from(context);
				this.transitList = transitList;
				this.type = type;
	}
	
	public void setListT(List<TransitRouteLine> list){  		
		this.type=2;
		this.transitList=list;
		this.notifyDataSetChanged();
   }
	
	public void setListD(List<DrivingRouteLine> list){  
		this.type=1;
		this.driveList=list;
		this.notifyDataSetChanged();
  }
	public void setListW(List<WalkingRouteLine> list){  
		this.type=0;
		this.walkList=list;
		this.notifyDataSetChanged();
  }

	
	@Override
	public int getCount() {
		// Any type other than 0 or 1 falls through to the transit list.
		return type==0?walkList.size():(type==1?driveList.size():transitList.size());
	}

	@Override
	public Object getItem(int position) {
		return type==0?walkList.get(position):(type==1?driveList.get(position):transitList.get(position));	
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		if (convertView == null) { 
			   convertView = inflater.inflate(R.layout.route_item, null);
			   holder = new ViewHolder();  
			   holder.title = (TextView) convertView.findViewById(R.id.title); 
			   holder.time = (TextView) convertView.findViewById(R.id.time); 
			   holder.distance = (TextView) convertView.findViewById(R.id.distance); 
			   convertView.setTag(holder); 

			   }else {  

			   holder = (ViewHolder) convertView.getTag();  

			  } 
		
		// For transit, the title joins the vehicle names of the steps that have one, each followed
		// by "-", and then drops the last separator. Steps A, a walk and B give "A-B-" and then
		// "A-B"; with no vehicle steps the title stays empty.
		if(type==2){
			
			String title = "";
			List<TransitRouteLine.TransitStep> list = transitList.get(position).getAllStep();
			for(int i=0;i<list.size();i++){
				if(list.get(i).getVehicleInfo()!=null){
				   title+=list.get(i).getVehicleInfo().getTitle()+"-";
				}
			}
			if(title.length()>0){
			  title = title.substring(0, title.length()-1);
			}
			holder.title.setText(title);
			holder.time.setText(translateTime(transitList.get(position).getDuration()));
			holder.distance.setText(translateDixtance(transitList.get(position).getDistance()));		
			Drawable img = context.getResources().getDrawable(R.drawable.ditu_gongjiaos1);
			// setCompoundDrawables draws the drawable within its own bounds, so the bounds are set
			// to its minimum size first; with unset bounds the icon would not appear.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); 
			holder.time.setCompoundDrawables(img, null, null, null);
			
			Drawable img2 = context.getResources().getDrawable(R.drawable.dingwei_km1);
			img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight()); 
			holder.distance.setCompoundDrawables(img2, null, null, null);
		
		}
		
		if(type==0){
			String str = "";
			// Walking and driving titles are every step's instruction concatenated with no
			// separator.
			for(int i=0;i<walkList.get(position).getAllStep().size();i++){
				str+=walkList.get(position).getAllStep().get(i).getInstructions();
			}
			holder.title.setText(str);
			holder.time.setText(translateTime(walkList.get(position).getDuration()));
			holder.distance.setText(translateDixtance(walkList.get(position).getDistance()));
			Drawable img = context.getResources().getDrawable(R.drawable.ditu_jiaoyins1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); 
			holder.time.setCompoundDrawables(img, null, null, null);
			
			Drawable img2 = context.getResources().getDrawable(R.drawable.dingwei_km1);
			img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight()); 
			holder.distance.setCompoundDrawables(img2, null, null, null);
		}
		if(type==1){
			String str = "";
			for(int i=0;i<driveList.get(position).getAllStep().size();i++){
				str+=driveList.get(position).getAllStep().get(i).getInstructions();
			}
			holder.title.setText(str);
			holder.time.setText(translateTime(driveList.get(position).getDuration()));
			holder.distance.setText(translateDixtance(driveList.get(position).getDistance()));
			Drawable img = context.getResources().getDrawable(R.drawable.ditu_jiaches1);
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight()); 
			holder.time.setCompoundDrawables(img, null, null, null);
			Drawable img2 = context.getResources().getDrawable(R.drawable.dingwei_km1);
			img2.setBounds(0, 0, img2.getMinimumWidth(), img2.getMinimumHeight()); 
			holder.distance.setCompoundDrawables(img2, null, null, null);
		}
		return convertView;
	}	
	
	/**
	 * Converts seconds to hours and minutes, skipping a part that is zero and dropping any
	 * leftover seconds. For example, 3725 gives 1 hour 2 minutes, 3600 gives just 1 hour, and
	 * anything under 60 gives an empty string.
	 */
	public String translateTime(int miao){
		StringBuffer str = new StringBuffer();
		int N = miao/3600;
		int M = (miao%3600)/60;
		if(N>0)		 str.append(N+"小时");
		if(M>0)		 str.append(M+"分钟");
		
	return  str.toString();
	}
	/**
	 * Distances of 1000 metres or more show kilometres with one decimal, and shorter ones show
	 * whole metres: 1540 gives 1.5 km and 850 gives 850 m. The remainder M is only used below
	 * 1000, where it equals m.
	 */
	public String translateDixtance(int m){
		
		float K = m/1000f;
		int M = m%1000;
	return K>=1?String.format("%.1f", K)+"公里":M+"米";
	}

	
}
