/*
 * Wraps MongoTemplate reads and writes so that each result is mapped to the entity class resolved
 * once in the constructor. The collection is passed on each call, so one DAO can serve several
 * collections whose documents have the same shape. Every call goes through the protected template,
 * which the subclass must set before any method runs.
 */
package com.zennerix.adsprod.weight.mongo.service.base;

import java.lang.reflect.ParameterizedType;
import java.util.List;

import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * 通用的Mongo访问: each subclass injects its MongoTemplate and names the collection on every call;
 * the entity class is the subclass's type argument.
 */
public abstract class MongoCommonDao<T> {

    /**
     * Stays null until the subclass's setMongoTemplate runs, and every query method below
     * dereferences it.
     */
    protected MongoTemplate mongoTemplate;

    private final Class<T> entityClass;

    @SuppressWarnings("unchecked")
    protected MongoCommonDao() {
        // Works only when the concrete class extends MongoCommonDao directly with a real type, so
        // a DAO declared as extending MongoCommonDao<TicketGlobalArpu> gets TicketGlobalArpu; a
        // deeper subclass has a non-parameterized generic superclass, and the cast throws
        // ClassCastException.
        entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected abstract void setMongoTemplate(MongoTemplate mongoTemplate);

    public MongoTemplate getMongoTemplate() {
        return mongoTemplate;
    }

    public List<T> find(Query query, String collectionName) {
        return mongoTemplate.find(query, entityClass, collectionName);
    }

    public T findOne(Query query, String collectionName) {
        return mongoTemplate.findOne(query, entityClass, collectionName);
    }

    public long count(Query query, String collectionName) {
        return mongoTemplate.count(query, entityClass, collectionName);
    }

    public void update(Query query, Update update, String collectionName) {
        // Uses updateMulti, so every document that matches the query is changed, not just the
        // first one.
        mongoTemplate.updateMulti(query, update, entityClass, collectionName);
    }

    public void save(T entity, String collectionName) {
        // MongoTemplate.save inserts the entity, or replaces the stored document when one with the
        // same _id exists.
        mongoTemplate.save(entity, collectionName);
    }
}
