/*
 * Serializable record of one saved bank account, holding identifiers, login and transaction
 * passwords, account numbers and codes, contact details and a recycleDate. Every field is public
 * and also has a plain getter and setter, so the accessors add no checks or copies and either form
 * can be used. @Keep stops code shrinking from removing or renaming the class.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Adding, removing or retyping a field changes the default serialVersionUID that Java computes, so
 * instances serialized before such a change fail to deserialize.
 */
@Keep
public class MBankDetail implements Serializable {

    public int bankId;
    public String bankName;
    public String bankAcHolderName;
    public String bankAcUserId;
    public String bankAcLoginPassword;
    public String bankAcTransactionPassword;
    public String bankAcNumber;
    public String bankWebsite;
    /**
     * Unlike its neighbours, this field starts with a capital letter; its accessors are
     * getBankAcIFSCCode and setBankAcIFSCCode.
     */
    public String BankAcIFSCCode;
    public String bankAcSwiftCode;
    public String bankAcEmail;
    public String bankAcType;
    /**
     * Stored as a String, so its date format is whatever the caller writes.
     */
    public String recycleDate;

    public String getBankAcEmail() {
        return bankAcEmail;
    }

    public void setBankAcEmail(String bankAcEmail) {
        this.bankAcEmail = bankAcEmail;
    }

    public String getBankAcType() {
        return bankAcType;
    }

    public void setBankAcType(String bankAcType) {
        this.bankAcType = bankAcType;
    }

    public String getRecycleDate() {
        return recycleDate;
    }

    public void setRecycleDate(String recycleDate) {
        this.recycleDate = recycleDate;
    }

    public int getBankId() {
        return bankId;
    }

    public void setBankId(int bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAcHolderName() {
        return bankAcHolderName;
    }

    public void setBankAcHolderName(String bankAcHolderName) {
        this.bankAcHolderName = bankAcHolderName;
    }

    public String getBankAcUserId() {
        return bankAcUserId;
    }

    public void setBankAcUserId(String bankAcUserId) {
        this.bankAcUserId = bankAcUserId;
    }

    public String getBankAcLoginPassword() {
        return bankAcLoginPassword;
    }

    public void setBankAcLoginPassword(String bankAcLoginPassword) {
        this.bankAcLoginPassword = bankAcLoginPassword;
    }

    public String getBankAcTransactionPassword() {
        return bankAcTransactionPassword;
    }

    public void setBankAcTransactionPassword(String bankAcTransactionPassword) {
        this.bankAcTransactionPassword = bankAcTransactionPassword;
    }

    public String getBankAcNumber() {
        return bankAcNumber;
    }

    public void setBankAcNumber(String bankAcNumber) {
        this.bankAcNumber = bankAcNumber;
    }

    public String getBankWebsite() {
        return bankWebsite;
    }

    public void setBankWebsite(String bankWebsite) {
        this.bankWebsite = bankWebsite;
    }

    public String getBankAcIFSCCode() {
        return BankAcIFSCCode;
    }

    public void setBankAcIFSCCode(String bankAcIFSCCode) {
        // The parameter differs from the field only in the case of its first letter, so this plain
        // assignment writes the field without needing this.
        BankAcIFSCCode = bankAcIFSCCode;
    }

    public String getBankAcSwiftCode() {
        return bankAcSwiftCode;
    }

    public void setBankAcSwiftCode(String bankAcSwiftCode) {
        this.bankAcSwiftCode = bankAcSwiftCode;
    }
}
