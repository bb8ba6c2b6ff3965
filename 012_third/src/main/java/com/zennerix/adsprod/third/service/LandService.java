/*
 * Serves the landing-page flow for the LandChannel.HEINIU channel by calling a remote service at
 * heiNiuDomain to fetch a policy description, send an SMS captcha and submit a signup. The captcha
 * flow depends on call order. smsVerifyCode writes a cache hash per phone, mapping send time in
 * milliseconds to code, and enforces send limits. submit then calls verifyCode, which reads that
 * hash and a per-code tries counter, before saveUserInfo stores the signup using order data from
 * the old cache. The class also keeps a cached set of ticket ids and dispatches generic user
 * actions to LandUserOperationService beans through a static map built at startup.
 */
package com.zennerix.adsprod.third.service;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.dal.activity.LandUserInfoMapper;
import com.zennerix.adsprod.dal.entity.LandUserInfoDO;
import com.zennerix.adsprod.facade.activity.ActivityKeyGenerator;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.constant.LandChannel;
import com.zennerix.adsprod.third.constant.ErrorCode;
import com.zennerix.adsprod.third.exception.ThirdException;
import com.zennerix.adsprod.third.model.HeiNiuLandVo;
import com.zennerix.adsprod.third.model.HeiNiuSubmitRsp;
import com.zennerix.adsprod.third.model.LandUserInfo;
import com.zennerix.adsprod.third.model.land.BaseLandUserParamsDto;
import com.zennerix.adsprod.third.model.land.LandUserActionResultVo;
import com.zennerix.adsprod.third.model.third.HeiNiuInfo;
import com.zennerix.adsprod.third.service.core.LandUserOperationService;
import com.zennerix.adsprod.third.util.MathUtil;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 落地页服务
 */
@Service
public class LandService extends BaseService implements InitializingBean {

    /**
     * 用户落地页报名信息
     */
    @Autowired
    private LandUserInfoMapper landUserInfoMapper;

    /**
     * Reads the per-phone SMS hash and the per-code tries counters that smsVerifyCode and
     * verifyCode share.
     */
    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    /**
     * Writes the SMS hash, the tries counters and the ip-defined ticket set; injection is
     * optional, so the bean may be absent.
     */
    @Autowired(required = false)
    @Qualifier("jedisUpdater")
    private Updater updater;

    /**
     * Base URL for every remote path used here: policy/display, captcha/sender and policy/submit.
     */
    @Value("${heiniu.domain}")
    private String heiNiuDomain;

    //老redis库数据拉取
    @Autowired
    @Qualifier("jedisFetcherForOld")
    private Fetcher jedisFetcherForOld;

    /**
     * Every LandUserOperationService bean in the context; afterPropertiesSet indexes them by
     * action code.
     */
    @Autowired
    private List<LandUserOperationService> landUserOperationServices;

    /**
     * Static, so it is shared by all instances. It is filled once in afterPropertiesSet and read
     * by submitInfo.
     */
    private static Map<String, LandUserOperationService> landUserOperationServiceMap;

    @Override
    public void afterPropertiesSet() throws Exception {
        landUserOperationServiceMap = new HashMap<>(landUserOperationServices.size());
        for(LandUserOperationService landUserAction:landUserOperationServices){
            // If two beans return the same action code, the later one in the list replaces the
            // earlier.
            landUserOperationServiceMap.put(landUserAction.getActionCode(),landUserAction);
        }
    }

