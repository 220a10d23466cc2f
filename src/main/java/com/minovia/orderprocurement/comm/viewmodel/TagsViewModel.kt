/*
 * Tracks tag edits locally and then syncs them to the server in one step. removeTag and addTag
 * only change the two in-memory lists. finishEditTags turns the removed tags into a JSON id list
 * for deleteTags and the added tags into a JSON name list for createTags. Deletion runs first, and
 * creation starts only after deletion succeeds. The caller gets a single success or failure result
 * through the returned subject.
 */
package com.minovia.orderprocurement.comm.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.orderprocurement.api.commApiService
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import com.jaltero.ncbase.service.model.IdNameModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

class TagsViewModel : BaseViewModel() {

    /**
     * Tags that already exist on the server (positive id) and are marked for deletion on finish.
     */
    private val mRemovedTags = ArrayList<IdNameModel>()
    val mAddedTags = ArrayList<IdNameModel>()

    fun removeTag(tag: IdNameModel?) {
        (tag?.id ?: 0L).apply {
            if (this > 0) {
                mRemovedTags.add(tag!!)
            } else if (mAddedTags.contains(tag)) {
                mAddedTags.remove(tag)
            }
        }
    }

    fun addTag(tag: IdNameModel) {
        mAddedTags.add(tag)
    }

    /**
     * Deletes the removed tags first, then creates the added ones; emits one result.
     */
    fun finishEditTags(businessId: Long?, type: Int): Observable<NCResult<Any>> {
        // A BehaviorSubject replays its latest value, so a caller still receives the result
        // emitted synchronously before this method returns in the no-changes case.
        val observer: BehaviorSubject<NCResult<Any>> = BehaviorSubject.create()
        val removedTagIds = ArrayList<Long>()
        mRemovedTags.forEach {
            removedTagIds.add(it.id!!)
        }
        val gson = Gson()
        // Creation is deferred in a lambda so it can run directly or after a successful delete.
        val realAddTags = {
            val addedTagNames = ArrayList<String>()
            mAddedTags.forEach {
                // Only names are sent. For example, added tags named a and b become the JSON
                // string ["a","b"].
                addedTagNames.add((it.name)!!)
            }
            commApiService().createTags(businessId, type
                    , gson.toJson(addedTagNames,
                    object : TypeToken<List<String>>() {}
                            .type))
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResponseObserver<Any>() {
                        override fun onSuccess(data: Any?) {
                            observer.onNext(NCResult(true))
                        }

                        // On failure a false result carries the server message. The subject is
                        // never completed.
                        override fun onFailed(code: Int, msg: String) {
                            observer.onNext(NCResult(false, msg = msg))
                        }

                        override fun onSubscribe(d: Disposable) {
                            // addDisposable is the base class hook that receives each request
                            // subscription.
                            addDisposable(d)
                        }
                    })
        }
        if (removedTagIds.isNotEmpty()) {
            // For example, removed ids 3 and 7 are sent as "[3,7]".
            commApiService().deleteTags(businessId, type
                    , gson.toJson(removedTagIds,
                    object : TypeToken<List<Long>>() {}
                            .type))
                    .compose(RxSchedulers.io_main())
                    .subscribe(object : ResponseObserver<Any>() {
                        override fun onSuccess(data: Any?) {
                            // The create step is chained inside the delete success callback, so
                            // the two requests never run in parallel.
                            if (mAddedTags.isNotEmpty()) {
                                realAddTags()
                            } else {
                                observer.onNext(NCResult(true))
                            }
                        }

                        override fun onFailed(code: Int, msg: String) {
                            // If deletion fails, no tags are created.
                            observer.onNext(NCResult(false, msg = msg))
                        }

                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }
                    })
        } else if (mAddedTags.isNotEmpty()) {
            realAddTags()
        } else {
            observer.onNext(NCResult(true))
        }
        return observer
    }

}
