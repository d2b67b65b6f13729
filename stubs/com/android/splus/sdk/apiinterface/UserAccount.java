// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

public class UserAccount {
	private final String userUid;
	private final String userName;
	private final String partnerUid;
	private final String channelId;
	private final String channelLable;
	private final String sign;
	private final String timestamp;

	public UserAccount(String userUid, String userName, String partnerUid, String channelId,
			String channelLable, String sign, String timestamp) {
		this.userUid = userUid;
		this.userName = userName;
		this.partnerUid = partnerUid;
		this.channelId = channelId;
		this.channelLable = channelLable;
		this.sign = sign;
		this.timestamp = timestamp;
	}

	public String getUserUid() {
		return userUid;
	}

	public String getUserName() {
		return userName;
	}

	public String getPartner_Uid() {
		return partnerUid;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getChannelLable() {
		return channelLable;
	}

	public String getSign() {
		return sign;
	}

	public String getTimestamp() {
		return timestamp;
	}
}
