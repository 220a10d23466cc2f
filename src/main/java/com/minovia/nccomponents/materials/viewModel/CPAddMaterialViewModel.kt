/*
 * Keeps the filter state for a paged material list and a chain of category levels, and reports
 * results to callbacks set through the two subscribe methods. Every load, search, filter or
 * category call changes some fields and then sends the same request, so values set earlier stay in
 * force until overwritten. Category data goes from getMaterialCategories into
 * buildMaterialCategoryList, which rebuilds the level list. Subscribe before loading, because
 * results that arrive with no callback set are dropped.
 */
package com.minovia.nccomponents.materials.viewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.minovia.nccomponents.materials.api.cpMaterialApiService
import com.minovia.nccomponents.materials.model.CPAttributeParam
import com.minovia.nccomponents.materials.model.CPMaterialCategoryItem
import com.minovia.nccomponents.materials.model.CPMaterialCategoryModel
import com.minovia.nccomponents.materials.model.CPMaterialCategoryParam
import com.minovia.nccomponents.materials.model.MaterialModel
import com.jaltero.ncbase.network.BaseViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncbase.network.ResponseObserver
import com.jaltero.ncbase.network.ResponseObserver2
import com.jaltero.ncbase.network.RxSchedulers
import io.reactivex.disposables.Disposable

class CPAddMaterialViewModel : BaseViewModel() {
    private var mType: Int? = null
    private var mAttributes: List<CPAttributeParam>? = null

    private var mCustomerId: Long? = null
    private var mSupplierId: Long? = null
    private var mSearch: String? = null
    private var mOrderType: Int? = null
    private var mCategoryId: Long? = null

    private val mMaterialCategoryItems = mutableListOf<CPMaterialCategoryItem>()

    private var mMaterialListObserver: ((NCResult<MaterialModel>) -> Unit)? = null
    private var mCategoriesObserver: ((NCResult<List<CPMaterialCategoryItem>>) -> Unit)? = null

    companion object {
        val pageSize = 30
    }

    private fun getMaterialList(page: Int) {
        // Attributes go to the request as a JSON string built with an explicit list type; with no
        // attributes null is sent instead.
        val attrJson = if (mAttributes != null) Gson().toJson(mAttributes, object : TypeToken<List<CPAttributeParam>>() {}.type) else null
        // Sends page * pageSize followed by pageSize, so page 2 sends 60 and 30.
        cpMaterialApiService().getMaterialItems(mCustomerId, mSupplierId, null, mOrderType, mType, attrJson,
                mSearch, mCategoryId, page * pageSize, pageSize).compose(RxSchedulers.io_main()).subscribe(object : ResponseObserver2<MaterialModel>() {
            override fun onResponseSuccess(t: MaterialModel) {
                mMaterialListObserver?.invoke(NCResult(true, data = t))
            }

            override fun onFailed(code: Int, msg: String) {
                mMaterialListObserver?.invoke(NCResult(false, msg))
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    fun subscribeListObserver(observer: (NCResult<MaterialModel>) -> Unit): CPAddMaterialViewModel {
        mMaterialListObserver = observer
        return this
    }

    fun subscribeCategories(observer: (NCResult<List<CPMaterialCategoryItem>>) -> Unit): CPAddMaterialViewModel {
        mCategoriesObserver = observer
        return this
    }

    /**
     * Clears customer, supplier and order type but keeps search, type, attributes and category
     * from earlier calls.
     */
    fun loadMaterials(page: Int) {
        mSupplierId = null
        mCustomerId = null
        mOrderType = null

        getMaterialList(page)
    }

    fun loadCustomerMaterials(customerId: Long?, page: Int) {
        mCustomerId = customerId
        mSupplierId = null
        // Choosing a customer also sets order type 1 and clears any supplier, so at most one of
        // the two ids is sent.
        mOrderType = 1

        getMaterialList(page)
    }

    fun loadSupplierMaterial(supplierId: Long?, page: Int) {
        mSupplierId = supplierId
        mCustomerId = null
        mOrderType = 2

        getMaterialList(page)
    }

    /**
     * search, filter and category always restart at page 0 and reuse whichever customer or
     * supplier the last load call set.
     */
    fun search(search: String?) {
        mSearch = search
        getMaterialList(0)
    }

    fun filter(type: Int?, attrs: List<CPAttributeParam>?) {
        mType = type
        mAttributes = attrs
        getMaterialList(0)
    }

    fun category(categoryId: Long?) {
        mCategoryId = categoryId
        getMaterialList(0)
    }

    fun getMaterialCategories() {
        cpMaterialApiService().getMaterialCategories(CPMaterialCategoryParam()).compose(RxSchedulers.io_main()).subscribe(object : ResponseObserver<List<CPMaterialCategoryModel>>() {
            override fun onSuccess(data: List<CPMaterialCategoryModel>?) {
                buildMaterialCategoryList(null, data)
            }

            override fun onFailed(code: Int, msg: String) {
                // A failed request leaves the current level list unchanged.
                mCategoriesObserver?.invoke(NCResult(false, msg))
            }

            override fun onSubscribe(d: Disposable) {
                addDisposable(d)
            }
        })
    }

    /**
     * With no parent, resets the levels to one root level holding the given categories, or to none
     * if they are null or empty; with a parent, keeps levels up to and including it and appends
     * its selected child's next level.
     */
    fun buildMaterialCategoryList(parentItem: CPMaterialCategoryItem?, categories: List<CPMaterialCategoryModel>? = null) {
        if (parentItem == null) {
            mMaterialCategoryItems.clear()
            if (categories != null && categories.isNotEmpty()) {
                val firstItem = CPMaterialCategoryItem("一级分类", children = categories)
                mMaterialCategoryItems.add(firstItem)
            }
        } else {
            // If the parent is not found, the list stays as it is but the callback below still
            // fires.
            val index = mMaterialCategoryItems.indexOf(parentItem)
            if (index >= 0) {
                // drop every level below the one that changed
                for (i in index + 1 until mMaterialCategoryItems.size) {
                    mMaterialCategoryItems.removeAt(index + 1)
                }

                // A level is added only when the selected child has a non-empty bottomCategories
                // list, so choosing a leaf just trims the chain.
                if (parentItem.selectChild?.bottomCategories != null && parentItem.selectChild?.bottomCategories?.isNotEmpty() == true) {
                    mMaterialCategoryItems.add(CPMaterialCategoryItem(parentItem.getNextSectionTitle(), children = parentItem.selectChild?.bottomCategories, index = parentItem.getNextIndex()))
                }
            }
        }

        // Fires after every rebuild, with an empty list when the root categories were empty.
        mCategoriesObserver?.invoke(NCResult(true, data = mMaterialCategoryItems))
    }

}
