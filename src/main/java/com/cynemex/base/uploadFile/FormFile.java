/*
 * Describes one part for HttpRequester.send, which reads the fields directly. file is used in
 * preference to data, a part with neither is skipped, and fileName only names a data part.
 */
package com.cynemex.base.uploadFile;

import java.io.File;

/** One file part of a multipart upload: the file, or else the given bytes. */
public class FormFile {
    final String fileName;
    final File file;
    final String parameterName;
    final String contentType;
    final byte[] data;

    public FormFile(String fileName, File file, String parameterName, String contentType, byte[] data) {
        this.fileName = fileName;
        this.file = file;
        this.parameterName = parameterName;
        this.contentType = contentType;
        this.data = data;
    }
}
