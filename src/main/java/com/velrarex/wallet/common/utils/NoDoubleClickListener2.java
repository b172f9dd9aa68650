package com.velrarex.wallet.common.utils;

/**
 * {@link NoDoubleClickListener} with a shorter window (500 ms), for buttons pressed in quick turns.
 */
public abstract class NoDoubleClickListener2 extends NoDoubleClickListener {

    @Override
    long interval() {
        return 500;
    }
}
