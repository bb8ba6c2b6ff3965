package com.zennerix.adsprod.facade.ticket;

import com.zennerix.adsprod.facade.ticket.assets.TicketAssetsStatistics;

import java.math.BigInteger;
import java.util.List;

/**
 * The daily counts return totals for one date and one ticket. get returns a list per ticket, while
 * getTicketAssets selects a single row by the pair of accounting time and assets id.
 */
public interface TicketAssetsService {
	
	/**
	 * Get TicketAssets list
	 * @return
	 * @param ticketId
	 */
	public List<TicketAssets> get(BigInteger ticketId);

	/**
	 * 获取对应日期的点击数量
	 * @param date
	 * @param ticketId
	 * @return
	 */
	public long getAllClicks(String date, BigInteger ticketId);
	
	/**
	 * 获取对应日期视图数量
	 * @param date
	 * @param ticketId
	 * @return
	 */
	public long getAllViews(String date, BigInteger ticketId);
	
	/**
	 * 获取对应日期有效点击数量
	 * @param date
	 * @param ticketId
	 * @return
	 */
	public long getAllValidClicks(String date, BigInteger ticketId);
	
	/**
	 * 获取最近2小时展示与点击数量
	 * @param date
	 * @param putId
	 * @return
	 */
	@Deprecated
	public String[] getTicketAssets2Hour(String date, BigInteger putId);
	
	/**
	 * 获取最近24小时展示与点击数量
	 * @param date
	 * @param putId
	 * @return
	 */
	@Deprecated
	public String[] getTicketAssets24Hour(String date, BigInteger putId);
	
	/**
	 * 获取accounttime和ticket_assets_id指定的那一行数据。
	 * @param accountTime
	 * @param assetsId
	 * @return
	 */
	public TicketAssets getTicketAssets(BigInteger accountTime,BigInteger assetsId);
	
	/**
	 * 获取一天之内某小时的数据集合。包括点击，展示
	 * @param date
	 * @param assetsId
	 * @param hours
	 * @return
	 */
	public TicketAssetsStatistics getOfHours(String date, BigInteger assetsId, int hours);
}
