package com.zennerix.adsprod.common.eventbus;

/**
 * 功能描述：事件中心; created as a bean, nothing posts to it.
 *
 */
public class EventPark {
}
