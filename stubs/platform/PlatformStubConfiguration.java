/*
 * Starts the platform's stand-ins with the program (listed in META-INF/spring under stubs/, so that src/main names
 * none of them): the gateway with its back-end services, the sign-in, and the file server, which serves the saved
 * files at the address in SupDisUtil's "00000000-0-filePath" setting.
 */
package platform;

import java.net.URI;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

@AutoConfiguration
@Import({ GatewayStub.class, SignInStub.class })
public class PlatformStubConfiguration implements WebMvcConfigurer {

	@Override
	public void addResourceHandlers(ResourceHandlerRegistry registry) {
		String filePath = URI.create(SupDisUtil.getMap("DdFalgSetting-key", "00000000-0-filePath")).getPath();
		registry.addResourceHandler(filePath + "/**").addResourceLocations("file:" + GatewayStub.FILE_FOLDER + "/");
	}
}
