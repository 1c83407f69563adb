package kd.bos.service.image;

import kd.bos.fileservice.FileService;

/**
 * The image file storage.
 */
public class ImgFileService extends FileService {
    public ImgFileService() {
        // Fixes only the storage name; everything else comes from FileService.
        super("image");
    }
}
