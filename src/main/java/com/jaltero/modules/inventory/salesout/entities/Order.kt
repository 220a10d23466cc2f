/*
 * Immutable value holding one order's number, delivery contact details and quantity.
 */
package com.jaltero.modules.inventory.salesout.entities

data class Order(val id:Int,val number:String,val address:String,val name:String,val contacts:String,
                 val phone:String,val quantity:Double)
