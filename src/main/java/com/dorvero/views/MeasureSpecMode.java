package com.dorvero.views;

import android.view.View;

/**
 * A class which wraps over View.MeasureSpec modes. This enum provides
 * values which are exact types instead of integer values.
 */
public enum MeasureSpecMode {
    AT_MOST(View.MeasureSpec.AT_MOST),
    EXACTLY(View.MeasureSpec.EXACTLY),
    UNSPECIFIED(View.MeasureSpec.UNSPECIFIED);

    /**
     * Mode value associated with this Enum. It is the value of the constant from
     * {@code android.view.View.MeasureSpec}.
     */
    private final int mModeValue;

    private MeasureSpecMode(int modeValue) {
        mModeValue = modeValue;
    }

    public int getModeValue() {
        return mModeValue;
    }

    /**
     * @param measureSpec The measureSpec to find the mode value from.
     * @return The mode for the given measureSpec.
     */
    public static MeasureSpecMode getMode(int measureSpec) {
        // Only the top two bits are kept, giving four possible values. Bits 11 match no constant,
        // and then null is returned.
        final int modeValue = View.MeasureSpec.getMode(measureSpec);
        MeasureSpecMode result = null;
        // values() returns a new array copy on every call.
        for (MeasureSpecMode measureSpecMode : values()) {
            if (measureSpecMode.getModeValue() == modeValue) {
                result = measureSpecMode;
                break;
            }
        }

        return result;
    }
}
