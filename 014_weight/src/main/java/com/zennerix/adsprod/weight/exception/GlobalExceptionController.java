/*
 * Catches exceptions escaping web handlers, logs each with its stack trace and answers with a
 * ResultModel from FAILED500 that carries the exception message.
 */
package com.zennerix.adsprod.weight.exception;

import com.zennerix.warcar.utils.response.ResultModel;
import com.zennerix.warcar.utils.response.ResultModelFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionController {

    private static final Logger LOGGER = LoggerFactory.getLogger(GlobalExceptionController.class);

    @ExceptionHandler({Exception.class})
    public ResultModel exception(Exception e) {
        LOGGER.error("捕获到异常" + e.getMessage(), e);
        return ResultModelFactory.FAILED500(e.getMessage());
    }

    /**
     * Spring chooses the handler whose declared exception type is closest, so runtime exceptions
     * come here and others go to the general handler; both bodies behave the same.
     */
    @ExceptionHandler({RuntimeException.class})
    public ResultModel runtimeException(RuntimeException e) {
        LOGGER.error("捕获到异常" + e.getMessage(), e);
        return ResultModelFactory.FAILED500(e.getMessage());
    }

}
