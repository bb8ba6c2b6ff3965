/*
 * Extends Position with two extra rule references, one for domain regions and one for tag regions,
 * each set and read independently through plain accessors.
 */
package com.zennerix.adsprod.facade.media;

import com.zennerix.adsprod.facade.rules.Rule;

public class PositionOfRules extends Position {
	
	private Rule domainRegion;
	private Rule tagRegion;
	public Rule getDomainRegion() {
		return domainRegion;
	}
	public void setDomainRegion(Rule domainRegion) {
		this.domainRegion = domainRegion;
	}
	public Rule getTagRegion() {
		return tagRegion;
	}
	public void setTagRegion(Rule tagRegion) {
		this.tagRegion = tagRegion;
	}
	
	
}
