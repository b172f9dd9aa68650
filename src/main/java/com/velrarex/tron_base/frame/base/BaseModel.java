package com.velrarex.tron_base.frame.base;

/**
 * Marker for the model side of a screen; BaseActivity creates it from its type argument.
 */
public interface BaseModel {
}
