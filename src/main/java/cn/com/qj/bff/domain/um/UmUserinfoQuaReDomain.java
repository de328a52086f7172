package cn.com.qj.bff.domain.um;

/**
 * 用户信息拓展（查询结果）
 */
public class UmUserinfoQuaReDomain extends UmUserinfoQuaDomain {
}
