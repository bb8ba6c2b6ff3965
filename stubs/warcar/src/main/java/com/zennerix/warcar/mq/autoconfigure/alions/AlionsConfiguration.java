// Stand-in for warcar's mq.autoconfigure.alions.AlionsConfiguration: the "alions" MQ credentials (unused by the Kafka stand-in).
package com.zennerix.warcar.mq.autoconfigure.alions;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "warcar.mq.alions")
public class AlionsConfiguration {

    private String accessKey;
    private String secretKey;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