    /**
     * @param channel 落地页渠道
     * @param ip      当前用户IP
     * @return
     */
    public HeiNiuLandVo getHeiNiuLandInfo(String channel, String ip) throws ThirdException {
        HeiNiuLandVo rsp = new HeiNiuLandVo();
        // The channel argument is not read, so the id is always the HEINIU channel value.
        rsp.setId(LandChannel.HEINIU.getChannel());
        Map<String, String> param = new HashMap<>(3);
        param.put("token", "YOUR_HEINIU_TOKEN");
        param.put("ip", ip);
        try {
            // The callback URL is URL-encoded as UTF-8 before it goes into the POST form data.
            param.put("callback_url", URLEncoder.encode(
                    "http://m.landing.example?appKey=YOUR_APP_KEY&appType=h5&appEntrance=3&business=money", "UTF-8"));
            //设置参数请求接口返回规则
            Connection.Response response = Jsoup
                    .connect(heiNiuDomain + "/api/bianxianmao/policy/display").data(param).ignoreContentType(true)
                    .method(org.jsoup.Connection.Method.POST).execute();
            if (null != response) {
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String policyCode = jsonObject.getString("policy_postfix");
                // A blank policy_postfix means the response has no usable policy, so E0100005 is
                // thrown instead of returning a half-filled object.
                if (StringUtils.isBlank(policyCode)) {
                    //返回的数据中缺失 详细的链接地址
                    throw new ThirdException(ErrorCode.E0100005.getCode(), "黑牛素材接口响应为空");
                }
                rsp.setValidity(jsonObject.getString("policy_validity"));
                rsp.setPolicyCode(jsonObject.getString("policy_postfix"));
                rsp.setAgeRange(jsonObject.getString("policy_age_range"));
                rsp.setTitle(jsonObject.getString("policy_name"));
                rsp.setIsDdh(jsonObject.getBooleanValue("is_ddh"));

                // policy_infos is converted element by element into HeiNiuInfo objects for the
                // detail list.
                List<HeiNiuInfo> infos = jsonObject.getJSONArray("policy_infos").toJavaList(HeiNiuInfo.class);
                rsp.setDetail(infos);
            }

            return rsp;
        } catch (IOException e) {
            logger.error("LandService.getHeiNiuLandInfo request heiniu fail,reason={}", e);
            // Network and read failures are logged and rethrown wrapped in a ThirdException.
            throw new ThirdException(e);
        }
    }

    /**
     * 发送验证码
     *
     * @param channel   落地页渠道
     * @param userPhone 用户手机号
     * @param ip        当前用户IP
     */
    public boolean smsVerifyCode(String channel, String userPhone, String ip) throws ThirdException {
        // Same key that verifyCode reads. Each field is a send time in milliseconds as a decimal
        // string, and its value is the code sent then.
        KeyGenerator keyGenerator = ActivityKeyGenerator.User.getUserSmsRecord(userPhone);
        Map<String, String> cache = fetcher.hfetchall(keyGenerator, String.class);
        long now = System.currentTimeMillis();
        //防作弊逻辑
        TreeMap<String, String> map;
        // With no cached entries this is the first send in the window, so both limits are skipped.
        if (MapUtils.isEmpty(cache)) {
            map = new TreeMap<>();
        } else {
            map = new TreeMap<>(cache);
            int size = map.size();
            long s = now;
            // TreeMap orders keys as strings. For millisecond timestamps of equal digit count,
            // that matches numeric order, so the loop leaves s at the latest send time.
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                s = Long.parseLong(iterator.next());
            }
            // Example: the last send was 45 s ago, so now - s = 45000 ≤ 60000 and E0100001 is
            // thrown. At 61000 this check passes.
            if (now - s <= 60000) {
                //限定60s只能发送一次验证码
                throw new ThirdException(ErrorCode.E0100001);
            }
            // size counts sends still in the hash. The hash gets a 24-hour expiry on its first
            // write, so a fourth send inside that window hits E0100002.
            if (size >= 3) {
                //限制一天只能发送三次验证码
                throw new ThirdException(ErrorCode.E0100002);
            }
        }

        //生产验证码
        String code = MathUtil.createRandom(6);
        //生产验证码，目前只有黑牛渠道
        if (LandChannel.HEINIU.getChannel().equals(channel)) {
            //发送验证码给黑牛
            Map<String, String> param = new HashMap<>(4);
            param.put("token", "YOUR_HEINIU_TOKEN");
            param.put("ip", ip);
            param.put("mobile", userPhone);
            param.put("captcha", code);
            try {
                Connection.Response response = Jsoup
                        .connect(heiNiuDomain + "/api/bianxianmao/captcha/sender").data(param).ignoreContentType(true)
                        .method(org.jsoup.Connection.Method.POST).execute();
                if (null != response) {
                    //返回的数据必须为0，其他状态码均为错误
                    JSONObject jsonObject = JSONObject.parseObject(response.body());
                    String errorCode = jsonObject.getString("error_code");
                    // Any error_code other than the string "0", including a missing one, is
                    // treated as failure and error_msg is passed on.
                    if (!StringUtils.equals("0", errorCode)) {
                        //错误码不为0
                        throw new ThirdException(ErrorCode.E0100005.getCode(), jsonObject.getString("error_msg"));
                    }
                }
            } catch (Exception e) {
                // The catch takes Exception, so the ThirdException thrown above for a non-zero
                // error_code is wrapped in a new ThirdException.
                logger.error("LandService.smsVerifyCode request heiniu fail,reason={}", e);
                throw new ThirdException(e);
            }
        }

