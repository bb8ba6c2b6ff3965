/*
 * Deprecated Lombok holder of smart-hosting settings: one Config for the account and a list of
 * per-ad-group Config entries, each with minimum return rate, cost and upward float ratio.
 */
package com.zennerix.adsprod.facade.ticket.rtb;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Deprecated
@Data
@Accessors(chain = true)
public class SummarySmartHostingConfig {

    public static final String ACCOUNT_FIELD = "ACCOUNT";

    private Config accountConf;
    private List<Config> adGroupConf;


    @Data
    @Accessors(chain = true)
    public static class Config {
        private String adGroupId;
        private Double minRoi;// 最低回报率
        private Double cpa;// 成本
        private Double excessRatio;// 上浮比例
    }
}
