// Stand-in for the Baidu search SDK's RouteStep: one step of a route.
package com.baidu.mapapi.search.core;

public class RouteStep {
	protected String instructions;
}
