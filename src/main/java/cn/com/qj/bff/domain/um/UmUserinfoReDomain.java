package cn.com.qj.bff.domain.um;

/**
 * 客户（页面传入）
 */
public class UmUserinfoReDomain extends UmUserinfoReDomainBean {
}
