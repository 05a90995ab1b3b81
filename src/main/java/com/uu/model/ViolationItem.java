package com.uu.model;

/**
 * One traffic violation of a vehicle, as the violation query returns it. price (the fine) and
 * score (the points) are -1 when unknown.
 */
public final class ViolationItem
{
    public String time;
    public String address;
    public String content;
    public String legalNum;
    public int price = -1;
    public int score = -1;
    public String agency;
    public int canFee;
    public int oneFee;
    public String userCarId;
}
