/*
 * Callback through which fragments and listeners hand action bundles to
 * FragmentActivitySensorSetup.
 */
package com.velvalia.sensor;

import android.os.Bundle;

public abstract interface SensorActionListener {
	public abstract void onAction(Bundle bundle);
}
