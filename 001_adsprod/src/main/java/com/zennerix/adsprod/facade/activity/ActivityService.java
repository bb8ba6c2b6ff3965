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
	public InfoActivity getActMsg(String actId);
	
	/**
	 * 业务方配置活动信息
	 * @return
	 */
	public Map<Integer,Integer> getBizActMsg(String positionId);
	
	/**
	 * Takes the default view threshold and repeat clicks as given; the two-argument form below reads
	 * them from the activity defaults.
	 */
	public List<WeightEntry> getPerClick(String positionId, String defaultView, String defaultRepeatClicks, Map<Integer,Integer> actConf);
	
	/**
	 * 根据业务来控制全部流量。
	 * @param positionId
	 * @param actConf
	 * @return
	 */
	public List<WeightEntry> getPerClick(String positionId, Map<Integer,Integer> actConf);
	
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

	public InfoActivity getActivity(String uid, String positionId);
}
