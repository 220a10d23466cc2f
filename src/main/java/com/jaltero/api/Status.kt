/*
 * The three states a Resource can carry, each set by one factory.
 */
package com.jaltero.api

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
