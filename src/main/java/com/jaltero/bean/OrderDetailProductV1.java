/*
 * Holds one order line's product data (identifiers, name and code, quantities, tax-inclusive and
 * tax-exclusive unit prices and totals, their base-currency counterparts, deadlines and a sale
 * unit) and carries it between Android components as a Parcelable. Nothing here computes a value:
 * every price, total and quantity is stored exactly as a caller sets it, so keeping totals
 * consistent with quantity and unit price is up to the callers. copy() builds a second instance
 * that shares the field values, except for a new copyId and no id. The Parcel constructor and
 * writeToParcel must walk the fields in the same order, and CREATOR connects the two so the
 * platform can rebuild an instance from a Parcel.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jaltero.ConstantsKt;

import java.math.BigDecimal;
import java.util.LinkedHashMap;

/**
 * 订单产品信息(统一字段)
 */
public class OrderDetailProductV1 implements Parcelable {

  /**
   * Starts as an empty string on any instance made with the no-arg constructor. copy() sets it to
   * a value from ConstantsKt.simpleUUID(), and it is the first value written to and read from a
   * Parcel. It is public and has no accessor, unlike every other field.
   */
  public String copyId = "";

  /**
   * A boxed Long, so it can be null. It goes through writeValue/readValue rather than writeLong,
   * because those calls carry a type tag and can round-trip null.
   */
  private Long id;
  private String itemId;
  private String rootItemId;
  private String name;
  private String code;//SKU编码
  private String unit;//单位
  private String itemType;
  /**
   * A primitive, so it defaults to 0.0 and can never be null. It is parceled with
   * writeDouble/readDouble, with no null marker.
   */
  private double taxRate;
  /**
   * Every BigDecimal field is null until set. writeSerializable accepts null, so an unset amount
   * survives a Parcel round trip as null, not as zero.
   */
  private BigDecimal costPrice;
  /**
   * A LinkedHashMap keeps insertion order, and the whole map goes through Java serialization.
   * After a Parcel round trip the attributes come back in the same order.
   */
  private LinkedHashMap<String, String> attributes;//属性

  private BigDecimal quantity;//下单数量
  private BigDecimal inventoryQuantity;//在库数量
  private BigDecimal outQuantity;//派单/调拨数量
  private BigDecimal toOutInventoryQuantity;//待出库数量
  private String comment;//订单备注
  private BigDecimal price;//下单价格
  private BigDecimal specialPrice;//特价
  private BigDecimal discountPrice;//折扣价
  /**
   * Tax-inclusive totals. They are plain stored values; nothing in this class multiplies quantity
   * by price to fill them.
   */
  private BigDecimal totalTaxPrice;
  private BigDecimal totalSpecialTaxPrice;
  private BigDecimal totalDiscountTaxPrice;
  private BigDecimal totalReturnTaxPrice;

  /**
   * Tax-exclusive counterparts of the unit prices and totals above, matched to them name by name.
   */
  private BigDecimal noTaxPrice;
  private BigDecimal noTaxSpecialPrice;//特价
  private BigDecimal noTaxDiscountPrice;//折扣价
  private BigDecimal totalNoTaxPrice;
  private BigDecimal totalSpecialNoTaxPrice;
  private BigDecimal totalDiscountNoTaxPrice;
  private BigDecimal totalReturnNoTaxPrice;
  private BigDecimal discount;//折扣

  private BigDecimal returnQuantity;//退货数量
  private BigDecimal needAuditedQuantity;//待审核数量
  private String category;//产品分类

  private String imageUrl;

