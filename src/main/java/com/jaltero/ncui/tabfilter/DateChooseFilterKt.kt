/*
 * Defines ONE_DAY, one day in milliseconds (86,400,000), for whole-day date steps.
 */
@file:JvmName("DateChooseFilterKt")

package com.jaltero.ncui.tabfilter

const val ONE_DAY : Long = 1000L * 60 * 60 * 24
