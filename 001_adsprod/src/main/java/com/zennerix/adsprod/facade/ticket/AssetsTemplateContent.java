package com.zennerix.adsprod.facade.ticket;

import java.io.Serializable;

import lombok.Data;

/**
 * Constraint fields are kept as raw strings. Nothing in this class parses them or checks them
 * against the element type.
 */
@Data
public class AssetsTemplateContent implements Serializable {
    /**
     * Changing this breaks deserializing instances written with the old value.
     */
    private static final long serialVersionUID = 8255898196234336477L;
    /**
     * 自增Id
     */
    private Long id;
    /**
     * 资产模板Id
     */
    private Long templateId;
    /**
     * 元素类型 1 文本 2 图片 3 视频
     */
    private Short elementType;
    /**
     * 元素名称 1：标题1,2：标题2,3：描述,4：描述2,5：图片 150*150,6：图片1,7：图片2,8：图片3,9：图片5*11,10：视频
     */
    private Short elementName;
    /**
     * 文本要求 限定元素的文本长度
     */
    private String textLenRange;
    /**
     * 图片素材大小限制：尺寸 宽X高 最小限制长X高 最大限制长X高;图片素材大小限制：文件大小
     * 0:100x100x10x10x800x800x200
     */
    private String pictureConstraints;
    /**
     * 图片素材大小限制：格式 允许的格式
     */
    private String pictureFormats;
    /**
     * 视频素材大小限制：文件大小(单位KB) 比如 [5，,1024]
     */
    private String videoConstraints;
    /**
     * 视频素材大小限制：时长（单位S） [6,60]
     */
    private String videoDuration;
    /**
     * 视频素材大小限制：格式"wmv"
     */
    private String videoFormats;
    /**
     * 元素限制 0：必填，1：非必填，2：多选（任选一项）,3:其他
     */
    private Short required;
    /**
     * 元素顺序
     */
    private Short sort;

}
