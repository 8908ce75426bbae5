// Stand-in for the Baidu location SDK's BDLocation: a fix read from the System properties location.lat/lng/city/citycode/addr.
package com.baidu.location;

public class BDLocation {
	private final double latitude = Double.parseDouble(System.getProperty("location.lat", "39.915"));
	private final double longitude = Double.parseDouble(System.getProperty("location.lng", "116.404"));
	private final String city = System.getProperty("location.city", "北京市");
	private final String cityCode = System.getProperty("location.citycode", "131");
	private final String addr = System.getProperty("location.addr", "北京市东城区");

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 30f;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getProvince() {
		return System.getProperty("location.province", city);
	}

	/** The address after the city name. */
	public String getStreet() {
		return addr.startsWith(city) ? addr.substring(city.length()) : addr;
	}
}
