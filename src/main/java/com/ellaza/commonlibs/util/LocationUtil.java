/*
 * Process-wide singleton that reports GPS positions to one registered listener. getLocation starts
 * continuous GPS updates and passes on the last known fix right away, if there is one. Each later
 * update reaches the listener through the inner LocationListener. stopLocation removes the updates
 * and drops the manager, which getLocation fetches again on its next call. A static helper checks
 * whether the GPS provider is enabled.
 */
package com.ellaza.commonlibs.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUtil {
	/**
	 * Created on the first getInstance call and kept after that. The context passed first is the
	 * one kept; later contexts are ignored.
	 */
	private static LocationUtil instance;
	private LocationManager locationManager;
	private Context mContext;

	/**
	 * Holds a single listener. Setting a new one replaces the old one, and null stops the
	 * callbacks.
	 */
	private OnLocationChangeListener mListener;

	public interface OnLocationChangeListener {
		public void onLocation(Location location);
	}

	/**
	 * Tells only whether the GPS provider is enabled, not whether a fix is available.
	 */
	public static boolean isGpsOpen(Context context) {
		LocationManager lm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// 判断GPS模块是否开启
		if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {// 代表可以获取定位信息
			return true;
		} else {
			return false;
		}
	}

	public static LocationUtil getInstance(Context context) {

		if (instance == null) {
			instance = new LocationUtil(context);

		}
		return instance;
	}

	private LocationUtil(Context context) {
		this.mContext = context;
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
	}

	public void getLocation() {
		// Fetches the manager again if stopLocation cleared it, so start and stop can be repeated.
		if (locationManager == null)
			locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
		// 获取Location Provider
		String provider = LocationManager.GPS_PROVIDER;
		// A minimum time and distance of zero ask for every update the provider produces. The call
		// needs location permission.
		locationManager.requestLocationUpdates(provider, 0, 0,
				locationListener);

		// 获取最后已知的位置信息
		Location currentLocation = locationManager.getLastKnownLocation(provider);

		// With no cached fix nothing is reported here, and the listener waits for
		// onLocationChanged.
		if (currentLocation != null) {
			if (mListener != null) {
				mListener.onLocation(currentLocation);
			}
		}
	}

	public void stopLocation() {
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
			// Nulling the manager makes a second stopLocation do nothing.
			locationManager = null;
		}
	}

	public void setOnLocationChangeListener(OnLocationChangeListener listener) {
		mListener = listener;
	}

	private LocationListener locationListener = new LocationListener() {

		// Provider的转态在可用、暂时不可用和无服务三个状态之间直接切换时触发此函数
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		// Provider被enable时触发此函数，比如GPS被打开
		@Override
		public void onProviderEnabled(String provider) {
			System.out.println(provider);
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String provider) {
			System.out.println(provider);
		}

		@Override
		public void onLocationChanged(Location location) {

			if (mListener != null) {
				mListener.onLocation(location);
			}
		}
	};

}
