/*
 * Plain holder for a product name, quantity name and unit, set once in the constructor and exposed
 * as public mutable fields.
 */
package com.chat.loha.ui.models;

public class CategoryValues {

    public String productName;
    public String quantityName;
    public String unit;

    public CategoryValues(String productName, String quantityName, String unit) {

        this.productName = productName;
        this.quantityName = quantityName;
        this.unit = unit;
    }

}
