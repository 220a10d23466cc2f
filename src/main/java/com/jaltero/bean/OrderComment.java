/*
 * Parcelable bean for one comment on an order: the comment id, the order id, commenter and tenant
 * names, the comment text, its time and a tenant id. Both ids are boxed Longs that travel through
 * writeValue and readValue, so nulls survive, while the strings use writeString and readString.
 * The reads in the Parcel constructor must match writeToParcel field for field.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderComment implements Parcelable {
    /**
     * Long rather than long, so an absent id is null instead of 0.
     */
    private Long id;
    private Long orderId;
    private String commentPeople;
    private String commentTenant;
    private String comment;
    private String commentTime;
    private String tenantId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public String getCommentPeople() {
        return commentPeople;
    }

    public void setCommentPeople(String commentPeople) {
        this.commentPeople = commentPeople;
    }

    public String getCommentTenant() {
        return commentTenant;
    }

    public void setCommentTenant(String commentTenant) {
        this.commentTenant = commentTenant;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null id is encoded as null and comes
        // back as null.
        dest.writeValue(this.id);
        dest.writeValue(this.orderId);
        // The five strings follow the two ids in a fixed order: people, tenant, comment, time,
        // tenantId.
        dest.writeString(this.commentPeople);
        dest.writeString(this.commentTenant);
        dest.writeString(this.comment);
        dest.writeString(this.commentTime);
        dest.writeString(this.tenantId);
    }

    public OrderComment() {
    }

    protected OrderComment(Parcel in) {
        // readValue returns Object; the cast to Long holds because writeToParcel put a Long or
        // null in this slot.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.orderId = (Long) in.readValue(Long.class.getClassLoader());
        this.commentPeople = in.readString();
        this.commentTenant = in.readString();
        this.comment = in.readString();
        this.commentTime = in.readString();
        this.tenantId = in.readString();
    }

    /**
     * Lets Parcel-based transport, such as Intent extras, rebuild OrderComment objects and arrays
     * of them.
     */
    public static final Parcelable.Creator<OrderComment> CREATOR = new Parcelable.Creator<OrderComment>() {
        @Override
        public OrderComment createFromParcel(Parcel source) {
            return new OrderComment(source);
        }

        @Override
        public OrderComment[] newArray(int size) {
            return new OrderComment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
