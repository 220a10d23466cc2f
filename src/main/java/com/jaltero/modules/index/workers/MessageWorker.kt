/*
 * Fetches, marks read and deletes messages through apiService, composing each request with
 * RxSchedulers.io_main(). Every subscription is added to one CompositeDisposable, so cancel() can
 * dispose all pending requests at once. Paged list results go to the messageListCb property, while
 * read and delete operations report to a callback passed with each call. A caller sets
 * messageListCb, calls refresh() or loadData(), and calls cancel() when done.
 */
package com.jaltero.modules.index.workers

import android.content.Context
import com.jaltero.api.RxSchedulers
import com.jaltero.modules.index.api.apiService
import com.jaltero.modules.index.entitties.MessageEntity
import com.jaltero.modules.index.entitties.MessageIdsParam
import com.jaltero.modules.index.entitties.MessageItemData
import com.jaltero.ncbase.network.ResponseObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class MessageWorker(val context: Context) {

    /**
     * Holds every request subscription so cancel() can dispose them together; clear() leaves it
     * usable for later requests.
     */
    private val mDisposables = CompositeDisposable()

    /**
     * Receives loadData results: on failure the list is null, and on success it is a non-null
     * list, empty if the server sent none.
     */
    var messageListCb: ((ok: Boolean, msg: String, list: List<MessageItemData>?) -> Unit)? = null

    /**
     * Wraps each entity in a MessageItemData with false as its first argument; a null list yields
     * an empty list, not null.
     */
    private fun buildData(list: List<MessageEntity>?): List<MessageItemData> {
        val data = arrayListOf<MessageItemData>()
        list?.forEach {
            data.add(MessageItemData(false, it))
        }
        return data
    }

    /**
     * Passes pageSize * page and pageSize; for example page 2 sends 60 and 30, and page 0 sends 0
     * and 30.
     */
    fun loadData(page: Int) {
        apiService(context).messageList(pageSize * page, pageSize)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<List<MessageEntity>>() {
                override fun onSuccess(data: List<MessageEntity>?) {
                    messageListCb?.invoke(true, "", buildData(data))
                }

                override fun onFailed(code: Int, msg: String) {
                    messageListCb?.invoke(false, msg, null)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    fun refresh() {
        loadData(0)
    }

    /**
     * Disposes every request added in onSubscribe and detaches messageListCb; later calls still
     * work, but list results are dropped until messageListCb is set again.
     */
    fun cancel() {
        mDisposables.clear()
        messageListCb = null
    }

    /**
     * Collects the ids of all given messages into one MessageIdsParam for a single request; a
     * message with a null id throws before any request is sent.
     */
    fun readMessages(messages: List<MessageEntity>, callback: (ok: Boolean, msg: String) -> Unit) {
        val param = MessageIdsParam(arrayListOf())
        messages.mapTo(param.messageIds!!) { it.id!! }

        apiService(context).multiReadMessage(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Same flow as readMessages but calls multiDeleteMessage; the response body is ignored and
     * only success or the failure message reaches callback.
     */
    fun deleteMessages(messages: List<MessageEntity>, callback: (ok: Boolean, msg: String) -> Unit) {
        val param = MessageIdsParam(arrayListOf())
        messages.mapTo(param.messageIds!!) { it.id!! }

        apiService(context).multiDeleteMessage(param)
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    /**
     * Takes no ids; callback gets true with an empty message on success, or false with the failure
     * message.
     */
    fun readAllMessage(callback: (ok: Boolean, msg: String) -> Unit) {
        apiService(context).readAllMessage()
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }

    fun deleteAllMessage(callback: (ok: Boolean, msg: String) -> Unit) {
        apiService(context).deleteAllMessage()
            .compose(RxSchedulers.io_main())
            .subscribe(object : ResponseObserver<Any>() {
                override fun onSuccess(data: Any?) {
                    callback(true, "")
                }

                override fun onFailed(code: Int, msg: String) {
                    callback(false, msg)
                }

                override fun onSubscribe(d: Disposable) {
                    mDisposables.add(d)
                }
            })
    }
}
