// Stand-in for the platform's open API file result.
package kd.bos.openapi.common.result;

public class OpenApiFile {
    private final String fileName;
    private final String contentType;
    private final boolean isDownload;
    private final byte[] data;

    public OpenApiFile(String fileName, String contentType, boolean isDownload, byte[] data) {
        this.fileName = fileName;
        this.contentType = contentType;
        this.isDownload = isDownload;
        this.data = data;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public byte[] getData() {
        return data;
    }
}
