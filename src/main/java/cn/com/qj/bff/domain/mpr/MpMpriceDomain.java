/*
 * Price-setting record exchanged with the gateway as JSON. It holds the id and type, prices and
 * validity dates, twelve text detail fields, channel, owner, state and tenant, plus the member and
 * goods scope lists. The save path in MpMpriceComCon overwrites tenantCode, memberCode and
 * userName from the session. The import-error sheets in OrderExcel name their columns by these
 * field names.
 */
package cn.com.qj.bff.domain.mpr;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 价格设置
 */
public class MpMpriceDomain {

	/**
	 * The controller parses this id from a request string before a state update, so a non-numeric
	 * id fails there.
	 */
	private Integer mpriceId;// 价格设置ID
	private String mpriceCode;// 价格设置编码
	private String mpriceName;// 名称
	/**
	 * Stored as text, so the types compare as the strings "5" and "6", not as numbers.
	 */
	private String mpriceType;// 类型：5 渠道价，6 一客一价
	private String mpricePro;
	private Integer mpriceVer;
	private Integer mpriceWeight;
	/**
	 * Money fields are BigDecimal. Compare them with compareTo, since equals also checks scale and
	 * treats 2.0 and 2.00 as different.
	 */
	private BigDecimal mpricePrice;// 价格
	/**
	 * Separate from mpricePrice, which the import-error sheets head as the channel price or as the
	 * per-customer price, depending on the sheet.
	 */
	private BigDecimal mpriceMprice;// 渠道价
	private BigDecimal mpricePricedef;// 基础价格
	/**
	 * java.util.Date is mutable and the setter keeps the given instance, so a caller that later
	 * changes that Date also changes this record.
	 */
	private Date mpriceSydate;// 开始时间
	private Date mpriceEydate;// 结束时间
	/**
	 * Data key of the first column in both import-error sheets.
	 */
	private String mpriceOpcode1;// 商品编码
	private String mpriceOpcode2;// 商品名称
	private String mpriceOpcode3;// 品牌名称
	private String mpriceOpcode4;// 客户简称
	private String mpriceOpcode5;// 客户sap编码
	private String mpriceOpcode6;// 角色名称
	/**
	 * Data key of the customer column in the per-customer import-error sheet.
	 */
	private String mpriceOpcode7;// 客户编码
	/**
	 * Stored as text, unlike the BigDecimal minimum order in RsSkuReDomain, so parse it before
	 * comparing quantities.
	 */
	private String mpriceOpcode8;// 起订量
	private String mpriceOpcode9;// 规格读取标记
	private String mpriceOpcode10;// 商品条形码
	private String mpriceOpcode11;// 商品主类目名称
	private String mpriceOpcode12;// 起售状态
	private String channelCode;// 渠道编码
	/**
	 * Data key of the channel column in the channel-price import-error sheet.
	 */
	private String channelName;// 渠道名称
	private String channelSort;
	private String channelType;
	/**
	 * Set from the session on save, so any value sent by the client is replaced; for type "bus" it
	 * is the user's parent code.
	 */
	private String memberCode;// 所属：运营为用户公司，用户为用户本人，平台为空
	/**
	 * Filled from the session user's real name on save.
	 */
	private String userName;// 创建人名称
	/**
	 * updateMpMpriceState changes this value only on a record whose current state matches the old
	 * state it is given.
	 */
	private Integer dataState;// 状态
	/**
	 * Always replaced by the session tenant when saved through MpMpriceComCon.
	 */
	private String tenantCode;// 租户
	/**
	 * Both scope lists travel inside the record's JSON when it is saved.
	 */
	private List<MpMpriceMemDomain> mpMpriceMemDomainList;// 用户范围
	private List<MpMpriceConfDomain> mpMpriceConfDomainList;// 商品范围

	public Integer getMpriceId() {
		return mpriceId;
	}

	public void setMpriceId(Integer mpriceId) {
		this.mpriceId = mpriceId;
	}

	public String getMpriceCode() {
		return mpriceCode;
	}

	public void setMpriceCode(String mpriceCode) {
		this.mpriceCode = mpriceCode;
	}

	public String getMpriceName() {
		return mpriceName;
	}

	public void setMpriceName(String mpriceName) {
		this.mpriceName = mpriceName;
	}

	public String getMpriceType() {
		return mpriceType;
	}

	public void setMpriceType(String mpriceType) {
		this.mpriceType = mpriceType;
	}

	public String getMpricePro() {
		return mpricePro;
	}

	public void setMpricePro(String mpricePro) {
		this.mpricePro = mpricePro;
	}

	public Integer getMpriceVer() {
		return mpriceVer;
	}

	public void setMpriceVer(Integer mpriceVer) {
		this.mpriceVer = mpriceVer;
	}

