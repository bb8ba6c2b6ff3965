/*
 * Builds a MongoDB access stack whose bean names end in 3, separate from any other template in the
 * application. The connection string comes from the bound Configuration properties. dbFactory3
 * opens the database from that URL. mappingMongoConverter3 joins that factory with
 * mongoMappingContext3, and mongoTemplate3 combines the factory and converter into a template that
 * reads from secondaries when it can.
 */
package com.zennerix.adsprod.counter.autoconfigure.mongodb;

import com.mongodb.MongoClientURI;
import com.mongodb.ReadPreference;

import java.net.UnknownHostException;

import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.core.convert.DefaultDbRefResolver;
import org.springframework.data.mongodb.core.convert.DefaultMongoTypeMapper;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

@Configuration
@EnableConfigurationProperties(com.zennerix.adsprod.counter.properties.Configuration.class)
public class MongoAutoConfiguration {

    private final com.zennerix.adsprod.counter.properties.Configuration configuration;

    public MongoAutoConfiguration(com.zennerix.adsprod.counter.properties.Configuration configuration) {
        this.configuration = configuration;
    }

    @Bean
    public MongoMappingContext mongoMappingContext3() {
        return new MongoMappingContext();
    }

    @Bean
    public MappingMongoConverter mappingMongoConverter3() throws Exception {
        // Inside a @Configuration class, Spring routes calls to dbFactory3() and mongoMappingContext3()
        // to the singleton beans, so every caller shares one factory.
        DefaultDbRefResolver dbRefResolver = new DefaultDbRefResolver(dbFactory3());
        MappingMongoConverter converter = new MappingMongoConverter(dbRefResolver, mongoMappingContext3());
        // A null type key means no type-hint field is written with documents, and none is needed
        // when reading, so results map by field names alone.
        converter.setTypeMapper(new DefaultMongoTypeMapper(null));
        return converter;
    }

    @Bean
    public MongoDbFactory dbFactory3() throws UnknownHostException {
        // The URL is parsed as a MongoDB connection string, so a malformed value makes bean
        // creation, and thus startup, fail.
        return new SimpleMongoDbFactory(new MongoClientURI(configuration.getMongo().getUrl()));
    }

    @Bean
    public MongoTemplate mongoTemplate3() throws Exception {
        MongoTemplate mongoTemplate = new MongoTemplate(dbFactory3(), mappingMongoConverter3());
        // Reads go to a secondary member when one is available and fall back to the primary
        // otherwise.
        mongoTemplate.setReadPreference(ReadPreference.secondaryPreferred());
        return mongoTemplate;
    }

}
