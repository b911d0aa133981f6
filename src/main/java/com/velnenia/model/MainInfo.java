/*
 * Aggregates bill, Gprs and Balance objects with a flag into one result, and the parts start null.
 * mark is a primitive behind Boolean accessors, so getMark boxes it and setMark(null) throws
 * NullPointerException.
 */
package com.velnenia.model;

public class MainInfo extends Base {
    private static final long serialVersionUID = 1L;
    private Bill bill;
    private Gprs gprs;
    private Balance balance;
    private boolean mark; 

    public Boolean getMark() {
		return mark;
	}
    public void setMark(Boolean mark) {
		this.mark = mark;
	}
    public Bill getBill() {
        return bill;
    }

    public void setBill(Bill bill) {
        this.bill = bill;
    }

    public Gprs getGprs() {
        return gprs;
    }

    public void setGprs(Gprs gprs) {
        this.gprs = gprs;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }
}
