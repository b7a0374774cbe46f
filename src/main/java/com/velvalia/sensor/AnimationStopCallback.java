/*
 * When the wrapped frame animation reaches its end, stops the pairing fragment's pairingAnimation
 * and then switches that fragment to its repair state.
 */
package com.velvalia.sensor;

import android.graphics.drawable.AnimationDrawable;

class AnimationStopCallback extends FrameAnimationDrawable {
    final SensorPairingFragment self;

	AnimationStopCallback(SensorPairingFragment self, AnimationDrawable d) {
		super(d);
		this.self = self;
	}

	@Override
	void onFrameEnd() {
		this.self.pairingAnimation.stop();
		this.self.showRepairState();
	}
}
