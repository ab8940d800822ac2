/*
 * Holds one offer or requirement chat message as ten strings, created empty and filled by setters
 * or built through the ten-argument constructor. from_user_id can be read back. offer_id,
 * to_user_id, message_id and is_viewed have setters only. product_type has neither, so it can be
 * set only through the constructor.
 */
package com.chat.loha.ui.models.Apis.OfferMessageList;

// One 1-to-1 message of an offer/requirement chat (DB offer/requirement_message_table or socket).
public class Response {

    private String offer_id;
    private String message;
    // "Just now" for a local echo that the server has not confirmed yet
    private String date_time;
    private String from_user_id;
    private String to_user_id;
    private String message_id;
    private String img_link;
    private String customer_name;
    private String is_viewed;
    private String product_type;

    /**
     * Every field stays null until its setter is called. product_type stays null for the object's
     * life, because it has no setter.
     */
    public Response() {
    }

    /**
     * Ten String parameters in a row, so a swapped pair compiles unnoticed. The order is offer_id,
     * message, date_time, from_user_id, to_user_id, message_id, img_link, customer_name,
     * is_viewed, product_type.
     */
    public Response(String offer_id, String message, String date_time, String from_user_id,
                    String to_user_id, String message_id, String img_link, String customer_name,
                    String is_viewed, String product_type) {
        this.offer_id = offer_id;
        this.message = message;
        this.date_time = date_time;
        this.from_user_id = from_user_id;
        this.to_user_id = to_user_id;
        this.message_id = message_id;
        this.img_link = img_link;
        this.customer_name = customer_name;
        this.is_viewed = is_viewed;
        this.product_type = product_type;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getImg_link() {
        return img_link;
    }

    public void setImg_link(String img_link) {
        this.img_link = img_link;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setIs_viewed(String is_viewed) {
        this.is_viewed = is_viewed;
    }
}
