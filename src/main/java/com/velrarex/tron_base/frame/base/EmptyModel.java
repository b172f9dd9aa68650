/*
 * Model for screens that need no data; it holds nothing.
 */
package com.velrarex.tron_base.frame.base;

public class EmptyModel implements BaseModel {
}
