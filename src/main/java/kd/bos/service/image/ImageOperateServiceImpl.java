/*
 * Deletes images that a form removed, together with their thumbnails, and records the removal.
 * removeImage reads a JSON description of the removed images from the operate option and hands
 * each entry to realRemoveImage. realRemoveImage deletes the stored files through a lazily created
 * image file service, drops their file mapping records and calls doRemoveOperationLog.
 * doRemoveOperationLog turns matching operation-log rows into AttachmentInfo entries for the
 * attachment manager service. Thumbnail paths are derived from the original path plus one tag per
 * thumbnail parameter. Errors are logged rather than thrown.
 */
package kd.bos.service.image;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kd.bos.attachment.util.AttachmentOpLogUtil;
import kd.bos.attachment.util.BillFileMappingWriter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.fileservice.FileService;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.mservice.attachment.AttachmentInfo;
import kd.bos.mservice.attachment.AttachmentOpType;
import kd.bos.mservice.attachment.AttachmentType;
import kd.bos.mservice.attachment.FieldType;
import kd.bos.mservice.attachment.IAttachmentManagerService;
import kd.bos.orm.query.QFilter;
import kd.bos.service.ServiceFactory;
import kd.bos.servicehelper.BusinessDataServiceHelper;

import org.apache.commons.collections.CollectionUtils;

/**
 * 移除图片的操作实现
 */
public class ImageOperateServiceImpl implements IImageOperateService {
	/**
	 * Option variable holding the JSON description of the images removed on the form; it is
	 * cleared once handled.
	 */
	private static final String REMOVEIMAGE = "RemoveImage";
	private static final String THUMBNAILS_PARAMS = "thumbparam";
	/**
	 * Marker placed between a file name and a thumbnail tag, as in pic_thumbnails_s.png.
	 */
	private static final String THUMBNAILS_IDENTITY = "_thumbnails_";
	/**
	 * Lowercase extensions accepted by processPathString; they are also joined into its error
	 * message.
	 */
	private static final List<String> supportFormat = Arrays.asList(".bmp", ".gif", ".jpg", ".png", ".jpeg");
	private static final String BOS_PICTURE = "bos-picture";
	private static final String I_ATTACHMENT_MANAGER_SERVICE = "IAttachmentManagerService";
	private static final String ENTITY_BOS_ATTACH_OPLOG = "bos_attachment_oplog";
	private static final Log log = LogFactory.getLog(ImageOperateServiceImpl.class);

	/**
	 * Created on first use by getFileService.
	 */
	private ImgFileService imageFileService;

	@SuppressWarnings("unchecked")
	@Override
	public void removeImage(OperateOption option, DynamicObject[] successObjs) {
		// 查询是否是界面上删除的 附件图片的引用，若是则移除
		try {
			// Does nothing when the variable is absent. The map is read for PkId, AppId, FormId,
			// billno, isWeb and a remove list whose maps carry url and optionally thumbparam.
			if (option.containsVariable(REMOVEIMAGE)) {
				String removeImageString = option.getVariableValue(REMOVEIMAGE);
				Map<String, Object> cacheMap = (Map<String, Object>) SerializationUtils.fromJsonString(removeImageString, Map.class);
				Object pkId = cacheMap.get("PkId");
				if (StringUtils.isBlank(pkId) || "0".equals(pkId.toString())) {
					pkId = successObjs[0].getPkValue();// 新增的单据可能无法获取到主键，取成功数据的第一个
				}

				// Missing or blank values become empty strings, so later code always receives a
				// non-null string.
				String appId = StringUtils.isBlank(cacheMap.get("AppId")) ? "" : cacheMap.get("AppId").toString();
				String formId = StringUtils.isBlank(cacheMap.get("FormId")) ? "" : cacheMap.get("FormId").toString();
				String billNo = StringUtils.isBlank(cacheMap.get("billno")) ? "" : cacheMap.get("billno").toString();
				Boolean isWeb = (Boolean) cacheMap.get("isWeb");

				List<HashMap<String, Object>> removeList = (List<HashMap<String, Object>>) cacheMap.get("remove");
				if (CollectionUtils.isNotEmpty(removeList)) {
					for (HashMap<String, Object> removeMap : removeList) {
						// realRemoveImage catches its own errors, so one failed entry does not
						// stop the rest.
						realRemoveImage(removeMap, appId, formId, isWeb, billNo, pkId);
					}
				}
				// Removing the variable means a second call with the same option finds nothing to
				// delete.
				option.removeVariable(REMOVEIMAGE);
			}

		} catch (Exception e) {
			// Any failure here, such as malformed JSON, is only logged so the caller's operation
			// goes on; in that case the variable stays set.
			log.error(e);
		}

	}

