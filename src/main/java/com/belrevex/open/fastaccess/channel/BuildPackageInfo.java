package com.belrevex.open.fastaccess.channel;

/** The packaged settings of this build, read from assets/build_package_info.json. */
public class BuildPackageInfo {
	public ChannelInfo channelInfo;
	public String chargeOpenApiUrl;
	public String notifyUrl;
	/** The class of the channel that FastSdk creates. */
	public String channelClass;
	/** The base URL of the login check. */
	public String openApiUrl;

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public String getChargeOpenApiUrl() {
		return chargeOpenApiUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}
}
