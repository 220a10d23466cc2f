/*
 * Holds a snapshot of statistics in three parallel groups prefixed o, po and bo, plus a
 * statisticTime. Each group has unfinished, expired and expiring-in-three-days quantities, period
 * totals, and one or two history lists. The values are only stored, and nothing here computes or
 * checks them. As a Parcelable, writeToParcel writes the 24 entries in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in the same order.
 */
package com.jaltero.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StatisticData implements Parcelable{

    /**
     * A boxed Long written with writeValue, so a null survives parcelling; its unit is not fixed
     * anywhere here.
     */
    private Long statisticTime;
    /**
     * Each quantity is a nullable BigDecimal. Compare them with compareTo, because equals also
     * compares scale and treats 5.0 and 5.00 as different.
     */
    private BigDecimal oUnfinishQuantity;
    private BigDecimal oExpireQuantity;
    private BigDecimal oExpireIn3daysQuantity;
    private BigDecimal oCurrentMonth;
    private BigDecimal oCurrentSeason;
    private BigDecimal oCurrentYear;
    /**
     * Nothing checks that these lists hold 90 or 12 entries or which end is most recent, so
     * consumers must not index them by an assumed length.
     */
    private List<BigDecimal> oLast90dList;
    private List<BigDecimal> oLast12mList;

    /**
     * Same shape and parcel handling as the o group above.
     */
    private BigDecimal poUnfinishQuantity;
    private BigDecimal poExpireQuantity;
    private BigDecimal poExpireIn3daysQuantity;
    private BigDecimal poCurrentMonth;
    private BigDecimal poCurrentSeason;
    private BigDecimal poCurrentYear;
    private List<BigDecimal> poLast90dList;
    private List<BigDecimal> poLast12mList;

    /**
     * Shaped differently from the other two groups: today, week and month totals instead of month,
     * season and year, and a single list whose 30-entry length is not enforced.
     */
    private BigDecimal boUnfinishQuantity;
    private BigDecimal boExpireQuantity;
    private BigDecimal boExpireIn3daysQuantity;
    private BigDecimal boTodayQuantity;
    private BigDecimal boCurrentWeekQuantity;
    private BigDecimal boCurrentMonthQuantity;
    private List<BigDecimal> boLast30dList;

    public Long getStatisticTime() {
        return statisticTime;
    }

    public void setStatisticTime(Long statisticTime) {
        this.statisticTime = statisticTime;
    }

    public BigDecimal getoUnfinishQuantity() {
        return oUnfinishQuantity;
    }

    public void setoUnfinishQuantity(BigDecimal oUnfinishQuantity) {
        this.oUnfinishQuantity = oUnfinishQuantity;
    }

    public BigDecimal getoExpireQuantity() {
        return oExpireQuantity;
    }

    public void setoExpireQuantity(BigDecimal oExpireQuantity) {
        this.oExpireQuantity = oExpireQuantity;
    }

    public BigDecimal getoExpireIn3daysQuantity() {
        return oExpireIn3daysQuantity;
    }

    public void setoExpireIn3daysQuantity(BigDecimal oExpireIn3daysQuantity) {
        this.oExpireIn3daysQuantity = oExpireIn3daysQuantity;
    }

    public BigDecimal getoCurrentMonth() {
        return oCurrentMonth;
    }

    public void setoCurrentMonth(BigDecimal oCurrentMonth) {
        this.oCurrentMonth = oCurrentMonth;
    }

    public BigDecimal getoCurrentSeason() {
        return oCurrentSeason;
    }

    public void setoCurrentSeason(BigDecimal oCurrentSeason) {
        this.oCurrentSeason = oCurrentSeason;
    }

    public BigDecimal getoCurrentYear() {
        return oCurrentYear;
    }

    public void setoCurrentYear(BigDecimal oCurrentYear) {
        this.oCurrentYear = oCurrentYear;
    }

    public List<BigDecimal> getoLast90dList() {
        return oLast90dList;
    }

    public void setoLast90dList(List<BigDecimal> oLast90dList) {
        this.oLast90dList = oLast90dList;
    }

    public List<BigDecimal> getoLast12mList() {
        return oLast12mList;
    }

    public void setoLast12mList(List<BigDecimal> oLast12mList) {
        this.oLast12mList = oLast12mList;
    }

    public BigDecimal getPoUnfinishQuantity() {
        return poUnfinishQuantity;
    }

    public void setPoUnfinishQuantity(BigDecimal poUnfinishQuantity) {
        this.poUnfinishQuantity = poUnfinishQuantity;
    }

    public BigDecimal getPoExpireQuantity() {
        return poExpireQuantity;
    }

    public void setPoExpireQuantity(BigDecimal poExpireQuantity) {
        this.poExpireQuantity = poExpireQuantity;
    }

    public BigDecimal getPoExpireIn3daysQuantity() {
        return poExpireIn3daysQuantity;
    }

    public void setPoExpireIn3daysQuantity(BigDecimal poExpireIn3daysQuantity) {
        this.poExpireIn3daysQuantity = poExpireIn3daysQuantity;
    }

    public BigDecimal getPoCurrentMonth() {
        return poCurrentMonth;
    }

    public void setPoCurrentMonth(BigDecimal poCurrentMonth) {
        this.poCurrentMonth = poCurrentMonth;
    }

    public BigDecimal getPoCurrentSeason() {
        return poCurrentSeason;
    }

    public void setPoCurrentSeason(BigDecimal poCurrentSeason) {
        this.poCurrentSeason = poCurrentSeason;
    }

    public BigDecimal getPoCurrentYear() {
        return poCurrentYear;
    }

    public void setPoCurrentYear(BigDecimal poCurrentYear) {
        this.poCurrentYear = poCurrentYear;
    }

    public List<BigDecimal> getPoLast90dList() {
        return poLast90dList;
    }

    public void setPoLast90dList(List<BigDecimal> poLast90dList) {
        this.poLast90dList = poLast90dList;
    }

    public List<BigDecimal> getPoLast12mList() {
        return poLast12mList;
    }

    public void setPoLast12mList(List<BigDecimal> poLast12mList) {
        this.poLast12mList = poLast12mList;
    }

    public BigDecimal getBoUnfinishQuantity() {
        return boUnfinishQuantity;
    }

    public void setBoUnfinishQuantity(BigDecimal boUnfinishQuantity) {
        this.boUnfinishQuantity = boUnfinishQuantity;
    }

    public BigDecimal getBoExpireQuantity() {
        return boExpireQuantity;
    }

    public void setBoExpireQuantity(BigDecimal boExpireQuantity) {
        this.boExpireQuantity = boExpireQuantity;
    }

    public BigDecimal getBoExpireIn3daysQuantity() {
        return boExpireIn3daysQuantity;
    }

    public void setBoExpireIn3daysQuantity(BigDecimal boExpireIn3daysQuantity) {
        this.boExpireIn3daysQuantity = boExpireIn3daysQuantity;
    }

    public BigDecimal getBoTodayQuantity() {
        return boTodayQuantity;
    }

    public void setBoTodayQuantity(BigDecimal boTodayQuantity) {
        this.boTodayQuantity = boTodayQuantity;
    }

    public BigDecimal getBoCurrentWeekQuantity() {
        return boCurrentWeekQuantity;
    }

    public void setBoCurrentWeekQuantity(BigDecimal boCurrentWeekQuantity) {
        this.boCurrentWeekQuantity = boCurrentWeekQuantity;
    }

    public BigDecimal getBoCurrentMonthQuantity() {
        return boCurrentMonthQuantity;
    }

    public void setBoCurrentMonthQuantity(BigDecimal boCurrentMonthQuantity) {
        this.boCurrentMonthQuantity = boCurrentMonthQuantity;
    }

    public List<BigDecimal> getBoLast30dList() {
        return boLast30dList;
    }

    public void setBoLast30dList(List<BigDecimal> boLast30dList) {
        this.boLast30dList = boLast30dList;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match StatisticData(Parcel) entry for entry. Because most entries are
     * BigDecimal, a shift by one would not fail the casts; it would silently put, for example, the
     * value of poExpireQuantity into poUnfinishQuantity.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so readValue can restore either a Long or
        // a null.
        dest.writeValue(this.statisticTime);
        dest.writeSerializable(this.oUnfinishQuantity);
        dest.writeSerializable(this.oExpireQuantity);
        dest.writeSerializable(this.oExpireIn3daysQuantity);
        dest.writeSerializable(this.oCurrentMonth);
        dest.writeSerializable(this.oCurrentSeason);
        dest.writeSerializable(this.oCurrentYear);
        // writeList writes the size and then each element with writeValue, with BigDecimal
        // elements going through Java serialization. A null list is written as size -1.
        dest.writeList(this.oLast90dList);
        dest.writeList(this.oLast12mList);
        dest.writeSerializable(this.poUnfinishQuantity);
        dest.writeSerializable(this.poExpireQuantity);
        dest.writeSerializable(this.poExpireIn3daysQuantity);
        dest.writeSerializable(this.poCurrentMonth);
        dest.writeSerializable(this.poCurrentSeason);
        dest.writeSerializable(this.poCurrentYear);
        dest.writeList(this.poLast90dList);
        dest.writeList(this.poLast12mList);
        dest.writeSerializable(this.boUnfinishQuantity);
        dest.writeSerializable(this.boExpireQuantity);
        dest.writeSerializable(this.boExpireIn3daysQuantity);
        dest.writeSerializable(this.boTodayQuantity);
        dest.writeSerializable(this.boCurrentWeekQuantity);
        dest.writeSerializable(this.boCurrentMonthQuantity);
        dest.writeList(this.boLast30dList);
    }

    /**
     * No-argument constructor for building an instance and filling it through setters; every field
     * starts as null.
     */
    public StatisticData() {
    }

    /**
     * Each list is created here before readList fills it, so a list that was null when written
     * comes back as an empty ArrayList rather than null. A list written with 3 values comes back
     * holding those 3.
     */
    protected StatisticData(Parcel in) {
        // The class loader lets readValue resolve the tagged value, and a written null returns
        // null before the cast.
        this.statisticTime = (Long) in.readValue(Long.class.getClassLoader());
        this.oUnfinishQuantity = (BigDecimal) in.readSerializable();
        this.oExpireQuantity = (BigDecimal) in.readSerializable();
        this.oExpireIn3daysQuantity = (BigDecimal) in.readSerializable();
        this.oCurrentMonth = (BigDecimal) in.readSerializable();
        this.oCurrentSeason = (BigDecimal) in.readSerializable();
        this.oCurrentYear = (BigDecimal) in.readSerializable();
        this.oLast90dList = new ArrayList<BigDecimal>();
        // readList appends into the list it is given, so the list must be fresh and empty; passing
        // an existing list would mix old and new entries.
        in.readList(this.oLast90dList, BigDecimal.class.getClassLoader());
        this.oLast12mList = new ArrayList<BigDecimal>();
        in.readList(this.oLast12mList, BigDecimal.class.getClassLoader());
        this.poUnfinishQuantity = (BigDecimal) in.readSerializable();
        this.poExpireQuantity = (BigDecimal) in.readSerializable();
        this.poExpireIn3daysQuantity = (BigDecimal) in.readSerializable();
        this.poCurrentMonth = (BigDecimal) in.readSerializable();
        this.poCurrentSeason = (BigDecimal) in.readSerializable();
        this.poCurrentYear = (BigDecimal) in.readSerializable();
        this.poLast90dList = new ArrayList<BigDecimal>();
        in.readList(this.poLast90dList, BigDecimal.class.getClassLoader());
        this.poLast12mList = new ArrayList<BigDecimal>();
        in.readList(this.poLast12mList, BigDecimal.class.getClassLoader());
        this.boUnfinishQuantity = (BigDecimal) in.readSerializable();
        this.boExpireQuantity = (BigDecimal) in.readSerializable();
        this.boExpireIn3daysQuantity = (BigDecimal) in.readSerializable();
        this.boTodayQuantity = (BigDecimal) in.readSerializable();
        this.boCurrentWeekQuantity = (BigDecimal) in.readSerializable();
        this.boCurrentMonthQuantity = (BigDecimal) in.readSerializable();
        this.boLast30dList = new ArrayList<BigDecimal>();
        in.readList(this.boLast30dList, BigDecimal.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel delegates to the protected
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<StatisticData> CREATOR = new Creator<StatisticData>() {
        @Override
        public StatisticData createFromParcel(Parcel source) {
            return new StatisticData(source);
        }

        @Override
        public StatisticData[] newArray(int size) {
            return new StatisticData[size];
        }
    };
}
