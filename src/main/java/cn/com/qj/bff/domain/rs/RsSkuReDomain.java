/*
 * SKU bean bound from gateway JSON, carrying identification, brand, minimum order, base price and
 * main category name.
 */
package cn.com.qj.bff.domain.rs;

import java.math.BigDecimal;

/**
 * 商品SKU
 */
public class RsSkuReDomain {

	private String skuNo;
	private String skuName;
	private String skuBarcode;
	private String brandName;
	/**
	 * A BigDecimal here, while MpMpriceDomain keeps its minimum order in the String field
	 * mpriceOpcode8, so copying between the two needs a conversion.
	 */
	private BigDecimal goodsMinnum;// 起订量
	/**
	 * Compare with compareTo rather than equals, which also checks scale (2.0 vs 2.00).
	 */
	private BigDecimal pricesetNprice;// 基础价格
	private String classtreeShopname;// 主类目名称

	public String getSkuNo() {
		return skuNo;
	}

	public void setSkuNo(String skuNo) {
		this.skuNo = skuNo;
	}

	public String getSkuName() {
		return skuName;
	}

	public void setSkuName(String skuName) {
		this.skuName = skuName;
	}

	public String getSkuBarcode() {
		return skuBarcode;
	}

	public void setSkuBarcode(String skuBarcode) {
		this.skuBarcode = skuBarcode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public BigDecimal getGoodsMinnum() {
		return goodsMinnum;
	}

	public void setGoodsMinnum(BigDecimal goodsMinnum) {
		this.goodsMinnum = goodsMinnum;
	}

	public BigDecimal getPricesetNprice() {
		return pricesetNprice;
	}

	public void setPricesetNprice(BigDecimal pricesetNprice) {
		this.pricesetNprice = pricesetNprice;
	}

	public String getClasstreeShopname() {
		return classtreeShopname;
	}

	public void setClasstreeShopname(String classtreeShopname) {
		this.classtreeShopname = classtreeShopname;
	}
}