	public Integer getMpriceWeight() {
		return mpriceWeight;
	}

	public void setMpriceWeight(Integer mpriceWeight) {
		this.mpriceWeight = mpriceWeight;
	}

	public BigDecimal getMpricePrice() {
		return mpricePrice;
	}

	public void setMpricePrice(BigDecimal mpricePrice) {
		this.mpricePrice = mpricePrice;
	}

	public BigDecimal getMpriceMprice() {
		return mpriceMprice;
	}

	public void setMpriceMprice(BigDecimal mpriceMprice) {
		this.mpriceMprice = mpriceMprice;
	}

	public BigDecimal getMpricePricedef() {
		return mpricePricedef;
	}

	public void setMpricePricedef(BigDecimal mpricePricedef) {
		this.mpricePricedef = mpricePricedef;
	}

	public Date getMpriceSydate() {
		return mpriceSydate;
	}

	public void setMpriceSydate(Date mpriceSydate) {
		this.mpriceSydate = mpriceSydate;
	}

	public Date getMpriceEydate() {
		return mpriceEydate;
	}

	public void setMpriceEydate(Date mpriceEydate) {
		this.mpriceEydate = mpriceEydate;
	}

	public String getMpriceOpcode1() {
		return mpriceOpcode1;
	}

	public void setMpriceOpcode1(String mpriceOpcode1) {
		this.mpriceOpcode1 = mpriceOpcode1;
	}

	public String getMpriceOpcode2() {
		return mpriceOpcode2;
	}

	public void setMpriceOpcode2(String mpriceOpcode2) {
		this.mpriceOpcode2 = mpriceOpcode2;
	}

	public String getMpriceOpcode3() {
		return mpriceOpcode3;
	}

	public void setMpriceOpcode3(String mpriceOpcode3) {
		this.mpriceOpcode3 = mpriceOpcode3;
	}

	public String getMpriceOpcode4() {
		return mpriceOpcode4;
	}

	public void setMpriceOpcode4(String mpriceOpcode4) {
		this.mpriceOpcode4 = mpriceOpcode4;
	}

	public String getMpriceOpcode5() {
		return mpriceOpcode5;
	}

	public void setMpriceOpcode5(String mpriceOpcode5) {
		this.mpriceOpcode5 = mpriceOpcode5;
	}

	public String getMpriceOpcode6() {
		return mpriceOpcode6;
	}

	public void setMpriceOpcode6(String mpriceOpcode6) {
		this.mpriceOpcode6 = mpriceOpcode6;
	}

	public String getMpriceOpcode7() {
		return mpriceOpcode7;
	}

	public void setMpriceOpcode7(String mpriceOpcode7) {
		this.mpriceOpcode7 = mpriceOpcode7;
	}

	public String getMpriceOpcode8() {
		return mpriceOpcode8;
	}

	public void setMpriceOpcode8(String mpriceOpcode8) {
		this.mpriceOpcode8 = mpriceOpcode8;
	}

	public String getMpriceOpcode9() {
		return mpriceOpcode9;
	}

	public void setMpriceOpcode9(String mpriceOpcode9) {
		this.mpriceOpcode9 = mpriceOpcode9;
	}

	public String getMpriceOpcode10() {
		return mpriceOpcode10;
	}

	public void setMpriceOpcode10(String mpriceOpcode10) {
		this.mpriceOpcode10 = mpriceOpcode10;
	}

	public String getMpriceOpcode11() {
		return mpriceOpcode11;
	}

	public void setMpriceOpcode11(String mpriceOpcode11) {
		this.mpriceOpcode11 = mpriceOpcode11;
	}

	public String getMpriceOpcode12() {
		return mpriceOpcode12;
	}

	public void setMpriceOpcode12(String mpriceOpcode12) {
		this.mpriceOpcode12 = mpriceOpcode12;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelSort() {
		return channelSort;
	}

	public void setChannelSort(String channelSort) {
		this.channelSort = channelSort;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getMemberCode() {
		return memberCode;
	}

	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Integer getDataState() {
		return dataState;
	}

	public void setDataState(Integer dataState) {
		this.dataState = dataState;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public List<MpMpriceMemDomain> getMpMpriceMemDomainList() {
		return mpMpriceMemDomainList;
	}

	public void setMpMpriceMemDomainList(List<MpMpriceMemDomain> mpMpriceMemDomainList) {
		this.mpMpriceMemDomainList = mpMpriceMemDomainList;
	}

	public List<MpMpriceConfDomain> getMpMpriceConfDomainList() {
		return mpMpriceConfDomainList;
	}

	public void setMpMpriceConfDomainList(List<MpMpriceConfDomain> mpMpriceConfDomainList) {
		this.mpMpriceConfDomainList = mpMpriceConfDomainList;
	}
}
