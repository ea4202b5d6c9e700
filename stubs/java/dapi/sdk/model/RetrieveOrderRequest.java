// Stand-in for the airline API SDK's models (dapi.sdk, not served by any registry): the fields the app reads and sets.
package dapi.sdk.model;

public class RetrieveOrderRequest {
    public String lastName;
    public String orderId;

    public String getLastName() {
        return lastName;
    }

    public RetrieveOrderRequest lastName(String value) {
        this.lastName = value;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public RetrieveOrderRequest orderId(String value) {
        this.orderId = value;
        return this;
    }
}
