package app.download;

import java.io.File;

/**
 * Settings of one download.
 */
public class DownloadConfig {
    public File saveDir;
}