  /**
   * Base-currency copies of the price and total fields, also stored as given with no conversion
   * done here.
   */
  private BigDecimal baseCurrencyPrice;
  private BigDecimal baseCurrencyDiscountPrice;
  private BigDecimal baseCurrencySpecialPrice;
  private BigDecimal baseCurrencyNoTaxPrice;
  private BigDecimal baseCurrencyNoTaxSpecialPrice;//特价
  private BigDecimal baseCurrencyNoTaxDiscountPrice;//折扣价
  private BigDecimal baseCurrencyTotalTaxPrice;
  private BigDecimal baseCurrencyTotalSpecialTaxPrice;
  private BigDecimal baseCurrencyTotalDiscountTaxPrice;
  private BigDecimal baseCurrencyTotalNoTaxPrice;
  private BigDecimal baseCurrencyTotalSpecialNoTaxPrice;
  private BigDecimal baseCurrencyTotalDiscountNoTaxPrice;
  private BigDecimal baseCurrencyTotalReturnTaxPrice;

  /**
   * Both deadlines are kept as raw strings. They are never parsed here, so their format is
   * whatever the caller supplies.
   */
  private String deadLine;
  private String customerRequestDeadLine;

  /**
   * Parceled with writeParcelable/readParcelable, so SaleEquivalent must itself implement
   * Parcelable. copy() shares the same instance with the new object.
   */
  private SaleEquivalent saleUnit;
  private BigDecimal lockQualifiedQuantity;//锁定合格数量

  /**
   * Leaves every field null, except copyId, which is an empty string, and taxRate, which is 0.0.
   * Deserializers and callers then fill the fields through the setters.
   */
  public OrderDetailProductV1() {
  }

  public BigDecimal getLockQualifiedQuantity() {
    return lockQualifiedQuantity;
  }

  public void setLockQualifiedQuantity(BigDecimal lockQualifiedQuantity) {
    this.lockQualifiedQuantity = lockQualifiedQuantity;
  }

  public String getCustomerRequestDeadLine() {
    return customerRequestDeadLine;
  }

  public void setCustomerRequestDeadLine(String customerRequestDeadLine) {
    this.customerRequestDeadLine = customerRequestDeadLine;
  }

  public SaleEquivalent getSaleUnit() {
    return saleUnit;
  }

  public void setSaleUnit(SaleEquivalent saleUnit) {
    this.saleUnit = saleUnit;
  }

  public String getDeadLine() {
    return deadLine;
  }

  public void setDeadLine(String deadLine) {
    this.deadLine = deadLine;
  }

  public String getRootItemId() {
    return rootItemId;
  }

  public void setRootItemId(String rootItemId) {
    this.rootItemId = rootItemId;
  }

  public BigDecimal getBaseCurrencyNoTaxSpecialPrice() {
    return baseCurrencyNoTaxSpecialPrice;
  }

  public void setBaseCurrencyNoTaxSpecialPrice(BigDecimal baseCurrencyNoTaxSpecialPrice) {
    this.baseCurrencyNoTaxSpecialPrice = baseCurrencyNoTaxSpecialPrice;
  }

  public BigDecimal getBaseCurrencyNoTaxDiscountPrice() {
    return baseCurrencyNoTaxDiscountPrice;
  }

  public void setBaseCurrencyNoTaxDiscountPrice(BigDecimal baseCurrencyNoTaxDiscountPrice) {
    this.baseCurrencyNoTaxDiscountPrice = baseCurrencyNoTaxDiscountPrice;
  }

  public BigDecimal getBaseCurrencyTotalSpecialNoTaxPrice() {
    return baseCurrencyTotalSpecialNoTaxPrice;
  }

  public void setBaseCurrencyTotalSpecialNoTaxPrice(BigDecimal baseCurrencyTotalSpecialNoTaxPrice) {
    this.baseCurrencyTotalSpecialNoTaxPrice = baseCurrencyTotalSpecialNoTaxPrice;
  }

  public BigDecimal getBaseCurrencyTotalDiscountNoTaxPrice() {
    return baseCurrencyTotalDiscountNoTaxPrice;
  }

  public void setBaseCurrencyTotalDiscountNoTaxPrice(BigDecimal baseCurrencyTotalDiscountNoTaxPrice) {
    this.baseCurrencyTotalDiscountNoTaxPrice = baseCurrencyTotalDiscountNoTaxPrice;
  }

