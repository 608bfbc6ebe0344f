package com.lanrazo.model;

/**
 * Extends Users with the credit balance of credits/credit-saldo.php and credit-set.php.
 */
public class Credits extends Users {

    private int creditAmount;

    public int getCreditAmount() {
        return creditAmount;
    }

    public void setCreditAmount(int creditAmount) {
        this.creditAmount = creditAmount;
    }
}
