/*
 * Carries application-wide settings between Android components as a Parcelable: mostly int values,
 * plus two booleans, three tax-rate doubles and three Integer lists, each with getters and
 * setters. writeToParcel writes the values in one fixed sequence, and the Parcel constructor reads
 * them back in that same sequence, so the two must always be changed together. CREATOR is the
 * entry point Android uses to rebuild an instance from a Parcel. Several settings can be reached
 * through more than one accessor, such as an is- and a get- getter, or int and Integer setter
 * overloads, and all of them read or write the same field.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * When an instance is built with the no-argument constructor, its ints and doubles start at 0, its
 * booleans at false and its lists at null until a setter fills them. An instance rebuilt from a
 * Parcel always gets non-null lists.
 */
public class SystemConfig implements Parcelable {
    /**
     * Kept as a boolean but written to the Parcel as a single byte, 1 for true and 0 for false. It
     * is a separate field from the int need_invoice, and nothing here links the two.
     */
    private boolean enable_invoice;
    /**
     * 开启生产
     */
    private boolean enable_production;
    /**
     * 是否需要审核机台上传的数据
     */
    private int need_audit_machine_data_modify;
    /**
     * This int field is read through an Integer getter, which boxes it and so never returns null.
     * The same holds for purchase_receving_confirm, production_inventory_confirm,
     * order_warning_stage, number_of_fractional_digits, enable_relate_products,
     * enable_product_design, verify_finished_purchase and multi_warehouse.
     */
    private int order_inventory_confirm;
    private int purchase_receving_confirm;
    /**
     * 是否启用生产库存确认
     */
    private int production_inventory_confirm;
    private int negative_inventory_confirm;
    /**
     * 设置订单预警阶段
     */
    private int order_warning_stage;
    /**
     * 是否启用零件关联产品
     */
    private int enable_relate_products;
    /**
     * 数量小数位数设置
     */
    private int number_of_fractional_digits;
    /**
     * 是否开启新产品设计
     */
    private int enable_product_design;
    /**
     * 销售订单流程列表
     */
    private List<Integer> order_procedure;
    /**
     * 是否启用采购订单质检
     */
    private int verify_finished_purchase;
    /**
     * 多仓库
     */
    private int multi_warehouse;
    /**
     * 构成产品轨迹时，是否计算子任务总耗时
     */
    private int enable_subtask_all_time;
    /***
     * 是否在工序任务中以拆分任务的形式来关联零件
     * */
    private int enable_task_part_time;
    private int verify_finished_order;
    /**
     * This is one of three separate tax rates, together with normal_tax_rate and tax_rate. Each is
     * written to the Parcel as its own double, and none is derived from another in this class.
     */
    private double value_added_tax_rate;
    private double normal_tax_rate;
    private int enable_procurement_inspection;
    /**
     * The setter stores the caller's list reference without copying it, so later changes to that
     * list show through this object. The same applies to order_procedure and
     * operateInventoryTypes.
     */
    private List<Integer> procurement_order_procedure;
    private int expend_material_timing;
    private int prepare_material;
    private double tax_rate;
    private int customerized_batch_number;
    // 修改库存是否需要确认
    private int modify_inventory_confirm;
    private int use_inventory_batch;

    private int enable_processingtask_timer;

    private int use_purchase_qr;
    private int show_image_url;
    private int multi_currency;
    private int length_of_quantity;
    private int useHelpWorker;
    // 是否需要发票
    private int need_invoice = 0;
    private int custom_order_number;
    private int custom_purchase_number;

    private int input_customer_order_number;

    private int customerOperateInventory;
    private int forbiddenModifyPrice;
    /**
     * This list is written last-but-one in the Parcel, so it sits between forbiddenModifyPrice and
     * enable_outsource_purchase_flow in both the write and the read sequence.
     */
    private List<Integer> operateInventoryTypes;

    // 是否开启采购单采外流程
    private int enable_outsource_purchase_flow;

    public int getEnable_procurement_inspection() {
        return enable_procurement_inspection;
    }

    public void setEnable_procurement_inspection(int enable_procurement_inspection) {
        this.enable_procurement_inspection = enable_procurement_inspection;
    }

