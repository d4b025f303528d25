/*
 * Holds one purchase request as a plain bean: string ids and texts, two double amounts, an int
 * count and a sign, each read and written through its own getter and setter. No value is checked
 * or derived here, so nothing ties amount to unitAmount times count.
 */
package com.rennovel.framework;

/**
 * What the game asks to pay for: goods, order, amounts and the game's sign.
 */
public class RennoVelPayInfo {
    /**
     * gameGoodsID and goodsID are separate fields, and neither is filled from the other.
     */
    private String gameGoodsID;
    private String goodsName;
    private String goodsDesc;
    private String goodsID;
    /**
     * The order id is passed through untouched, and nothing here enforces that it is unique.
     */
    private String cpOrderID;
    private String extrasParams;
    /**
     * The amounts are doubles, so a price such as 0.1 is held only approximately. unitAmountString
     * is a separate field, set on its own apart from unitAmount.
     */
    private double amount;
    /**
     * count and the amounts start at 0 until set, and the strings start at null.
     */
    private int count;
    private String amountType;
    private double unitAmount;
    private String unitAmountString;
    /**
     * The sign is stored as given, and nothing here computes or checks it.
     */
    private String sign;

    public String getGameGoodsID() {
        return gameGoodsID;
    }

    public void setGameGoodsID(String gameGoodsID) {
        this.gameGoodsID = gameGoodsID;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public double getUnitAmount() {
        return unitAmount;
    }

    public void setUnitAmount(double unitAmount) {
        this.unitAmount = unitAmount;
    }

    public String getUnitAmountString() {
        return unitAmountString;
    }

    public void setUnitAmountString(String unitAmountString) {
        this.unitAmountString = unitAmountString;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
