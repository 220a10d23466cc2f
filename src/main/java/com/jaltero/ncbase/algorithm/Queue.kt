package com.jaltero.ncbase.algorithm

/**
 * 先进先出队列
 */
class Queue<T>() : Iterable<T> {
    private val list: MutableList<T> = mutableListOf()

    constructor(elements: Collection<T>) : this() {
        list.addAll(elements)
    }

    fun count(): Int = list.size

    fun isEmpty(): Boolean = list.isEmpty()

    fun isNotEmpty(): Boolean = list.isNotEmpty()

    operator fun contains(element: T): Boolean = list.contains(element)

    // 加入队尾
    fun enqueue(element: T) {
        list.add(element)
    }

    // 取出队首，队列为空时返回null
    fun dequeue(): T? = if (list.isEmpty()) null else list.removeAt(0)

    /**
     * Like dequeue, this gives null on an empty queue, so a queue of nullable T cannot tell a null
     * element from emptiness.
     */
    fun peek(): T? = list.firstOrNull()

    /**
     * Removes only the first equal element; nothing happens when none is found.
     */
    fun remove(element: T) {
        list.remove(element)
    }

    fun clear() {
        list.clear()
    }

    // 遍历的是当前元素的快照，遍历时可以remove
    override fun iterator(): Iterator<T> = list.toList().iterator()
}
