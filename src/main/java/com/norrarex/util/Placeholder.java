/*
 * Declares an empty public class with no fields or methods.
 */
package com.norrarex.util;

public class Placeholder {
}
