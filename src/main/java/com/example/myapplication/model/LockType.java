/*
 * Kinds of alarm trigger, persisted by name through SaveValue.
 */
package com.example.myapplication.model;

public enum LockType {
    DEFAULT,
    MOTION,
    CHARGING,
    HAND_FREE,
    BLUE_TOOTH,
    WIFI,
    FUll_BATERRY,
    POCKET
}
