package de.quavador.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import de.quavador.asthmalavista.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * One position lookup. The constructor takes the last known location at once, so the values can be
 * read right after construction; it also asks the enabled providers for updates, which keep the
 * values current until stopUsingGPS.
 */
public class GPSTracker implements LocationListener {

	/**
	 * Update limits for the providers: at most one update a minute, and only after 10 metres.
	 */
	private static final long MIN_TIME_BW_UPDATES = 1000 * 60;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

	private Context context = null;

	private boolean canGetLocation = false;
	private boolean isRequestingUpdates = false;

	private double latitude = 0;
	private double longitude = 0;

	/**
	 * The GPS fix is preferred; the network location is used when GPS is off or has no last known
	 * location. With neither, canGetLocation stays false.
	 */
	public GPSTracker(Context context, LocationManager locationManager) {
		this.context = context;

		Location location = null;

		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
					MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			isRequestingUpdates = true;
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					MIN_TIME_BW_UPDATES, MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
			isRequestingUpdates = true;
			Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (gpsLocation != null) {
				location = gpsLocation;
			}
		}

		if (location != null) {
			setLocation(location);
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/**
	 * The first geocoder result as one line, its address lines joined by ", ". Gives null when the
	 * geocoder finds nothing or fails.
	 */
	public String getAddress() {
		String addressLine = null;

		try {
			Geocoder geocoder = new Geocoder(context, Locale.getDefault());
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses != null && addresses.size() > 0) {
				Address address = addresses.get(0);
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
					if (i > 0) {
						stringBuilder.append(", ");
					}
					stringBuilder.append(address.getAddressLine(i));
				}
				addressLine = stringBuilder.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return addressLine;
	}

	/**
	 * 0 until a location is known.
	 */
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Tells that no position is available and offers the system's location settings.
	 */
	public void showSettingsAlert() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.labelGpsWarnMessageHeader);
		builder.setMessage(R.string.labelGpsWarnMessageContent);
		builder.setPositiveButton(R.string.buttonSettings, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		builder.setNegativeButton(R.string.buttonCancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.show();
	}

	/**
	 * Ends the updates the constructor asked for; does nothing when no provider was enabled.
	 */
	public void stopUsingGPS(LocationManager locationManager) {
		if (isRequestingUpdates) {
			locationManager.removeUpdates(this);
			isRequestingUpdates = false;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	private void setLocation(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
		canGetLocation = true;
	}
}
