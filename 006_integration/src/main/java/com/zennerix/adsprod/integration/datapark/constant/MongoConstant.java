/*
 * Holds string keys for app key, scene, type, operation id, date-time and a JSON payload of
 * type-specific data, shared so that every user refers to the same key.
 */
package com.zennerix.adsprod.integration.datapark.constant;

public class MongoConstant {


    public static final String APPKEY = "appkey";
    /**
     * 场景
     */
    public static final String SCENE = "scene";
    /**
     * 不同的类型
     */
    public static final String TYPE = "type";
    /**
     * 操作的Id
     */
    public static final String CERTIFICATEID = "certificateid";
    /**
     * 日期
     */
    public static final String DATETIME = "datetime";
    /**
     * 不同的类型的信息
     */
    public static final String JSON = "json";

}
