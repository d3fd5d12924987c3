package com.garvonor.livestudent.model;

/**
 * A pending purchase, confirmed later by its transactionId.
 */
public class Transaction implements UnProguardAble {

    public long transactionId;
    public String detail;
}
