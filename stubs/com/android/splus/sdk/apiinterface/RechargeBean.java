// Stand-in for the aggregating sign-in and pay SDK (com.android.splus.sdk.apiinterface): called members only.
package com.android.splus.sdk.apiinterface;

public class RechargeBean {
	private int serverId;
	private String serverName;
	private String roleId;
	private String roleName;
	private String outOrderid;
	private int productId;
	private String productName;
	private float money;
	private String pext;
	private InitBean initBean;
	private String mPayway;

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setOutOrderid(String outOrderid) {
		this.outOrderid = outOrderid;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getPext() {
		return pext;
	}

	public void setInitBean(InitBean initBean) {
		this.initBean = initBean;
	}

	public void setmPayway(String mPayway) {
		this.mPayway = mPayway;
	}
}
