/*
 * Serves land page configs under /page. get returns a PageConfig by pageId, save parses a JSON
 * PageConfig and stores it, and upload stores images from the request and returns one URL. Before
 * doing any work, save and upload ask AuthService whether the token may edit that pageId, and
 * answer 401 when it may not. Each endpoint logs any exception and returns FAILED instead of
 * throwing it.
 */
package com.zennerix.adsprod.third.controller.landpage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.third.config.UploadHelper;
import com.zennerix.adsprod.third.model.landpage.PageConfig;
import com.zennerix.adsprod.third.model.landpage.PageItem;
import com.zennerix.adsprod.third.service.landpage.AuthService;
import com.zennerix.adsprod.third.service.landpage.PageConfigService;
import com.zennerix.warcar.sc.domain.StaticResourceMapping;
import com.zennerix.warcar.utils.response.ResponseModel;
import com.zennerix.warcar.utils.response.ResponseModelFactory;
import com.google.common.collect.Lists;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/page")
public class PageController {
    private static final Logger LOGGER = LoggerFactory.getLogger(PageController.class);
    @Autowired
    private AuthService authService;
    @Autowired
    private PageConfigService pageConfigService;
    @Autowired
    private UploadHelper helper;

    @StaticResourceMapping
    @RequestMapping(value = "/get", method = RequestMethod.GET)
    public ResponseModel<PageConfig> get(String pageId) {
        try {
            // Reading a config needs no token, and whatever the service returns is handed to
            // SUCCESS.
            return ResponseModelFactory.SUCCESS(pageConfigService.get(pageId));
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return ResponseModelFactory.FAILED();
    }

    @RequestMapping(value = "/save", method = RequestMethod.POST)
    public ResponseModel<PageConfig> save(String token, String pageConfig) {
        try {
            // A blank payload is rejected before parsing and before the permission check.
            if (StringUtils.isBlank(pageConfig)) {
                return ResponseModelFactory.FAILED();
            }
            PageConfig config = JSONObject.parseObject(pageConfig, PageConfig.class);
            // The pageId checked is the one inside the submitted JSON, so the token must be
            // allowed for the page that the payload names; nothing is saved on refusal.
            if (!authService.hasPermission(token, config.getPageId())) {
                return ResponseModelFactory.FAILED401();
            }
            pageConfigService.saveOrUpdate(config);
        } catch (Exception e) {
            // Malformed JSON and save errors both end here and return FAILED.
            LOGGER.error(e.getMessage(), e);
            return ResponseModelFactory.FAILED();
        }
        // Success carries no body, and the saved config is not sent back.
        return ResponseModelFactory.SUCCESS(null);
    }

    @StaticResourceMapping
    @RequestMapping(value = "/upload", method = RequestMethod.POST)
    public ResponseModel<String> upload(String token, String pageId, HttpServletRequest request) {
        String url = null;
        try {
            if (!authService.hasPermission(token, pageId)) {
                return ResponseModelFactory.FAILED401();
            }
            // The helper's result is cast to JSONArray, so any other type throws and ends in
            // FAILED.
            JSONArray urls = (JSONArray) helper.uploadImg(request, token);

            // Only the first entry's url is returned. A null array leaves url null, while an empty
            // one makes getJSONObject(0) throw and yields FAILED.
            if (urls != null) {
                JSONObject urlJson = urls.getJSONObject(0);
                url = (String) urlJson.get("url");
            }

        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ResponseModelFactory.FAILED();
        }
        return ResponseModelFactory.SUCCESS(url);
    }


    /**
     * Builds a sample PageConfig with two items and prints its fastjson form, which is the JSON
     * shape that save parses its pageConfig parameter from.
     */
    public static void main(String[] args) {
        PageConfig config = new PageConfig();
        config.setPageId("1");
        List<PageItem> list = Lists.newArrayList();
        PageItem pageItem = new PageItem();
        pageItem.setImage("11");
        pageItem.setNumber("1");
        PageItem pageItem1 = new PageItem();
        pageItem1.setImage("22");
        pageItem1.setNumber("2");
        list.add(pageItem);
        list.add(pageItem1);
        config.setItems(list);

        System.out.println(JSONObject.toJSONString(config));
    }
}
