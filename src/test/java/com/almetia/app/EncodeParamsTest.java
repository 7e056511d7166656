/*
 * Checks how EncodeParams signs requests and builds uploads. A VersionParams instance is signed,
 * and its sign is compared with a double MD5 worked out here over the expected sorted key=value
 * string plus SIGN_KEY. Two UpLoadFileParams instances are then turned into multipart bodies, and
 * the test checks each part's name and position. Each test calls setData on the params before it
 * reads the nonce, timestamp or sign, and before it asks for the upload body.
 */
package com.almetia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.almetia.app.params.EncodeParams;
import com.almetia.app.params.UpLoadFileParams;
import com.almetia.app.params.VersionParams;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodeParamsTest {

    /**
     * Answers the lower-case hex MD5 of the text's UTF-8 bytes. %032x on a positive BigInteger
     * pads with leading zeros, so a digest whose first byte is 0x0a still starts with "0a" and the
     * result is always 32 characters.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signsSortedNonEmptyPublicFieldsWithDoubleHash() throws Exception {
        VersionParams params = new VersionParams();
        params.version = "";          // empty: left out
        params.vercode = 7;
        params.device_brand = "b&c";  // sent as is, no URL encoding
        new EncodeParams().setData(params);

        // Keys appear in ascending order as key=value joined by &. The empty version is dropped,
        // and device_type, is_sandbox, privacy, site_ver and uid carry whatever VersionParams
        // starts them at. The & inside b&c is kept raw, so this string only matches if the encoder
        // does no escaping.
        String plain = "device_brand=b&c&device_type=1&is_sandbox=0&nonce=" + params.nonce
                + "&privacy=0&site_ver=2.6.1&timestamp=" + params.timestamp + "&uid=0&vercode=7";
        // Two rounds: the MD5 of the plain text plus SIGN_KEY is upper-cased, and then the MD5 of
        // that hex string is upper-cased again.
        String expected = md5(md5(plain + EncodeParams.SIGN_KEY).toUpperCase()).toUpperCase();
        assertEquals(expected, params.getSign());
    }

    private static List<String> partNames(MultipartBody body) throws Exception {
        List<String> names = new ArrayList<>();
        for (MultipartBody.Part part : body.parts()) {
            String disposition = part.headers().get("Content-Disposition");
            // Takes the name out of a header such as form-data; name="file"; filename=...; the
            // capture stops at the first closing quote, so any filename after it is dropped.
            names.add(disposition.replaceAll("^form-data; name=\"([^\"]*)\".*", "$1"));
        }
        return names;
    }

    @Test
    public void uploadBodyHasFieldPartsSignAndFileParts() throws Exception {
        File a = File.createTempFile("pic-a", ".jpg");
        File b = File.createTempFile("pic-b", ".jpg");
        UpLoadFileParams one = new UpLoadFileParams();
        one.remarks = "hi";
        one.getFiles().add(a.getPath());
        EncodeParams encoder = new EncodeParams();
        encoder.setData(one);
        MultipartBody body = (MultipartBody) encoder.getUpLoadParams(one);
        List<String> names = partNames(body);
        assertTrue(names.contains("remarks"));
        assertTrue(names.contains("nonce"));
        // The sign part sits after every field part and before the file part, so the last two
        // names are sign and then file.
        assertEquals("sign", names.get(names.size() - 2));
        assertEquals("file", names.get(names.size() - 1));
        assertEquals("form-data", body.type().subtype());
        Buffer sink = new Buffer();
        body.writeTo(sink);
        // Writing the whole body into a buffer shows that the sign's value reaches the encoded
        // bytes, not only a part named sign.
        assertTrue(sink.readUtf8().contains(one.getSign()));

        UpLoadFileParams two = new UpLoadFileParams();
        two.getFiles().add(a.getPath());
        two.getFiles().add(b.getPath());
        encoder.setData(two);
        List<String> names2 = partNames((MultipartBody) encoder.getUpLoadParams(two));
        // With two files, each file part is named file[] instead of file. Leaving remarks unset on
        // this instance yields no remarks part.
        assertEquals("file[]", names2.get(names2.size() - 1));
        assertEquals("file[]", names2.get(names2.size() - 2));
        assertFalse(names2.contains("remarks"));
    }
}
