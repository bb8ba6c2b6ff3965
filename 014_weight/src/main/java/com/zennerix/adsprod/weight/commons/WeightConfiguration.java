/*
 * Binds the primaryPoolSize setting under the adsprod.weight prefix, keeping 20 when no value is
 * configured.
 */
package com.zennerix.adsprod.weight.commons;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Description: 配置参数
 * <p>
 */
@ConfigurationProperties(prefix = "adsprod.weight")
public class WeightConfiguration {

    private int primaryPoolSize = 20;

    public int getPrimaryPoolSize() {
        return primaryPoolSize;
    }

    /**
     * Called by Spring Boot's binder with the configured value.
     */
    public void setPrimaryPoolSize(int primaryPoolSize) {
        this.primaryPoolSize = primaryPoolSize;
    }
}
