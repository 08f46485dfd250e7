package com.belrevex.open.fastaccess.channel;

public class ChannelInfo {
	public String id;
	public String productId;
	/** The channel's own settings, as JSON text. */
	public String extendInfo;

	public String getId() {
		return id;
	}

	public String getProductId() {
		return productId;
	}

	public String getExtendInfo() {
		return extendInfo;
	}
}
