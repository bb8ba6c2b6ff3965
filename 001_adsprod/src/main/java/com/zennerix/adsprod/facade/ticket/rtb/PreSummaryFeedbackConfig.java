/*
 * Lombok data class for feedback limits: an account-level max and loss threshold plus per-ad-group
 * overrides in AdGroupConfig, all with chainable setters.
 */
package com.zennerix.adsprod.facade.ticket.rtb;

import java.math.BigDecimal;
import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class PreSummaryFeedbackConfig {

    public static final String ACCOUNT_FIELD = "ACCOUNT";
    public static final String EMPTY_FIELD = "-";

    private Integer accountMax;
    private BigDecimal accountLossThreshold;
    private List<AdGroupConfig> adGroupConfigs;

    @Data
    @Accessors(chain = true)
    public static class AdGroupConfig {
        private String adGroupId;
        private Integer max;
        private BigDecimal lossThreshold;

        /**
         * Copies the three fields one by one; String, Integer and BigDecimal are immutable, so the
         * copy shares no mutable state with the original.
         */
        public AdGroupConfig copy() {
            AdGroupConfig adGroupConfig = new AdGroupConfig();
            adGroupConfig.setAdGroupId(this.adGroupId);
            adGroupConfig.setMax(this.max);
            adGroupConfig.setLossThreshold(this.lossThreshold);
            return adGroupConfig;
        }
    }
}
