/*
 * Holds one processing record as a plain bean: its id, bill number, procedure name, comment, item,
 * creation time, processed quantity, yield and an int QC status, plus a list of QcDetail entries.
 * The outer class is not Parcelable; only the nested QcDetail is, and it writes its fields to a
 * Parcel in a fixed order and reads them back in the same order through CREATOR.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

public class ProcessRecordDetail {

  
    private Long processingId;
    private String billNumber;
    private String procedureName;
    private String comment;

    /**
     * The list is held by reference and stays null until set; the QcDetail items in it can each be
     * parceled on their own.
     */
    private List<QcDetail> qcDetail;
  

    private Item item;
    private String createTime;
    /**
     * Processing number and yield are BigDecimal and start as null, while qcStatus is a primitive
     * int that reads 0 when never set.
     */
    private BigDecimal processingNumber;
    private BigDecimal yield; 
    private int qcStatus;

    public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public BigDecimal getProcessingNumber() {
		return processingNumber;
	}

	public void setProcessingNumber(BigDecimal processingNumber) {
		this.processingNumber = processingNumber;
	}

	public BigDecimal getYield() {
		return yield;
	}

	public void setYield(BigDecimal yield) {
		this.yield = yield;
	}

	public int getQcStatus() {
		return qcStatus;
	}

	public void setQcStatus(int qcStatus) {
		this.qcStatus = qcStatus;
	}

	public Long getProcessingId() {
        return processingId;
    }

    public void setProcessingId(Long processingId) {
        this.processingId = processingId;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getProcedureName() {
        return procedureName;
    }

    public void setProcedureName(String procedureName) {
        this.procedureName = procedureName;
    }

    public String  getComment() {
        return comment;
    }

    public void setComment(String  comment) {
        this.comment = comment;
    }

    public List<QcDetail> getQcDetail() {
        return qcDetail;
    }

    public void setQcDetail(List<QcDetail> qcDetail) {
        this.qcDetail = qcDetail;
    }

	/**
	 * Each QcDetail holds failed item names, an int status, a quantity, a comment, attached images
	 * as AttachInfo, a staff name and a time.
	 */
	public static class QcDetail implements Parcelable {

        private List<String> failedItems;
        private int status;
        private BigDecimal quantity;
        private String comment;
        private List<AttachInfo> imageUrl;
        private String staffName;
        private String createTime;

        public List<String> getFailedItems() {
            return failedItems;
        }

        public void setFailedItems(List<String> failedItems) {
            this.failedItems = failedItems;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public BigDecimal getQuantity() {
            return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
            this.quantity = quantity;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<AttachInfo> getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(List<AttachInfo> imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }


        protected QcDetail(Parcel in) {
            // The reads mirror writeToParcel step for step: string list, int, serializable,
            // string, typed AttachInfo list, then two strings; changing one side without the other
            // shifts every value that follows.
            failedItems = in.createStringArrayList();
            status = in.readInt();
            // Parcel has no BigDecimal writer of its own, so the quantity goes through Java
            // serialization and is cast back on read.
            quantity = (BigDecimal) in.readSerializable();
            comment = in.readString();
            // The AttachInfo list is rebuilt with AttachInfo.CREATOR, matching the writeTypedList
            // call that stores each element's own parcel data.
            imageUrl = in.createTypedArrayList(AttachInfo.CREATOR);
            staffName = in.readString();
            createTime = in.readString();
        }

        /**
         * The public no-argument constructor leaves every field at its default, for code that
         * fills the object through setters.
         */
        public QcDetail() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(failedItems);
            dest.writeInt(status);
            dest.writeSerializable(quantity);
            dest.writeString(comment);
            dest.writeTypedList(imageUrl);
            dest.writeString(staffName);
            dest.writeString(createTime);
        }

        public static final Creator<QcDetail> CREATOR = new Creator<QcDetail>() {
            @Override
            public QcDetail createFromParcel(Parcel in) {
                return new QcDetail(in);
            }

            @Override
            public QcDetail[] newArray(int size) {
                return new QcDetail[size];
            }
        };
    }



	
}
