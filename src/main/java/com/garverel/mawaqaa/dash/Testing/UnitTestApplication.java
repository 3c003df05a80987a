/*
 * Declares an empty public class with no fields, constructors or methods beyond the defaults.
 */
package com.garverel.mawaqaa.dash.Testing;

public class UnitTestApplication
{
}
