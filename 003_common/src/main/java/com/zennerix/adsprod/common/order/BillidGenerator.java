package com.zennerix.adsprod.common.order;

/**
 * billid 生成规则
 *
 */
public interface BillidGenerator {

    /**
     * 生成 billid
     * @return
     */
    String generate();
}
