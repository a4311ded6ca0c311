package com.evvivo.common.orientation.internal;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Wrapper for {@link android.view.OrientationEventListener}. Unlike {@link android.content.res.Configuration} events it
 * will notify for a full rotation change e.g. from landscape to reversed landscape.
 */
public class OrientationMonitor extends OrientationEventListener {

	private Activity activity;
	/**
	 * A set, so a listener added twice is notified only once.
	 */
	private HashSet<OrientationListener> listeners;
	/**
	 * Starts at 0, which equals Surface.ROTATION_0, so an initial rotation of 0 produces no
	 * notification.
	 */
	private int lastRotation;

	/**
	 * Creates a new {@link OrientationMonitor} object.
	 *
	 * @param context current Activity {@link android.content.Context}
	 * @param rate    the requested sampling interval
	 * @see android.hardware.SensorManager#SENSOR_DELAY_NORMAL
	 */
	public OrientationMonitor(final Context context, final int rate) {
		super(context, rate);
		// The context must be an Activity, otherwise a ClassCastException is thrown.
		this.activity = (Activity) context;
		this.listeners = new HashSet<OrientationListener>();
	}

	/**
	 * Subscribe to orientation change events.
	 */
	public void startListening() {
		this.enable();
	}

	/**
	 * Notifies the listener of the current rotation and adds it to be notified of rotation changes.
	 *
	 * @param listener listener to be notified of rotation events
	 */
	public void addListener(final OrientationListener listener) {
		// The new listener hears the current rotation immediately. lastRotation is not updated
		// here.
		listener.onOrientationChanged(this.activity.getWindowManager().getDefaultDisplay().getRotation());
		this.listeners.add(listener);
	}

	/**
	 * Unsubscribe from orientation change events.
	 */
	public void stopListening() {
		this.disable();
	}

	/**
	 * Removes a given listener so its no longer notified of rotation events.
	 *
	 * @param listener the listener to be removed
	 */
	public void removeListener(final OrientationListener listener) {
		this.listeners.remove(listener);
	}

	@Override
	public void onOrientationChanged(final int degree) {
		// The sensor degree is ignored. Listeners fire only when the display rotation value
		// changes, e.g. a landscape flip from 90 to 270.
		final int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();

		if (rotation != this.lastRotation) {
			this.lastRotation = rotation;

			for (final Iterator<OrientationListener> i = this.listeners.iterator(); i.hasNext(); ) {
				final OrientationListener listener = i.next();
				if (null != listener) {
					listener.onOrientationChanged(rotation);
				}
			}
		}
	}
}
