/*
 * Keeps the per-channel ad IP library and handles result callbacks for the LandChannel.HEINIU
 * channel. updateIpLibrary checks the token and downloads ranges either as "start-end" text lines
 * (sort4Txt) or as a JSON ip_range array (sort4Json), turning each address into an int with
 * IpUtils. It then merges overlapping ranges in quChong and runs UpdateIpTask, which saves the
 * rows to the database and rewrites the channel's field in the cached IP library hash.
 * heiNiuResult checks the token, looks up the order in the old cache, calls click for settled
 * results, and records the callback in the land interface table.
 */
package com.zennerix.adsprod.third.service;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.common.utils.IpUtils;
import com.zennerix.adsprod.dal.activity.AdTicketIpMapper;
import com.zennerix.adsprod.dal.activity.LandInterfaceMapper;
import com.zennerix.adsprod.dal.entity.AdTicketIpDO;
import com.zennerix.adsprod.dal.entity.LandInterfaceDO;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.constant.LandChannel;
import com.zennerix.adsprod.model.constant.UpdateType;
import com.zennerix.adsprod.model.dto.AdTicketIpDto;
import com.zennerix.adsprod.third.constant.ErrorCode;
import com.zennerix.adsprod.third.exception.ThirdException;
import com.zennerix.adsprod.third.model.third.HeiNiuIp;
import com.zennerix.adsprod.third.model.third.HeiNiuResult;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.Updater;
import com.zennerix.warcar.utils.KeyBuilder;
import com.google.common.collect.Lists;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 第三方服务
 */
@Service
public class ThirdService extends BaseService {

    @Autowired
    private AdTicketIpMapper adTicketIpMapper;

    @Autowired
    private LandInterfaceMapper landInterfaceMapper;

    /**
     * Writes the merged IP list into the cache in saveAndRefresh; injection is optional.
     */
    @Autowired(required = false)
    @Qualifier("jedisUpdater")
    private Updater updater;

    /**
     * Reads the current cached IP list when UpdateIpTask runs an incremental update.
     */
    @Autowired(required = false)
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Value("${heiniu.domain}")
    private String heiNiuDomain;

    /**
     * Base URL for the click notification sent by click.
     */
    @Value("${click.domain}")
    private String clickDomain;

    //老redis库数据拉取
    @Autowired
    @Qualifier("jedisFetcherForOld")
    private Fetcher jedisFetcherForOld;

    /**
     * 更新IP库
     *
     * @param channel
     * @param urlStr
     * @return
     */
    public boolean updateIpLibrary(String channel, String urlStr, Integer updateType, Integer updateAll, String token) throws IOException, ThirdException {
        // The token is checked before anything else, so a wrong token fails with E0100006 without
        // any download.
        checkToken(token);
        // The channel id becomes both the stored ip library value and the cache hash field name.
        int channelId = LandChannel.getLandChannel(channel).getId();
        if (LandChannel.HEINIU.getChannel().equals(channel)) {
            //设置ip接口返回规则
            if (StringUtils.isBlank(urlStr)) {
                //塞入个默认链接
                StringBuilder sb=new StringBuilder(heiNiuDomain);
                // When no URL is given, the default ip_range endpoint is built with the token as a
                // query parameter.
                sb.append("/api/bianxianmao/ip_range")
                        .append("?").append("token=").append("YOUR_HEINIU_TOKEN");
                urlStr = sb.toString();
            }
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only a 3-second connect timeout is set on the connection.
            conn.setConnectTimeout(3 * 1000);
            Map<Integer, Integer> map;
            // updateType chooses the parser. Any other value, including null, returns false before
            // anything is stored.
            if (UpdateType.BY_TXT.getValue().equals(updateType)) {
                //获取从txt文件信息
                map = sort4Txt(conn);
            } else if(UpdateType.BY_RESPONSE.getValue().equals(updateType)){
                //获取接口相应的ip信息
                map = sort4Json(conn);
            }else{
                return false;
            }
            //合并重叠的ip段
            Map<Integer, Integer> mergedMap = quChong(map);
            //同步执行后续的入库与缓存刷新
            UpdateIpTask task = new UpdateIpTask(channelId, updateAll, mergedMap);
            // run() is called directly, so saving and the cache refresh happen on the calling
            // thread before true is returned.
            task.run();
            return true;
        }
        return false;


    }

