// Stand-in for the Baidu search SDK's RoutePlanSearch: answers on the main looper with one straight route between two located nodes (haversine distance); a node without a location (or at 0,0, outside the map) gets RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener l) {
		listener = l;
	}

	/** Metres between the nodes, or -1 when one has no location. */
	private static int distance(PlanNode a, PlanNode b) {
		if (off(a) || off(b)) {
			return -1;
		}
		double f1 = Math.toRadians(a.location.latitude), f2 = Math.toRadians(b.location.latitude);
		double df = f2 - f1, dl = Math.toRadians(b.location.longitude - a.location.longitude);
		double h = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private static boolean off(PlanNode n) {
		return n.location == null || n.location.latitude == 0 && n.location.longitude == 0;
	}

	private static String direction(PlanNode a, PlanNode b) {
		double dn = b.location.latitude - a.location.latitude, de = b.location.longitude - a.location.longitude;
		return Math.abs(dn) > Math.abs(de) ? (dn > 0 ? "北" : "南") : (de >= 0 ? "东" : "西");
	}

	public void walkingSearch(WalkingRoutePlanOption o) {
		final WalkingRouteResult r = new WalkingRouteResult();
		int d = distance(o.from, o.to);
		if (d < 0) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.lines = new ArrayList<WalkingRouteLine>(Arrays.asList(new WalkingRouteLine(Arrays.asList(
					new WalkingRouteLine.WalkingStep("从起点向" + direction(o.from, o.to) + "步行" + d + "米到达终点")), d, (int) (d / 1.2))));
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetWalkingRouteResult(r);
			}
		});
	}

	public void drivingSearch(DrivingRoutePlanOption o) {
		final DrivingRouteResult r = new DrivingRouteResult();
		int d = distance(o.from, o.to);
		if (d < 0) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			r.lines = new ArrayList<DrivingRouteLine>(Arrays.asList(new DrivingRouteLine(Arrays.asList(
					new DrivingRouteLine.DrivingStep("从起点向" + direction(o.from, o.to) + "行驶" + d + "米到达终点")), d, (int) (d / 8.0))));
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetDrivingRouteResult(r);
			}
		});
	}

	public void transitSearch(TransitRoutePlanOption o) {
		final TransitRouteResult r = new TransitRouteResult();
		int d = distance(o.from, o.to);
		if (d < 0) {
			r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
		} else {
			VehicleInfo bus = new VehicleInfo();
			bus.setTitle("1路");
			List<TransitRouteLine.TransitStep> steps = Arrays.asList(
					new TransitRouteLine.TransitStep("乘坐1路，行驶" + d + "米", bus),
					new TransitRouteLine.TransitStep("步行到达终点", null));
			r.lines = new ArrayList<TransitRouteLine>(Arrays.asList(new TransitRouteLine(steps, d, (int) (d / 5.0) + 300)));
		}
		handler.post(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(r);
			}
		});
	}
}
