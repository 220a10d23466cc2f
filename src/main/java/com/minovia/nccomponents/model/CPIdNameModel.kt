package com.minovia.nccomponents.model

/**
 * Both fields may be null. As a data class, equality compares id and name together.
 */
data class CPIdNameModel(val id: Long?, val name: String?)
