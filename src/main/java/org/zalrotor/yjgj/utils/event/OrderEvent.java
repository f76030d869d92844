/*
 * Event object that carries an order id, readable through the public field or through getId.
 */
package org.zalrotor.yjgj.utils.event;

public class OrderEvent {
    public String id;

    public OrderEvent(String orderId) {
        this.id = orderId;
    }

    public String getId() {
        return id;
    }
}