  public BigDecimal getNoTaxSpecialPrice() {
    return noTaxSpecialPrice;
  }

  public void setNoTaxSpecialPrice(BigDecimal noTaxSpecialPrice) {
    this.noTaxSpecialPrice = noTaxSpecialPrice;
  }

  public BigDecimal getNoTaxDiscountPrice() {
    return noTaxDiscountPrice;
  }

  public void setNoTaxDiscountPrice(BigDecimal noTaxDiscountPrice) {
    this.noTaxDiscountPrice = noTaxDiscountPrice;
  }

  public BigDecimal getTotalSpecialNoTaxPrice() {
    return totalSpecialNoTaxPrice;
  }

  public void setTotalSpecialNoTaxPrice(BigDecimal totalSpecialNoTaxPrice) {
    this.totalSpecialNoTaxPrice = totalSpecialNoTaxPrice;
  }

  public BigDecimal getTotalDiscountNoTaxPrice() {
    return totalDiscountNoTaxPrice;
  }

  public void setTotalDiscountNoTaxPrice(BigDecimal totalDiscountNoTaxPrice) {
    this.totalDiscountNoTaxPrice = totalDiscountNoTaxPrice;
  }

  public BigDecimal getTotalReturnNoTaxPrice() {
    return totalReturnNoTaxPrice;
  }

  public void setTotalReturnNoTaxPrice(BigDecimal totalReturnNoTaxPrice) {
    this.totalReturnNoTaxPrice = totalReturnNoTaxPrice;
  }

  public BigDecimal getNoTaxPrice() {
    return noTaxPrice;
  }

  public void setNoTaxPrice(BigDecimal noTaxPrice) {
    this.noTaxPrice = noTaxPrice;
  }

  public BigDecimal getTotalNoTaxPrice() {
    return totalNoTaxPrice;
  }

  public void setTotalNoTaxPrice(BigDecimal totalNoTaxPrice) {
    this.totalNoTaxPrice = totalNoTaxPrice;
  }

  public BigDecimal getBaseCurrencyPrice() {
    return baseCurrencyPrice;
  }

  public void setBaseCurrencyPrice(BigDecimal baseCurrencyPrice) {
    this.baseCurrencyPrice = baseCurrencyPrice;
  }

  public BigDecimal getBaseCurrencyNoTaxPrice() {
    return baseCurrencyNoTaxPrice;
  }

  public void setBaseCurrencyNoTaxPrice(BigDecimal baseCurrencyNoTaxPrice) {
    this.baseCurrencyNoTaxPrice = baseCurrencyNoTaxPrice;
  }

  public BigDecimal getBaseCurrencyDiscountPrice() {
    return baseCurrencyDiscountPrice;
  }

  public void setBaseCurrencyDiscountPrice(BigDecimal baseCurrencyDiscountPrice) {
    this.baseCurrencyDiscountPrice = baseCurrencyDiscountPrice;
  }

  public BigDecimal getBaseCurrencySpecialPrice() {
    return baseCurrencySpecialPrice;
  }

  public void setBaseCurrencySpecialPrice(BigDecimal baseCurrencySpecialPrice) {
    this.baseCurrencySpecialPrice = baseCurrencySpecialPrice;
  }

  public BigDecimal getBaseCurrencyTotalNoTaxPrice() {
    return baseCurrencyTotalNoTaxPrice;
  }

  public void setBaseCurrencyTotalNoTaxPrice(BigDecimal baseCurrencyTotalNoTaxPrice) {
    this.baseCurrencyTotalNoTaxPrice = baseCurrencyTotalNoTaxPrice;
  }

  public BigDecimal getBaseCurrencyTotalTaxPrice() {
    return baseCurrencyTotalTaxPrice;
  }

  public void setBaseCurrencyTotalTaxPrice(BigDecimal baseCurrencyTotalTaxPrice) {
    this.baseCurrencyTotalTaxPrice = baseCurrencyTotalTaxPrice;
  }

