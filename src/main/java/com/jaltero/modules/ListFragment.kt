/*
 * An empty BaseFragment subclass that adds nothing of its own.
 */
package com.jaltero.modules

class ListFragment :BaseFragment(){

}
