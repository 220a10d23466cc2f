/*
 * First-in-first-out list: enqueue appends, dequeue takes from the front. Iterating walks the
 * other way, from the last element to the first, and the cursor resets once exhausted so the queue
 * can be iterated again.
 */
package com.jaltero.ncui.utils

import java.util.NoSuchElementException

class Queue<T> : Iterator<T> {
    constructor() {
        list = mutableListOf()
    }

    constructor(l: Collection<T>) {
        list = mutableListOf();
        list.addAll(l)
    }

    private var itCounter = 0

    override fun hasNext(): Boolean {
        val result = itCounter < this.count()
        if (!result) {
            itCounter = 0
        }
        return result
    }

    override fun next(): T {
        if (!hasNext()) {
            throw NoSuchElementException("No such element")
        }
        // Example with [a, b, c]: counter 0, 1, 2 yields c, b, then a.
        return list[this.count() - 1 - itCounter++]
    }

    private val list: MutableList<T>;


    val isEmpty: Boolean
        get() = this.list.isEmpty()

    val isNotEmpty: Boolean
        get() = !this.list.isEmpty()

    fun count(): Int {
        return list.count()
    }

    operator fun contains(element: T): Boolean {
        return list.contains(element)
    }

    // Adds an object to the end of the [Queue].
    fun enqueue(element: T) {
        list.add(element)
    }

    // Removes an object at the beginning of the [Queue].
    fun dequeue(): T? {
        return if (this.isEmpty)
            null
        else
            list.removeAt(0)
    }

    /**
     * Throws on an empty queue, unlike dequeue, which returns null.
     */
    fun peek(): T {
        return list[0]
    }

    fun remove(element: T) {
        // Removes only the first equal element.
        list.remove(element)
    }

}
