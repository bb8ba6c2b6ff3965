/*
 * Builds a static registry from scene type to SceneService once the Spring application is ready,
 * taking every SceneService bean and keying it by its getSceneType value. Callers then pick a
 * scene implementation by type through the static lookups, without needing this bean. Both lookups
 * see an empty map if they run before the ready event.
 */
package com.zennerix.adsprod.service.ticket.scene;

import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Component;

/**
 * 场景接口工厂
 */
@Component
public class SceneServiceFactory implements ApplicationListener<ApplicationReadyEvent> {

    /**
     * This map is static so getSceneService can be called without a bean. It stays empty until the
     * ready event has run.
     */
    private static final Map<Integer, SceneService> SNECES = Maps.newConcurrentMap();

    @Override
    public void onApplicationEvent(ApplicationReadyEvent applicationReadyEvent) {
        ApplicationContext applicationContext = applicationReadyEvent.getApplicationContext();
        Map<String, SceneService> beansOfType = applicationContext.getBeansOfType(SceneService.class);
        Set<Map.Entry<String, SceneService>> entries = beansOfType.entrySet();
        for (Map.Entry<String, SceneService> entry : entries) {
            SceneService sceneService = entry.getValue();
            // If two beans report the same scene type, the one put later replaces the earlier one.
            SNECES.put(sceneService.getSceneType(), sceneService);
        }
    }

    /**
     * 获取票据场景的接口
     *
     * @param sceneType
     * @return
     */
    public static SceneService getSceneService(int sceneType) {
        // Returns null when no bean registered this scene type, or when the ready event has not
        // run yet.
        return SNECES.get(sceneType);
    }
    public static Map<Integer,SceneService> getScenes(){
        // The wrapper is a read-only view over the live map, so entries added by the ready event
        // show through it.
        return Collections.unmodifiableMap(SNECES);
    }

}
