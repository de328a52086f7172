/*
 * Role item returned by RoleService.queryUpRoleInfo, carrying only the role name.
 */
package cn.com.qj.bff.domain.up;

/**
 * 岗位
 */
public class UpRoleReDomainBean {

	private String roleName;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
