package com.zennerix.adsprod.integration;

import com.zennerix.adsprod.integration.activities.ActivitiesFacadeService;
import com.zennerix.adsprod.integration.adsmanager.AdsmanagerIntegration;
import com.zennerix.adsprod.integration.pay.PayTransferIntegration;

import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * What a program imports to use this module: the service implementations of this package, the Feign client of
 * adsmanager, and the wrappers of the activities and pay services (each enables its own Feign client package).
 * The outside services are found by name through discovery: adsmanager, activities, pay.
 */
@Configuration
@ComponentScan
@EnableFeignClients(clients = AdsmanagerIntegration.class)
@Import({ActivitiesFacadeService.class, PayTransferIntegration.class})
public class IntegrationConfiguration {
}
