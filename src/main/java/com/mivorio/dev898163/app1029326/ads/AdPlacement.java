/*
 * Placement keys; CONTENT is the only one, and the tests find it as a view tag.
 */
package com.mivorio.dev898163.app1029326.ads;

/**
 * Where on a screen an ad is placed.
 */
public enum AdPlacement {
    CONTENT
}
