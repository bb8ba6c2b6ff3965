/*
 * Serializable Lombok @Data bean describing an app download page: download and deeplink URLs, app
 * name, package, description, size, developer, version, icon, policy links and trial time.
 */
package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;

import lombok.Data;

@Data
public class DownloadLandingPage implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * BigInteger allows ids beyond the long range.
     */
    private BigInteger id;

    private String downloadUrl;

    private String appName;

    private Byte osType;

    private String appPackageName;

    private String appDesc;

    /**
     * BigDecimal keeps the size exact, without floating point rounding.
     */
    private BigDecimal appSize;

    private String developerName;

    private String version;

    private String privacyAgreementUrl;

    private String userRightsUrl;

    private Integer trialTime;

    private Byte downloadDoneAutoPullUp;

    private String deeplinkUrl;

    private String appIconUrl;

}
