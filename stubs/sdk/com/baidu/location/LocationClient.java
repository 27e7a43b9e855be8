// Stand-in for Baidu location's LocationClient: takes fixes from Android's LocationManager (GPS
// when the option opens it, else the network provider) every scan span on the main looper, and
// names the city with Android's Geocoder when the option asks for the address.
package com.baidu.location;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationClient {

	private final Context context;
	private final LocationManager manager;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation bd = new BDLocation(location.getLatitude(), location.getLongitude(),
					option.needAddress ? cityOf(location) : null);
			for (BDLocationListener l : listeners) {
				l.onReceiveLocation(bd);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		manager.requestLocationUpdates(provider, option.scanSpan, 0, androidListener, Looper.getMainLooper());
	}

	public void stop() {
		manager.removeUpdates(androidListener);
	}

	private String cityOf(Location location) {
		try {
			List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
					location.getLongitude(), 1);
			return addresses == null || addresses.isEmpty() ? null : addresses.get(0).getLocality();
		} catch (IOException e) {
			return null;
		}
	}
}
