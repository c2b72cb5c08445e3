/*
 * Stand-in for the Baidu location SDK (a device service, not served here): only the scan span acts;
 * the stand-in's fixes have no coordinate type or address to choose.
 */
package com.baidu.location;

public class LocationClientOption {

	/**
	 * Baidu's enum also has Battery_Saving and Device_Sensors.
	 */
	public enum LocationMode {
		Hight_Accuracy
	}

	int scanSpan;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean needAddress) {
	}

	public void setAddrType(String addrType) {
	}
}
