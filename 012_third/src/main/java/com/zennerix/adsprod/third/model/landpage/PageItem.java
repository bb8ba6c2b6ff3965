package com.zennerix.adsprod.third.model.landpage;

import java.io.Serializable;

/**
 * One item of a landing page: an image and its number.
 */
public class PageItem implements Serializable {

    private String image;

    private String number;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
