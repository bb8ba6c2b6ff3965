package com.zennerix.adsprod.facade.activity;

import java.util.List;
import java.util.Map;

/**
 * Deprecated as a whole, so every method below is deprecated too.
 */
@Deprecated
public interface ActivityService {
	/**
	 * 返回活动ID和对应时间节点的活动比率
	 * @return
	 */
	public InfoActivity getActMsg(String adzoneType);
	
	/**
	 * 业务方配置活动信息
	 * @return
	 */
	public Map<Integer,Integer> getBizActMsg(String appId);
	
	/**
	 * Overload scoped to one position; the two-argument form below applies the same ratios to all
	 * of an app's traffic.
	 */
	public List<WeightEntry> getPerClick(String appId, String positionId, String obj, Map<Integer,Integer> actConf);
	
	/**
	 * 根据业务来控制全部流量。
	 * @param appId
	 * @param actConf
	 * @return
	 */
	public List<WeightEntry> getPerClick(String appId, Map<Integer,Integer> actConf);
	
	/**
	 * 获取默认的干预的比率。
	 * @return
	 */
	public Map<Integer,Integer> getDefaultActConf();
	
	public InfoActivity getDefaultActMsg();
	
	/**
	 * 获取备份活动集合。
	 * @return
	 */
	public Map<Integer,Integer> getBakActMsg();

	public InfoActivity getActivity(String appId, String adzoneType);
}