	/**
	 * 调用图片移除的相关操作
	 */
	public void realRemoveImage(HashMap<String, Object> removeMap, String appId, String formId,
								Boolean isWeb, String billNo, Object pkId) {
		try {
			String path = String.valueOf(removeMap.get("url"));
			String fileName = AttachmentOpLogUtil.getFileName(path);
			String fileExt = AttachmentOpLogUtil.getFileExt(path);

			List<Map<String, String>> thumbParams = (List<Map<String, String>>) removeMap.get(THUMBNAILS_PARAMS);
			// Without thumbnail parameters only the given path is deleted.
			if (StringUtils.isBlank(thumbParams) || (thumbParams.size() == 0)) {
				getFileService().delete(path);
				BillFileMappingWriter.removeMappingRecord(path, "image");
			} else {
				// With parameters, every thumbnail and then the original image are deleted, all
				// derived from the given path.
				List<String> correlationURLs = getCorrelationURLs(path, thumbParams);
				for (String url : correlationURLs) {
					getFileService().delete(url);
					BillFileMappingWriter.removeMappingRecord(path, "image");
				}
			}

			// File name and extension were taken from the path before deletion and feed the log
			// records.
			doRemoveOperationLog(path, appId, formId, isWeb, billNo, pkId, fileName, fileExt);
		} catch (Exception e) {
			log.error(e);
		}

	}

	/**
	 * Finds operation-log rows with op type "1" for this exact URL and builds one image
	 * AttachmentInfo per row, copying its ATTKEY as both field key and attachment key. The manager
	 * service is called once with the whole list, and not at all when no row matches.
	 */
	private void doRemoveOperationLog(String path, String appId, String formId, Boolean isWeb, String billNo, Object pkId,
			String fileName, String fileExt) {
		List<AttachmentInfo> infos = new ArrayList<AttachmentInfo>(10);
		QFilter[] qFilters = new QFilter[] { new QFilter("OPTYPE", "=", "1").and(
				new QFilter("URL", "=", path)) };
		Map<Object, DynamicObject> opLogObjCol = BusinessDataServiceHelper.loadFromCache(ENTITY_BOS_ATTACH_OPLOG,
				qFilters);

		for (Map.Entry<Object, DynamicObject> entry : opLogObjCol.entrySet()) {
			DynamicObject opLogObj = entry.getValue();
			// Each entry gets its own timestamp, used as both create and modify time, and the
			// current request user as creator.
			Date now = new Date();
			RequestContext rc = RequestContext.get();
			AttachmentInfo attachmentInfo = new AttachmentInfo();
			attachmentInfo.setAttSourceType(AttachmentType.image);
			attachmentInfo.setFieldType(FieldType.Image);
			attachmentInfo.setFieldKey(opLogObj.getString("ATTKEY"));
			attachmentInfo.setAttKey(opLogObj.getString("ATTKEY"));
			attachmentInfo.setFileName(fileName);
			attachmentInfo.setExt(fileExt);
			attachmentInfo.setEntityNum(formId);
			attachmentInfo.setAppId(appId);
			attachmentInfo.setCreateTime(now);
			attachmentInfo.setCreateUserId(rc.getUserId());
			attachmentInfo.setModifyTime(now);
			attachmentInfo.setBillno(billNo);
			attachmentInfo.setBillPkId(String.valueOf(pkId));
			attachmentInfo.setDownloadUrl(path);

			attachmentInfo.setClient(isWeb ? "web" : "mobile");
			infos.add(attachmentInfo);
		}
		if (!infos.isEmpty()) {
			IAttachmentManagerService managerService = (IAttachmentManagerService) ServiceFactory.getService(I_ATTACHMENT_MANAGER_SERVICE);
			managerService.afterDoOperation(infos, AttachmentOpType.Remove);
		}
	}
	
