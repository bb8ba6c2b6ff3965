/*
 * Logs any exception that escapes a Spring REST controller, with its stack trace, and returns
 * ResultModelFactory.FAILED500 built from the exception's message.
 */
package com.zennerix.adsprod.timer.config.exception;

import com.zennerix.warcar.utils.response.ResultModel;
import com.zennerix.warcar.utils.response.ResultModelFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionController {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionController.class);

    @ExceptionHandler(Exception.class)
    public ResultModel exception(Exception e){
        log.error("捕获到异常" + e.getMessage(), e);
        return ResultModelFactory.FAILED500(e.getMessage());
    }

    /**
     * Spring picks the most specific matching handler, so runtime exceptions come here; the result
     * is the same as from the general handler.
     */
    @ExceptionHandler(RuntimeException.class)
    public ResultModel runtimeException(RuntimeException e){
        log.error("捕获到异常" + e.getMessage(), e);
        return ResultModelFactory.FAILED500(e.getMessage());
    }


}
