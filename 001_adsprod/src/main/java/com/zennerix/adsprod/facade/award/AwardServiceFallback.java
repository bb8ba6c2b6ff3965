/*
 * Implements AwardService with fixed results and no remote call: the object-returning methods give
 * null and the boolean methods give false. The @Configuration annotation makes Spring register it
 * as a bean of type AwardService.
 */
package com.zennerix.adsprod.facade.award;

import java.util.List;

import org.springframework.context.annotation.Configuration;

@Configuration
public class AwardServiceFallback implements AwardService {

    @Override
    public Award get(AwardDto awardDto) {
        return null;
    }

    @Override
    public boolean fetch(FetchAwardDto fetchAwardDto) {
        return false;
    }

    @Override
    public List<UserAwardVo> fetchUserAward(UserAwardDto userAwardDto) {
        return null;
    }

    @Override
    public boolean createNextUserTicketLogTable() {
        return false;
    }

    /**
     * The parameter name differs from the interface, but the type FetchAwardDto matches, so this
     * still overrides fetchCash.
     */
    @Override
    public FetchCashAwardVo fetchCash(FetchAwardDto acceptAwardDto) {
        return null;
    }
}
