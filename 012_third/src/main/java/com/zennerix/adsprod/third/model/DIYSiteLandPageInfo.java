/*
 * Serializable holder for a land page's type, its list of number and QR code entries, and its
 * content. DIYSiteLandPageService returns it by page id, and the landpage controller sends it to
 * callers.
 */
package com.zennerix.adsprod.third.model;

import java.io.Serializable;
import java.util.List;

public class DIYSiteLandPageInfo implements Serializable{

    //类型
    private String type;

    //数字和二维码
    private List<NumInfo> numInfos;

    //内容
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The list is returned and stored by reference, with no copy.
     */
    public List<NumInfo> getNumInfos() {
        return numInfos;
    }

    public void setNumInfos(List<NumInfo> numInfos) {
        this.numInfos = numInfos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
