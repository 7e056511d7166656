/*
 * Signs request parameter objects and builds multipart upload bodies from them. setData reads
 * every public field by reflection, refreshes the timestamp, joins the non-empty values in name
 * order, hashes them with SIGN_KEY, writes the result into the object's sign and keeps the object
 * in _data. getUpLoadParams turns the same public fields, the stored sign and the file paths into
 * form parts, so setData has to run on an upload object before its body is built, or the sign part
 * keeps its initial value.
 */
package com.almetia.app.params;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import crypto.DigestUtil;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EncodeParams {
    public static String SIGN_KEY = "YOUR_SIGN_KEY";

    public HttpRequestParams _data;
    public HttpRequestParams getData() {
        return _data;
    }

    public RequestBody getUpLoadParams(UpLoadFileParams httpRequestParams) {

        String str_boundary = UUID.randomUUID().toString();  //随机生成一个UUid

        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Builder builder = new MultipartBody.Builder(str_boundary);

        // getFields returns public fields only, inherited ones included, so private members such
        // as RegisterParams.context never become parts.
        Field[] allFields = httpRequestParams.getClass().getFields();
        MediaType formType = MultipartBody.FORM;
        Objects.requireNonNull(formType, "type == null");
        if (!formType.type().equals("multipart")) {
            throw new IllegalArgumentException("multipart != " + formType);
        } else {

            for (Field field : allFields) {
                try {
                    // Only null fields are skipped here; unlike setData, empty strings are still
                    // sent as parts.
                    if(field.get(httpRequestParams) != null) {

                        parts.add(MultipartBody.Part.createFormData(field.getName(),
                                        null, RequestBody.create(null, field.get(httpRequestParams).toString().getBytes(StandardCharsets.UTF_8)))
                        );
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
            // This sign value was written by an earlier setData call on the same object.
            parts.add(MultipartBody.Part.createFormData("sign",
                    null, RequestBody.create(null, httpRequestParams.getSign().getBytes(StandardCharsets.UTF_8)))
            );

            //add file body param;
            if (httpRequestParams.getFiles().size() == 1) {
                File file = new File(httpRequestParams.getFiles().get(0));
                MediaType media_type = MediaType.parse("image/*");
                RequestBody requestBody = RequestBody.create(media_type, file);
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
            }
            else {
                for (String path : httpRequestParams.getFiles()) {
                    File file = new File(path);
                    MediaType media_type = MediaType.parse("image/*");
                    RequestBody requestBody = RequestBody.create(media_type, file);
                    parts.add(MultipartBody.Part.createFormData("file[]", file.getName(), requestBody));
                }
            }

            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            } else {
                builder.setType(formType);
                for (MultipartBody.Part part : parts) {
                    builder.addPart(part);
                }
                return builder.build();
            }
        }
    }

    public void setData(HttpRequestParams data) {
        Field[] allFields = data.getClass().getFields();
        ArrayList<Field> fieldList = new ArrayList<>();
        Collections.addAll(fieldList, allFields);

        // The timestamp is rewritten just before signing, so the signed string carries the current
        // second.
        data.timestamp = Long.toString(new Date().getTime() / 1000);

        // String.compareTo is case-sensitive, so uppercase sorts before lowercase, and e.g.
        // is_sandbox comes before nonce.
        fieldList.sort(new Comparator<Field>() {
            @Override
            public int compare(Field o1, Field o2) {
                return o1.getName().compareTo(o2.getName());
            }
        });

        StringBuilder sb = new StringBuilder();
        for (Field field : fieldList) {
            try {
                // 如果是list类型，需要为field自定义toString方法
                Object object = field.get(data);
                // Null and empty values are dropped along with their separator; sign is still
                // empty at the first signing and is skipped the same way. An int field left at 0
                // is still signed, as "0".
                if(object == null || object.toString().equals("")) {
                    continue;
                }
                sb.append(field.getName()).append("=").append(object.toString());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            sb.append('&');
        }

        String param = sb.toString();
        // Strips the trailing '&': e.g. a=1, b=null, c=x builds a=1&c=x& and then a=1&c=x; with no
        // values the string stays empty.
        if (sb.length() > 0) {
            param = param.substring(0, sb.length() - 1);
        }

        // 签名
        data.setSign(DigestUtil.hash(DigestUtil.hash(param+SIGN_KEY).toUpperCase()).toUpperCase());

        _data = data;
    }
}
