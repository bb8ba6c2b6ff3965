/*
 * Serves ad tickets out of a Redis-backed cache. get asks a scene service for candidate
 * TicketCache entries, keeps only ADX-bound ones when an ADX id is given, and runs the normal
 * filter interceptor chain. If no normal ticket survives, it falls back to standby tickets, then
 * loads the full Ticket and decorates its assets. view and click reload a ticket and stamp time,
 * price and bill id. The coupon methods hand out, bind, use and check codes per device through
 * Redis hashes keyed by ticket id and coupon status. The inspire methods pick an incentive-video
 * ticket. The filter chains prune the shared ticket list in place through the request model, so
 * callers read the shrunken list after each chain call.
 */
package com.zennerix.adsprod.service.ticket;

import com.zennerix.adsprod.convert.ticket.TicketConvert;
import com.zennerix.adsprod.facade.award.AwardDto;
import com.zennerix.adsprod.facade.media.Position;
import com.zennerix.adsprod.facade.ticket.BindCouponRequest;
import com.zennerix.adsprod.facade.ticket.CheckCoupon;
import com.zennerix.adsprod.facade.ticket.CheckCouponRequest;
import com.zennerix.adsprod.facade.ticket.ClickRequest;
import com.zennerix.adsprod.facade.ticket.IllegalTicketException;
import com.zennerix.adsprod.facade.ticket.OcpcService;
import com.zennerix.adsprod.facade.ticket.RightsTicket;
import com.zennerix.adsprod.facade.ticket.Scene;
import com.zennerix.adsprod.facade.ticket.Ticket;
import com.zennerix.adsprod.facade.ticket.TicketAssets;
import com.zennerix.adsprod.facade.ticket.TicketAssetsCoupons;
import com.zennerix.adsprod.facade.ticket.TicketAssetsService;
import com.zennerix.adsprod.facade.ticket.TicketCache;
import com.zennerix.adsprod.facade.ticket.TicketCoupon;
import com.zennerix.adsprod.facade.ticket.TicketCouponLock;
import com.zennerix.adsprod.facade.ticket.TicketCouponRequest;
import com.zennerix.adsprod.facade.ticket.TicketCouponsCode;
import com.zennerix.adsprod.facade.ticket.TicketCouponsInfo;
import com.zennerix.adsprod.facade.ticket.TicketInspire;
import com.zennerix.adsprod.facade.ticket.TicketInspireApi;
import com.zennerix.adsprod.facade.ticket.TicketInspireApiRequest;
import com.zennerix.adsprod.facade.ticket.TicketInspireOverPage;
import com.zennerix.adsprod.facade.ticket.TicketInspireRequest;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketRequest;
import com.zennerix.adsprod.facade.ticket.TicketService;
import com.zennerix.adsprod.facade.ticket.ViewRequest;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideo;
import com.zennerix.adsprod.facade.ticket.inspirevideo.TicketInspireVideoCreative;
import com.zennerix.adsprod.facade.ticket.ocpc.OcpcRequest;
import com.zennerix.adsprod.integration.adsmanager.AdsmanagerService;
import com.zennerix.adsprod.model.so.rules.PositionGroupRuleSo;
import com.zennerix.adsprod.service.award.TicketAwardService;
import com.zennerix.adsprod.service.commons.TicketInterceptorInvocation;
import com.zennerix.adsprod.service.commons.configure.AdsProdConfiguration;
import com.zennerix.adsprod.service.commons.configure.BuryPointConfiguration;
import com.zennerix.adsprod.service.ip.IpService;
import com.zennerix.adsprod.service.media.PositionService;
import com.zennerix.adsprod.service.ticket.decorator.DecoratorRequestModel;
import com.zennerix.adsprod.service.ticket.decorator.TicketDecoratorInterceptorChain;
import com.zennerix.adsprod.service.ticket.filter.FilterRequestModel;
import com.zennerix.adsprod.service.ticket.filter.TicketFilterInterceptorChain;
import com.zennerix.adsprod.service.ticket.filter.TicketStandbysFilterInterceptorChain;
import com.zennerix.adsprod.service.ticket.filter.logger.LoggerEnum;
import com.zennerix.adsprod.service.ticket.filter.logger.TicketFilterLogger;
import com.zennerix.adsprod.service.ticket.info.TicketCouponFliterInformationService;
import com.zennerix.adsprod.service.ticket.info.TicketFliterInformationInfo;
import com.zennerix.adsprod.service.ticket.info.TicketFliterInformationService;
import com.zennerix.adsprod.service.ticket.scene.SceneService;
import com.zennerix.adsprod.service.ticket.scene.SceneServiceFactory;
import com.zennerix.warcar.cache.Counter;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.cache.serialization.JSONSerialization;
import com.zennerix.warcar.id.IdGenerator;
import com.zennerix.warcar.integration.interceptor.Interceptor;
import com.zennerix.warcar.integration.interceptor.MutableInvocation;
import com.zennerix.warcar.integration.message.annotation.Messaging;
import com.zennerix.warcar.ip.IP;
import com.zennerix.warcar.utils.TypeHelper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.math.RandomUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;
import redis.clients.jedis.Pipeline;
import redis.clients.jedis.Response;

/**
 * Exposed as a REST controller. The two configuration classes are enabled here so that
 * buryPointConfiguration and adsProdConfiguration can be injected below.
 */
@RestController
@EnableConfigurationProperties({
    BuryPointConfiguration.class,
    AdsProdConfiguration.class
})
public class TicketServiceImpl implements TicketService {

    private static final Logger LOGGER = LoggerFactory.getLogger(TicketServiceImpl.class);

    // Cache reader for the ticket hashes. The coupon code also casts its getClientOriginal()
    // result to a JedisPool so it can borrow connections and pipeline several reads.
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;
    // Cache writer used for ticket status, group id, coupon received/used hashes and status-update
    // times.
    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;
    @Autowired
    @Qualifier("jedisCounter")
    private Counter counter;

    // Chain for normal tickets. It is also reused for coupon and inspire candidates, which set a
    // ChainType on the request model.
    @Autowired
    private TicketFilterInterceptorChain ticketFilterInterceptorChain;
    // Chain applied only to standby tickets, and only after every normal ticket has been filtered
    // out.
    @Autowired
    private TicketStandbysFilterInterceptorChain ticketStandbysFilterInterceptorChain;
    // Chain that runs over the selected ticket's asset list in doDecorate. The first asset left
    // afterwards becomes the offered asset.
    @Autowired
    private TicketDecoratorInterceptorChain ticketDecoratorInterceptorChain;
    @Autowired
    private TicketAssetsService ticketAssetsService;

    @Autowired
    private PositionService positionService;
    @Autowired
    private IpService ipService;
    @Autowired
    private AdsmanagerService adsmanagerService;
    @Autowired
    private OcpcService ocpcService;
    @Autowired
    private IdGenerator idGenerator;
    @Autowired
    private TicketFliterInformationService ticketFliterInformationService;
    @Autowired
    private TicketAwardService ticketAwardService;

    @Autowired
    private TicketCouponFliterInformationService ticketCouponFliterInformationService;

    @Autowired
    private BuryPointConfiguration buryPointConfiguration;
    @Autowired
    private AdsProdConfiguration adsProdConfiguration;

    @Autowired
    private TicketFilterLogger ticketFilterLogger;