        //业务成功后缓存验证码
        map.put(String.valueOf(now), code);
        //设置过期时间自动为一天
        updater.hmupdate(keyGenerator, map, map.size() == 1 ? 60 * 60 * 24 : 0);
        return true;
    }

    /**
     * 提交报名用户信息
     *
     * @param landUserInfo 落地页提交信息
     * @param ip           当前用户IP
     * @return
     */
    public HeiNiuSubmitRsp submit(LandUserInfo landUserInfo, String ip, String ua) throws ThirdException {
        //先做验证码的校验
        verifyCode(landUserInfo);
        //保存用户报名信息
        saveUserInfo(landUserInfo);
        // verifyCode runs first and throws on a bad code. saveUserInfo only logs its own failures,
        // so the remote submit below goes ahead even when the local save did not happen.
        HeiNiuSubmitRsp rsp = new HeiNiuSubmitRsp();
        //请求黑牛接口
        //请求参数
        Map<String, String> param = new HashMap<>(7);
        // The form carries the user's id card, name, mobile, chosen policy code, IP and user
        // agent.
        param.put("token", "YOUR_HEINIU_TOKEN");
        param.put("ip", ip);
        param.put("id_card", landUserInfo.getIdentification());
        param.put("name", landUserInfo.getUserName());
        param.put("mobile", landUserInfo.getUserPhone());
        param.put("policy_code", landUserInfo.getPolicyCode());
        param.put("user_agent", ua);
        try {
            Connection.Response response = Jsoup
                    .connect(heiNiuDomain + "/api/bianxianmao/policy/submit").data(param).ignoreContentType(true)
                    .method(org.jsoup.Connection.Method.POST).execute();
            if (null != response) {
                JSONObject jsonObject = JSONObject.parseObject(response.body());
                String callbackUrl = jsonObject.getString("callback_url");
                // A blank callback_url fails the submit with E0100005. That ThirdException is then
                // caught below and wrapped.
                if (StringUtils.isBlank(callbackUrl)) {
                    //返回的数据中缺失 详细的链接地址
                    throw new ThirdException(ErrorCode.E0100005.getCode(), "黑牛提交接口响应为空");
                }
                rsp.setCallbackUrl(callbackUrl);
                rsp.setCouponUrl(jsonObject.getString("coupon_url"));
            }
            return rsp;
        } catch (Exception e) {
            logger.error("LandService.submit request heiniu fail,reason={}", e);
            throw new ThirdException(e);
        }
    }

    /**
     * 检验提交验证码
     *
     * @param landUserInfo
     */
    private void verifyCode(LandUserInfo landUserInfo) throws ThirdException {
        KeyGenerator keyGenerator = ActivityKeyGenerator.User.getUserSmsRecord(landUserInfo.getUserPhone());
        // Reads the hash written by smsVerifyCode for this phone; an empty result means no code
        // was sent or it has expired.
        Map<String, String> cache = fetcher.hfetchall(keyGenerator, String.class);
        if (MapUtils.isEmpty(cache)) {
            //验证码不存在或者已经到期
            throw new ThirdException(ErrorCode.E0100004);
        }
        // Sorting by timestamp string leaves last on the newest send, so only the most recent code
        // can pass and older codes in the hash are ignored.
        TreeMap<String, String> map = new TreeMap<>(cache);
        Map.Entry<String, String> last = null;
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while(iterator.hasNext()){
            last = iterator.next();
        }
        long now = System.currentTimeMillis();
        //每个验证码最多校验三次，校验通过即作废
        String triesKey = KeyBuilder.build(keyGenerator.generateKey(), "TRIES", last.getKey());
        Integer tries = fetcher.fetch(() -> triesKey, Integer.class);
        // Three or more recorded tries makes the code count as missing (E0100004), whether they
        // were wrong guesses or a successful use.
        if (tries != null && tries >= 3) {
            //验证码已用过或错误次数过多，视为不存在
            throw new ThirdException(ErrorCode.E0100004);
        }
        if (!last.getValue().equals(landUserInfo.getVerifyCode())) {
            // A wrong or null code raises the counter by one with a 300 s expiry. Example: after
            // three wrong guesses the counter is 3, and the next attempt fails at the check above
            // before any comparison.
            updater.update(() -> triesKey, tries == null ? 1 : tries + 1, 300);
            //验证码错误
            throw new ThirdException(ErrorCode.E0100003);
        }

        // The age check runs after the comparison, so a correct code sent 300000 ms (5 min) ago or
        // more is still rejected, but without bumping the counter.
        if (now - Long.valueOf(last.getKey()) >= 300000) {
            //验证码不存在或者已经到期
            throw new ThirdException(ErrorCode.E0100004);

        }
        // Success sets the counter to 3 for 300 s from now, which outlasts the code's own 5-minute
        // validity, so the same code cannot pass a second time.
        updater.update(() -> triesKey, 3, 300);
    }

    /**
     * 黑牛报名信息存储到自己服务器
     *
     * @param landUserInfo
     */
    private void saveUserInfo(LandUserInfo landUserInfo) {
        try {
            // The order record is read from database index 11 of the old cache under "clickMsg"
            // plus the order id, as a colon-separated string.
            String result = jedisFetcherForOld.fetchWithSelector(() ->
                    KeyBuilder.build("clickMsg", landUserInfo.getOrderId()), String.class,
                    11);

            if (StringUtils.isBlank(result)) {
                logger.error("黑牛落地页获取订单信息失败：result={},orderId={}", result, landUserInfo.getOrderId());
                return;
            }
            String[] results = result.split(":");

            // At least six fields are needed. Index 1 is the appkey, 2 the business, 3 the
            // activity id, 4 the ticket id and 5 the uid; index 0 is not used.
            if (results.length < 6) {
                logger.error("黑牛落地页获取订单信息不全：result={},orderId={}", results, landUserInfo.getOrderId());
                return;
            }
            LandUserInfoDO landUserInfoDO = new LandUserInfoDO();
            landUserInfoDO.setActivityId(Long.parseLong(results[3]));
            landUserInfoDO.setAppkey(results[1]);
            landUserInfoDO.setChannel(LandChannel.HEINIU.getChannel());
            landUserInfoDO.setIdentification(landUserInfo.getIdentification());
            landUserInfoDO.setOrderId(landUserInfo.getOrderId());
            landUserInfoDO.setUserName(landUserInfo.getUserName());
            landUserInfoDO.setUserPhone(landUserInfo.getUserPhone());
            landUserInfoDO.setTicketId(Long.parseLong(results[4]));
            landUserInfoDO.setUid(results[5]);
            landUserInfoDO.setBusiness(results[2]);
            landUserInfoMapper.save(landUserInfoDO);
        } catch (Exception e) {
            // Any failure here, such as a non-numeric id or a database error, is only logged so
            // that submit can continue.
            logger.error("LandService.submit save userInfo fail,reason={}", e);
        }

    }

    /**
     * 记录ip库定向的广告
     *
     * @param ticketId 广告ID
     * @return
     */
    public synchronized boolean setIpDefined(String ticketId) {
        // synchronized serializes this read-modify-write of the set within this JVM only.
        KeyGenerator keyGenerator = TicketKeyGenerator.Filter.getIpLibraryDefined();
        //获取ticketId集合
        Set<String> items = fetcher.hfetch(keyGenerator, "1", Set.class);
        if (CollectionUtils.isEmpty(items)) {
            items = new HashSet<>();
        }
        // Adding a ticket id that is already present leaves the set unchanged, but it is still
        // written back.
        items.add(ticketId);
        updater.hupdate(keyGenerator, "1", items);
        return true;
    }

    /**
     * 落地页用户行为统一处理入口，外部统一传入参数为BaseLandUserParamsDto
     * @param baseLandUserParamsDto 请求参数
     * @return
     */
    public LandUserActionResultVo submitInfo(BaseLandUserParamsDto baseLandUserParamsDto) throws ThirdException {
        // Action codes with no registered bean fail with E9999999 instead of reaching any handler.
        LandUserOperationService landUserAction=landUserOperationServiceMap.get(baseLandUserParamsDto.getActionCode());
        if(null==landUserAction){
            throw new ThirdException(ErrorCode.E9999999.getCode(),"未查询到处理类！");
        }
        logger.info("==============请求参数："+baseLandUserParamsDto.getParamsJson());
        return landUserAction.doOperation(baseLandUserParamsDto);
    }
}
