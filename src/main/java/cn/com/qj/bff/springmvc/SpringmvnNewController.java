/*
 * Base class for controllers. It gives each subclass a logger named after its concrete class, the
 * gateway service and access to the logged-in user. The user is read from the HTTP session
 * attribute keyed by the UserSession class name. Both helpers return null when there is no session
 * or no user, so callers must check.
 */
package cn.com.qj.bff.springmvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.service.HtmlIBaseService;

/**
 * 控制器基类：日志、网关调用、登录用户
 */
public abstract class SpringmvnNewController {

	/**
	 * getClass() returns the runtime subclass, so log lines carry the concrete controller's name.
	 */
	protected final ConLogger logger = new ConLogger(getClass());

	@Autowired
	protected HtmlIBaseService htmlIBaseService;

	protected abstract String getContext();

	/**
	 * 登录时放入HTTP会话的用户，未登录为null
	 */
	protected UserSession getUserSession(HttpServletRequest request) {
		// Passing false means looking up the user never creates a session.
		HttpSession session = request.getSession(false);
		return null == session ? null : (UserSession) session.getAttribute(UserSession.class.getName());
	}

	protected String getTenantCode(HttpServletRequest request) {
		UserSession userSession = getUserSession(request);
		return null == userSession ? null : userSession.getTenantCode();
	}

	/**
	 * 日志：编码和内容写在同一行
	 */
	public static class ConLogger {

		private final Logger log;

		ConLogger(Class<?> clazz) {
			log = LoggerFactory.getLogger(clazz);
		}

		public void info(String code, Object message) {
			// Code and message fill the placeholders, e.g. error("x.y", "param is null") logs "x.y
			// param is null".
			log.info("{} {}", code, message);
		}

		public void error(String code, Object message) {
			log.error("{} {}", code, message);
		}

		public void error(String code, Object message, Throwable throwable) {
			// Code and message are joined here so the throwable stays the last argument and its
			// stack trace is logged.
			log.error(code + " " + message, throwable);
		}
	}
}
