/*
 * Simulates an ad pull without serving anything: it resolves the request's IP, position and scene,
 * collects candidate tickets from the scene service, runs them through the filter interceptor
 * chain and returns them ranked by the weight service. The normal path splits tickets into regular
 * and standby ones; only regular tickets go through the chain, and when none are left one standby
 * that fits the platform is picked at random. The inspire path accepts only positions whose putin
 * type is 3 and always draws from the INSPIRE scene. Each step that yields nothing makes the
 * method return null, so callers must handle a null result.
 */
package com.zennerix.adsprod.service.ticket;

import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketInspireRequest;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.TicketWithWeight;
import com.zennerix.adsprod.facade.ticket.simulation.SimulationResult;
import com.zennerix.adsprod.facade.ticket.simulation.TicketSimulationService;
import com.zennerix.adsprod.service.commons.TicketInterceptorInvocation;
import com.zennerix.adsprod.service.ip.IpService;
import com.zennerix.adsprod.service.media.PositionService;
import com.zennerix.adsprod.service.ticket.filter.FilterRequestModel;
import com.zennerix.adsprod.service.ticket.filter.TicketFilterInterceptorChain;
import com.zennerix.adsprod.service.ticket.scene.SceneService;
import com.zennerix.adsprod.service.ticket.scene.SceneServiceFactory;
import com.zennerix.adsprod.service.ticket.simulation.GetResult;
import com.zennerix.adsprod.service.ticket.weight.TicketWeightService;
import com.zennerix.warcar.integration.interceptor.MutableInvocation;
import com.zennerix.warcar.ip.IP;
import com.zennerix.warcar.ip.IpLibrary;
import com.google.common.collect.Lists;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @className TicketSimulationServiceImpl
 * 广告投放模拟器服务实现
 */
