package cn.com.qj.bff.domain.mpr;

/**
 * 价格设置（查询结果）
 */
public class MpMpriceReDomain extends MpMpriceDomain {
}
