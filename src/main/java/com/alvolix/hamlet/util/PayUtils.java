/*
 * An empty class with no members; it holds no payment logic.
 */
package com.alvolix.hamlet.util;

public class PayUtils {
}
