package com.zennerix.adsprod.facade.media;

import java.io.Serializable;

/**
 * 外部DSP权重项; only OuterDspWeight holds it.
 */
public class OuterDspWeightItem implements Serializable {

    private static final long serialVersionUID = 1L;

}
