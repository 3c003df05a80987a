/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.garverel.mawaqaa.dash;

public class ChooseRegistrationMethod {
}
