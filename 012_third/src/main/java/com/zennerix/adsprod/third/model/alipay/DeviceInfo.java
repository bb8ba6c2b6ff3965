/*
 * Plain holder for a device id and a device label. Its snake_case getters such as getDevice_id
 * give the bean property names device_id and device_label.
 */
package com.zennerix.adsprod.third.model.alipay;

public class DeviceInfo {
    private String device_id;

    private String device_label;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_label() {
        return device_label;
    }

    public void setDevice_label(String device_label) {
        this.device_label = device_label;
    }
}
