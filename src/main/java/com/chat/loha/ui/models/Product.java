package com.chat.loha.ui.models;

// One product row (name, quantity, unit) of a category in the company-profile form.
public class Product {

    private String productName;
    private String quantity;
    private String unit;
    private String category;

    public Product(String productName, String quantity, String unit, String category) {
        this.productName = productName;
        this.quantity = quantity;
        this.unit = unit;
        this.category = category;
    }

    public String getProductName() {
        return productName;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }
}
