/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.ralsalix.android;

public abstract class F_2 {}
