/*
 * Works out, for each direct ad position, which materials of each ticket have the highest
 * click-through rate, and writes those materials back through the Updater. execute loads
 * ticket-material rows from the database and builds two lookup maps from them. It then reads every
 * position's material list from one hash and submits one DirectMaterialCTRCounter per position to
 * a thread pool. Each counter reads view and click statistics through the Fetcher, finds each
 * ticket's maximum rate and writes one list per ticket id under the position's CTR key. The lookup
 * maps are built once per run, shared by all counters of that run and only read by them.
 */
package com.zennerix.adsprod.timer.jobs;

import com.alibaba.fastjson.JSONArray;
import com.zennerix.adsprod.dal.ticket.AdTicketMapper;
import com.zennerix.adsprod.facade.ticket.DirectMaterial;
import com.zennerix.adsprod.facade.ticket.TicketKeyGenerator;
import com.zennerix.adsprod.model.dao.ticket.DirectTicketMaterialDto;
import com.zennerix.adsprod.timer.Job;
import com.zennerix.warcar.cache.Fetcher;
import com.zennerix.warcar.cache.KeyGenerator;
import com.zennerix.warcar.cache.Updater;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 直投广告位下素材CTR计算
 */
@Component
public class DirectMaterialCTRJob implements Job {

    private static final Logger LOGGER = LoggerFactory.getLogger(DirectMaterialCTRJob.class);

    /**
     * Minimum view count a statistics source needs before its click ratio is used; below it the
     * next source is tried.
     */
    private static final int EXPOSURE_THRESHOLD = 100;
    /**
     * Rate used when no source reaches the threshold; it is above any measured ratio under 0.9, so
     * such a material usually becomes its ticket's maximum.
     */
    private static final double DEFAULT_CTR = 0.9;

    @Autowired
    @Qualifier("jedisFetcher")
    private Fetcher fetcher;

    @Autowired
    @Qualifier("jedisUpdater")
    private Updater updater;

    @Autowired
    private AdTicketMapper adTicketMapper;

