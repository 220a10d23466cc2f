/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.jaltero.bean;

public class ProductDataAdapter {
}
