package com.zennerix.adsprod.service.ticket.statistics;

import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.mq.Message;

import java.math.BigInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.ResolvableType;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * MQ统计计数抽象实现: each message adds {@link #getIncrementValue} to the key of
 * {@link #getKeyGenerator}, on the field of {@link HashCounter#getField} when the counter is a
 * HashCounter.
 *
 * @param <Q> the message's request
 * @param <R> the message's returning
 */
public abstract class AbstractCounter<Q, R> extends AbstractMessageListener {

	@Autowired
	private JedisPool jedisPool;

	@Override
	protected void consume(Message message, Object request, Object returning) {
		// The body arrives as JSON; it is read as this counter's Q and R.
		ResolvableType type = ResolvableType.forClass(getClass()).as(AbstractCounter.class);
		Q q = convertRequest(TypeUtils.cast(request, type.resolveGeneric(0), ParserConfig.getGlobalInstance()));
		R r = convertReturning(TypeUtils.cast(returning, type.resolveGeneric(1), ParserConfig.getGlobalInstance()));

		String uid = getUid(q, r);
		BigInteger ticketId = getTicketId(q, r);
		String key = getKeyGenerator(uid, ticketId).generateKey();
		long value = getIncrementValue(q, r);

		try (Jedis jedis = jedisPool.getResource()) {
			if (this instanceof HashCounter) {
				String field = ((HashCounter) this).getField(uid, ticketId);
				if (null != field) {
					jedis.hincrBy(key, field, value);
				}
			} else {
				jedis.incrBy(key, value);
			}
		}
	}

	protected abstract Q convertRequest(Object request);

	protected abstract R convertReturning(Object returning);

	protected abstract long getIncrementValue(Q request, R returning);

	protected abstract String getUid(Q request, R returning);

	protected abstract BigInteger getTicketId(Q request, R returning);

	protected abstract KeyGenerator getKeyGenerator(String uid, BigInteger ticketId);

}
