/*
 * A shared base for the price controller tests: the paths of the two controllers and two channel
 * codes, a signed-in and a cookieless HTTP client, form posting that returns parsed JSON, and
 * helpers that read a list column, check an error answer and pull the error memos out of the
 * workbook an import points to. JUnit makes a new instance for each test, so each test gets its
 * own signed-in client and session cookie.
 */
package cn.com.qj.bff.controller.mpr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.server.LocalServerPort;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The running program on a port of this machine, its gateway the stand-in on the seed data; each test signs in
 * through the sign-in stand-in and posts form fields as the front end does.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
abstract class PriceJobTestSupport {

	/**
	 * Controller path prefixes; tests append the endpoint file name, such as
	 * saveMpMpriceBatch.json.
	 */
	static final String BASE = "/web/mpr/mpMpriceBase/";
	static final String OCOP = "/web/mpr/mpMpriceBaseForOCOP/";
	static final String CHANNEL_1 = "796759704660738087";
	static final String CHANNEL_2 = "796759704660738135";

	/**
	 * Spring fills this in with the random port the server took, and every request URL is built on
	 * it.
	 */
	@LocalServerPort
	int port;

	final ObjectMapper json = new ObjectMapper();
	/**
	 * Its CookieManager keeps the session cookie from the sign-in, so later posts on it count as
	 * signed in; notSignedIn has no cookie handler and never holds a session.
	 */
	final HttpClient signedIn = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	final HttpClient notSignedIn = HttpClient.newHttpClient();

	@BeforeEach
	void signIn() throws Exception {
		// Runs before each test, so every test starts signed in with the fixed user, P01 code,
		// role, real name and tenant that later assertions such as memberCode rely on.
		post(signedIn, "/stub/signIn", "userCode", "user1", "userPcode", "P01", "roleCode", "R01", "userRelname", "张三", "tenantCode", "00000000");
	}

	JsonNode post(String path, String... fields) throws Exception {
		return post(signedIn, path, fields);
	}

	/**
	 * fields alternate name and value, so post(path, "page", "1", "rows", "10") sends
	 * page=1&rows=10; an odd count throws ArrayIndexOutOfBoundsException on the last name. Only
	 * the values are URL-encoded, so names must be plain text.
	 */
	JsonNode post(HttpClient client, String path, String... fields) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		HttpResponse<String> response = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(), HttpResponse.BodyHandlers.ofString());
		// Any status other than 200 fails the test with the body as its message; an error answered
		// with 200 is left for assertError to check.
		assertEquals(200, response.statusCode(), response.body());
		return json.readTree(response.body());
	}

	/** A field of each row of a page's list, in order. */
	static List<String> column(JsonNode page, String field) {
		List<String> values = new ArrayList<>();
		// path gives a missing node when there is no list, and a JSON null list iterates as empty
		// too, so either case yields an empty column.
		page.path("list").forEach(row -> values.add(row.path(field).asText()));
		return values;
	}

	static void assertError(String errorMsg, JsonNode result) {
		// Checks that sysRecode is error first, showing the whole answer on failure, then checks
		// the exact message.
		assertEquals("error", result.path("sysRecode").asText(), result.toString());
		assertEquals(errorMsg, result.path("errorMsg").asText());
	}

	/** The error workbook an import answered with, downloaded from the address it gave: each row's error memo. */
	List<String> errorMemos(JsonNode result) throws Exception {
		// An import with bad rows answers as an error whose dataObj holds the workbook URL; only
		// its path is kept and fetched from this server through the signed-in client.
		assertError("有异常文件需要下载", result);
		String path = URI.create(result.path("dataObj").asText()).getPath();
		byte[] bytes = signedIn.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build(),
				HttpResponse.BodyHandlers.ofByteArray()).body();
		List<String> memos = new ArrayList<>();
		try (HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(bytes))) {
			HSSFSheet sheet = workbook.getSheetAt(0);
			// Row 0 is the header, and its sixth column must hold the error heading; each later
			// row adds column 0 (the SKU) and column 5 (the message), joined by a colon.
			assertEquals("错误信息", sheet.getRow(0).getCell(5).getStringCellValue());
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				memos.add(sheet.getRow(i).getCell(0).getStringCellValue() + ":" + sheet.getRow(i).getCell(5).getStringCellValue());
			}
		}
		return memos;
	}
}
