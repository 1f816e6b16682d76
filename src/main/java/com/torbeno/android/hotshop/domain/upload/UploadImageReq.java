/*
 * Builds an image upload request from local file paths. Paths gather in fileList through setFile,
 * which appends, or setFileList, which replaces the list. prepare reads belong and the list only
 * when called, so it must run after these setters. It adds the belong value, then hands each
 * usable file to put under an indexed key with a MIME type looked up from its extension, and
 * returns whether at least one file was attached.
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

public class UploadImageReq extends BaseRequest {

    private static final long serialVersionUID = 1L;

    private FileBelong        belong           = FileBelong.PRODUCT;
    private String            file;
    private List<String>      fileList         = new ArrayList<String>();

    public FileBelong getBelong() {
        return this.belong;
    }

    public String getFile() {
        return this.file;
    }

    public List<String> getFileList() {
        return this.fileList;
    }

    private String getExt(final String filePath) {
        String ext = ".png";
        try {
            // Takes from the last dot to the end, so "/sdcard/a.jpg" gives ".jpg"; with no dot
            // lastIndexOf is -1, substring throws and ".png" stays.
            ext = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        } catch (final Exception e) {
            // no usable extension: keep the default
        }
        return ext;
    }

    public boolean prepare() {
        String mimeType = null;
        boolean fileCommit = false;
        File file;
        super.add("belong", this.belong.toString());

        // Keys use the list index, so skipped entries leave gaps: ["", "/x.png"] yields only
        // "file[1]".
        for (int i = 0; i < this.fileList.size(); i++) {
            final String localImg = this.fileList.get(i);
            if (StringUtils.isEmpty(localImg)) {
                continue;
            }
            file = new File(localImg);

            // Missing and zero-length files are skipped.
            if (!file.exists() || file.length() <= 0) {
                continue;
            }
            try {
                mimeType = MimeTypes.getMimeType(this.getExt(localImg));
                super.put("file[" + i + "]", file, mimeType);
                if (!fileCommit) {
                    fileCommit = true;
                }
            } catch (final FileNotFoundException e) {
                // skip files that can no longer be opened
            }
        }

        // False when the list is empty or every entry was skipped; belong is added either way.
        return fileCommit;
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

}
