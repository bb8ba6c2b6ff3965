/*
 * Serves GET or POST /landpage/getPageInfo. It passes the numeric pageId request parameter to
 * DIYSiteLandPageService and returns whatever the service gives back as the return value of a new
 * ResultModel.
 */
package com.zennerix.adsprod.third.controller;

import com.zennerix.adsprod.third.service.DIYSiteLandPageService;
import com.zennerix.warcar.utils.response.ResultModel;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/landpage")
public class DIYSiteLandPageController {

    @Autowired
    private DIYSiteLandPageService diySiteLandPageService;

    @RequestMapping("/getPageInfo")
    public ResultModel getPageInfo(Long pageId){
        ResultModel rs = new ResultModel();
        // The pageId is passed on without any check, and no exception handling is done here.
        rs.setReturnValue(diySiteLandPageService.getByPageId(pageId));
        return rs;
    }
}
