// Stand-in for the Baidu search SDK's TransitRouteLine.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.VehicleInfo;

import java.util.List;

public class TransitRouteLine extends RouteLine<TransitRouteLine.TransitStep> {
	TransitRouteLine(List<TransitStep> steps, int distance, int duration) {
		super(steps, distance, duration);
	}

	public static class TransitStep extends RouteStep {
		private final VehicleInfo vehicleInfo;

		TransitStep(String instructions, VehicleInfo vehicleInfo) {
			this.instructions = instructions;
			this.vehicleInfo = vehicleInfo;
		}

		public String getInstructions() {
			return instructions;
		}

		public VehicleInfo getVehicleInfo() {
			return vehicleInfo;
		}
	}
}
