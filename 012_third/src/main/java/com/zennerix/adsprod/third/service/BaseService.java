/*
 * Spring service base class that gives each subclass a logger named after its runtime class
 * through getClass().
 */
package com.zennerix.adsprod.third.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BaseService {

    protected Logger logger = LoggerFactory.getLogger(getClass());

}
