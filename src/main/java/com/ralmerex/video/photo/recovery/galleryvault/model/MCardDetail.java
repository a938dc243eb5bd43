/*
 * Serializable record of a saved card, holding its name, holder, type, number, CVV, PIN, expiry
 * date and recycleDate, as public fields with matching getters and setters. @Keep stops code
 * shrinking from removing or renaming the class.
 */
package com.ralmerex.video.photo.recovery.galleryvault.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MCardDetail implements Serializable {

    public int cardId;
    public String cardName;
    public String cardHolderName;
    public String cardType;
    /**
     * The number, CVV and PIN are longs, which keep no leading zeros, so a PIN typed as 0042 is
     * held as 42. A long holds up to 19 digits, so a 16-digit card number fits.
     */
    public long cardNumber;
    public long cardCvv;
    /**
     * Kept as free text, so its format is whatever the caller stores.
     */
    public String cardExpiryDate;
    public long cardPin;
    public String recycleDate;

    public String getRecycleDate() {
        return recycleDate;
    }

    public void setRecycleDate(String recycleDate) {
        this.recycleDate = recycleDate;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public long getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(long cardNumber) {
        this.cardNumber = cardNumber;
    }

    public long getCardCvv() {
        return cardCvv;
    }

    public void setCardCvv(long cardCvv) {
        this.cardCvv = cardCvv;
    }

    public String getCardExpiryDate() {
        return cardExpiryDate;
    }

    public void setCardExpiryDate(String cardExpiryDate) {
        this.cardExpiryDate = cardExpiryDate;
    }

    public long getCardPin() {
        return cardPin;
    }

    public void setCardPin(long cardPin) {
        this.cardPin = cardPin;
    }
}
