/*
 * Stand-in for the platform's sign-in service, which can't be had here: it signs in no one for real, but puts a
 * UserSession with the fields it is given into the HTTP session, where the controllers' getUserSession finds it.
 */
package platform;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

import cn.com.qj.bff.core.auth.UserSession;

@RestController
public class SignInStub {

	@PostMapping("/stub/signIn")
	public UserSession signIn(HttpServletRequest request, UserSession userSession) {
		request.getSession().setAttribute(UserSession.class.getName(), userSession);
		return userSession;
	}
}