	/**
	 * Creates one ImgFileService per instance and reuses it; because the method is protected, a
	 * subclass can return another FileService.
	 */
	protected FileService getFileService() {
		if (imageFileService == null) {
			imageFileService = new ImgFileService();
		}
		return imageFileService;
	}

	/**
	 * Returns one path per thumbnail tag followed by the original path, so thumbnails are deleted
	 * before the original. For url pic_thumbnails_s.png with tags a and b the result is
	 * pic_thumbnails_a.png, pic_thumbnails_b.png, pic.png. A blank url gives an empty list.
	 */
	private List<String> getCorrelationURLs(String url, List<Map<String, String>> thumbnailsParams) {
		List<String> urls = new ArrayList<String>();
		if (StringUtils.isNotBlank(url)) {
			String originalPictrue = getOriginalPictrue(url);
			for (Map<String, String> thumbnailsParameter : thumbnailsParams) {
				String thumbnailsTag = thumbnailsParameter.get("thumbnailsTag");
				String thumbnailsURL = processPathString(originalPictrue, thumbnailsTag, "");
				urls.add(thumbnailsURL);
			}
			urls.add(originalPictrue);
		}
		return urls;
	}

	/**
	 * Strips the marker and tag to recover the original path. For x/pic_thumbnails_s.png the text
	 * after the last marker is s.png, the tag is s, and replacing _thumbnails_s once yields
	 * x/pic.png. Paths without the marker come back unchanged.
	 */
	private String getOriginalPictrue(String url) {
		if (StringUtils.isNotBlank(url) && StringUtils.contains(url, THUMBNAILS_IDENTITY)) {
			String subString = StringUtils.substringAfterLast(url, THUMBNAILS_IDENTITY);
			String thumbTag = StringUtils.substringBeforeLast(subString, ".");
			url = StringUtils.replaceOnce(url, THUMBNAILS_IDENTITY + thumbTag, "");
		}
		return url;
	}

	/**
	 * Collapses double slashes, checks that the extension is a supported image type and, when a
	 * tag is given, inserts _thumbnails_ and the tag before the extension. For example, a//b/c.PNG
	 * with tag s becomes a/b/c_thumbnails_s.PNG. A blank tag returns the normalized path.
	 */
	private static String processPathString(String srcPath, String thumbnailsTag, String fileName) {
		boolean isMatch = true;
		String distPath = srcPath.replace("//", "/");// 处理拼接字符串的里面的"//"
		if (distPath.contains(".")) {
			isMatch = supportFormat.stream().anyMatch(format -> srcPath.toLowerCase(Locale.ENGLISH).endsWith(format));
		} else {
			// Without a dot the fileName is appended and checked instead; callers here pass an
			// empty name, so such paths fail the check.
			distPath = String.format("%s%s", distPath, fileName);
			isMatch = supportFormat.stream().anyMatch(format -> fileName.toLowerCase(Locale.ENGLISH).endsWith(format));
		}
		// 若获得的附件不再图片范围内,则提示错误
		if (!isMatch) {
			String msgformat = ResManager.loadKDString("仅支持上传图片文件类型：%s", "ImageAction_2", BOS_PICTURE);
			String msg = String.format(msgformat, org.apache.commons.lang.StringUtils.join(supportFormat.toArray()));
			// realRemoveImage catches this, and since the paths are built before any delete,
			// nothing is deleted for that entry.
			throw new KDBizException(new ErrorCode("NOSUPPORT_PICTURE_FORMAT", msg));
		}
		String ext = distPath.substring(StringUtils.lastIndexOf(distPath, "."));
		if (StringUtils.isNotBlank(thumbnailsTag)) {
			String prefix = distPath.substring(0, StringUtils.lastIndexOf(distPath, "."));
			distPath = String.format("%s_thumbnails_%s%s", prefix, thumbnailsTag, ext);
		}
		return distPath;
	}

	private void handleException(Exception e) throws IOException {
		// 仅仅记录这个异常，不应该报出来影响用户
		log.error(e);
	}
}
