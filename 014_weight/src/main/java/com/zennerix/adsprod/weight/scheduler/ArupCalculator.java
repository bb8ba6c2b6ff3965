/*
 * Contract for mapping a batch of tickets at one position to per-ticket arup values.
 */
package com.zennerix.adsprod.weight.scheduler;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface ArupCalculator {

	Map<String, BigDecimal> getArups(List<TicketWeight> tickets, String positionId);

	void flushTempCache();
}
