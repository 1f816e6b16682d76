/*
 * Builds a log upload request that attaches local files and an optional screen size. Paths gather
 * in fileList through setFile, which appends, or setFileList, which replaces the list. prepare
 * reads screenSize, belong and the list only when called, so every setter must run first. Unlike
 * the image request, prepare returns nothing, so a caller cannot tell whether any file was
 * attached.
 */
package com.torbeno.android.hotshop.domain.upload;

import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.commons.MimeTypes;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * @todo   上送日志请求
 */
public class UploadLogReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to LOG; prepare adds its toString under "belong".
     */
    private FileBelong        belong           = FileBelong.LOG;
    private List<String>      fileList         = new ArrayList<String>();
    private String            file;
    private String            screenSize;                              // 屏幕尺寸

    public FileBelong getBelong() {
        return this.belong;
    }

    public String getFile() {
        return this.file;
    }

    public List<String> getFileList() {
        return this.fileList;
    }

    public String getScreenSize() {
        return this.screenSize;
    }

    private String getExt(final String filePath) {
        String ext = ".png";
        try {
            // From the last dot to the end, so "crash.log" gives ".log"; with no dot substring
            // throws and ".png" is kept.
            ext = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        } catch (final Exception e) {
            // no usable extension: keep the default
        }
        return ext;
    }

    public void prepare() {
        String mimeType = null;

        // Screen size is sent under "ss" only when it is non-empty.
        if (!StringUtils.isEmpty(this.screenSize)) {
            super.add("ss", this.screenSize);
        }

        super.add("belong", this.belong.toString());

        // Keys follow list positions, so ["", "/a.txt"] gives only "file[1]"; missing or
        // zero-length files are skipped.
        for (int i = 0; i < this.fileList.size(); i++) {
            final String localImg = this.fileList.get(i);
            if (StringUtils.isEmpty(localImg)) {
                continue;
            }
            final File file = new File(localImg);

            if (!file.exists() || file.length() <= 0) {
                continue;
            }

            try {
                mimeType = MimeTypes.getMimeType(this.getExt(localImg));
                // A FileNotFoundException from put skips that file, and the loop goes on.
                super.put("file[" + i + "]", file, mimeType);
            } catch (final FileNotFoundException e) {
                // skip files that can no longer be opened
            }
        }
    }

    public void setBelong(final FileBelong belong) {
        this.belong = belong;
    }

    public void setFile(final String file) {
        this.file = file;
        this.fileList.add(this.file);
    }

    public void setFileList(final List<String> fileList) {
        this.fileList = fileList;
    }

    public void setScreenSize(final String screenSize) {
        this.screenSize = screenSize;
    }

}
