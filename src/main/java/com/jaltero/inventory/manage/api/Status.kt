/*
 * The states a Resource can carry: finished, failed or still loading.
 */
package com.jaltero.inventory.manage.api

enum class Status{
    SUCCESS,
    ERROR,
    LOADING
}