    /**
     * Reads the same field as getEnableOutsourcePurchaseFlow, so either getter/setter pair can be
     * used and each sees values set through the other.
     */
    public int getEnable_outsource_purchase_flow() {
        return enable_outsource_purchase_flow;
    }

    public void setEnable_outsource_purchase_flow(int enable_outsource_purchase_flow) {
        this.enable_outsource_purchase_flow = enable_outsource_purchase_flow;
    }

    public int getForbiddenModifyPrice() {
        return forbiddenModifyPrice;
    }

    public void setForbiddenModifyPrice(int forbiddenModifyPrice) {
        this.forbiddenModifyPrice = forbiddenModifyPrice;
    }

    public int getCustomerOperateInventory() {
        return customerOperateInventory;
    }

    public void setCustomerOperateInventory(int customerOperateInventory) {
        this.customerOperateInventory = customerOperateInventory;
    }

    /**
     * A camel-case alias of getEnable_outsource_purchase_flow; both return the one
     * enable_outsource_purchase_flow field.
     */
    public int getEnableOutsourcePurchaseFlow() {
        return enable_outsource_purchase_flow;
    }

    public void setEnableOutsourcePurchaseFlow(int enable_outsource_purchase_flow) {
        this.enable_outsource_purchase_flow = enable_outsource_purchase_flow;
    }

    public List<Integer> getOperateInventoryTypes() {
        return operateInventoryTypes;
    }

    public void setOperateInventoryTypes(List<Integer> operateInventoryTypes) {
        this.operateInventoryTypes = operateInventoryTypes;
    }

    public int getNeed_invoice() {
        return need_invoice;
    }

    public void setNeed_invoice(int need_invoice) {
        this.need_invoice = need_invoice;
    }

    public int getInput_customer_order_number() {
        return input_customer_order_number;
    }

    public void setInput_customer_order_number(int input_customer_order_number) {
        this.input_customer_order_number = input_customer_order_number;
    }

    public int getUseHelpWorker() {
        return useHelpWorker;
    }

    public void setUseHelpWorker(int useHelpWorker) {
        this.useHelpWorker = useHelpWorker;
    }

    public int getLength_of_quantity() {
        return length_of_quantity;
    }

    public void setLength_of_quantity(int length_of_quantity) {
        this.length_of_quantity = length_of_quantity;
    }

    public int getMulti_currency() {
        return multi_currency;
    }

    public void setMulti_currency(int multi_currency) {
        this.multi_currency = multi_currency;
    }

    public int getShow_image_url() {
        return show_image_url;
    }

    public void setShow_image_url(int show_image_url) {
        this.show_image_url = show_image_url;
    }

    public int getUse_purchase_qr() {
        return use_purchase_qr;
    }

    public void setUse_purchase_qr(int use_purchase_qr) {
        this.use_purchase_qr = use_purchase_qr;
    }

    public int getEnable_processingtask_timer() {
        return enable_processingtask_timer;
    }

    public void setEnable_processingtask_timer(int enable_processingtask_timer) {
        this.enable_processingtask_timer = enable_processingtask_timer;
    }

    public int getUse_inventory_batch() {
        return use_inventory_batch;
    }

    public void setUse_inventory_batch(int use_inventory_batch) {
        this.use_inventory_batch = use_inventory_batch;
    }

    public int getModify_inventory_confirm() {
        return modify_inventory_confirm;
    }

    public void setModify_inventory_confirm(int modify_inventory_confirm) {
        this.modify_inventory_confirm = modify_inventory_confirm;
    }

    public int getCustomerized_batch_number() {
        return customerized_batch_number;
    }

    public void setCustomerized_batch_number(int customerized_batch_number) {
        this.customerized_batch_number = customerized_batch_number;
    }

    public double getNormal_tax_rate() {
        return normal_tax_rate;
    }

    public double getValue_added_tax_rate() {
        return value_added_tax_rate;
    }

    /**
     * Returns the same field as getEnable_invoice further down. Likewise, isEnable_production and
     * getEnable_production both return enable_production.
     */
    public boolean isEnable_invoice() {
        return enable_invoice;
    }

    public boolean isEnable_production() {
        return enable_production;
    }

