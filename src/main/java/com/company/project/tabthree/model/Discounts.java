/*
 * Holds one discount authorization record with private fields behind plain getters and setters.
 * Prices are doubles except discountAmount, which stays a string, and orderDate is a long.
 * getStatusName turns the status code into a display label. isOpen is a public field that nothing
 * in this class reads or writes.
 */
package com.company.project.tabthree.model;

public class Discounts {
    private String id;
    private String status;
    private String sellOrderId;
    private double totalPrice;
    private double changePrice;
    private double oldGoldAmount;
    private String discountAmount;
    private double realPrice;
    private String marketerName;
    private long orderDate;
    private String remark;
    private String oaId;
    /**
     * Public and outside the getter/setter pattern; it starts false and no method here changes it.
     */
    public boolean isOpen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSellOrderId() {
        return sellOrderId;
    }

    public void setSellOrderId(String sellOrderId) {
        this.sellOrderId = sellOrderId;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getChangePrice() {
        return changePrice;
    }

    public void setChangePrice(double changePrice) {
        this.changePrice = changePrice;
    }

    public double getOldGoldAmount() {
        return oldGoldAmount;
    }

    public void setOldGoldAmount(double oldGoldAmount) {
        this.oldGoldAmount = oldGoldAmount;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public String getMarketerName() {
        return marketerName;
    }

    public void setMarketerName(String marketerName) {
        this.marketerName = marketerName;
    }

    public long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public String getOaId() {
        return oaId;
    }

    public void setOaId(String oaId) {
        this.oaId = oaId;
    }

    /**
     * Maps status "0" to 待审核 (pending review), "1" to 通过 (approved) and "2" to 未通过 (rejected); any
     * other code yields an empty string. status must be non-null, because equals is called on it
     * directly.
     */
    public String getStatusName() {
        // This empty default is what any unknown status code returns.
        String state = "";
        if (status.equals("0")) {
            state = "待审核";
        } else if (status.equals("1")) {
            state = "通过";
        } else if (status.equals("2")) {
            state = "未通过";
        }
        return state;
    }
}
