package com.zennerix.adsprod.facade.user;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * 用户画像: per ticket id (decimal string), the user's grade for that ticket.
 */
@Data
public class UserGrade implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imei;

    /** IMEI是否有效 */
    private boolean valid;

    private Map<String, Grade> grades;

    @Data
    public static class Grade implements Serializable {

        private static final long serialVersionUID = 1L;

        /** 1 否决 */
        private Byte isVeto;

        private Double score;
    }
}
