/*
 * Pairs a value with a Status and an optional message, and the companion factories decide which
 * fields each status sets.
 */
package com.jaltero.inventory.manage.api

data class Resource<out T>(val status: Status,
                                          val data: T?,
                                          val message: String?){
    companion object {
        fun <T> success(data: T?):Resource<T> = Resource(Status.SUCCESS,data,null)
        /**
         * Only error carries a message; success and loading leave it null.
         */
        fun <T> error(msg:String, data: T?): Resource<T> = Resource(Status.ERROR,data,msg)
        fun <T> loading(data:T?): Resource<T> = Resource(Status.LOADING,data,null)
    }
}