    public int getNeed_audit_machine_data_modify() {
        return need_audit_machine_data_modify;
    }

    public void setNeed_audit_machine_data_modify(int need_audit_machine_data_modify) {
        this.need_audit_machine_data_modify = need_audit_machine_data_modify;
    }

    /**
     * Overloaded with an Integer version below. A call with a primitive int binds to this version,
     * and a boxed Integer binds to the Integer version, but both store into the same int field.
     */
    public void setOrder_inventory_confirm(int order_inventory_confirm) {
        this.order_inventory_confirm = order_inventory_confirm;
    }

    public void setPurchase_receving_confirm(int purchase_receving_confirm) {
        this.purchase_receving_confirm = purchase_receving_confirm;
    }

    public void setProduction_inventory_confirm(int production_inventory_confirm) {
        this.production_inventory_confirm = production_inventory_confirm;
    }

    public int getNegative_inventory_confirm() {
        return negative_inventory_confirm;
    }

    public void setNegative_inventory_confirm(int negative_inventory_confirm) {
        this.negative_inventory_confirm = negative_inventory_confirm;
    }

    public void setOrder_warning_stage(int order_warning_stage) {
        this.order_warning_stage = order_warning_stage;
    }

    public void setNumber_of_fractional_digits(int number_of_fractional_digits) {
        this.number_of_fractional_digits = number_of_fractional_digits;
    }

    public void setEnable_relate_products(int enable_relate_products) {
        this.enable_relate_products = enable_relate_products;
    }

    public int getCustom_order_number() {
        return custom_order_number;
    }

    public void setCustom_order_number(int custom_order_number) {
        this.custom_order_number = custom_order_number;
    }

    public int getCustom_purchase_number() {
        return custom_purchase_number;
    }

    public void setCustom_purchase_number(int custom_purchase_number) {
        this.custom_purchase_number = custom_purchase_number;
    }

    public void setNormal_tax_rate(double normal_tax_rate) {
        this.normal_tax_rate = normal_tax_rate;
    }

    public void setValue_added_tax_rate(double value_added_tax_rate) {
        this.value_added_tax_rate = value_added_tax_rate;
    }

    public void setEnable_product_design(int enable_product_design) {
        this.enable_product_design = enable_product_design;
    }

    public List<Integer> getProcurement_order_procedure() {
        return procurement_order_procedure;
    }

    public void setProcurement_order_procedure(List<Integer> procurement_order_procedure) {
        this.procurement_order_procedure = procurement_order_procedure;
    }

    public void setVerify_finished_purchase(int verify_finished_purchase) {
        this.verify_finished_purchase = verify_finished_purchase;
    }

    public int getVerify_finished_order() {
        return verify_finished_order;
    }

    public void setVerify_finished_order(int verify_finished_order) {
        this.verify_finished_order = verify_finished_order;
    }

    public void setMulti_warehouse(int multi_warehouse) {
        this.multi_warehouse = multi_warehouse;
    }

    public int getEnable_subtask_all_time() {
        return enable_subtask_all_time;
    }

    public void setEnable_subtask_all_time(int enable_subtask_all_time) {
        this.enable_subtask_all_time = enable_subtask_all_time;
    }

    public int getEnable_task_part_time() {
        return enable_task_part_time;
    }

    public void setEnable_task_part_time(int enable_task_part_time) {
        this.enable_task_part_time = enable_task_part_time;
    }

    public int getPrepare_material() {
        return prepare_material;
    }

    public void setPrepare_material(int prepare_material) {
        this.prepare_material = prepare_material;
    }

    public int getExpend_material_timing() {
        return expend_material_timing;
    }

    public void setExpend_material_timing(int expend_material_timing) {
        this.expend_material_timing = expend_material_timing;
    }

    public double getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(double tax_rate) {
        this.tax_rate = tax_rate;
    }

    public boolean getEnable_invoice() {
        return enable_invoice;
    }

    public void setEnable_invoice(boolean enable_invoice) {
        this.enable_invoice = enable_invoice;
    }

    public boolean getEnable_production() {
        return enable_production;
    }

    public void setEnable_production(boolean enable_production) {
        this.enable_production = enable_production;
    }

