/*
 * A view model pages through the material list using stored search, filter and category criteria.
 * search, filter and category each update their part of the criteria and reload from page 0, while
 * loadMaterials fetches any page with the criteria unchanged. Every response goes to the one
 * callback set through subscribeMaterialList, which returns the view model for chaining. The
 * criteria are serialized to JSON strings before being passed to the API.
 */
package com.minovia.materials.viewmodel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.materials.api.materialApiService
import com.minovia.materials.model.MaterialListModel
import com.minovia.materials.parambean.AttributeParam
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class MTMaterialListViewModel : BaseViewModel() {

    private var mMaterialListObserver: ((NCResult<MaterialListModel>) -> Unit)? = null
    /**
     * Status starts at 1, so loads filter by it until filter replaces it, possibly with null.
     */
    private var mStatus: Int? = 1
    var mCategoryId: Long? = null
    private var mSearch: String? = null
    private var mType: Int? = null
    private var mAttrs: List<AttributeParam>? = null

    fun subscribeMaterialList(observer: ((NCResult<MaterialListModel>) -> Unit)): MTMaterialListViewModel {
        mMaterialListObserver = observer
        return this
    }

    private fun getMaterialList(page: Int) {
        val gson = Gson()
        // Attributes, category and type are each sent as JSON arrays, or as null when unset. A
        // category id of 7, for example, is sent as [7].
        val attrs = mAttrs?.let { gson.toJson(it, object : TypeToken<List<AttributeParam>>() {}.type) }
        val categories = mCategoryId?.let { gson.toJson(arrayListOf(it), object : TypeToken<List<Long>>() {}.type) }
        var types: String? = null
        mType?.let {
            val typeList = ArrayList<Int>()
            typeList.add(mType ?: throw NullPointerException())
            types = gson.toJson(typeList)
        }

        // Results are sorted by code ascending, 30 per page. Page 2, for example, passes 60 and 30
        // as the start index and page size.
        materialApiService()
                .getMaterialList(mSearch, mStatus, types, attrs, categories, "code", "asc", page * 30, 30)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResponseObserver<MaterialListModel>() {
                    override fun onSuccess(data: MaterialListModel?) {
                        mMaterialListObserver?.invoke(NCResult(true, data = data))
                    }

                    override fun onFailed(code: Int, msg: String) {
                        mMaterialListObserver?.invoke(NCResult(false, msg = msg))
                    }

                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }
                })
    }

    fun loadMaterials(page: Int) {
        getMaterialList(page)
    }

    fun search(search: String?) {
        mSearch = search
        getMaterialList(0)
    }

    /**
     * All three filter values are replaced together, so passing null clears that criterion. The
     * search text and category are kept.
     */
    fun filter(status: Int?, type: Int?, attrs: List<AttributeParam>?) {
        mStatus = status
        mType = type
        mAttrs = attrs
        getMaterialList(0)
    }

    fun category(categoryId: Long?) {
        mCategoryId = categoryId
        getMaterialList(0)
    }
}