    /**
     * Core size is twice the processor count. The queue is an unbounded LinkedBlockingDeque, so
     * the pool never grows past the core size toward the four-times maximum, and extra position
     * tasks wait in the queue. The pool belongs to the bean and is reused by every execute call.
     */
    private ThreadPoolExecutor executorService = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors() * 2,
            Runtime.getRuntime().availableProcessors() * 4,
            0L, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new ThreadFactoryBuilder().setNameFormat("DirectMaterialCTRJob-pool-%d").build());

    @Override
    public void execute() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Starting  DirectMaterialCTRJob...");
        }
        //读取ticket和单子投放尺寸下的所有素材
        List<DirectTicketMaterialDto> directTicketMaterials = adTicketMapper.findAllDirectTicketMaterial();
        //key为ticket_size(直投的单子id_尺寸)， value为符合条件的素材ids
        Map<String, List<Long>> ticketIdSizeMaterialMap = extractTicketIdSizeAndMaterialIdMap(directTicketMaterials);
        //素材id和单子id之间的对应关系
        Map<Long, Long> materailIdAndTicketId = extractMaterailIdAndTicketIdMap(directTicketMaterials);
        //广告位和其下所有可投放的素材的对应关系
        Map<String, String> redisMap = fetcher.hfetchallWithSelector(
                TicketKeyGenerator.getDirectPositionMaterial(), String.class, 0);
        //转换为list
        Map<String, List<DirectMaterial>> materialMap = transfer2List(redisMap);
        // The elapsed time covers submitting the tasks; execute returns without waiting, and the
        // counters keep running on pool threads.
        long start = System.currentTimeMillis();
        for (Map.Entry entry : materialMap.entrySet()) {
            String positionId = entry.getKey().toString(); //广告位id
            executorService.execute(new DirectMaterialCTRCounter(positionId, ticketIdSizeMaterialMap, materailIdAndTicketId, (List<DirectMaterial>) entry.getValue()));
        }
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("DirectMaterialCTRJob finished in {} ms!", (System.currentTimeMillis() - start));
        }
    }

    //获取素材id和单子id之间的对应关系
    private Map<Long, Long> extractMaterailIdAndTicketIdMap(List<DirectTicketMaterialDto> directTicketMaterials) {
        // A material that appears in several rows keeps the ticket id of the last row read.
        Map<Long, Long> map = new HashMap<>();
        for (DirectTicketMaterialDto dto : directTicketMaterials) {
            map.put(dto.getMaterialId(), dto.getTicketId());
        }
        return map;
    }

    //获取单子id_尺寸对应的素材ids
    private Map<String, List<Long>> extractTicketIdSizeAndMaterialIdMap(List<DirectTicketMaterialDto> directTicketMaterials) {
        Map<String, List<Long>> map = new HashMap<>();
        for (DirectTicketMaterialDto dto : directTicketMaterials) {
            // The key is the ticket id and the size joined by an underscore, e.g. ticket 12 with
            // size S gives "12_S"; run gets the ticket id back as the first underscore segment.
            String key = dto.getTicketId() + "_" + dto.getSize();
            List<Long> materials = map.get(key);
            if (null == materials) {
                // Lists.newArrayList returns a mutable list, so later rows with the same key can
                // append to it; duplicate rows add the same id again.
                materials = Lists.newArrayList(dto.getMaterialId());
            } else {
                materials.add(dto.getMaterialId());
            }
            map.put(key, materials);
        }
        return map;
    }

    private Map<String, List<DirectMaterial>> transfer2List(Map<String, String> redisMap) {
        Map<String, List<DirectMaterial>> materialMap = Maps.newHashMap();
        if (null != redisMap && redisMap.size() > 0) {
            for (Map.Entry entry : redisMap.entrySet()) {
                // Each hash field is a position id whose value is a JSON array of DirectMaterial;
                // a null parse result is kept, and run treats it as a position without materials.
                List<DirectMaterial> dms = JSONArray.parseArray(entry.getValue().toString(), DirectMaterial.class);
                materialMap.put(entry.getKey().toString(), dms);
            }
        }
        return materialMap;
    }

    /**
     * CTR计算线程
     */
    class DirectMaterialCTRCounter implements Runnable {

        /**
         * The two maps come from execute and are the same objects for every counter of one run;
         * this class only reads them.
         */
        private String positionId;
        private Map<String, List<Long>> ticketIdSizeMaterialMap;
        private Map<Long, Long> materailIdAndTicketId;
        private List<DirectMaterial> directMaterials;

        public DirectMaterialCTRCounter(String positionId, Map<String, List<Long>> ticketIdSizeMaterialMap,
                                        Map<Long, Long> materailIdAndTicketId, List<DirectMaterial> directMaterials) {
            this.positionId = positionId;
            this.ticketIdSizeMaterialMap = ticketIdSizeMaterialMap;
            this.materailIdAndTicketId = materailIdAndTicketId;
            this.directMaterials = directMaterials;
        }

        @Override
        public void run() {
            // With no material list, each ticket in the position's ticket set still gets an empty
            // list written to its field instead of being left untouched.
            if (null == directMaterials) { //该广告位下查询不到素材，这里做空对象处理
                Set<String> ticketIdAndSizes = fetcher.hfetch(TicketKeyGenerator.getDirectPositionTicket(), positionId, Set.class);
                if (CollectionUtils.isNotEmpty(ticketIdAndSizes)) {
                    //将该广告位下所有单子的ctr最大值列表初始化为空列表
                    for (String ticketIdAndSize : ticketIdAndSizes) {
                        updater.hupdate(TicketKeyGenerator.getDirectPositionMaterialCTR(positionId), ticketIdAndSize.split("_")[0], Lists.newArrayList());
                    }
                }
                return;
            }
            Map<Long, Double> maxScore = Maps.newHashMap(); //对于该广告位，各单子素材中的最大ctr
            Map<Long, Double> assetAndScoreMap = Maps.newHashMap(); //素材和ctr之间的对应关系
            Map<Long, DirectMaterial> assetAndMaterialMap = Maps.newHashMap(); //素材和素材对象之间的对应关系
            for (DirectMaterial dm : directMaterials) {
                double ctr = getCtrByPositionIdAndAssetId(positionId, dm.getId());  //根据素材ID获取对应广告位的素材的ctr（按2小时取，2小时不足EXPOSURE_THRESHOLD取24小时，24小时不足EXPOSURE_THRESHOLD取历史）
                Long ticketId = materailIdAndTicketId.get(dm.getId());
                // Materials with no ticket mapping or a non-positive ticket id are left out of
                // every result.
                if (null != ticketId && ticketId > 0) {
                    Double ctrmax = maxScore.get(ticketId);
                    // Skips a material only when its ticket already has a strictly higher rate; an
                    // equal or higher rate replaces the maximum and is recorded. Materials
                    // recorded before a later, higher one stay in assetAndScoreMap, so the second
                    // phase filters by the final maximum. Example: ticket 7 with A 0.02, B 0.05
                    // and C 0.01, in that order, records A and B, skips C and ends with a maximum
                    // of 0.05.
                    if (null != ctrmax && !(ctrmax <= ctr)) {
                        continue;
                    }
                    maxScore.put(ticketId, ctr);
                    assetAndScoreMap.put(dm.getId(), ctr);
                    assetAndMaterialMap.put(dm.getId(), dm);
                }
            }
            //程序运行到此处，maxScore key为某广告位下有素材的单子id，value为该广告位下该单子的所有素材最大的ctr
            //assetAndScoreMap 为广告位下所有素材与该素材ctr之间的关系
            //assetAndMaterialMap 为广告位下所有素材与该素材对象之间的关系

            //接下来将最大ctr的素材放入到以单子id为field的列表中
            Set<String> ticketIdAndSizes = fetcher.hfetch(TicketKeyGenerator.getDirectPositionTicket(), positionId, Set.class);
            if (CollectionUtils.isNotEmpty(ticketIdAndSizes)) {
                for (String ticketIdAndSize : ticketIdAndSizes) {
                    // The maximum covers all sizes of the ticket, so a size whose materials are
                    // all below it gets an empty list.
                    Double maxCrt = maxScore.get(Long.valueOf(ticketIdAndSize.split("_")[0]));
                    List<Long> materialIds = ticketIdSizeMaterialMap.get(ticketIdAndSize);
                    List<DirectMaterial> maxCtrList = Lists.newArrayList();
                    // An empty list is written when the ticket has no rated material or there are
                    // no material ids for this ticket and size.
                    if (maxCrt == null || CollectionUtils.isEmpty(materialIds)) {
                        updater.hupdate(TicketKeyGenerator.getDirectPositionMaterialCTR(positionId), ticketIdAndSize.split("_")[0], maxCtrList);
                    } else {
                        for (Map.Entry assetIdAndCtr : assetAndScoreMap.entrySet()) {
                            Long materialId = Long.valueOf(assetIdAndCtr.getKey().toString());
                            Double ctr = Double.valueOf(assetIdAndCtr.getValue().toString());
                            // The 0.00001 margin counts rates that close to the maximum as ties,
                            // so several materials can be listed; with a maximum of 0.05, 0.049995
                            // is kept and 0.04 is not. In the ticket 7 example only B passes.
                            if (ctr >= maxCrt - 0.00001) { //浮点数比较 ctr >= maxCrt maxCrt-0.00001 <= ctr
                                if (materialIds.contains(materialId)) {
                                    maxCtrList.add(assetAndMaterialMap.get(materialId));
                                }
                            }
                        }
                        // Different sizes of one ticket write the same field, the ticket id, so
                        // the list that remains is the one for the size iterated last.
                        updater.hupdate(TicketKeyGenerator.getDirectPositionMaterialCTR(positionId), ticketIdAndSize.split("_")[0], maxCtrList);
                    }
                }
            }
        }

        /**
         * Tries the 2-hour window first, then the 24-hour window, then the history counters, each
         * only if its view count reaches EXPOSURE_THRESHOLD; otherwise it returns DEFAULT_CTR.
         */
        private double getCtrByPositionIdAndAssetId(String positionId, Long id) {
            Double ctr = getCtrValue(id, 2, positionId);
            if (ctr != null) {
                return ctr;
            }

            ctr = getCtrValue(id, 24, positionId);
            if (ctr != null) {
                return ctr;
            }

            // History views and clicks are separate hash fields keyed by material id; a missing
            // click count is taken as zero, so 400 views with no clicks give 0.0.
            Long hisView = fetcher.hfetchWithSelector(TicketKeyGenerator.getDirectMaterialView(positionId), id + "", Long.class, 3);
            if (null != hisView && hisView >= EXPOSURE_THRESHOLD) {
                Long hisClick = fetcher.hfetchWithSelector(TicketKeyGenerator.getDirectMaterialClick(positionId), id + "", Long.class, 3);
                if (null == hisClick) {
                    hisClick = 0L;
                }
                return hisClick.doubleValue() / hisView;
            }

            return DEFAULT_CTR;
        }

        private Double getCtrValue(Long id, int hour, String positionId) {
            KeyGenerator assetsKey = getAssetsKey(hour, positionId);
            String viewAndClick = fetcher.hfetch(assetsKey, id + "", String.class);
            // Window values are stored as "views-clicks": "250-5" gives 5 / 250 = 0.02, while
            // "80-3" returns null because 80 views are under the threshold, and the caller falls
            // through to the next source. A blank value, or one without a hyphen, also returns
            // null.
            if (StringUtils.isNotBlank(viewAndClick) && viewAndClick.contains("-")) {
                String[] viewClick = viewAndClick.split("-");
                Double view = Double.valueOf(viewClick[0].toString());
                if (view >= EXPOSURE_THRESHOLD) {
                    return Double.valueOf(viewClick[1].toString()) / Double.valueOf(viewClick[0].toString());
                }
            }
            return null;
        }

    }

    /**
     * Only 2 and 24 hours have a key and any other hour gives null; getCtrValue is only called
     * with these two values.
     */
    private KeyGenerator getAssetsKey(int hour, String positionId) {

        if (hour == 2)
            // TODO 常量定义
            return TicketKeyGenerator.Statistics.getTicketAssets2Hour(positionId);

        if (hour == 24)
            return TicketKeyGenerator.Statistics.getTicketAssets24Hour(positionId);

        return null;
    }

    private static String getTimeByHour(int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + hour);
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(calendar.getTime());
    }

}
