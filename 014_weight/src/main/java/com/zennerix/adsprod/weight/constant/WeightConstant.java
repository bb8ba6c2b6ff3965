/*
 * Holds shared constants: a five-minute delay in seconds and in milliseconds, a size of 3000,
 * three option codes, collection names, a name prefix, a default price and a settle-type code.
 */
package com.zennerix.adsprod.weight.constant;

/**
 * Description: 常量
 * <p>
 */
public class WeightConstant {

    public static final int FIXED_DELAY_SECONDS = 5 * 60;
    /**
     * 300 * 1000 gives 300000, well within int range.
     */
    public static final int FIXED_DELAY_MILLISECONDS = FIXED_DELAY_SECONDS * 1000;
    public static final int TICKET_SIZE = 3000;
    public static final int OPTION_NARPU = 0;
    public static final int OPTION_DEFUALT_ARPU = 1;
    public static final int OPTION_TWODAY_ARPU = 2;
    public static final String COLLEVTION_NAME_NARPU = "ad_certificate_cpc_narpu_hour_stat";
    public static final String COLLEVTION_NAME_GLOBAL_ARPU = "ad_certificate_arpu_two_days_stat";
    public static final String TICKET_WEIGHT_D_STAT = "ad_certificate_weight_d_stat_";
    public static final Integer TICKET_DEFAULT_PRICE = 0;
    public static final String SETTLE_TYPE_OCPC = "3";

}
