/*
 * A declarative Spring Cloud OpenFeign client whose methods each become an HTTP call to a path
 * under /ocpcService on the "adsprod-service" service. Some calls send an OcpcRequest as the
 * request body, others send a ticketId and position pair as query parameters. Returned values and
 * checked exceptions come from the remote side.
 */
package com.zennerix.adsprod.facade.ticket;

import com.zennerix.adsprod.facade.ticket.ocpc.OcpcRequest;

import java.math.BigInteger;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Feign uses this name as the target service, and the proxy is created when client scanning is
 * enabled.
 */
@FeignClient(name = "adsprod-service")
public interface OcpcService {

  /**
   * ocpc出价策略接口
   *
   * @param ocpcRequest 参数
   */
  @RequestMapping("/ocpcService/offer")
  int offer(@RequestBody OcpcRequest ocpcRequest) throws OcpcOfferException;

  /**
   * ocpc效果放大接口
   *
   * @param ticketId ticketId
   * @param position 广告位
   */
  @RequestMapping("/ocpcService/getOffer")
  int getOffer(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("position") String position) throws OcpcOfferException;

  /**
   * 点击反作弊、补段的请求
   *
   * @param ocpcRequest 参数
   */
  @RequestMapping(value = "/ocpcService/doValidClick")
  void doValidClick(@RequestBody OcpcRequest ocpcRequest);

  /**
   * 获取ocpc底价
   *
   * @return int 底价
   */
  @RequestMapping("/ocpcService/getFloorPrice")
  int getFloorPrice();

  /**
   * Keyed by the same ticketId and position query pair that getOffer and isClosed use.
   */
  @RequestMapping("/ocpcService/addToClosePool")
  void addToClosePool(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("position") String position);

  @RequestMapping("/ocpcService/removeToClosePool")
  void removeToClosePool(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("position") String position);

  @RequestMapping("/ocpcService/isClosed")
  boolean isClosed(@RequestParam("ticketId") BigInteger ticketId, @RequestParam("position") String position);
}