    /**
     * 根据请求的连接进行数据获取
     * @param conn
     * @return
     */
    private Map<Integer, Integer> sort4Json(HttpURLConnection conn) throws IOException {

        //获取结果
        StringBuffer sbf = new StringBuffer();
        // The whole body is read into one string with CRLF between lines. The connection is
        // disconnected in finally even if reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            String temp;
            while ((temp = reader.readLine()) != null) {
                sbf.append(temp);
                sbf.append("\r\n");
            }
        } finally {
            conn.disconnect();
        }
        JSONObject res = JSONObject.parseObject(sbf.toString());
        Map<Integer, Integer> map = new TreeMap<>();
        // If parsing yields null, the empty map is returned and the update goes on with no ranges.
        if (null != res) {
            JSONArray ipRange = res.getJSONArray("ip_range");
            if (ipRange == null) {
                // A response without ip_range aborts the update with an IOException, so nothing is
                // saved.
                throw new IOException("no ip_range in the response: " + res);
            }
            List<HeiNiuIp> ips = ipRange.toJavaList(HeiNiuIp.class);
            ips.forEach(e -> {
                int startIp = IpUtils.getIntIp(e.getS());
                int endIp = IpUtils.getIntIp(e.getE());
                // Ranges where either end converts to 0, or where start is not below end, are
                // dropped; a one-address range with start equal to end is dropped too. A repeated
                // start keeps the last end seen.
                if (!(startIp == 0 || endIp == 0)) {
                    if (startIp < endIp) {
                        //开始ip小于结束ip
                        map.put(startIp, endIp);
                    }
                }
            });
        }

