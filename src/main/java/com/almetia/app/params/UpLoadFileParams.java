package com.almetia.app.params;

import java.util.ArrayList;
import java.util.List;

/**
 * Multipart upload: the files are kept private so they are neither signed nor sent as text.
 */
public class UpLoadFileParams extends HttpRequestParams {
    public String remarks;
    private final List<String> files = new ArrayList<>();

    public List<String> getFiles() {
        return files;
    }
}
