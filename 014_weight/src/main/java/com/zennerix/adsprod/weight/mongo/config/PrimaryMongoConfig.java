/*
 * Builds the primary MongoTemplate bean and binds properties under spring.data.mongodb.primary.
 * The template uses the database factory from the base class and a mapping converter linked to the
 * application context. Because the template is @Primary, injection points that ask for an
 * unqualified MongoTemplate, such as the DAO services' setters, get this one when several exist.
 */
package com.zennerix.adsprod.weight.mongo.config;

import com.mongodb.MongoClientOptions;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.convert.DefaultDbRefResolver;
import org.springframework.data.mongodb.core.convert.DefaultMongoTypeMapper;
import org.springframework.data.mongodb.core.convert.MappingMongoConverter;
import org.springframework.data.mongodb.core.mapping.MongoMappingContext;

@Configuration
@ConfigurationProperties(prefix = "spring.data.mongodb.primary")
public class PrimaryMongoConfig extends AbstractMongoConfig {

    @Autowired
    private ApplicationContext applicationContext;

    @Override
    @Primary
    @Bean
    public MongoTemplate getMongoTemplate() throws Exception {
        MongoMappingContext mongoMappingContext = new MongoMappingContext();
        mongoMappingContext.setApplicationContext(applicationContext);

        // Custom converter
        MappingMongoConverter converter = new MappingMongoConverter(new DefaultDbRefResolver(mongoDbFactory()), mongoMappingContext);
        // Passing null as the type key means no _class field is written to stored documents and
        // none is read back.
        converter.setTypeMapper(new DefaultMongoTypeMapper(null));

        return new MongoTemplate(mongoDbFactory(), converter);
    }

    @Bean
    public MongoClientOptions mongoOptions(){
        // The idle time is in milliseconds, so a pooled connection idle for 6 seconds is closed.
        return MongoClientOptions.builder().maxConnectionIdleTime(6000).build();
    }
}
