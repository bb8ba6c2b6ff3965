package com.zennerix.adsprod.facade.flowpackage;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.utils.KeyBuilder;

/**
 * <b>描述: 媒体流量包键</b>
 * <pre>
 * 媒体流量包键生成器
 * </pre>
 */
public final class FlowPackageKeyGenerator {

	/**
	 * 获取媒体流量包缓存键
	 * @param flowPackageId 流量包ID
	 * @return 媒体流量包缓存键
	 */
	public static KeyGenerator getFlowPackage(Object flowPackageId) {
		// The key is built on each call to the lambda, so a null flowPackageId fails only then.
		return () -> KeyBuilder.build("AD", "FLOW", "PACKAGE", flowPackageId.toString());
	}

}
