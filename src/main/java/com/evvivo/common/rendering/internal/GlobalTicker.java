package com.evvivo.common.rendering.internal;

/**
 * The clock that paces per-frame work off the GL thread, at 60 ticks a second. Ticks fall on
 * multiples of the interval of the system clock, so every waiting thread wakes on the same tick.
 */
public enum GlobalTicker {
	INSTANCE;

	private static final long TICK_INTERVAL_MILLIS = 1000 / 60;

	/**
	 * Blocks until the next tick. Returns false when the waiting thread is interrupted.
	 */
	public boolean awaitTick() {
		try {
			Thread.sleep(TICK_INTERVAL_MILLIS - System.currentTimeMillis() % TICK_INTERVAL_MILLIS);
			return true;
		} catch (InterruptedException e) {
			return false;
		}
	}
}
