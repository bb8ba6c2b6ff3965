package com.zennerix.adsprod.service.ip;

import com.zennerix.warcar.ip.IP;

/**
 * IP解析服务
 */
public interface IpService {

    /**
     * 解析IP所在的地域；无法识别时返回没有地域码的IP对象，不返回null
     */
    IP analyze(String ip);
}
