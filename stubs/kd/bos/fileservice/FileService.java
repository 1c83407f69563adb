// Stand-in for the platform's file service: one storage is a folder under platform.files.
package kd.bos.fileservice;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileService {
    private final Path root;

    public FileService(String storage) {
        root = Paths.get(System.getProperty("platform.files", "target/files"), storage);
    }

    /**
     * The file that holds the storage's path.
     */
    public Path getPath(String path) {
        return root.resolve(path.replaceFirst("^/+", ""));
    }

    public boolean exists(String path) {
        return Files.isRegularFile(getPath(path));
    }

    public void download(String path, OutputStream out, String userAgent) {
        try {
            Files.copy(getPath(path), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void delete(String path) {
        try {
            Files.deleteIfExists(getPath(path));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes a zip with one folder per Dir of the request.
     */
    public void batchDownload(BatchDownloadRequest request, OutputStream out, String userAgent) throws IOException {
        ZipOutputStream zip = new ZipOutputStream(out);
        for (BatchDownloadRequest.Dir dir : request.getDirs()) {
            for (BatchDownloadRequest.File file : dir.getFiles()) {
                zip.putNextEntry(new ZipEntry(dir.getName() + "/" + file.getName()));
                download(file.getUrl(), zip, userAgent);
                zip.closeEntry();
            }
        }
        zip.finish();
    }
}
