/*
 * Initialises the network client with getEndpoint's developer endpoint, or a fixed default base
 * URL when that is blank.
 */
package com.jaltero

import android.content.Context
import com.jaltero.ncbase.network.getEndpoint
import com.jaltero.ncbase.network.initRetrofit

object AppMain {

    fun init(context: Context) {
        val developerEndpoint = getEndpoint(context)
        initRetrofit(context, if (developerEndpoint.isBlank()) "https://c2.server.example/" else developerEndpoint)
    }
}
