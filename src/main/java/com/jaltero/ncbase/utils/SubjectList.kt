package com.jaltero.ncbase.utils

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * 可被订阅的列表：每次修改后把当前列表的副本发给订阅者，订阅时先收到当前列表
 */
class SubjectList<T> private constructor(private val list: MutableList<T>) : MutableList<T> by list {
    /**
     * New subscribers get the latest copy at once; before any change that is an empty list.
     */
    private val subject: BehaviorSubject<List<T>> = BehaviorSubject.createDefault(ArrayList())

    fun asObservable(): Observable<List<T>> = subject

    /**
     * 用新数据替换全部元素
     */
    fun replace(elements: Collection<T>) {
        list.clear()
        list.addAll(elements)
        notifyChanged()
    }

    /**
     * Every overridden mutator emits, even when nothing changed, such as a remove that finds
     * nothing. Changes made through iterator() or subList() reach the list without an emission.
     */
    override fun add(element: T): Boolean = list.add(element).also { notifyChanged() }

    override fun add(index: Int, element: T) {
        list.add(index, element)
        notifyChanged()
    }

    override fun addAll(elements: Collection<T>): Boolean = list.addAll(elements).also { notifyChanged() }

    override fun addAll(index: Int, elements: Collection<T>): Boolean = list.addAll(index, elements).also { notifyChanged() }

    override fun clear() {
        list.clear()
        notifyChanged()
    }

    override fun remove(element: T): Boolean = list.remove(element).also { notifyChanged() }

    override fun removeAll(elements: Collection<T>): Boolean = list.removeAll(elements).also { notifyChanged() }

    override fun removeAt(index: Int): T = list.removeAt(index).also { notifyChanged() }

    override fun retainAll(elements: Collection<T>): Boolean = list.retainAll(elements).also { notifyChanged() }

    override fun set(index: Int, element: T): T = list.set(index, element).also { notifyChanged() }

    private fun notifyChanged() {
        // A copy is sent so that subscribers do not see later changes.
        subject.onNext(ArrayList(list))
    }

    companion object {
        /**
         * The constructor is private, so every SubjectList starts empty and owns its list.
         */
        fun <T> create(): SubjectList<T> = SubjectList(mutableListOf())
    }
}
