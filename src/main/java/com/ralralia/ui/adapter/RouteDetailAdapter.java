/*
 * Lists the steps of one route, each row showing the step's instruction and an icon for how that
 * step is travelled. The steps arrive as generic RouteStep values, and getView checks whether each
 * is a walking, driving or transit step to read its instruction. It then matches keywords in that
 * text to pick the icon. setList swaps in new steps and asks the view to redraw.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.ralralia.R;
import com.ralralia.bean.Group;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RouteDetailAdapter extends BaseAdapter{

	Context context;
	LinkedList<Group> groups = new LinkedList<Group>();
	/**
	 * May hold a mix of step kinds, since each row is typed on its own in getView.
	 */
	List<RouteStep> routeList = new ArrayList<RouteStep>();
	
	LayoutInflater inflater;
	 public class ViewHolder {
		      public TextView route_text;
		      public ImageView route_kind;



	 };
	 
	public RouteDetailAdapter( Context context,List<RouteStep> routeList) {
				this.context = context;
				this.inflater = LayoutInflater.from(context);
				this.routeList = routeList;
			 
	}
	
	public void setList(List<RouteStep> arg){
		this.routeList=arg;
		this.notifyDataSetChanged();
	}

	  
	@Override
	public int getCount() {
		return routeList.size();
	}

	@Override
	public Object getItem(int position) {
		return routeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;  
		if (convertView == null) { 
			   convertView = inflater.inflate(R.layout.route_detail_item, null);
			   holder = new ViewHolder();  
			   holder.route_text = (TextView) convertView.findViewById(R.id.route_text); 
			   holder.route_kind = (ImageView) convertView.findViewById(R.id.route_kind); 
			   convertView.setTag(holder); 

			   }else {  

			   holder = (ViewHolder) convertView.getTag();  

			  } 
		
		String instrstr="";
		WalkingRouteLine.WalkingStep allstep;
		DrivingRouteLine.DrivingStep driveStep;
		TransitRouteLine.TransitStep transitStep;
		// A step that is none of the three subtypes keeps the empty instruction, so its row shows
		// blank text and no icon.
		if(routeList.get(position) instanceof WalkingRouteLine.WalkingStep){
			allstep= (WalkingRouteLine.WalkingStep) routeList.get(position);
			instrstr=allstep.getInstructions();
			holder.route_text.setText(instrstr);
		}
		if(routeList.get(position) instanceof DrivingRouteLine.DrivingStep){
			driveStep= (DrivingRouteLine.DrivingStep) routeList.get(position);
			instrstr=driveStep.getInstructions();
			holder.route_text.setText(instrstr);
		}
		if(routeList.get(position) instanceof TransitRouteLine.TransitStep){
			transitStep= (TransitRouteLine.TransitStep) routeList.get(position);
			instrstr=transitStep.getInstructions();
			holder.route_text.setText(instrstr);
		
		}
		holder.route_text.setText(instrstr);
		// The icon is cleared first because a recycled row would otherwise keep the previous
		// step's icon when no keyword matches.
		holder.route_kind.setBackgroundResource(0);
		// pick the icon from the kind of movement named in the instruction
		if(instrstr.contains("步行")){
			holder.route_kind.setBackgroundResource(R.drawable.ditu_jiaoyins1);
		}
		if(instrstr.contains("行驶")){
			holder.route_kind.setBackgroundResource(R.drawable.ditu_jiaches1);
		}
		if(instrstr.contains("乘坐")){
			holder.route_kind.setBackgroundResource(R.drawable.ditu_gongjiaos1);
		}
		return convertView;
	}	
	
}
