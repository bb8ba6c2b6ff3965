/*
 * Declares one per-scene, per-user operation taking a decrement factor, returning a long and
 * possibly throwing NotEnoughTimesException.
 */
package com.zennerix.adsprod.service.user;

import com.zennerix.adsprod.facade.user.NotEnoughTimesException;

import java.math.BigInteger;

public interface UserAwardTimesService {

    /**
     * @param decrementFactor 减量系数
     */
    long decrementAndGet(String adScene, String userId, BigInteger decrementFactor) throws NotEnoughTimesException;

}
