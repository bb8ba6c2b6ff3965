/*
 * Contract for drawing an entity prize, where a null result means no prize.
 */
package com.zennerix.adsprod.service.award;

import com.zennerix.adsprod.facade.award.Award;
import com.zennerix.adsprod.facade.award.AwardDto;

public interface EntiryAwardService {
	
	public Award get(AwardDto awardDto);

}
