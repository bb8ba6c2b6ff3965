/*
 * Starts the whole third application on a random port and checks its page endpoints over HTTP.
 * Before each test the three Redis keys are cleared and token "editor" is granted pages p1 and p2.
 * The helpers post form or multipart requests and parse the JSON answers. The tests cover saving
 * and reading a page config, uploading and fetching an image, reading a DIY page by id, and
 * refusing tokens without permission.
 */
package com.zennerix.adsprod.third;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.zennerix.adsprod.third.model.landpage.Auth;
import com.zennerix.adsprod.third.service.landpage.AuthService;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

/**
 * The program as it starts, against the local Redis (its own database 7; keys AD:LANDPAGE:AUTH, AD:LANDPAGE:CONFIG,
 * AD:SITE:DIY:PAGE, cleared before each test) and an upload folder under the temp dir, served at /upload/.
 */
@SpringBootTest(classes = AdsProdThirdApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = {
        "warcar.redis.default.database=7",
        "third.upload.dir=${java.io.tmpdir}/adsprod-third-test/upload",
        "third.upload.url=/upload/"})
class ThirdTest {

    // Config for page p1 with one item; replacing "p1" gives a page the editor may not edit.
    private static final String PAGE = "{\"pageId\":\"p1\",\"items\":[{\"image\":\"11\",\"number\":\"1\"}]}";
    // Fixed bytes for the upload, compared byte for byte with what the served URL returns.
    private static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JedisPool jedisPool;
    @Autowired
    private AuthService authService;

    @BeforeEach
    void clear() {
        try (Jedis jedis = jedisPool.getResource()) {
            // Clearing comes first because deleting AD:LANDPAGE:AUTH would otherwise also drop the
            // editor's auth saved below.
            jedis.del("AD:LANDPAGE:AUTH", "AD:LANDPAGE:CONFIG", "AD:SITE:DIY:PAGE");
        }
        Auth auth = new Auth();
        auth.setCookieId("editor");
        auth.setAuths(Arrays.asList("p1", "p2"));
        authService.saveOrUpdate(auth);
    }

    private JSONObject save(String token, String pageConfig) {
        MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("token", token);
        form.add("pageConfig", pageConfig);
        return JSONObject.parseObject(rest.postForObject("/page/save", form, String.class));
    }

    private JSONObject upload(String token) {
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        // The filename override is needed: a ByteArrayResource has no filename by default, and
        // without one the part is not sent as a file.
        form.add("file", new ByteArrayResource(IMAGE) {
            @Override
            public String getFilename() {
                return "a.png";
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.MULTIPART_FORM_DATA);
        // The upload names page p1, which the editor may edit, and the token is filled into the
        // URI template.
        return JSONObject.parseObject(rest.postForObject("/page/upload?token={t}&pageId=p1",
                new HttpEntity<>(form, headers), String.class, token));
    }

    private JSONObject get(String pageId) {
        return JSONObject.parseObject(rest.getForObject("/page/get?pageId={p}", String.class, pageId));
    }

    @Test
    void savedPageConfigIsReadBack() {
        assertEquals(200, save("editor", PAGE).getIntValue("code"));

        JSONObject page = get("p1").getJSONObject("data");
        assertEquals("p1", page.getString("pageId"));
        assertEquals("11", page.getJSONArray("items").getJSONObject(0).getString("image"));
    }

    @Test
    void uploadedImageIsServedAtItsUrl() {
        JSONObject answer = upload("editor");

        assertEquals(200, answer.getIntValue("code"));
        // The answer's data is used as a path on the test server, so the stored file must be
        // served under the upload URL.
        assertArrayEquals(IMAGE, rest.getForObject(answer.getString("data"), byte[].class));
    }

    @Test
    void diyPageIsReadByPageId() {
        try (Jedis jedis = jedisPool.getResource()) {
            jedis.hset("AD:SITE:DIY:PAGE", "42", "{\"type\":\"t\",\"numInfos\":[{\"num\":\"1\",\"qrCodeUrl\":\"u\"}],\"content\":\"c\"}");
        }

        JSONObject page = JSONObject.parseObject(rest.getForObject("/landpage/getPageInfo?pageId=42", String.class))
                .getJSONObject("returnValue");
        assertEquals("c", page.getString("content"));
        assertEquals("u", page.getJSONArray("numInfos").getJSONObject(0).getString("qrCodeUrl"));
        // Page 43 was never written, so its returnValue is null.
        assertNull(JSONObject.parseObject(rest.getForObject("/landpage/getPageInfo?pageId=43", String.class))
                .get("returnValue"));
    }

    /** A token may edit only the pages listed in its Auth; others (and unknown tokens) get 401 and change nothing. */
    @Test
    void onlyPermittedTokensSaveOrUpload() {
        assertEquals(401, save("editor", PAGE.replace("p1", "p3")).getIntValue("code"));
        // p3 is not in the editor's list of p1 and p2, so the save is refused and no config
        // appears under p3.
        assertNull(get("p3").get("data"));

        assertEquals(401, save("stranger", PAGE).getIntValue("code"));
        // An unknown token has no stored auth at all, so even p1, which the editor may edit, stays
        // unsaved.
        assertNull(get("p1").get("data"));

        assertEquals(401, upload("stranger").getIntValue("code"));
    }
}