    @Override
    public Ticket get(@RequestBody TicketRequest ticketRequest) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Request={}", ticketRequest);
        }

        String ip = ticketRequest.getIp();
        IP iprst = getIp(ip);
        TicketCache cache = getTicket(ticketRequest, iprst);
        if (null == cache) {
            return null;
        }
        // 根据选中的缓存广告重新获取完整的Ticket信息
        Ticket ticket = get(cache.getId());
        // The chosen cache entry can still lack a full record in the all-tickets hash, so this
        // lookup is checked separately.
        if (null == ticket) {
            return null;
        }
        // Both the ticket and its id are passed; doDecorate loads the assets by id and stores the
        // undecorated list on the ticket before the chain runs.
        TicketAssets assets = doDecorate(ticket, iprst, ticket.getId(), ticketRequest);
        if (null == assets) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Cannot fetch any assets for ticket: {}", ticket.getId());
            }
            return null;
        }
        ticket.setOfferAssets(assets);
        // The time is stamped only on a successful response, after assets are attached.
        ticket.setTime(new Date());
        return ticket;
    }

    // Returns the single TicketCache to serve, or null. The list from the scene service is the
    // working set; ADX binding, the filter chains and the platform check all remove entries from
    // it in place.
    private TicketCache getTicket(final TicketRequest ticketRequest, final IP iprst){

        String positionId = ticketRequest.getPosition();
        Position position = positionService.get(positionId);
        // 如果请求的广告位不合法，那么则定义一个全新的空白的广告位交给接下来的广告过滤链处理
        if (null == position) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("非法/无效的广告位: {}", positionId);
            }
            position = new Position(positionId);
        }

        Integer scene = ticketRequest.getScene();
        // The scene number on the request picks the strategy that supplies the candidates and
        // later chooses the best normal ticket.
        SceneService sceneService = SceneServiceFactory.getSceneService(scene);
        if (null == sceneService) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Unsupported scene type: {} or it's not register finished yet.");
            }
            return null;
        }
        // The list is modified below with removeIf and by the filter chains, so getTickets must
        // return a mutable list.
        List<TicketCache> tickets = sceneService.getTickets(ticketRequest);
        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }

        // ADX path: only tickets whose id appears in the bind set stored for this adxTicketId are
        // kept. For example, bind set {101, 102} and candidates {100, 101} leave just 101.
        if (null != ticketRequest.getAdxTicketId()) {

            List<BigInteger> bindIds = getAdxBindTicketList(ticketRequest);

            // A null or empty bind set means nothing is bound, so the request yields no ticket
            // instead of falling back to unbound tickets.
            if (CollectionUtils.isEmpty(bindIds)) {
                return null;
            }

            //去掉未绑定的广告
            tickets.removeIf(t -> Boolean.FALSE.booleanValue() == bindIds.contains(t.getId()));

            if (tickets.size() < 1) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("No binding ticket are available: adxTicketId={},bindTicketIds={}.",
                        ticketRequest.getAdxTicketId(), Arrays.toString(bindIds.toArray()));
                }
                return null;
            }
        }

        // Standbys are kept apart so they take no part in normal filtering and only compete when
        // no normal ticket survives.
        List<TicketCache> normals = Lists.newArrayList();
        List<TicketCache> standbys = Lists.newArrayList();
        for (TicketCache ticket : tickets) {
            if (ticket.isStandbysType()) {
                standbys.add(ticket);
            } else {
                normals.add(ticket);
            }
        }

        // 对广告进行过滤
        ticketFilterLogger.mark(ticketRequest, positionId, LoggerEnum.START.getValue(), normals);
        // The return value is ignored. The effect is that normals loses every ticket the chain
        // rejects, and the log marks record the list before and after.
        doFilter(ticketRequest, normals, position, iprst);
        ticketFilterLogger.mark(null, positionId, LoggerEnum.END.getValue(), normals);

        if (CollectionUtils.isEmpty(normals)) {
            // 如果普通广告都被过滤的干干净净，那么则来检查一下有没有后备广告
            if (CollectionUtils.isEmpty(standbys)) {
                return null;
            }
            // Standbys must first match the device platform; see removeStandbysIfNotEquals for the
            // 0/1 rule.
            int platform = ticketRequest.getPlatform();
            this.removeStandbysIfNotEquals(platform, standbys);
            if (CollectionUtils.isEmpty(standbys)) {
                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("No any standby ticket for the platform: {}", platform);
                }
                return null;
            }
            // Platform-matched standbys also pass through their own chain, which can empty the
            // list.
            doStandbysFilter(ticketRequest, standbys, position, iprst);
            if (CollectionUtils.isEmpty(standbys)) {
                return null;
            }
            // Uniform random pick. nextInt(n) needs n ≥ 1, which the emptiness check above
            // guarantees.
            TicketCache standby = standbys.get(RandomUtils.nextInt(standbys.size()));
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Returning the standby {}, Request params: {}", standby.getId(), ticketRequest);
            }
            return standby;
        }

        // 到此处来说明此广告被求无法继续过滤了，那么根据场景的不同，挑选出最佳者
        return sceneService.getBestOne(ticketRequest, normals);
    }

    // Reads the adx pack hash, where the field is the ADX ticket id as a string and the value is a
    // Set of bound ticket id strings. Blank entries are skipped, and a non-numeric entry makes the
    // BigInteger constructor throw NumberFormatException. Returns null when nothing is stored,
    // which the caller treats like an empty list.
    private List<BigInteger> getAdxBindTicketList(TicketRequest ticketRequest) {
        KeyGenerator keyGenerator = TicketKeyGenerator.Adx.getTicketPack();

        Set<String> bindTicketIds = fetcher.hfetch(keyGenerator,
            ticketRequest.getAdxTicketId().toString(), Set.class);

        if (CollectionUtils.isEmpty(bindTicketIds)) {
            LOGGER.warn("bindTicketIds is empty");
            return null;
        }

        List<BigInteger> bindIds = new ArrayList<>();
        for (String ticketId : bindTicketIds) {
            if (StringUtils.isBlank(ticketId)) {
                continue;
            }
            bindIds.add(new BigInteger(ticketId));
        }

        return bindIds;
    }

    /**
     * <p>会从参数传过来的备用列表中删除掉不匹配的平台；<br/>
     * 如果传过来的是苹果平台，则删除掉Android支持的；<br/>
     * 如果传过来的是Android平台，则删除掉不支持Android的；<br/>
     * <p>参数如果为null，则会抛出空指针异常
     * @param platform 用户平台 0: iOS; 1: Android
     * @param standbys 备用广告列表
     */
    private void removeStandbysIfNotEquals(final int platform, final List<TicketCache> standbys) {
        // Platform values other than 0 and 1 leave the list untouched. The two conditions exclude
        // each other, so Iterator.remove runs at most once per element; a second call would throw
        // IllegalStateException. Example: platform 1 with a standby that does not support OS 5
        // drops it, while the same standby survives for platform 0.
        Iterator<TicketCache> iterator = standbys.iterator();
        while (iterator.hasNext()) {
            TicketCache standby = iterator.next();
            if (platform == 0 && standby.isSupportedOs(5)/* Android */) {
                iterator.remove();
            }
            if (platform == 1 && !standby.isSupportedOs(5)/* Android */) {
                iterator.remove();
            }
        }
    }

    @Messaging(topicFieldNameOfConfiguration="view")
    public Ticket view(@RequestBody ViewRequest viewRequest) {

        BigInteger ticketId = viewRequest.getTicketId();
        Ticket ticket = get(ticketId);
        if (null == ticket) {
            return null;
        }
        ticket.setTime(new Date());
        return ticket;
    }

    @Messaging(topicFieldNameOfConfiguration="click")
    public Ticket click(@RequestBody ClickRequest clickRequest) {

        BigInteger ticketId = clickRequest.getTicketId();
        String position = clickRequest.getPosition();
        Ticket ticket = get(ticketId);
        if (null == ticket) {
            throw new IllegalTicketException("Ticket does not exists!");
        }
        ticket.setFloorPrice(ocpcService.getFloorPrice());
        // 此特定广告位的价格直接设置为0
        if (StringUtils.equals("fbca14bb5bb74d5a9b5fa165ad78a15a-20", position)) {
            ticket.setOfferPrice(0);
        } else {
            // This value stands unless the OCPC branch below overrides it.
            int offerPrice = getOfferPrice(position, ticket);
            ticket.setOfferPrice(offerPrice);
            // 如果是OCPC的广告，那么由OCPC服务重新出价
            if (!clickRequest.isValid() && ticket.isOcpc()) {
                // The OCPC request carries the ticket and position, so the re-bid can depend on
                // both; its result replaces the position price just set.
                int offer = ocpcService.offer(new OcpcRequest(ticket, position));
                ticket.setOfferPrice(offer);
            }
        }
        ticket.setTime(new Date());
        // A caller-supplied bill id is kept so a repeated click report keeps the same bill.
        ticket.setBillid(StringUtils.isNotBlank(clickRequest.getBillid()) ? clickRequest.getBillid() : idGenerator.next());
        return ticket;
    }

    // Looks up a per-ticket hash whose fields are position ids. Example: an entry with price 30
    // yields 30; no entry, or an entry with a null price, yields ticket.getPrice().intValue().
    // Long.intValue truncates values outside the int range.
    private int getOfferPrice(String position, Ticket ticket) {

        // 广告位分组配置的缓存键
        final KeyGenerator keyGenerator = TicketKeyGenerator.Filter.getPositionGroup(ticket.getId());
        // 获取该广告位的分组配置
        final PositionGroupRuleSo.Entry config = fetcher.hfetch(keyGenerator, position, PositionGroupRuleSo.Entry.class);
        // 广告位的点击出价（没有特别配置时和Ticket的价格保持一致）
        Long positionPrice = null;
        if (null != config) {
            positionPrice = config.getPrice();
        }
        return positionPrice == null ? ticket.getPrice().intValue() : positionPrice.intValue();
    }

    @Override
    public Ticket get(BigInteger ticketId) {
        // The all-tickets hash is keyed by the decimal string of the id; a null id becomes the
        // field "null" through String.valueOf.
        return fetcher.hfetch(TicketKeyGenerator.getAllTickets(), String.valueOf(ticketId), null, Ticket.class);
    }

    @Override
    public List<Ticket> getAllTickets() {
        return this.getAllTicketsForList();
    }

    /**
     * 更新广告持久化数据和缓存状态
     */
    public boolean updateTicketStatus(BigInteger ticketId, byte status, int reason, boolean syncAdsmanager) {
        //1：正常投放中
        Ticket ticket = get(ticketId);
        if (null == ticket) {
            throw new IllegalTicketException("Ticket " + ticketId + " does not exists!");
        }
        ticket.setStatus(status);
        ticket.setPauseReason(reason);
        ticket.setUpdateTime(new Date());

        updater.hupdate(TicketKeyGenerator.getAllTickets(), String.valueOf(ticketId), ticket);
        // Only status 1 tickets stay in the available hash, which is the hash getAvailableTicket
        // reads.
        if (status != 1) {
            updater.hremove(TicketKeyGenerator.getAvailableTickets(), String.valueOf(ticketId));
        } else {
            // The cache entry is rebuilt from the updated Ticket so both hashes carry the same
            // status.
            updater.hupdate(TicketKeyGenerator.getAvailableTickets(), String.valueOf(ticketId), TicketConvert.convert2TicketCache(ticket));
        }

        if (syncAdsmanager) {
            boolean isSuccess = adsmanagerService.updateAdTicket(ticketId, status, reason);
            if (!isSuccess && LOGGER.isWarnEnabled()) {
                LOGGER.warn("Ticket status was updated to adsmanager fail! ticketid={}, status={}, reason={}", ticketId, status, reason);
            }

            return isSuccess;
        }

        return true;
    }

    /**
     * 更新广告持久化数据和缓存状态
     */
    @Override
    public boolean updateTicketStatus(BigInteger ticketId, byte status, int reason) {

        // The three-argument form always syncs to adsmanager.
        return updateTicketStatus(ticketId, status, reason, true);
    }

    // Updates the group id in both the full-ticket hash and the available hash, each only if an
    // entry exists there. A null ticketId does nothing, and a ticket absent from both hashes
    // causes no write.
    public void updateTicketGroupId(BigInteger ticketId, Long groupId) {
        if (null == ticketId) {
            return;
        }
        Ticket ticket = fetcher.hfetch(TicketKeyGenerator.getAllTickets(), String.valueOf(ticketId), Ticket.class);
        if (null != ticket) {
            ticket.setGroupId(groupId);
            updater.hupdate(TicketKeyGenerator.getAllTickets(), String.valueOf(ticketId), ticket);
        }

        TicketCache ticketCache = fetcher.hfetch(TicketKeyGenerator.getAvailableTickets(),
            String.valueOf(ticketId), TicketCache.class);
        if (null != ticketCache) {
            ticketCache.setGroupId(groupId);
            updater.hupdate(TicketKeyGenerator.getAvailableTickets(),
                String.valueOf(ticketId), ticketCache);
        }
    }


    // Builds the TicketRequest from the award request, forces the DIRECT scene and sets
    // direct=true, which the filter model then carries. Unlike get, the ticket comes back without
    // decoration or offerAssets and without a time stamp.
    public Ticket getDirectTicket(@RequestBody AwardDto request) {
        String ip = request.getIpaddress();
        IP iprst = getIp(ip);

        TicketRequest ticketRequest = ticketAwardService.getTicketRequest(request);
        //指定直投
        ticketRequest.setScene(Scene.DIRECT);
        //是否传入创意
        ticketRequest.setNeedMaterials(request.isNeedMaterials());
        // doFilter copies this flag into FilterRequestModel.setDirect, so direct requests reach
        // the filter chain marked as such.
        ticketRequest.setDirect(true);

        TicketCache cache = getTicket(ticketRequest, iprst);
        if (null == cache) {
            return null;
        }

        Ticket ticket = get(cache.getId());
        if (null == ticket) {
            return null;
        }
        return ticket;
    }

    @Override
    public TicketCache getAvailableTicket(BigInteger ticketId) {
        // Reads the available-tickets hash, which updateTicketStatus fills only for status 1
        // tickets.
        return fetcher.hfetch(TicketKeyGenerator.getAvailableTickets(), String.valueOf(ticketId), TicketCache.class);
    }

    @Override
    public List<BigInteger> getTicketIdsByAdvertiserId(BigInteger advertiserId) {
        // 缓存中该广告主的全部ticket
        List<BigInteger> ticketIds = Lists.newArrayList();
        for (Map.Entry<BigInteger, Ticket> entry : getAllTicketsForMap().entrySet()) {
            if (advertiserId.equals(entry.getValue().getAdvertiser())) {
                ticketIds.add(entry.getKey());
            }
        }
        return ticketIds;
    }

    @Override
    public List<RightsTicket> getTicketRights(@RequestBody AwardDto awardDto) {
        // 广告位（含媒体）配置的权益
        List<TicketRights> rights = fetcher.hfetchList(TicketKeyGenerator.getTicketRights(), awardDto.getPositionId(), TicketRights.class);
        return null == rights ? Lists.newArrayList() : Lists.newArrayList(rights);
    }

    @Override
    public void updatingTimeIfNecessary(BigInteger ticketId, Byte lastStatus, Byte updateStatus) {
        // 状态未变化时不记录
        if (Objects.equals(lastStatus, updateStatus)) {
            return;
        }
        updater.hupdate(TicketKeyGenerator.hashTicketStatusUpdateTime(), String.valueOf(ticketId), System.currentTimeMillis());
    }

    // Normal tickets use the main filter chain, with no ChainType set on the model.
    private FilterRequestModel doFilter(final TicketRequest ticketRequest, final List<TicketCache> normals, final Position position, final IP iprst) {

        return doFilter(ticketFilterInterceptorChain, ticketRequest, normals, position, iprst);
    }

    // Same model building as doFilter, but with the standby chain.
    private FilterRequestModel doStandbysFilter(final TicketRequest ticketRequest,
                                                final List<TicketCache> standbys,
                                                final Position position,
                                                final IP iprst) {

        return doFilter(ticketStandbysFilterInterceptorChain, ticketRequest, standbys, position, iprst);
    }

    // Copies the request fields into a FilterRequestModel that holds the caller's list itself. The
    // chain shrinks that list, and the caller reads the result from its own reference. The
    // surviving list, together with the model and position, is then handed to the
    // filter-information service.
    private FilterRequestModel doFilter(final Interceptor chain,
                                        final TicketRequest ticketRequest,
                                        final List<TicketCache> normals,
                                        final Position position,
                                        final IP iprst) {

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
        requestModel.setDirect(ticketRequest.isDirect());

        // The size is captured before the chain runs because the chain shrinks normals; the debug
        // log compares the two counts.
        final int size = normals.size();

        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(requestModel);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("开始对广告券进行规则过滤，共 {} 张。", normals.size());
        }

        chain.intercept(invocation);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("广告券过滤完成，一共 {} 张，过滤后 {} 张。", size, normals.size());
        }
        TicketFliterInformationInfo ticketFliterInformationInfo = new TicketFliterInformationInfo(requestModel, position, normals);
        ticketFliterInformationService.getTicketFliterInformation(ticketFliterInformationInfo);

        return requestModel;
    }

    // Loads every configured asset for the ticket. No assets means null, and get then reports no
    // offer. The decorator chain may remove entries from this list, and the first one left is
    // returned as the offered asset.
    private TicketAssets doDecorate(Ticket ticket, IP iprst, BigInteger ticketId, TicketRequest ticketRequest) {

        // 查看此广告所有配置的资源列表
        List<TicketAssets> assets = ticketAssetsService.get(ticketId);
        if (CollectionUtils.isEmpty(assets)) {
            return null;
        }
        // The ticket gets the list before the chain runs, so decorators can see all assets through
        // the ticket as well as through the model.
        ticket.setAssets(assets);

        DecoratorRequestModel decoratorRequestModel = new DecoratorRequestModel();
        decoratorRequestModel.setIprst(iprst);
        decoratorRequestModel.setAssets(assets);
        decoratorRequestModel.setTicket(ticket);
        decoratorRequestModel.setTicketRequest(ticketRequest);
        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(decoratorRequestModel);

        ticketDecoratorInterceptorChain.intercept(invocation);
        // The decorator chain can remove every asset, which has the same outcome as having none
        // configured.
        if (CollectionUtils.isEmpty(assets)) {
            return null;
        }
        return assets.get(0);
    }

    private IP getIp(String ip) {

        // The parsed IP is computed once per request and passed to filters and decorators as
        // iprst.
        return ipService.analyze(ip);
    }


    private List<Ticket> getAllTicketsForList(){
        return Lists.newArrayList(getAllTicketsForMap().values());
    }

    // Converts the hash's string fields to BigInteger keys with TypeHelper. An empty or missing
    // hash gives a new empty HashMap, so callers can iterate without a null check.
    private Map<BigInteger, Ticket> getAllTicketsForMap() {

        Map<String, Ticket> hfetchall = fetcher.hfetchall(TicketKeyGenerator.getAllTickets(), null, Ticket.class);
        if(MapUtils.isEmpty(hfetchall)){
            return Maps.newHashMap();
        }

        Map<BigInteger, Ticket> result = Maps.newHashMap();
        Set<Map.Entry<String, Ticket>> entries = hfetchall.entrySet();
        for (Map.Entry<String, Ticket> entry : entries) {
            Ticket value = entry.getValue();
            result.put(TypeHelper.castToBigInteger(entry.getKey()), value);
        }
        return result;
    }

    // Returns at most 5 coupons. For each filtered and sorted candidate, a code is obtained
    // according to its use type: single, multiple, limited time or limited number. Unknown use
    // types leave the code null and the candidate is skipped. A candidate is also skipped when its
    // full Ticket is missing or when fillRetCoupons finds no icon or creative asset. Returns null,
    // not an empty list, when no candidate survives filtering.
    public List<TicketCoupon> getCoupon(@RequestBody TicketCouponRequest request) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Request={}", request);
        }

        String ip = request.getIpaddress();
        IP iprst = getIp(ip);

        List<TicketCache> cacheList = getTicketCoupon(request, iprst);
        if (CollectionUtils.isEmpty(cacheList)) {
            return null;
        }
        List<TicketCoupon> retCoupons =  new ArrayList<>();
        // A raw pool is used because the single, multiple and limited-number helpers pipeline
        // several hash reads into one round trip on a borrowed Jedis.
        JedisPool jedisPool = (JedisPool) fetcher.getClientOriginal();
        JSONSerialization serialization = new JSONSerialization();
        Date now = new Date();
        // Reset for each candidate so a previous candidate's code is not reused when no branch
        // matches.
        String coupon_code = null;
        List<String> bury_point_urls = new ArrayList<>();
        Map<BigInteger, List<String>> bury_point_url_map = buryPointConfiguration.getBury_point_url_map();
        for (TicketCache cache: cacheList) {
            // The cap is checked before each candidate, and fillRetCoupons may decline to add one,
            // so more than 5 candidates can be processed to fill 5 results.
            if (5 == retCoupons.size()) {
                break;
            }
            TicketCouponsInfo info = cache.getTicketCouponsInfo();
            coupon_code = null;
            Date codeStartTime = null;
            Date codeEndTime = null;
            if (TicketCouponsInfo.AdCouponsUseType.USETYPE_SINGLE.getType() == info.getUseType()) {
                coupon_code = getSingleCouponCode(jedisPool, now, request, serialization, cache.getId(), info);
            } else if (TicketCouponsInfo.AdCouponsUseType.USETYPE_MULTIPLE.getType() == info.getUseType()) {
                coupon_code = getMultipleCouponCode(jedisPool, now, request, serialization, cache.getId(), info);
            } else if (TicketCouponsInfo.AdCouponsUseType.USETYPE_LIMITED_TIME.getType() == info.getUseType()) {
                // Only the limited-time type has a code window, which fillRetCoupons intersects
                // with the ticket's validity dates.
                coupon_code = getLimitedTimeCouponCode(jedisPool, now, request, serialization, cache.getId(), info);
                codeStartTime = info.getCodeStartTime();
                codeEndTime = info.getCodeEndTime();
            } else if (TicketCouponsInfo.AdCouponsUseType.USETYPE_LIMITED_NUM.getType() == info.getUseType()) {
                coupon_code = getLimitedNumCouponCode(jedisPool, now, request, serialization, cache.getId(), info);
            }

            if (coupon_code == null) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug("No coupon code ticket_id={},use_type={}", cache.getId(), info.getUseType());
                }
                continue;
            }
            Ticket ticket = get(cache.getId());
            if (null == ticket) {
                continue;
            }
            // Tracking URLs are configured per ticket id; a ticket without an entry gets null.
            bury_point_urls = bury_point_url_map.get(cache.getId());
            fillRetCoupons(retCoupons, cache, info, coupon_code, bury_point_urls, codeStartTime, codeEndTime, ticket);
        }

        return retCoupons;
    }

    // The validity window is the intersection of the ticket's dates and the code's window: the
    // later start and the earlier end. Example: ticket valid on days 1–31 and code window days
    // 10–20 give days 10–20. If the ticket has no start or end, the code's value is used. Assets
    // of type 0 are icons and type 1 are creatives; other types are ignored. Without at least one
    // of each, nothing is added; otherwise one of each is chosen at random.
    private void fillRetCoupons(List<TicketCoupon> retCoupons, TicketCache cache, TicketCouponsInfo info, String coupon_code, List<String> bury_point_urls, Date codeStartTime, Date codeEndTime, Ticket ticket) {
        TicketCoupon ticketCoupon = new TicketCoupon();
        ticketCoupon.setId(cache.getId());
        ticketCoupon.setName(ticket.getName());
        ticketCoupon.setBury_point_urls(bury_point_urls);
        ticketCoupon.setValidStartDate(ticket.getValidStartDate());
        ticketCoupon.setValidEndDate(ticket.getValidEndDate());
        if (null != codeStartTime) {
            if (null != ticketCoupon.getValidStartDate()) {
                if (codeStartTime.compareTo(ticketCoupon.getValidStartDate()) > 0) {
                    ticketCoupon.setValidStartDate(codeStartTime);
                }
            } else {
                ticketCoupon.setValidStartDate(codeStartTime);
            }
        }
        if (null != codeEndTime) {
            if (null != ticketCoupon.getValidEndDate()) {
                if (codeEndTime.compareTo(ticketCoupon.getValidEndDate()) < 0) {
                    ticketCoupon.setValidEndDate(codeEndTime);
                }
            } else {
                ticketCoupon.setValidEndDate(codeEndTime);
            }
        }
        ticketCoupon.setUrl(ticket.getUrl());
        ticketCoupon.setPackage_name(info.getPackageName());
        ticketCoupon.setUse_type((int)info.getUseType());
        ticketCoupon.setCoupons_code(coupon_code);
        ticketCoupon.setCoupons_content(info.getContent());
        ticketCoupon.setCoupons_intro(info.getIntro());

        List<TicketAssetsCoupons> ticketAssetsCoupons = cache.getTicketAssetsCoupons();
        List<TicketAssetsCoupons> iconAssetsCoupons = new ArrayList<>();
        List<TicketAssetsCoupons> creativeAssetsCoupons = new ArrayList<>();
        for (TicketAssetsCoupons assets: ticketAssetsCoupons) {
            if (0 == assets.getType()) {
                iconAssetsCoupons.add(assets);
            } else if (1 == assets.getType()) {
                creativeAssetsCoupons.add(assets);
            }
        }
        if (iconAssetsCoupons.size() < 1 || creativeAssetsCoupons.size() < 1) {
            return;
        }
        TicketAssetsCoupons iconAssets = iconAssetsCoupons.get(RandomUtils.nextInt(iconAssetsCoupons.size()));
        TicketAssetsCoupons creativeAssets = creativeAssetsCoupons.get(RandomUtils.nextInt(creativeAssetsCoupons.size()));
        ticketCoupon.setIcon_id(iconAssets.getId());
        ticketCoupon.setIcon_img(iconAssets.getImage());
        ticketCoupon.setCreative_id(creativeAssets.getId());
        ticketCoupon.setCreative_top_img(creativeAssets.getImage());
        ticketCoupon.setCreative_bottom_img(creativeAssets.getImage2());

        retCoupons.add(ticketCoupon);
    }

    // Checks in this order: an existing temporary lock for the device returns the locked code, a
    // received code is returned again, and a device that has already used a code gets null. Only
    // then is a new code taken from stock. The three hash reads go in one pipeline, and their
    // Response values are read only after syncAndReturnAll. Closing the Jedis in finally returns
    // it to the pool.
    private String getSingleCouponCode(JedisPool jedisPool, Date now, TicketCouponRequest request, JSONSerialization serialization, BigInteger ticket_id, TicketCouponsInfo info) {
        String lockKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.TEMP_LOCK.getStatus()).generateKey();
        String receivedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus()).generateKey();
        String usedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus()).generateKey();
        String imei = request.getImei();
        Jedis jedis = null;
        Response<String> lockRS = null;
        Response<String> receivedRS = null;
        Response<String> usedRS = null;
        try{
            jedis = jedisPool.getResource();
            Pipeline pipeline = jedis.pipelined();
            lockRS = pipeline.hget(lockKey, imei);
            receivedRS = pipeline.hget(receivedKey, imei);
            usedRS = pipeline.hget(usedKey, imei);
            // Response.get is valid only after the pipeline has been synced, so the reads below
            // must follow this call.
            pipeline.syncAndReturnAll();
            TicketCouponLock lockInfo = null;
            if (null != lockRS.get()) {
                lockInfo = serialization.deserialize(lockRS.get(), TicketCouponLock.class);
            }
            String received_code = receivedRS.get();
            String used_code = usedRS.get();
            if (lockInfo != null) {
                return lockInfo.getCoupons_code();
            } else {
                // A blank received value counts as absent and falls through to the used check.
                if (StringUtils.isNotBlank(received_code)) {
                    return received_code;
                } else {
                    if (StringUtils.isNotBlank(used_code)) {
                        return null;
                    } else {
                        return deliverStockCode(now, ticket_id, lockKey, imei, jedis, serialization);
                    }
                }
            }
        }finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    // Same as the single type but without the used check. For this type, useCoupon keys the used
    // hash by code rather than by device, so a device can be given another code after using one.
    private String getMultipleCouponCode(JedisPool jedisPool, Date now, TicketCouponRequest request, JSONSerialization serialization, BigInteger ticket_id, TicketCouponsInfo info) {
        String lockKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.TEMP_LOCK.getStatus()).generateKey();
        String receivedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus()).generateKey();
        String imei = request.getImei();
        Jedis jedis = null;
        Response<String> lockRS = null;
        Response<String> receivedRS = null;
        try{
            jedis = jedisPool.getResource();
            Pipeline pipeline = jedis.pipelined();
            lockRS = pipeline.hget(lockKey, imei);
            receivedRS = pipeline.hget(receivedKey, imei);
            pipeline.syncAndReturnAll();
            TicketCouponLock lockInfo = null;
            if (null != lockRS.get()) {
                lockInfo = serialization.deserialize(lockRS.get(), TicketCouponLock.class);
            }
            String received_code = receivedRS.get();
            if (lockInfo != null) {
                return lockInfo.getCoupons_code();
            } else {
                if (StringUtils.isNotBlank(received_code)) {
                    return received_code;
                } else {
                    return deliverStockCode(now, ticket_id, lockKey, imei, jedis, serialization);
                }
            }
        }finally {
            if (null != jedis) {
                jedis.close();
            }
        }
    }

    // SPOP takes a random code out of the unused set, then HSETNX tries to lock it for this
    // device. Example: two concurrent requests from one device pop codes A and B; the first HSETNX
    // stores A, and the second gets 0, puts B back and returns A. An empty stock returns null. The
    // lock value is the serialized code with the current time.
    private String deliverStockCode(Date now, BigInteger ticket_id, String lockKey, String imei, Jedis jedis, JSONSerialization serialization) {
        String unusedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_UNUSED.getStatus()).generateKey();
        String stock_code = jedis.spop(unusedKey);
        if (stock_code != null) {
            TicketCouponLock lockInfo = new TicketCouponLock();
            lockInfo.setCoupons_code(stock_code);
            lockInfo.setLock_time(now);
            // Another request of this device locked a code first: this code goes back to stock and
            // the locked one is given.
            if (0 == jedis.hsetnx(lockKey, imei, serialization.serialize(lockInfo))) {
                jedis.sadd(unusedKey, stock_code);
                // The lock is read back so the caller receives the code actually held for the
                // device; a missing value yields null.
                TicketCouponLock locked = serialization.deserialize(jedis.hget(lockKey, imei), TicketCouponLock.class);
                return null == locked ? null : locked.getCoupons_code();
            }
            return stock_code;
        }
        return null;
    }

    // All devices share the single configured code. It is offered only inside the code window,
    // with both bounds inclusive: a null start or end is open, now before the start gives null,
    // and an end before now gives null. A device that already appears in the used hash gets null.
    private String getLimitedTimeCouponCode(JedisPool jedisPool, Date now, TicketCouponRequest request, JSONSerialization serialization, BigInteger ticket_id, TicketCouponsInfo info) {
        if (null != info.getCodeStartTime() && now.compareTo(info.getCodeStartTime()) <= -1) {
            return null;
        }
        if (null != info.getCodeEndTime() && info.getCodeEndTime().compareTo(now) <= -1) {
            return null;
        }
        KeyGenerator usedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus());
        String imei = request.getImei();
        String used_code = fetcher.hfetch(usedKey, imei, String.class);
        if (StringUtils.isNotBlank(used_code)) {
            return null;
        } else {
            return info.getCode();
        }
    }

    // All devices share one configured code, capped by the total count in the received and used
    // hashes. Example: limit 100 with 60 received and 40 used gives 100, which is not below 100,
    // so null. A device that has already used the code gets null. The counts are read after the
    // connection is closed, which is possible because the pipeline was synced inside the try.
    private String getLimitedNumCouponCode(JedisPool jedisPool, Date now, TicketCouponRequest request, JSONSerialization serialization, BigInteger ticket_id, TicketCouponsInfo info) {
        String receivedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus()).generateKey();
        String usedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus()).generateKey();
        String imei = request.getImei();
        Jedis jedis = null;
        Response<Long> receivedCountRS = null;
        Response<Long> usedCountRS = null;
        Response<String> usedRS = null;
        try {
            jedis = jedisPool.getResource();
            Pipeline pipeline = jedis.pipelined();
            receivedCountRS = pipeline.hlen(receivedKey);
            usedCountRS = pipeline.hlen(usedKey);
            usedRS = pipeline.hget(usedKey, imei);
            pipeline.syncAndReturnAll();
        }finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        // HLEN of a missing hash is 0; the null check also covers a null Response value.
        long received_count = receivedCountRS.get() == null ? 0 : receivedCountRS.get();
        long used_count = usedCountRS.get() == null ? 0 : usedCountRS.get();
        String used_code = usedRS.get();
        if (StringUtils.isNotBlank(used_code)) {
            return null;
        }
        if ((received_count + used_count) < info.getCodeLimitNum()) {
            return info.getCode();
        } else {
            return null;
        }
    }

    // Unlike getTicket, an unknown position returns null here instead of being replaced by a blank
    // one. Candidates come from the COUPON scene using an empty TicketRequest, pass the main chain
    // in COUPON mode, and are then sorted by the scene service with the coupon request.
    private List<TicketCache> getTicketCoupon(TicketCouponRequest request, IP iprst){

        String positionId = request.getPosition();
        Position position = positionService.get(positionId);
        if (null == position) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("非法/无效的广告位: {}", positionId);
            }
            return null;
        }

        SceneService sceneService = SceneServiceFactory.getSceneService(Scene.COUPON);
        if (null == sceneService) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Unsupported scene type: {} or it's not register finished yet.");
            }
            return null;
        }
        TicketRequest ticketRequest = new TicketRequest();
        List<TicketCache> tickets = sceneService.getTickets(ticketRequest);
        if (CollectionUtils.isEmpty(tickets)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("没有可用的广告券", positionId);
            }
            return null;
        }
        // The chain prunes tickets in place, which is why the emptiness check right after reads
        // the same list.
        doFilterCoupon(ticketFilterInterceptorChain, request, tickets, position, iprst);
        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }

        return sceneService.sortTickets(request, tickets);
    }

    // Same model building as doFilter, but the IP comes from ipaddress, direct is false, the chain
    // type is COUPON, and the results go to the coupon filter-information service.
    private FilterRequestModel doFilterCoupon(final Interceptor chain, final TicketCouponRequest request, final List<TicketCache> tickets, final Position position, final IP iprst) {
        FilterRequestModel requestModel = new FilterRequestModel();
        requestModel.setTickets(tickets);
        requestModel.setUid(request.getUid());
        requestModel.setImei(request.getImei());
        requestModel.setPlatform(request.getPlatform());
        requestModel.setOs(request.getOs());
        requestModel.setIp(request.getIpaddress());
        requestModel.setApp(request.getApp());
        requestModel.setIprst(iprst);
        requestModel.setPosition(position);
        requestModel.setDirect(Boolean.FALSE);
        requestModel.setChainType(FilterRequestModel.ChainType.COUPON);

        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(requestModel);

        final int size = tickets.size();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("开始对广告券进行规则过滤，共 {} 张。", tickets.size());
        }

        chain.intercept(invocation);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("广告券过滤完成，一共 {} 张，过滤后 {} 张。", size, tickets.size());
        }
        TicketFliterInformationInfo ticketFliterInformationInfo = new TicketFliterInformationInfo(requestModel, position, tickets);
        ticketCouponFliterInformationService.getTicketFliterInformation(ticketFliterInformationInfo);

        return requestModel;
    }

    // Marks a code as received by the device. For the multiple type the code itself must not be in
    // the used hash, which is keyed by code for that type; for other types the device must not be
    // in it. In both cases the device must not already hold a received code. The temporary lock is
    // removed only for the single and multiple types, which are the only types that create one. An
    // adsmanager sync failure is logged, but the result is still TRUE because the cache write has
    // already happened.
    public Boolean bindCoupon(@RequestBody BindCouponRequest request){
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("request: {}", request);
        }

        BigInteger ticket_id = request.getTicket_id();
        String position_id = request.getPosition_id();
        Integer use_type = request.getUse_type();
        String imei = request.getImei();
        String coupons_code = request.getCoupons_code();
        boolean is_sure = Boolean.FALSE;
        boolean is_del_lock = Boolean.FALSE;
        KeyGenerator usedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus());
        if (TicketCouponsInfo.AdCouponsUseType.USETYPE_MULTIPLE.getType() == use_type) {
            // For the multiple type, useCoupon stores used codes as code → device, so the lookup
            // here is by code.
            is_sure = null == fetcher.hfetch(usedKey, coupons_code, String.class);
            is_del_lock = Boolean.TRUE;
        } else {
            is_sure = null == fetcher.hfetch(usedKey, imei, String.class);
            if (TicketCouponsInfo.AdCouponsUseType.USETYPE_SINGLE.getType() == use_type) {
                is_del_lock = Boolean.TRUE;
            }
        }
        // A device can hold at most one received code per ticket, whatever the use type.
        if (is_sure) {
            KeyGenerator receivedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus());
            is_sure = null == fetcher.hfetch(receivedKey, imei, String.class);
        }
        if (Boolean.FALSE.booleanValue() == is_sure) {
            return Boolean.FALSE;
        }
        short status_received = TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus();
        updater.hupdate(TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, status_received), imei, coupons_code);
        if (is_del_lock) {
            updater.hremove(TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.TEMP_LOCK.getStatus()), imei);
        }

        // The bind time is reported as the first-show time; the use time stays null until
        // useCoupon.
        Long firstShowTime = new Date().getTime();
        Long useTime = null;
        boolean isSuccess = adsmanagerService.updateTicketCouponsCode(ticket_id, status_received, firstShowTime, useTime, position_id, imei, coupons_code);
        if (!isSuccess && LOGGER.isWarnEnabled()) {
            LOGGER.warn("Coupon code status was updated to adsmanager fail! ticketid={}, status={}, firstShowTime={}, useTime={}, usePositionId={}, bindDeviceNo={}, couponsCode={}", ticket_id, status_received, firstShowTime, useTime, position_id, imei, coupons_code);
        }

        return Boolean.TRUE;
    }

    // Moves a code from received to used when the submitted code matches the device's bound code,
    // ignoring case. The used hash layout depends on the type: multiple stores code → device, and
    // the others store device → code, which is how bindCoupon and checkCoupon read it. Example:
    // device D bound to "AB12" and submitting "ab12" succeeds. Returns FALSE when nothing is bound
    // or the codes differ; an adsmanager sync failure is only logged.
    public Boolean useCoupon(@RequestBody BindCouponRequest request) {
        BigInteger ticket_id = request.getTicket_id();
        String position_id = request.getPosition_id();
        Integer use_type = request.getUse_type();
        String imei = request.getImei();
        String coupons_code = request.getCoupons_code();
        KeyGenerator receivedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, TicketCouponsCode.AdCouponsStatus.STATUS_RECEIVED.getStatus());
        String bind_code = fetcher.hfetch(receivedKey, imei, String.class);
        if (bind_code != null && coupons_code.equalsIgnoreCase(bind_code)) {
            updater.hremove(receivedKey, imei);
            Short usedStatus = TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus();
            KeyGenerator usedKey = TicketKeyGenerator.Coupon.getCouponInfo(ticket_id, usedStatus);
            if(TicketCouponsInfo.AdCouponsUseType.USETYPE_MULTIPLE.getType() == use_type){
                updater.hupdate(usedKey, coupons_code, imei);
            } else {
                updater.hupdate(usedKey, imei, coupons_code);
            }

            Long firstShowTime = null;
            Long useTime = new Date().getTime();
            boolean isSuccess = adsmanagerService.updateTicketCouponsCode(ticket_id, usedStatus, firstShowTime, useTime, position_id, imei, coupons_code);
            if (!isSuccess && LOGGER.isWarnEnabled()) {
                LOGGER.warn("Coupon code status was updated to adsmanager fail! ticketid={}, status={}, firstShowTime={}, useTime={}, usePositionId={}, bindDeviceNo={}, couponsCode={}", ticket_id, usedStatus, firstShowTime, useTime, position_id, imei, coupons_code);
            }

            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    // Returns the subset of the submitted coupons that are already used. Non-multiple coupons are
    // looked up by device under their ticket's used hash. Multiple coupons are looked up by code,
    // and their map key joins the hash key, "#" and the code so that several codes of one ticket
    // stay distinct. Two non-multiple entries for the same ticket share one key, so the later one
    // replaces the earlier one. An empty input returns an empty list.
    public List<CheckCoupon> checkCoupon(@RequestBody CheckCouponRequest request) {
        // 单次领取的多张广告券使用时，key加的间隔符
        String multipleSplit = "#";
        List<CheckCoupon> retCoupons =  new ArrayList<>();
        JedisPool jedisPool = (JedisPool) fetcher.getClientOriginal();
        String imei = request.getImei();
        List<CheckCoupon> checkCoupons = request.getCheckCoupons();
        if (CollectionUtils.isEmpty(checkCoupons)) {
            return retCoupons;
        }
        Map<String, CheckCoupon> singleCouponMap = new HashMap<>();
        Map<String, CheckCoupon> multipleCouponMap = new HashMap<>();
        Map<String, String> multipleCouponKeyMap = new HashMap<>();
        for (CheckCoupon checkCoupon: checkCoupons) {
            String key = TicketKeyGenerator.Coupon.getCouponInfo(checkCoupon.getTicket_id(), TicketCouponsCode.AdCouponsStatus.STATUS_USED.getStatus()).generateKey();
            if (TicketCouponsInfo.AdCouponsUseType.USETYPE_MULTIPLE.getType() == checkCoupon.getUse_type()) {
                String keyPlus = StringUtils.join(new String[]{key, multipleSplit, checkCoupon.getCoupons_code()});
                multipleCouponMap.put(keyPlus, checkCoupon);
                multipleCouponKeyMap.put(keyPlus, key);
            } else {
                singleCouponMap.put(key, checkCoupon);
            }
        }
        fillUsedCouponCodeList(jedisPool, singleCouponMap, multipleCouponMap, retCoupons, imei, multipleCouponKeyMap);
        return retCoupons;
    }

    // All lookups go into one pipeline. Results are added in HashMap iteration order, so the
    // output order is not tied to the request order. Single results are added before multiple
    // ones.
    private void fillUsedCouponCodeList(JedisPool jedisPool, Map<String, CheckCoupon> singleCouponMap, Map<String, CheckCoupon> multipleCouponMap, List<CheckCoupon> retCoupons, String imei, Map<String, String> multipleCouponKeyMap) {
        Set<String> singleKeys = singleCouponMap.keySet();
        Set<String> multipleKeyPluss = multipleCouponKeyMap.keySet();
        Jedis jedis = null;
        Map<String, Response<String>> singleCouponCodeMap = new HashMap<>();
        Map<String, Response<String>> multipleImeiMap = new HashMap<>();
        try {
            jedis = jedisPool.getResource();
            Pipeline pipeline = jedis.pipelined();
            for(String key : singleKeys){
                singleCouponCodeMap.put(key, pipeline.hget(key, imei));
            }
            for(String keyPlus : multipleKeyPluss){
                String key = multipleCouponKeyMap.get(keyPlus);
                CheckCoupon checkCoupon = multipleCouponMap.get(keyPlus);
                // The real hash key is read from multipleCouponKeyMap because keyPlus carries the
                // "#code" suffix.
                multipleImeiMap.put(keyPlus, pipeline.hget(key, checkCoupon.getCoupons_code()));
            }
            pipeline.syncAndReturnAll();
        } finally {
            if (null != jedis) {
                jedis.close();
            }
        }
        Set<String> keys = singleCouponCodeMap.keySet();
        for (String key: keys) {
            Response<String> singleCouponCode = singleCouponCodeMap.get(key);
            // Any stored value counts as used; the value itself is not compared.
            if (null != singleCouponCode.get()) {
                CheckCoupon checkCoupon = singleCouponMap.get(key);
                retCoupons.add(checkCoupon);
            }
        }
        Set<String> keyPluss = multipleImeiMap.keySet();
        for (String keyPlus: keyPluss) {
            Response<String> multipleImei = multipleImeiMap.get(keyPlus);
            if (null != multipleImei.get()){
                CheckCoupon checkCoupon = multipleCouponMap.get(keyPlus);
                retCoupons.add(checkCoupon);
            }
        }
    }

    // Picks an incentive-video ticket for the request's position and fills the response from the
    // cache entry's video settings and one random creative. Returns null when no ticket qualifies
    // or the full Ticket is missing.
    public TicketInspire getInspire(@RequestBody TicketInspireRequest request) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Request={}", request);
        }

        String ip = request.getIpaddress();
        IP iprst = getIp(ip);
        TicketCache cache = getTicketInspire(request, iprst);
        if (null == cache) {
            return null;
        }
        Ticket ticket = get(cache.getId());
        if (null == ticket) {
            return null;
        }
        TicketInspire resp = new TicketInspire();
        fillRetInspire(resp, ticket, cache.getTicketInspireVideo(), cache.getTicketInspireVideoCreatives());

        return resp;
    }

    // The creative list must be non-empty, since nextInt(0) throws IllegalArgumentException. The
    // end page is built only when the flag is non-null and non-zero. Its pictures are split on
    // commas, and an empty string leaves asset_urls unset.
    private void fillRetInspire(TicketInspire resp, Ticket ticket, TicketInspireVideo ticketInspireVideo, List<TicketInspireVideoCreative> creatives) {
        TicketInspireVideoCreative creative = creatives.get(RandomUtils.nextInt(creatives.size()));

        resp.setId(ticket.getId());
        resp.setUrl(ticket.getUrl());
        resp.setPage_type(ticketInspireVideo.getPageType());
        resp.setPackage_name(ticketInspireVideo.getPackageName());
        resp.setVideo_url(creative.getVideoUrl());
        resp.setCover_url(creative.getCoverUrl());
        resp.setTitle(creative.getTitle());
        resp.setSubtitle(creative.getSubtitle());
        resp.setIcon_url(creative.getIconUrl());
        resp.setBtn_url(creative.getButtonUrl());

        if (creative.getEndPageFlag() == null || creative.getEndPageFlag() == 0) {
            return;
        }

        TicketInspireOverPage overPage = new TicketInspireOverPage();
        resp.setOverPage(overPage);

        if (StringUtils.isNotEmpty(creative.getEndPagePictures())) {
            overPage.setAsset_urls(Arrays.asList(creative.getEndPagePictures().split(",")));
        }
        overPage.setBtn_url(creative.getEndPageButtonUrl());
    }

    // Adapts the API request to a TicketInspireRequest. The app parses through NumberUtils.toInt,
    // so non-numeric input becomes 0. A non-blank IMEI is used as both uid and imei, otherwise the
    // IDFA is. Selection then follows the same path as getInspire.
    public TicketInspireApi getInspireVideo(@RequestBody TicketInspireApiRequest apiRequest) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Request={}", apiRequest);
        }

        TicketInspireRequest request = new TicketInspireRequest();
        request.setApp(NumberUtils.toInt(apiRequest.getApp()));
        TicketInspireApiRequest.DeviceInfo device = apiRequest.getDevice();
        if (StringUtils.isNotBlank(device.getImei())) {
            request.setUid(device.getImei());
            request.setImei(device.getImei());
        } else {
            request.setUid(device.getIdfa());
            request.setImei(device.getIdfa());
        }
        request.setOs(device.getOs());
        request.setIpaddress(device.getIp());
        request.setPosition(apiRequest.getPosition());

        String ip = request.getIpaddress();
        IP iprst = getIp(ip);
        TicketCache cache = getTicketInspire(request, iprst);
        if (null == cache) {
            return null;
        }
        Ticket ticket = get(cache.getId());
        if (null == ticket) {
            return null;
        }
        TicketInspireApi resp = new TicketInspireApi();
        fillRetInspire(resp, apiRequest, ticket, cache.getTicketInspireVideo(), cache.getTicketInspireVideoCreatives());

        return resp;
    }

    // Same filling as the other fillRetInspire, plus response id, position and a monitor URL. The
    // configured template has ____REQUEST_ID____, ____AD_ID____ and ____POSITION____ replaced.
    // Example: "…?rid=____REQUEST_ID____&ad=____AD_ID____" with request r1 and ad 42 gives
    // "…?rid=r1&ad=42". StrSubstitutor leaves unknown placeholders as they are.
    private void fillRetInspire(TicketInspireApi resp, TicketInspireApiRequest apiRequest, Ticket ticket, TicketInspireVideo ticketInspireVideo, List<TicketInspireVideoCreative> creatives) {
        TicketInspireVideoCreative creative = creatives.get(RandomUtils.nextInt(creatives.size()));

        resp.setId(ticket.getId());
        resp.setResponse_id(apiRequest.getRequest_id());
        resp.setPosition(apiRequest.getPosition());
        resp.setUrl(ticket.getUrl());
        resp.setPage_type(ticketInspireVideo.getPageType());
        resp.setPackage_name(ticketInspireVideo.getPackageName());
        resp.setVideo_url(creative.getVideoUrl());
        resp.setCover_url(creative.getCoverUrl());
        resp.setTitle(creative.getTitle());
        resp.setIcon_url(creative.getIconUrl());
        resp.setBtn_url(creative.getButtonUrl());

        // The same end-page rule as the other variant: a null or zero flag means no over page.
        if (creative.getEndPageFlag() != null && creative.getEndPageFlag() != 0) {
            TicketInspireOverPage overPage = new TicketInspireOverPage();
            resp.setOverPage(overPage);

            if (StringUtils.isNotEmpty(creative.getEndPagePictures())) {
                overPage.setAsset_urls(Arrays.asList(creative.getEndPagePictures().split(",")));
            }
            overPage.setBtn_url(creative.getEndPageButtonUrl());
        }

        Map<String, Object> values = new HashMap<>();
        values.put("REQUEST_ID", apiRequest.getRequest_id());
        values.put("AD_ID", ticket.getId());
        values.put("POSITION", apiRequest.getPosition());
        String monitor_url = new StrSubstitutor(values, "____", "____").replace(adsProdConfiguration.getInspire().getMonitorUrl());
        resp.setV_monitor_url(monitor_url);
    }

    // Candidates come from the INSPIRE scene through an empty TicketRequest and are filtered in
    // place in INSPIRE mode. The best one is then chosen by the scene service. A null position or
    // a putin type other than 3 gives null before any candidate is loaded.
    private TicketCache getTicketInspire(final TicketInspireRequest request, final IP iprst){

        String positionId = request.getPosition();
        Position position = positionService.get(positionId);
        // 只有投放类型为3的广告位才可以获取激励视频广告
        if (null == position || null == position.getPutinType() || position.getPutinType() != 3) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("非法/无效的广告位: {}", positionId);
            }
            return null;
        }

        SceneService sceneService = SceneServiceFactory.getSceneService(Scene.INSPIRE);
        if (null == sceneService) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("Unsupported scene type: {} or it's not register finished yet.");
            }
            return null;
        }

        TicketRequest ticketRequest = new TicketRequest();
        List<TicketCache> tickets = sceneService.getTickets(ticketRequest);
        if (CollectionUtils.isEmpty(tickets)) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("没有可用的广告券", positionId);
            }
            return null;
        }

        // 对广告进行过滤
        doFilterInspire(ticketFilterInterceptorChain, request, tickets, position, iprst);

        if (CollectionUtils.isEmpty(tickets)) {
            return null;
        }

        // 选择最优广告
        ticketRequest.setPosition(request.getPosition());
        ticketRequest.setUid(request.getUid());
        return sceneService.getBestOne(ticketRequest, tickets);
    }

    // Same model building as doFilterCoupon but with chain type INSPIRE, and the results go to the
    // normal filter-information service instead of the coupon one.
    private FilterRequestModel doFilterInspire(final Interceptor chain, final TicketInspireRequest request, final List<TicketCache> tickets, final Position position, final IP iprst) {
        FilterRequestModel requestModel = new FilterRequestModel();
        requestModel.setTickets(tickets);
        requestModel.setUid(request.getUid());
        requestModel.setImei(request.getImei());
        requestModel.setPlatform(request.getPlatform());
        requestModel.setOs(request.getOs());
        requestModel.setIp(request.getIpaddress());
        requestModel.setApp(request.getApp());
        requestModel.setIprst(iprst);
        requestModel.setPosition(position);
        requestModel.setDirect(Boolean.FALSE);
        requestModel.setChainType(FilterRequestModel.ChainType.INSPIRE);

        MutableInvocation invocation = new TicketInterceptorInvocation();
        invocation.setRequestModel(requestModel);

        final int size = tickets.size();

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("开始对广告券进行规则过滤，共 {} 张。", tickets.size());
        }

        chain.intercept(invocation);

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("广告券过滤完成，一共 {} 张，过滤后 {} 张。", size, tickets.size());
        }
        TicketFliterInformationInfo ticketFliterInformationInfo = new TicketFliterInformationInfo(requestModel, position, tickets);
        ticketFliterInformationService.getTicketFliterInformation(ticketFliterInformationInfo);

        return requestModel;
    }
}
