/*
 * Gets a user id from device information by passing it to DeviceHelper.getUid. The class keeps no
 * state of its own.
 */
package com.zennerix.adsprod.integration.user;

import com.zennerix.user.id.generator.DeviceHelper;
import com.zennerix.user.id.generator.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *  用户服务
 *
*/
public class UserServiceIntegration {

    public String getUid(DeviceInfo deviceInfo){

        return  DeviceHelper.getUid(deviceInfo);
    }

    public List<String> getTagsForGetuiIPV6ByUid(String uid){
        return new ArrayList<>();
    }

}
