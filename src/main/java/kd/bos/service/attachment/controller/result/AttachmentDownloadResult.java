/*
 * Carries a downloaded attachment's file name, content type, download flag and bytes as a
 * serializable OpenApiFile; the constructor passes all four straight to the parent.
 */
package kd.bos.service.attachment.controller.result;

import java.io.Serializable;

import kd.bos.openapi.common.result.OpenApiFile;
import kd.sdk.annotation.SdkPublic;

/**
 * @Description 附件下载返回类
 */
@SdkPublic
public class AttachmentDownloadResult extends OpenApiFile implements Serializable {
	private static final long serialVersionUID = -9141262017524273419L;

	public AttachmentDownloadResult(String fileName, String contentType, boolean isDownload, byte[] fileData){
		super(fileName, contentType, isDownload, fileData);
	}
}
