package com.zennerix.adsprod.weight.mongo.config;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.ServerAddress;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;

/**
 * Connection settings of one Mongo database (host, port, database), bound by the subclass's
 * {@code @ConfigurationProperties} prefix, and the factory its template is built on.
 */
public abstract class AbstractMongoConfig {

    private String host = "localhost";
    private int port = 27017;
    private String database;

    @Autowired
    private MongoClientOptions mongoClientOptions;

    /**
     * A bean, so the subclass's repeated calls share one client.
     */
    @Bean
    public MongoDbFactory mongoDbFactory() {
        return new SimpleMongoDbFactory(new MongoClient(new ServerAddress(host, port), mongoClientOptions), database);
    }

    public abstract MongoTemplate getMongoTemplate() throws Exception;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getDatabase() {
        return database;
    }

    public void setDatabase(String database) {
        this.database = database;
    }
}