@RestController
public class TicketSimulationServiceImpl implements TicketSimulationService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketSimulationServiceImpl.class);

    /** 广告投放规则链条服务 */
    @Autowired
    private TicketFilterInterceptorChain ticketFilterInterceptorChain;
    /** 广告位服务 */
    @Autowired
    private PositionService positionService;
    /** IP库 */
    @Autowired
    @Qualifier("ipIpNetIpLibrary")
    private IpLibrary ipLibrary;
    /** 广告排序服务 */
    @Autowired
    private TicketWeightService ticketWeightService;

    /** IP解析服务 */
    @Autowired
    private IpService ipService;

    /**
     * 模拟广告拉取
     * @param ticketRequest 广告拉取请求
     * @return 模拟结果
     */
    @Override
    public SimulationResult simulate(@RequestBody TicketRequest ticketRequest) {
        // The result is created before lookup because getTicket writes the filter message into it
        // before anything is ranked.
        SimulationResult result = new SimulationResult();
        String ip = ticketRequest.getIp();
        IP iprst = getIp(ip);
        GetResult getResult = getTicket(ticketRequest, iprst, result);
        // Null here means the scene has no registered service, the scene gave no tickets, or
        // neither regular nor platform-matching standby tickets remained.
        if (null == getResult) {
            return null;
        }
        if (!getResult.isNormal()) {
            // A standby result carries the single randomly chosen ticket and skips weight sorting
            // entirely.
            return result.standby(getResult.getStandby());
        }

        List<TicketCache> tickets = getResult.getTickets();
        // Only regular tickets from the normal result are ranked; the third argument is passed as
        // null.
        List<TicketWithWeight> sorted = ticketWeightService.sort(tickets, ticketRequest.getUid(), null,
                ticketRequest.getPosition());
        return result.normal(sorted);
    }

    /**
     * 模拟激励视频广告拉取：只有投放类型为3的广告位可以投放，广告来自激励视频场景(7)
     * @param ticketRequest 激励视频广告请求
     * @return 模拟结果，没有可投放的广告时返回null
     */
    @Override
    public SimulationResult simulateInspire(@RequestBody TicketInspireRequest ticketRequest) {
        String positionId = ticketRequest.getPosition();
        Position position = positionService.get(positionId);
        // Unknown positions, positions without a putin type and any type other than 3 are rejected
        // before any ticket lookup.
        if (null == position || null == position.getPutinType() || position.getPutinType() != 3) {
            return null;
        }
        SceneService sceneService = SceneServiceFactory.getSceneService(Scene.INSPIRE);
        if (null == sceneService) {
            return null;
        }
        // The scene receives an empty TicketRequest, so the candidate list does not depend on the
        // caller's uid, app or platform.
        List<TicketCache> tickets = sceneService.getTickets(new TicketRequest());
        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }
        FilterRequestModel requestModel = new FilterRequestModel();
        requestModel.setTickets(tickets);
        requestModel.setUid(ticketRequest.getUid());
        requestModel.setImei(ticketRequest.getImei());
        requestModel.setPlatform(ticketRequest.getPlatform());
        requestModel.setOs(ticketRequest.getOs());
        // The ipaddress field feeds both the raw IP and the parsed IP in this path, while simulate
        // reads getIp instead.
        requestModel.setIp(ticketRequest.getIpaddress());
        requestModel.setApp(ticketRequest.getApp());
        requestModel.setIprst(getIp(ticketRequest.getIpaddress()));
        requestModel.setPosition(position);
        // Only this path sets a chain type; doFilter leaves it unset for the normal path.
        requestModel.setChainType(FilterRequestModel.ChainType.INSPIRE);
        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(requestModel);
        ticketFilterInterceptorChain.intercept(invocation);
        // The list is checked again after the chain has run, so a list that is empty at this point
        // also yields null.
        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }
        SimulationResult result = new SimulationResult();
        result.setFilterMessage(requestModel.getFilterMessage());
        return result.normal(ticketWeightService.sort(tickets, ticketRequest.getUid(), null, positionId));
    }

    /**
     * 获取广告
     * @param ticketRequest 广告请求
     * @param iprst IP信息
     * @param result 模拟结果
     * @return 结果
     */
    private GetResult getTicket(TicketRequest ticketRequest, IP iprst, SimulationResult result) {
        String positionId = ticketRequest.getPosition();
        Position position = positionService.get(positionId);
        // An unknown position is logged at debug level and replaced by a bare Position built from
        // the id, so filtering still runs instead of aborting.
        if (null == position) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("非法/无效的广告位: {}", positionId);
            }
            position = new Position(positionId);
        }

        Integer scene = ticketRequest.getScene();
        // A scene with no registered service ends the simulation with null and an info log.
        SceneService sceneService = SceneServiceFactory.getSceneService(scene);
        if (null == sceneService) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Unsupported scene type: {} or it\'s not register finished yet.", scene);
            }
            return null;
        }
        List<TicketCache> tickets = sceneService.getTickets(ticketRequest);
        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }

        // Each ticket lands in exactly one of the two lists by isNormalType, keeping the original
        // order.
        List<TicketCache> normals = Lists.newArrayList();
        List<TicketCache> standbys = Lists.newArrayList();
        for (TicketCache ticket : tickets) {
            if (ticket.isNormalType()) {
                normals.add(ticket);
            } else {
                standbys.add(ticket);
            }
        }
        // Only regular tickets are filtered; standbys bypass the chain and are checked only
        // against the platform below.
        FilterRequestModel filterRequestModel = doFilter(ticketRequest, normals, position, iprst);
        // The filter message is written into the result before branching, so it is set on both the
        // standby and the normal outcome.
        result.setFilterMessage(filterRequestModel.getFilterMessage());
        // Standbys are considered only when no regular ticket is left after filtering.
        if (CollectionUtils.isEmpty(normals)) {
            if (CollectionUtils.isEmpty(standbys)) {
                return null;
            }
            int platform = ticketRequest.getPlatform();
            removeStandbysIfNotEquals(platform, standbys);
            if (CollectionUtils.isEmpty(standbys)) {
                return null;
            }
            // Uniform random pick: with three standbys, nextInt(3) yields 0, 1 or 2 and that index
            // is returned.
            TicketCache standby = standbys.get(RandomUtils.nextInt(standbys.size()));
            return GetResult.ofStandby(standby);
        }
        return GetResult.ofNormal(normals);
    }

    /**
     * 删除备用广告：如果操作系统不匹配
     * @param platform 终端类型
     * @param standbys 备用广告列表
     */
    private void removeStandbysIfNotEquals(int platform, List<TicketCache> standbys) {
        // An explicit iterator is used so entries can be removed while the list is being walked.
        Iterator<TicketCache> iterator = standbys.iterator();
        while (iterator.hasNext()) {
            TicketCache standby = iterator.next();
            // Platform 0 drops standbys that support OS 5 and platform 1 drops those that do not;
            // any other platform value keeps every standby. Example: platform 1 with A supporting
            // 5 and B not leaves only A.
            if (platform == 0 && standby.isSupportedOs(5)) {
                iterator.remove();
            }
            if (platform == 1 && !standby.isSupportedOs(5)) {
                iterator.remove();
            }
        }
    }

    /**
     * 对广告进行规则过滤
     * @param ticketRequest 广告请求对象
     * @param normals 常规广告列表
     * @param position 广告位
     * @param iprst IP信息
     * @return 过滤请求对象
     */
    private FilterRequestModel doFilter(TicketRequest ticketRequest, List<TicketCache> normals, Position position, IP iprst) {
        FilterRequestModel requestModel = new FilterRequestModel();
        requestModel.setTickets(normals);
        requestModel.setUid(ticketRequest.getUid());
        requestModel.setImei(ticketRequest.getImei());
        requestModel.setPlatform(ticketRequest.getPlatform());
        requestModel.setOs(ticketRequest.getOs());
        requestModel.setIp(ticketRequest.getIp());
        requestModel.setApp(ticketRequest.getApp());
        requestModel.setIprst(iprst);
        requestModel.setPosition(position);
        // The size is captured before the chain runs so the second debug line can report the count
        // before and after filtering.
        int size = normals.size();
        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(requestModel);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("开始对常规广告券进行规则过滤，共 {} 张。", normals.size());
        }
        ticketFilterInterceptorChain.intercept(invocation);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("常规广告券过滤完成，一共 {} 张，过滤后 {} 张。", size, normals.size());
        }
        return requestModel;
    }

    /**
     * 获取IP
     * @param ip IP地址
     * @return IP
     */
    private IP getIp(String ip) {
        // Parsing is delegated to IpService for both simulate paths.
        return ipService.analyze(ip);
    }
}
