/*
 * Shared constants. The colour literal exceeds Int range, so toInt keeps its low 32 bits as a
 * packed ARGB value.
 */
package com.minovia.ncversion.lib

val DOWNLOAD_DIR = "/Download"

val COLOR_RED_TEXT = 0xffc62828.toInt()
