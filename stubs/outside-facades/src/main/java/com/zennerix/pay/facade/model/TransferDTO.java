// Stand-in for the pay service's facade model TransferDTO (outside billing service "pay"): one transfer order.
package com.zennerix.pay.facade.model;

import java.io.Serializable;

import lombok.Data;

@Data
public class TransferDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String orderNum;

    private String uid;

    private Double amount;

    private String remark;
}