    /**
     * Boxes the int field on each call, so callers comparing two results with == compare object
     * references, not values.
     */
    public Integer getOrder_inventory_confirm() {
        return order_inventory_confirm;
    }

    /**
     * Unboxes the argument into the int field, so passing null throws NullPointerException. This
     * applies to every Integer-typed setter in this class.
     */
    public void setOrder_inventory_confirm(Integer order_inventory_confirm) {
        this.order_inventory_confirm = order_inventory_confirm;
    }

    public Integer getProduction_inventory_confirm() {
        return production_inventory_confirm;
    }

    public void setProduction_inventory_confirm(Integer production_inventory_confirm) {
        this.production_inventory_confirm = production_inventory_confirm;
    }

    public Integer getOrder_warning_stage() {
        return order_warning_stage;
    }

    public void setOrder_warning_stage(Integer order_warning_stage) {
        this.order_warning_stage = order_warning_stage;
    }

    public Integer getNumber_of_fractional_digits() {
        return number_of_fractional_digits;
    }

    public void setNumber_of_fractional_digits(Integer number_of_fractional_digits) {
        this.number_of_fractional_digits = number_of_fractional_digits;
    }

    public Integer getEnable_product_design() {
        return enable_product_design;
    }

    public void setEnable_product_design(Integer enable_product_design) {
        this.enable_product_design = enable_product_design;
    }

    public Integer getPurchase_receving_confirm() {
        return purchase_receving_confirm;
    }

    public void setPurchase_receving_confirm(Integer purchase_receving_confirm) {
        this.purchase_receving_confirm = purchase_receving_confirm;
    }

    public Integer getEnable_relate_products() {
        return enable_relate_products;
    }

    public void setEnable_relate_products(Integer enable_relate_products) {
        this.enable_relate_products = enable_relate_products;
    }

    public List<Integer> getOrder_procedure() {
        return order_procedure;
    }

    public void setOrder_procedure(List<Integer> order_procedure) {
        this.order_procedure = order_procedure;
    }

    public Integer getVerify_finished_purchase() {
        return verify_finished_purchase;
    }

    public void setVerify_finished_purchase(Integer verify_finished_purchase) {
        this.verify_finished_purchase = verify_finished_purchase;
    }

    public Integer getMulti_warehouse() {
        return multi_warehouse;
    }

    public void setMulti_warehouse(Integer multi_warehouse) {
        this.multi_warehouse = multi_warehouse;
    }

    /**
     * Returns 0 because none of the written values are file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parceled value in a fixed sequence that the protected constructor replays
     * exactly; the flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a byte because of the byte-based encoding used here. It is
        // decoded in the constructor by testing for non-zero, so any non-zero byte reads back as
        // true.
        dest.writeByte(this.enable_invoice ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enable_production ? (byte) 1 : (byte) 0);
        dest.writeInt(this.need_audit_machine_data_modify);
        dest.writeInt(this.order_inventory_confirm);
        dest.writeInt(this.purchase_receving_confirm);
        dest.writeInt(this.production_inventory_confirm);
        dest.writeInt(this.negative_inventory_confirm);
        dest.writeInt(this.order_warning_stage);
        dest.writeInt(this.number_of_fractional_digits);
        dest.writeInt(this.enable_relate_products);
        dest.writeInt(this.custom_order_number);
        dest.writeInt(this.custom_purchase_number);
        // The write sequence differs from the field declaration order; for example,
        // normal_tax_rate is written before value_added_tax_rate. Only agreement with the
        // constructor's read sequence matters.
        dest.writeDouble(this.normal_tax_rate);
        dest.writeDouble(this.value_added_tax_rate);
        dest.writeInt(this.enable_product_design);
        // A null list is written as a marker with no elements, so the reading side ends up with an
        // empty ArrayList rather than null.
        dest.writeList(this.order_procedure);
        dest.writeList(this.procurement_order_procedure);
        dest.writeInt(this.verify_finished_purchase);
        dest.writeInt(this.verify_finished_order);
        dest.writeInt(this.multi_warehouse);
        dest.writeInt(this.enable_subtask_all_time);
        dest.writeInt(this.enable_task_part_time);
        dest.writeInt(this.prepare_material);
        dest.writeInt(this.expend_material_timing);
        dest.writeDouble(this.tax_rate);
        dest.writeInt(this.customerized_batch_number);
        dest.writeInt(this.modify_inventory_confirm);
        dest.writeInt(this.use_inventory_batch);
        dest.writeInt(this.enable_processingtask_timer);
        dest.writeInt(this.use_purchase_qr);
        dest.writeInt(this.show_image_url);
        dest.writeInt(this.multi_currency);
        dest.writeInt(this.length_of_quantity);
        dest.writeInt(this.useHelpWorker);
        dest.writeInt(this.need_invoice);
        dest.writeInt(this.input_customer_order_number);
        dest.writeInt(this.customerOperateInventory);
        dest.writeInt(this.forbiddenModifyPrice);
        dest.writeList(this.operateInventoryTypes);
        // This is the last value written. A new value added after it must also be read last in the
        // Parcel constructor, or every later read would be misaligned.
        dest.writeInt(this.enable_outsource_purchase_flow);
    }

    /**
     * Leaves every field at its Java default, including null lists. The no-argument form is needed
     * so that instances can be created and filled through setters.
     */
    public SystemConfig() {
    }

