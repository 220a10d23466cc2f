/*
 * Supplies a worker of type T, and out lets subtype providers be assigned.
 */
package com.jaltero.ncbase

interface WorkerProvider<out T> {
    fun provideWorker() : T
}
