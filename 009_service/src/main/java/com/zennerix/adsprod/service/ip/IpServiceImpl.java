/*
 * Resolves an IP address to its region through the injected IP library.
 */
package com.zennerix.adsprod.service.ip;

import com.zennerix.warcar.ip.IP;
import com.zennerix.warcar.ip.IpLibrary;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 基于IP库的解析实现
 */
@Service
public class IpServiceImpl implements IpService {

    @Autowired
    @Qualifier("ipIpNetIpLibrary")
    private IpLibrary ipLibrary;

    @Override
    public IP analyze(String ip) {
        // Blank input skips the library; a blank input and a library miss both end as an empty IP
        // object, so callers never get null.
        IP iprst = StringUtils.isBlank(ip) ? null : ipLibrary.find(ip);
        return null == iprst ? new IP() : iprst;
    }
}
