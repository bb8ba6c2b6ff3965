/*
 * Lombok data holder for a media position's identifiers and flags, plus one derived position code.
 */
package com.zennerix.adsprod.facade.media;

import com.zennerix.warcar.utils.TypeHelper;

import lombok.Data;

import org.apache.commons.lang.StringUtils;

/**
 * <b>描述: 媒体位置信息</b>
 * <pre>
 * </pre>
 */
@Data
public class MediaPosition {
	private Long mediaId;
    private String positionId;
    private Long code;
    private Long appEntranceId;
    private Byte accountTypeCode;
    private Boolean deletedFlag;
    private Boolean closedFlag;
    private Boolean wechatMiniAppPutFlag;
    private Integer areaType;

    /**
     * 获取微信小程序位置 ID
     * @return 编码不足6位左补0 + "-" + app入口ID
     */
    public String getPositionCode() {
        // The code is left-padded with '0' to six characters but never truncated, then joined to
        // the entrance ID with a hyphen: code 123 and entrance 7 give "000123-7", and a null
        // entrance ID prints as "null".
        return StringUtils.leftPad(TypeHelper.castToString(this.getCode()), 6, '0') + "-" + this.getAppEntranceId();
    }
}
