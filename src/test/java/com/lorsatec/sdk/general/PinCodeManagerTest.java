/*
 * Checks that PinCodeManager keeps its PIN and its lock-at-start flag outside the instance, so a
 * value set through one manager is seen by a new one on the same context. With no PIN set,
 * isPinCodeNull is true and even the empty string fails to match. Once "1234" is stored, only that
 * exact string matches, and null does not.
 */
package com.lorsatec.sdk.general;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinCodeManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void storedPinAcceptsOnlyItselfAndSurvivesANewManager() {
        PinCodeManager pins = new PinCodeManager();
        assertTrue(pins.isPinCodeNull(ctx));
        assertFalse(pins.equalsPinCode(ctx, ""));

        pins.setPinCode(ctx, "1234");
        PinCodeManager later = new PinCodeManager();
        assertFalse(later.isPinCodeNull(ctx));
        assertTrue(later.equalsPinCode(ctx, "1234"));
        assertFalse(later.equalsPinCode(ctx, "4321"));
        assertFalse(later.equalsPinCode(ctx, null));
    }

    @Test
    public void lockWhenStartingIsOffUntilSetAndCanBeCleared() {
        PinCodeManager pins = new PinCodeManager();
        assertFalse(pins.isLockWhenStarting(ctx));
        pins.setLockWhenStarting(ctx, true);
        // A new manager reads the flag as true, and clearing it through the first manager turns it
        // off again.
        assertTrue(new PinCodeManager().isLockWhenStarting(ctx));
        pins.setLockWhenStarting(ctx, false);
        assertFalse(pins.isLockWhenStarting(ctx));
    }
}
