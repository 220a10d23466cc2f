/*
 * Carries a role's id, name and role type, all of which may be null.
 */
package com.jaltero.ncbase.service.model

data class StaffRole(val id: Long?, val name: String?, val roleType: String?)
