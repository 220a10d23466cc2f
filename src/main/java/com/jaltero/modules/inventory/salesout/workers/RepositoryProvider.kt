/*
 * Declares a generic supplier that hands out a repository of type T.
 */
package com.jaltero.modules.inventory.salesout.workers

interface RepositoryProvider<T> {

    fun provideRepository():T
}
