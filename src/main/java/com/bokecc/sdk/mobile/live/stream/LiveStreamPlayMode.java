/*
 * Maps live play modes to integer codes and back; the two static helpers mirror each constant's
 * code field.
 */
package com.bokecc.sdk.mobile.live.stream;

public class LiveStreamPlayMode {

	public enum MODE {
		ORDINARY(9),LOW_LATENCY(8),NO_DELAY(7),SOLO(0);

		private int code;

		MODE(int key) {
			this.code = key;
		}

		public int getCode() {
			return code;
		}

	}

	/**
	 * An unknown code falls back to SOLO, so the result is never null; for example fromCode(5)
	 * returns SOLO, the same as fromCode(0).
	 */
	public static MODE fromCode(int mode) {
		if (mode == 7) {//NO_DELAY
			return MODE.NO_DELAY;
		} else if (mode == 8) {//LOW_LATENCY
			return MODE.LOW_LATENCY;
		} else if (mode == 9) {//ORDINARY
			return MODE.ORDINARY;
		} else if (mode == 0) {//SOLO
			return MODE.SOLO;
		}
		return MODE.SOLO;
	}

	public static int toCode(MODE mode) {
		// A null mode maps to 0, the same code SOLO uses.
		if (mode == null) {
			return 0;
		}
		if (mode == MODE.ORDINARY) {
			return 9;
		} else if (mode == MODE.LOW_LATENCY) {
			return 8;
		} else if (mode == MODE.NO_DELAY) {
			return 7;
		} else if (mode == MODE.SOLO) {
			return 0;
		}
		return 0;
	}
}
