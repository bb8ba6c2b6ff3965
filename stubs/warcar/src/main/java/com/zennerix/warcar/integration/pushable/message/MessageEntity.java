// Stand-in for warcar's integration.pushable.message.MessageEntity: a named cache push (service name, parameters, data), JSON-serialisable.
package com.zennerix.warcar.integration.pushable.message;

import java.io.Serializable;
import java.util.Map;

public class MessageEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Map<String, Object> parameters;
    private byte[] data;

    public MessageEntity() {
    }

    public MessageEntity(String name, Map<String, Object> parameters, byte[] data) {
        this.name = name;
        this.parameters = parameters;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public void setParameters(Map<String, Object> parameters) {
        this.parameters = parameters;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
