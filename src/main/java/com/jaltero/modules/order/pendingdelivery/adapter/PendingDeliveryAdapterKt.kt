/*
 * Milliseconds in one day (86,400,000), used to convert time differences into days.
 */
package com.jaltero.modules.order.pendingdelivery.adapter

const val ONE_DAY = 1000*60*60*24
