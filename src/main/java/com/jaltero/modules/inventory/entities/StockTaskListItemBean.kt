/*
 * A Parcelable list item for stock tasks that carries ids, text fields, nested item, production
 * and assemble data, QC counts and three UI flags. The parcel constructor reads fields in exactly
 * the order writeToParcel writes them. CREATOR rebuilds items through that constructor. equals
 * compares the identifying fields, plus the sizes and first entries of products and records, but
 * only when this item's task_type is non-null. hashCode uses only order_id.
 */
package com.jaltero.modules.inventory.entities

import android.os.Parcel
import android.os.Parcelable
import com.jaltero.bean.Assemble
import com.jaltero.bean.CommName
import com.jaltero.bean.Item
import com.jaltero.bean.Production
import com.jaltero.bean.StockAddress
import java.math.BigDecimal

class StockTaskListItemBean() : Parcelable {
    /**
     * execution_id and executionId are separate fields, as are order_id and orderId below, and
     * each is parceled and compared on its own.
     */
    var processingtask_id: Long? = null
    var execution_id: Long? = null
    var executionId: Long? = null

    var batch_id: Long? = null
    var batch_num: String? = null

    var order_id: Long? = null
    var orderId: Long? = null

    /**
     * This is a non-null Int, so it is written with writeInt, unlike need_confirm, which uses
     * writeValue so that a null survives the round trip.
     */
    var task_execution: Int = 0

    var task_type: String? = null
    var need_confirm:Int? = null

    var number: String? = null//单据编号
    var dueDate: String? = null
    var create_time: String? = null
    var comments: String? = null
    var state: String? = null
    var storingStatus: String? = null
    var title: String? = null
    var customer_name: String? = null
    var address: StockAddress? = null

    var staff_name: String? = null
    var bill_id: Long? = null

    var procedure_name: String? = null
    var item: Item? = null
    var assemble: List<Assemble>? = null
    var productions: List<Production>? = null
    var products: List<Production>? = null
    var product: Production? = null
    var records: List<Assemble>? = null
    var assembleComments: String? = null

    var supplier_name: String? = null//供应商名
    var procedureQCItems: List<String>? = null

    var qcStaffName: String? = null//质检人员

    /**
     * isOpen, isChecked and isCanCheck are each parceled as one byte, 1 for true and 0 for false.
     */
    var isOpen =false

    var quantity: BigDecimal? = null//需求件数
    var qualifiedNumber: BigDecimal? = null//合格数
    var unqualifiedNumber: BigDecimal? = null//不合格数

    var stockBatch: CommName? = null//批号参数
    /**
     * Defaults to 1 and is parceled with writeInt.
     */
    var itemType = 1

    var isChecked = false

    var isCanCheck = true

