/*
 * Lets an item choose its own wheel label instead of falling back to the integer format or
 * toString().
 */
package com.frame.compiler.widget.wheel.entity;

/**
 * An item that tells a WheelView the text to show for it.
 */
public interface IWheelEntity {
    String getWheelText();
}
