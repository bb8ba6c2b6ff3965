/*
 * Gives MongoCommonDao operations for TicketNarpu documents. Spring calls the overridden setter
 * with the MongoTemplate bean, and the setter stores it in the inherited mongoTemplate field.
 */
package com.zennerix.adsprod.weight.mongo.service;

import com.zennerix.adsprod.weight.model.TicketNarpu;
import com.zennerix.adsprod.weight.mongo.service.base.MongoCommonDao;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.stereotype.Service;

/**
 * 票根ARPU
 *
 */
@Service
public class TicketNarpuService extends MongoCommonDao<TicketNarpu> {


    @Autowired
    @Override
    protected void setMongoTemplate(MongoTemplate mongoTemplate) {
        this.mongoTemplate = mongoTemplate;
    }
}