  public BigDecimal getBaseCurrencyTotalSpecialTaxPrice() {
    return baseCurrencyTotalSpecialTaxPrice;
  }

  public void setBaseCurrencyTotalSpecialTaxPrice(BigDecimal baseCurrencyTotalSpecialTaxPrice) {
    this.baseCurrencyTotalSpecialTaxPrice = baseCurrencyTotalSpecialTaxPrice;
  }

  public BigDecimal getBaseCurrencyTotalDiscountTaxPrice() {
    return baseCurrencyTotalDiscountTaxPrice;
  }

  public void setBaseCurrencyTotalDiscountTaxPrice(BigDecimal baseCurrencyTotalDiscountTaxPrice) {
    this.baseCurrencyTotalDiscountTaxPrice = baseCurrencyTotalDiscountTaxPrice;
  }

  public BigDecimal getBaseCurrencyTotalReturnTaxPrice() {
    return baseCurrencyTotalReturnTaxPrice;
  }

  public void setBaseCurrencyTotalReturnTaxPrice(BigDecimal baseCurrencyTotalReturnTaxPrice) {
    this.baseCurrencyTotalReturnTaxPrice = baseCurrencyTotalReturnTaxPrice;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public BigDecimal getTotalReturnTaxPrice() {
    return totalReturnTaxPrice;
  }

  public void setTotalReturnTaxPrice(BigDecimal totalReturnTaxPrice) {
    this.totalReturnTaxPrice = totalReturnTaxPrice;
  }

  public BigDecimal getReturnQuantity() {
    return returnQuantity;
  }

  public void setReturnQuantity(BigDecimal returnQuantity) {
    this.returnQuantity = returnQuantity;
  }

  public BigDecimal getNeedAuditedQuantity() {
    return needAuditedQuantity;
  }

  public void setNeedAuditedQuantity(BigDecimal needAuditedQuantity) {
    this.needAuditedQuantity = needAuditedQuantity;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public BigDecimal getTotalTaxPrice() {
    return totalTaxPrice;
  }

  public void setTotalTaxPrice(BigDecimal totalTaxPrice) {
    this.totalTaxPrice = totalTaxPrice;
  }

  public BigDecimal getTotalSpecialTaxPrice() {
    return totalSpecialTaxPrice;
  }

  public void setTotalSpecialTaxPrice(BigDecimal totalSpecialTaxPrice) {
    this.totalSpecialTaxPrice = totalSpecialTaxPrice;
  }

  public BigDecimal getTotalDiscountTaxPrice() {
    return totalDiscountTaxPrice;
  }

  public void setTotalDiscountTaxPrice(BigDecimal totalDiscountTaxPrice) {
    this.totalDiscountTaxPrice = totalDiscountTaxPrice;
  }

  public BigDecimal getSpecialPrice() {
    return specialPrice;
  }

  public void setSpecialPrice(BigDecimal specialPrice) {
    this.specialPrice = specialPrice;
  }

  public Long getId() {
    return id;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public String getItemId() {
    return itemId;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public double getTaxRate() {
    return taxRate;
  }

  public void setTaxRate(double taxRate) {
    this.taxRate = taxRate;
  }

  public String getItemType() {
    return itemType;
  }

  public void setItemType(String itemType) {
    this.itemType = itemType;
  }

  public BigDecimal getCostPrice() {
    return costPrice;
  }

  public void setCostPrice(BigDecimal costPrice) {
    this.costPrice = costPrice;
  }

  /**
   * Returns the stored map itself, not a copy. Changes made through it show up in this object and
   * in any object produced by copy() from it.
   */
  public LinkedHashMap<String, String> getAttributes() {
    return attributes;
  }

  /**
   * Stores the caller's map reference directly, so later changes the caller makes to that map are
   * seen here.
   */
  public void setAttributes(LinkedHashMap<String, String> attributes) {
    this.attributes = attributes;
  }

  public BigDecimal getPrice() {
    return price;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  public BigDecimal getQuantity() {
    return quantity;
  }

  public void setQuantity(BigDecimal quantity) {
    this.quantity = quantity;
  }

  public BigDecimal getInventoryQuantity() {
    return inventoryQuantity;
  }

  public void setInventoryQuantity(BigDecimal inventoryQuantity) {
    this.inventoryQuantity = inventoryQuantity;
  }

  public BigDecimal getOutQuantity() {
    return outQuantity;
  }

  public void setOutQuantity(BigDecimal outQuantity) {
    this.outQuantity = outQuantity;
  }

  public BigDecimal getToOutInventoryQuantity() {
    return toOutInventoryQuantity;
  }

  public void setToOutInventoryQuantity(BigDecimal toOutInventoryQuantity) {
    this.toOutInventoryQuantity = toOutInventoryQuantity;
  }

  public String getComment() {
    return comment;
  }

  public void setComment(String comment) {
    this.comment = comment;
  }

  public BigDecimal getDiscount() {
    return discount;
  }

  public void setDiscount(BigDecimal discount) {
    this.discount = discount;
  }

  public BigDecimal getDiscountPrice() {
    return discountPrice;
  }

  public void setDiscountPrice(BigDecimal discountPrice) {
    this.discountPrice = discountPrice;
  }

  /**
   * Builds a new instance by passing each field of this object to the matching setter of the new
   * one. The copy gets a fresh copyId and no id. Amounts are BigDecimal, which is immutable, so
   * sharing them is harmless. The attributes map and saleUnit, however, are the same objects in
   * both instances.
   */
  public OrderDetailProductV1 copy() {
    OrderDetailProductV1 orderDetailProductV1 = new OrderDetailProductV1();
    // Sets a new copyId instead of carrying over the source's value. id is never set, so the
    // copy's id stays null; the next line starts with itemId.
    orderDetailProductV1.copyId = ConstantsKt.simpleUUID();
    orderDetailProductV1.setItemId(itemId);
    orderDetailProductV1.setRootItemId(rootItemId);
    orderDetailProductV1.setName(name);
    orderDetailProductV1.setCode(code);
    orderDetailProductV1.setUnit(unit);
    orderDetailProductV1.setItemType(itemType);
    orderDetailProductV1.setTaxRate(taxRate);
    orderDetailProductV1.setCostPrice(costPrice);
    // Passes the same LinkedHashMap reference. Adding or removing an attribute on either the
    // source or the copy changes both.
    orderDetailProductV1.setAttributes(attributes);

    // Quantities are carried over unchanged. For example, a source with quantity 5 and outQuantity
    // 2 yields a copy with the same 5 and 2, not a reset line.
    orderDetailProductV1.setQuantity(quantity);
    orderDetailProductV1.setInventoryQuantity(inventoryQuantity);
    orderDetailProductV1.setOutQuantity(outQuantity);
    orderDetailProductV1.setToOutInventoryQuantity(toOutInventoryQuantity);
    orderDetailProductV1.setComment(comment);
    orderDetailProductV1.setPrice(price);
    orderDetailProductV1.setSpecialPrice(specialPrice);
    orderDetailProductV1.setDiscountPrice(discountPrice);
    orderDetailProductV1.setTotalTaxPrice(totalTaxPrice);
    orderDetailProductV1.setTotalSpecialTaxPrice(totalSpecialTaxPrice);
    orderDetailProductV1.setTotalDiscountTaxPrice(totalDiscountTaxPrice);
    orderDetailProductV1.setTotalReturnTaxPrice(totalReturnTaxPrice);

    orderDetailProductV1.setNoTaxPrice(noTaxPrice);
    orderDetailProductV1.setNoTaxSpecialPrice(noTaxSpecialPrice);
    orderDetailProductV1.setNoTaxDiscountPrice(noTaxDiscountPrice);
    orderDetailProductV1.setTotalNoTaxPrice(totalNoTaxPrice);
    orderDetailProductV1.setTotalSpecialNoTaxPrice(totalSpecialNoTaxPrice);
    orderDetailProductV1.setTotalDiscountNoTaxPrice(totalDiscountNoTaxPrice);
    orderDetailProductV1.setTotalReturnNoTaxPrice(totalReturnNoTaxPrice);

    orderDetailProductV1.setDiscount(discount);
    orderDetailProductV1.setReturnQuantity(returnQuantity);
    orderDetailProductV1.setNeedAuditedQuantity(needAuditedQuantity);
    orderDetailProductV1.setCategory(category);
    orderDetailProductV1.setImageUrl(imageUrl);

    orderDetailProductV1.setBaseCurrencyPrice(baseCurrencyPrice);
    orderDetailProductV1.setBaseCurrencyDiscountPrice(baseCurrencyDiscountPrice);
    orderDetailProductV1.setBaseCurrencySpecialPrice(baseCurrencySpecialPrice);
    orderDetailProductV1.setBaseCurrencyNoTaxPrice(baseCurrencyNoTaxPrice);
    orderDetailProductV1.setBaseCurrencyNoTaxSpecialPrice(baseCurrencyNoTaxSpecialPrice);
    orderDetailProductV1.setBaseCurrencyNoTaxDiscountPrice(baseCurrencyNoTaxDiscountPrice);
    orderDetailProductV1.setBaseCurrencyTotalTaxPrice(baseCurrencyTotalTaxPrice);
    orderDetailProductV1.setBaseCurrencyTotalSpecialTaxPrice(baseCurrencyTotalSpecialTaxPrice);
    orderDetailProductV1.setBaseCurrencyTotalDiscountTaxPrice(baseCurrencyTotalDiscountTaxPrice);
    orderDetailProductV1.setBaseCurrencyTotalNoTaxPrice(baseCurrencyTotalNoTaxPrice);
    orderDetailProductV1.setBaseCurrencyTotalSpecialNoTaxPrice(baseCurrencyTotalSpecialNoTaxPrice);
    orderDetailProductV1.setBaseCurrencyTotalDiscountNoTaxPrice(baseCurrencyTotalDiscountNoTaxPrice);
    orderDetailProductV1.setBaseCurrencyTotalReturnTaxPrice(baseCurrencyTotalReturnTaxPrice);
    orderDetailProductV1.setDeadLine(deadLine);
    orderDetailProductV1.setCustomerRequestDeadLine(customerRequestDeadLine);
    // Shares the same SaleEquivalent instance rather than making a new one.
    orderDetailProductV1.setSaleUnit(saleUnit);

    // Kept as the last step so the order matches the field layout. It does not depend on any
    // earlier setter.
    orderDetailProductV1.setLockQualifiedQuantity(lockQualifiedQuantity);
    return orderDetailProductV1;
  }

  /**
   * Returns 0 because the Parcel content holds no file descriptors. Only plain values, serialized
   * objects and a nested Parcelable are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Rebuilds an instance from a Parcel written by writeToParcel. It is protected, so outside code
   * goes through CREATOR. Each read must happen at the same position and with the same call type
   * as the matching write. If a field is added to one method but not the other, or the two orders
   * differ, every later read picks up the wrong bytes and can fail on a cast.
   */
  protected OrderDetailProductV1(Parcel in) {
    copyId = in.readString();
    // readValue returns null when null was written. The Long class loader is passed so the boxed
    // value can be resolved.
    id = (Long) in.readValue(Long.class.getClassLoader());
    itemId = in.readString();
    rootItemId = in.readString();
    name = in.readString();
    code = in.readString();
    unit = in.readString();
    itemType = in.readString();
    // Must follow itemType and precede costPrice, mirroring writeDouble in writeToParcel. A
    // primitive double is read here, not a serialized object.
    taxRate = in.readDouble();
    costPrice = (BigDecimal) in.readSerializable();
    // readSerializable returns a Serializable, so the cast is unchecked. The stream holds a
    // LinkedHashMap, so the restored map keeps its key order.
    attributes = (LinkedHashMap<String, String>) in.readSerializable();
    quantity = (BigDecimal) in.readSerializable();
    inventoryQuantity = (BigDecimal) in.readSerializable();
    outQuantity = (BigDecimal) in.readSerializable();
    toOutInventoryQuantity = (BigDecimal) in.readSerializable();
    // comment sits between the quantity group and price. Its readString must stay at this exact
    // position to stay aligned with the writes.
    comment = in.readString();
    price = (BigDecimal) in.readSerializable();
    specialPrice = (BigDecimal) in.readSerializable();
    discountPrice = (BigDecimal) in.readSerializable();
    totalTaxPrice = (BigDecimal) in.readSerializable();
    totalSpecialTaxPrice = (BigDecimal) in.readSerializable();
    totalDiscountTaxPrice = (BigDecimal) in.readSerializable();
    totalReturnTaxPrice = (BigDecimal) in.readSerializable();

    // Reads the tax-exclusive group in the same seven-field order that writeToParcel uses.
    noTaxPrice = (BigDecimal) in.readSerializable();
    noTaxSpecialPrice = (BigDecimal) in.readSerializable();
    noTaxDiscountPrice = (BigDecimal) in.readSerializable();
    totalNoTaxPrice = (BigDecimal) in.readSerializable();
    totalSpecialNoTaxPrice = (BigDecimal) in.readSerializable();
    totalDiscountNoTaxPrice = (BigDecimal) in.readSerializable();
    totalReturnNoTaxPrice = (BigDecimal) in.readSerializable();

    // discount, returnQuantity and needAuditedQuantity are read as serialized objects. They are
    // followed by two strings, category and imageUrl.
    discount = (BigDecimal) in.readSerializable();
    returnQuantity = (BigDecimal) in.readSerializable();
    needAuditedQuantity = (BigDecimal) in.readSerializable();
    category = in.readString();
    imageUrl = in.readString();

    // Reads the thirteen base-currency amounts in the order they are written, starting with
    // baseCurrencyPrice.
    baseCurrencyPrice = (BigDecimal) in.readSerializable();
    baseCurrencyDiscountPrice = (BigDecimal) in.readSerializable();
    baseCurrencySpecialPrice = (BigDecimal) in.readSerializable();
    baseCurrencyNoTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyNoTaxSpecialPrice = (BigDecimal) in.readSerializable();
    baseCurrencyNoTaxDiscountPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalSpecialTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalDiscountTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalNoTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalSpecialNoTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalDiscountNoTaxPrice = (BigDecimal) in.readSerializable();
    baseCurrencyTotalReturnTaxPrice = (BigDecimal) in.readSerializable();

    deadLine = in.readString();
    customerRequestDeadLine = in.readString();
    // Uses SaleEquivalent's class loader so the nested Parcelable's creator can be found. It
    // returns null if null was written.
    saleUnit = in.readParcelable(SaleEquivalent.class.getClassLoader());

    // Last value in the stream. It must stay last in both methods unless both are changed
    // together.
    lockQualifiedQuantity = (BigDecimal) in.readSerializable();
  }

  /**
   * Writes every field except none: all fields, copyId included, in a fixed order that the Parcel
   * constructor replays. Strings use writeString, id uses writeValue, taxRate uses writeDouble,
   * the amounts and the attribute map use writeSerializable, and saleUnit uses writeParcelable.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Written first, matching the constructor's first readString. A null copyId is written as null
    // and read back as null, not as an empty string.
    dest.writeString(copyId);
    // writeValue writes a type tag before the value, so null and non-null ids can both be read
    // back by readValue.
    dest.writeValue(id);
    dest.writeString(itemId);
    dest.writeString(rootItemId);
    dest.writeString(name);
    dest.writeString(code);
    dest.writeString(unit);
    dest.writeString(itemType);
    // Written with writeDouble, matching the primitive read on the other side.
    dest.writeDouble(taxRate);
    dest.writeSerializable(costPrice);
    // Serializes the whole map with its entries. Its keys and values are Strings, which are
    // Serializable, so the full map can be written.
    dest.writeSerializable(attributes);
    dest.writeSerializable(quantity);
    dest.writeSerializable(inventoryQuantity);
    dest.writeSerializable(outQuantity);
    dest.writeSerializable(toOutInventoryQuantity);
    dest.writeString(comment);
    // Unit prices follow the comment string: price, then specialPrice, then discountPrice, then
    // the tax-inclusive totals.
    dest.writeSerializable(price);
    dest.writeSerializable(specialPrice);
    dest.writeSerializable(discountPrice);
    dest.writeSerializable(totalTaxPrice);
    dest.writeSerializable(totalSpecialTaxPrice);
    dest.writeSerializable(totalDiscountTaxPrice);
    dest.writeSerializable(totalReturnTaxPrice);

    // The tax-exclusive block, in the same order as the constructor reads it.
    dest.writeSerializable(noTaxPrice);
    dest.writeSerializable(noTaxSpecialPrice);
    dest.writeSerializable(noTaxDiscountPrice);
    dest.writeSerializable(totalNoTaxPrice);
    dest.writeSerializable(totalSpecialNoTaxPrice);
    dest.writeSerializable(totalDiscountNoTaxPrice);
    dest.writeSerializable(totalReturnNoTaxPrice);

    dest.writeSerializable(discount);
    dest.writeSerializable(returnQuantity);
    dest.writeSerializable(needAuditedQuantity);
    dest.writeString(category);
    dest.writeString(imageUrl);

    // The base-currency block. Its thirteen writes must match the thirteen reads one for one.
    dest.writeSerializable(baseCurrencyPrice);
    dest.writeSerializable(baseCurrencyDiscountPrice);
    dest.writeSerializable(baseCurrencySpecialPrice);
    dest.writeSerializable(baseCurrencyNoTaxPrice);
    dest.writeSerializable(baseCurrencyNoTaxSpecialPrice);
    dest.writeSerializable(baseCurrencyNoTaxDiscountPrice);
    dest.writeSerializable(baseCurrencyTotalTaxPrice);
    dest.writeSerializable(baseCurrencyTotalSpecialTaxPrice);
    dest.writeSerializable(baseCurrencyTotalDiscountTaxPrice);
    dest.writeSerializable(baseCurrencyTotalNoTaxPrice);
    dest.writeSerializable(baseCurrencyTotalSpecialNoTaxPrice);
    dest.writeSerializable(baseCurrencyTotalDiscountNoTaxPrice);
    dest.writeSerializable(baseCurrencyTotalReturnTaxPrice);

    dest.writeString(deadLine);
    dest.writeString(customerRequestDeadLine);
    // Passes the incoming flags on to the nested SaleEquivalent so it is written under the same
    // write conditions as this object.
    dest.writeParcelable(saleUnit, flags);

    // Final write, paired with the constructor's final read.
    dest.writeSerializable(lockQualifiedQuantity);
  }

  /**
   * The platform looks up this public static field, named CREATOR, to rebuild instances and arrays
   * of this type from a Parcel. Renaming it or making it non-static breaks unparceling.
   */
  public static final Creator<OrderDetailProductV1> CREATOR = new Creator<OrderDetailProductV1>() {
    @Override
    public OrderDetailProductV1 createFromParcel(Parcel in) {
      // Delegates to the protected constructor, which reads the fields in write order.
      return new OrderDetailProductV1(in);
    }

    @Override
    public OrderDetailProductV1[] newArray(int size) {
      // Returns an array of the requested size with every slot null. The platform fills the slots
      // when it reads a typed array.
      return new OrderDetailProductV1[size];
    }
  };
}