    /**
     * Each read must match the position of its write in writeToParcel, so a new field has to be
     * added at the same place in both methods, or every later field is read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        // readValue gives back null when null was written, and the as? cast also yields null for a
        // value of any other type.
        processingtask_id = parcel.readValue(Long::class.java.classLoader) as? Long
        execution_id = parcel.readValue(Long::class.java.classLoader) as? Long
        executionId = parcel.readValue(Long::class.java.classLoader) as? Long
        batch_id = parcel.readValue(Long::class.java.classLoader) as? Long
        batch_num = parcel.readString()
        order_id = parcel.readValue(Long::class.java.classLoader) as? Long
        orderId = parcel.readValue(Long::class.java.classLoader) as? Long
        task_execution = parcel.readInt()
        task_type = parcel.readString()
        need_confirm = parcel.readValue(Int::class.java.classLoader) as? Int
        number = parcel.readString()
        dueDate = parcel.readString()
        create_time = parcel.readString()
        comments = parcel.readString()
        state = parcel.readString()
        storingStatus = parcel.readString()
        title = parcel.readString()
        customer_name = parcel.readString()
        address = parcel.readParcelable(StockAddress::class.java.classLoader)
        staff_name = parcel.readString()
        bill_id = parcel.readValue(Long::class.java.classLoader) as? Long
        procedure_name = parcel.readString()
        item = parcel.readParcelable(Item::class.java.classLoader)

        // createTypedArrayList returns null when writeTypedList was given a null list, so null and
        // empty lists stay distinct after unparceling.
        assemble = parcel.createTypedArrayList(Assemble.CREATOR)
        productions = parcel.createTypedArrayList(Production.CREATOR)
        products = parcel.createTypedArrayList(Production.CREATOR)

        product = parcel.readParcelable(Production::class.java.classLoader)
        records = parcel.createTypedArrayList(Assemble.CREATOR)
        assembleComments = parcel.readString()
        supplier_name = parcel.readString()

        // createStringArrayList likewise restores a null list as null.
        procedureQCItems = parcel.createStringArrayList()
        qcStaffName = parcel.readString()
        // Any non-zero byte reads as true.
        isOpen = parcel.readByte() != 0.toByte()
        // BigDecimal goes through writeValue and readValue, so a null count comes back as null
        // rather than as zero.
        quantity = parcel.readValue(BigDecimal::class.java.classLoader) as? BigDecimal
        qualifiedNumber = parcel.readValue(BigDecimal::class.java.classLoader) as? BigDecimal
        unqualifiedNumber = parcel.readValue(BigDecimal::class.java.classLoader) as? BigDecimal

        itemType = parcel.readInt()
        isChecked = parcel.readByte() != 0.toByte()
        isCanCheck = parcel.readByte() != 0.toByte()
    }

    /**
     * This write order is the contract that the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(processingtask_id)
        parcel.writeValue(execution_id)
        parcel.writeValue(executionId)
        parcel.writeValue(batch_id)
        parcel.writeString(batch_num)
        parcel.writeValue(order_id)
        parcel.writeValue(orderId)
        parcel.writeInt(task_execution)
        parcel.writeString(task_type)
        parcel.writeValue(need_confirm)
        parcel.writeString(number)
        parcel.writeString(dueDate)
        parcel.writeString(create_time)
        parcel.writeString(comments)
        parcel.writeString(state)
        parcel.writeString(storingStatus)
        parcel.writeString(title)
        parcel.writeString(customer_name)
        // writeParcelable records the object's class so that readParcelable can rebuild it with
        // the given class loader, and a null address is restored as null.
        parcel.writeParcelable(address, flags)
        parcel.writeString(staff_name)
        parcel.writeValue(bill_id)
        parcel.writeString(procedure_name)
        parcel.writeParcelable(item, flags)
        parcel.writeTypedList(assemble)
        parcel.writeTypedList(productions)
        parcel.writeTypedList(products)
        parcel.writeParcelable(product, flags)
        parcel.writeTypedList(records)
        parcel.writeString(assembleComments)
        parcel.writeString(supplier_name)

        parcel.writeStringList(procedureQCItems)
        parcel.writeString(qcStaffName)
        parcel.writeByte(if (isOpen) 1 else 0)
        parcel.writeValue(quantity)
        parcel.writeValue(qualifiedNumber)
        parcel.writeValue(unqualifiedNumber)
        parcel.writeInt(itemType)
        parcel.writeByte(if (isChecked) 1 else 0)
        parcel.writeByte(if (isCanCheck) 1 else 0)
    }

    /**
     * 0 means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A companion object named CREATOR compiles to the static CREATOR field that Android looks up
     * to unparcel this class.
     */
    companion object CREATOR : Parcelable.Creator<StockTaskListItemBean> {
        override fun createFromParcel(parcel: Parcel): StockTaskListItemBean {
            return StockTaskListItemBean(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<StockTaskListItemBean?> {
            return arrayOfNulls(size)
        }
    }

    // Only the first product and first record are compared beyond the list sizes
    override fun equals(other: Any?): Boolean {
        // If the other object is not this type, or this item's task_type is null, comparison falls
        // back to reference identity. For example, suppose two items have the same order_id and
        // task_type "x", three products each and matching first product ids and item ids. If they
        // differ only in their second product, they compare equal.
        return if (other is StockTaskListItemBean && task_type != null) {
            order_id == other.order_id &&
                    processingtask_id == other.processingtask_id &&
                    execution_id == other.execution_id &&
                    executionId == other.executionId &&
                    batch_num == other.batch_num &&
                    task_execution == other.task_execution &&
                    need_confirm == other.need_confirm &&
                    bill_id == other.bill_id &&
                    task_type == other.task_type &&
                    number == other.number &&
                    batch_id == other.batch_id &&
                    title == other.title &&
                    create_time == other.create_time &&
            products?.size == other.products?.size &&
                    products?.firstOrNull()?.id == other.products?.firstOrNull()?.id &&
                    products?.firstOrNull()?.item?.id == other.products?.firstOrNull()?.item?.id &&
                    product?.id == other.product?.id &&
                    product?.item?.id == other.product?.item?.id &&
                    records?.size == other.records?.size &&
                    records?.firstOrNull()?.id == other.records?.firstOrNull()?.id &&
                    records?.firstOrNull()?.item?.id == other.records?.firstOrNull()?.item?.id
        } else
            super.equals(other)
    }

    /**
     * Equal items always share order_id, so the hash stays consistent with equals. A null order_id
     * hashes to 0.
     */
    override fun hashCode(): Int {
        return order_id.hashCode()
    }
}