        return map;
    }

    /**
     * 根据txt请求的txt文本进行数据获取
     * @param conn
     * @return
     */
    private Map<Integer, Integer> sort4Txt(HttpURLConnection conn) throws IOException {
        String line;
        Map<Integer, Integer> map = new TreeMap<Integer, Integer>();
        // 将资料读入缓冲区
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"))) {
            //逐行读取
            while ((line = bufReader.readLine()) != null) {
                // Only lines that split on "-" into exactly two parts count; any other line is
                // skipped silently.
                String[] split = line.split("-");
                if (split.length == 2) {
                    int startIp = IpUtils.getIntIp(split[0]);
                    int endIp = IpUtils.getIntIp(split[1]);
                    if (!(startIp == 0 || endIp == 0)) {
                        if (startIp < endIp) {
                            //开始ip小于结束ip
                            map.put(startIp, endIp);
                        }
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
        return map;
    }

    //去重
    private Map<Integer, Integer> quChong(Map<Integer, Integer> map) {
        // startIp and endIp track the merged range now being built; index is 1 only for the first
        // entry.
        Integer startIp = null;
        Integer endIp = null;
        int index = 1;
        Map<Integer, Integer> result = new TreeMap<Integer, Integer>();
        Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();
        Map.Entry<Integer, Integer> entry = null;
        // Example in start order {10→20, 15→30, 25→28, 40→50}: 10→20 is added; 15 ≤ 20 and 30 ≥ 20
        // widen it to 10→30; 25→28 lies inside and is skipped; 40 > 30 starts 40→50. The result is
        // {10→30, 40→50}. Ranges that only touch, such as 31 after 30, stay separate, and an empty
        // input gives an empty result.
        while (iterator.hasNext()) {
            //按起始ip顺序遍历
            entry = iterator.next();
            Integer entryStart = entry.getKey();
            Integer entryEnd = entry.getValue();
            if (index == 1) {
                result.put(entryStart, entryEnd);
                startIp = entryStart;
                endIp = entryEnd;
            } else {
                //如果新的起始IP不大于最后的结束IP，并且新的结束IP不小于最后的结束IP，则合并为一个区间
                if (entryStart <= endIp) {
                    if (entryEnd >= endIp) {
                        result.put(startIp, entryEnd);
                        endIp = entryEnd;
                    }
                } else {
                    //否则直接添加到最终结果中
                    result.put(entryStart, entryEnd);
                    startIp = entryStart;
                    endIp = entryEnd;
                }
            }
            index = 2;
        }
        return result;
    }

    /**
     * A single DO is reused for every row and copied into a fresh DTO before each save, so every
     * DTO keeps its own range while all rows share the same create and modified time.
     */
    private void saveAndRefresh(int channelId, Map<Integer, Integer> map, List<AdTicketIpDto> list) {
        AdTicketIpDO adTicketIp = new AdTicketIpDO();
        Date nowDate = new Date();
        adTicketIp.setIpLibrary(channelId);
        adTicketIp.setCreateTime(nowDate);
        adTicketIp.setModifiedTime(nowDate);
        Set<Map.Entry<Integer, Integer>> entrySet = map.entrySet();
        Iterator<Map.Entry<Integer, Integer>> iterator = entrySet.iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Integer> entry = iterator.next();
            adTicketIp.setStartIp(entry.getKey());
            adTicketIp.setEndIp(entry.getValue());
            AdTicketIpDto adTicketIpDto = new AdTicketIpDto();
            BeanUtils.copyProperties(adTicketIp, adTicketIpDto);
            // A failure while saving throws out of the method before the cache write below, so the
            // cache keeps its old list.
            adTicketIpMapper.save(adTicketIp);
            System.out.println(adTicketIpDto);
            // list may already hold the cached entries of an incremental update; new ranges are
            // appended after them.
            list.add(adTicketIpDto);
            logger.info("start={}, end={}", IpUtils.getStringIp(entry.getKey()), IpUtils.getStringIp(entry.getValue()));

        }
        //保存失败则不刷新缓存
        updater.hupdate(TicketKeyGenerator.Filter.getIpLibrary(), String.valueOf(channelId), list);
        // The cache field for this channel is replaced with the full list, old entries included.
        logger.info("广告定向ip库刷新redis成功，channel={},ipLibrary={}", channelId, JSONObject.toJSONString(list));
    }

    /**
     * 黑牛效果回调
     * @param result
     * @return
     */
    public boolean heiNiuResult(HeiNiuResult result, HttpServletRequest request) throws ThirdException {
        //校验token
        checkToken(result.getToken());
        // bxmId is looked up in database index 11 of the old cache under "clickMsg" plus the id. A
        // blank result or fewer than six colon fields fails with E0000001.
        String order =  jedisFetcherForOld.fetchWithSelector(() ->
                KeyBuilder.build("clickMsg", result.getBxmId()), String.class,
                11);
        if(StringUtils.isBlank(order)){
            logger.error("黑牛落地页bxmId错误：result={},orderId={}", result, result.getBxmId());
            throw new ThirdException(ErrorCode.E0000001.getCode(),"BXMID 错误");
        }
        String[] results = order.split(":");
        if (results.length < 6) {
            logger.error("黑牛落地页bxmId错误：result={},orderId={}", results, result.getBxmId());
            throw new ThirdException(ErrorCode.E0000001.getCode(),"BXMID 错误");
        }
        //如果为结算点击则调用bxm_click
        if(HeiNiuResult.SUCCESS_SETTLE.equals(result.getIsSettle())){
            // Only settled results trigger the click notification, and it runs before the database
            // record. Its failures are logged and do not stop the record from being saved.
            click(result.getBxmId());
        }
        //记录入库
        LandInterfaceDO landInterfaceDO = new LandInterfaceDO();
        landInterfaceDO.setAskDirection(2);
        landInterfaceDO.setChannel(LandChannel.HEINIU.getChannel());
        landInterfaceDO.setOrderId(result.getBxmId());
        // Field 5 of the colon-separated order string is stored as the uid.
        landInterfaceDO.setUid(results[5]);
        landInterfaceDO.setUrl(request.getRequestURI());
        // The whole callback object, token included, is stored as JSON together with the request
        // URI.
        landInterfaceDO.setRequest(JSONObject.toJSONString(result));
        landInterfaceMapper.save(landInterfaceDO);
        return true;
    }

    /**
     * 落地页激活效果回传
     * @param orderId
     */
    private void click(String orderId) {
        // GET with status=1 and modeltype=7 for this order id; the response body is not checked.
        String url = clickDomain+"/shop/countInfo?bxm_id="+orderId+"&status=1&modeltype=7";
        //设置参数请求接口返回规则
        try {
            //相应内容不校验
            Jsoup.connect(url)
                    .data(new String[0]).ignoreContentType(true).method(org.jsoup.Connection.Method.GET).execute();
        } catch (Exception e) {
            // Any failure is only logged, so the callback is still recorded.
            logger.error("记录黑牛落地页有效点击失败,url={}, cause={}",url, e);
        }

    }


    private void checkToken(String token) throws ThirdException {
        // StringUtils.equals handles null, so a missing token fails with E0100006.
        if(!StringUtils.equals(token,"YOUR_HEINIU_TOKEN")){
            throw new ThirdException(ErrorCode.E0100006);
        }
    }

    /**
     * 内部类去处理
     */
    private class UpdateIpTask implements Runnable {
        /**
         * 库
         */
        private int channelId;
        /**
         * 更新的方式
         */
        private int updateAll;
        /**
         * 数据源
         */
        private Map<Integer, Integer> map;

        /**
         * updateAll is an int here, so the Integer passed by updateIpLibrary is unboxed.
         */
        public UpdateIpTask(int channelId, int updateAll, Map<Integer, Integer> map) {
            this.channelId = channelId;
            this.updateAll = updateAll;
            this.map = map;
        }

        @Override
        public void run() {
            // The list starts empty. An incremental update replaces it with the cached list so new
            // rows are added to it, while a full update deletes this channel's database rows and
            // keeps it empty. For any other value, new rows are saved without deleting, and the
            // cache ends up holding only the new ranges.
            List<AdTicketIpDto> list = Lists.newArrayList();
            //增量更新则在原有缓存上追加，全量更新则删除原有的
            if (UpdateType.INCREMENTAL.getValue().equals(updateAll)) {
                list = fetcher.hfetchList(TicketKeyGenerator.Filter.getIpLibrary(), String.valueOf(channelId), AdTicketIpDto.class);
            } else if (UpdateType.FULL.getValue().equals(updateAll)) {
                adTicketIpMapper.deleteByChannelId(channelId);
            }
            saveAndRefresh(channelId,map, list);
        }
    }
}
