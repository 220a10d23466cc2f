/*
 * Pairs a mutable, nullable Long id with a mutable, nullable name.
 */
package com.jaltero.modules.inventory.entities

data class InspectStaff (
    var id:Long?,
    var name:String?
        )