    /**
     * Reads each value in exactly the order writeToParcel wrote it. If two readInt calls are
     * swapped, their values silently land in each other's fields. If a readInt and a readDouble
     * trade places, every later read is shifted and returns unrelated data.
     */
    protected SystemConfig(Parcel in) {
        this.enable_invoice = in.readByte() != 0;
        this.enable_production = in.readByte() != 0;
        this.need_audit_machine_data_modify = in.readInt();
        this.order_inventory_confirm = in.readInt();
        this.purchase_receving_confirm = in.readInt();
        this.production_inventory_confirm = in.readInt();
        this.negative_inventory_confirm = in.readInt();
        this.order_warning_stage = in.readInt();
        this.number_of_fractional_digits = in.readInt();
        this.enable_relate_products = in.readInt();
        this.custom_order_number = in.readInt();
        this.custom_purchase_number = in.readInt();
        this.normal_tax_rate = in.readDouble();
        this.value_added_tax_rate = in.readDouble();
        this.enable_product_design = in.readInt();
        // The list is created before reading because readList appends into an existing list
        // instead of returning a new one. Integer's class loader is enough to read back the boxed
        // Integer elements.
        this.order_procedure = new ArrayList<>();
        in.readList(this.order_procedure, Integer.class.getClassLoader());
        this.procurement_order_procedure = new ArrayList<>();
        in.readList(this.procurement_order_procedure, Integer.class.getClassLoader());
        this.verify_finished_purchase = in.readInt();
        this.verify_finished_order = in.readInt();
        this.multi_warehouse = in.readInt();
        this.enable_subtask_all_time = in.readInt();
        this.enable_task_part_time = in.readInt();
        this.prepare_material = in.readInt();
        this.expend_material_timing = in.readInt();
        this.tax_rate = in.readDouble();
        this.customerized_batch_number = in.readInt();
        this.modify_inventory_confirm = in.readInt();
        this.use_inventory_batch = in.readInt();
        this.enable_processingtask_timer = in.readInt();
        this.use_purchase_qr = in.readInt();
        this.show_image_url = in.readInt();
        this.multi_currency = in.readInt();
        this.length_of_quantity = in.readInt();
        this.useHelpWorker = in.readInt();
        this.need_invoice = in.readInt();
        this.input_customer_order_number = in.readInt();
        this.customerOperateInventory = in.readInt();
        this.forbiddenModifyPrice = in.readInt();
        this.operateInventoryTypes = new ArrayList<>();
        in.readList(this.operateInventoryTypes, Integer.class.getClassLoader());
        this.enable_outsource_purchase_flow = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparceling. createFromParcel
     * delegates to the protected constructor, and newArray only allocates an array of the
     * requested size whose slots are all null.
     */
    public static final Parcelable.Creator<SystemConfig> CREATOR = new Parcelable.Creator<SystemConfig>() {
        @Override
        public SystemConfig createFromParcel(Parcel source) {
            return new SystemConfig(source);
        }

        @Override
        public SystemConfig[] newArray(int size) {
            return new SystemConfig[size];
        }
    };
}
