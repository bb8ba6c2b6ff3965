/*
 * Removes one member from each set in a map and writes every changed set back through the updater,
 * under the keyGenerator's hash with the map key as field.
 */
package com.zennerix.adsprod.pushable.ticket;

import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;

import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.MapUtils;

final public class UpdaterUtils {
	
	private UpdaterUtils(){
	}

	public static void removeIfExists(Map<String, Set> maps, String removeKey, KeyGenerator keyGenerator, Updater updater) {
		if (MapUtils.isNotEmpty(maps)) {
			Set<Map.Entry<String, Set>> exists = maps.entrySet();
			for (Map.Entry<String, Set> exist : exists) {
				String key = exist.getKey();
				Set value = exist.getValue();
				// Only sets that held removeKey are written back, so fields that did not change
				// cause no update call.
				if (value.contains(removeKey)) {
					value.remove(removeKey);
					updater.hupdate(keyGenerator, key, value);
				}
			}
		}
	}

}
