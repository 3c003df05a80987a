/*
 * Defines two Integer type constants: Post is 1 and Header is 2.
 */
package com.garverel.mawaqaa.dash.models;

public class ItemType {
    public static final Integer Post = 1;
    public static final Integer Header = 2;
}
