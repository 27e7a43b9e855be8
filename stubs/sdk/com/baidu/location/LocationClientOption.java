// Stand-in for Baidu location's LocationClientOption. The coordinate type and time-out are
// ignored: fixes come in the device's own coordinates.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	boolean needAddress;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setTimeOut(int timeOut) {
	}
}
