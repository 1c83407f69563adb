/*
 * Exposes the form watermark cache through the proxy interface. Two methods hand their call
 * straight to WaterMarkCache. The third reads a cached watermark by form primary key and flattens
 * its settings into a plain map.
 */
package kd.bos.mservice.svc.watermark;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kd.bos.form.watermark.WaterMark;
import kd.bos.form.watermark.WaterMarkCache;

public class WaterMarkProxyImpl implements IWaterMarkProxy {
    @Override
    public WaterMark setWaterMarkText(WaterMark waterMark) {
        return WaterMarkCache.setWaterMarkText(waterMark);
    }

    @Override
    public WaterMark loadFromCache(String formPkId) {
        return WaterMarkCache.loadFromCache(formPkId);
    }

    @Override
    public Map<String, Object> getAttachmentWaterMark(String formPkId) {
        Map<String, Object> waterMarkMap = new HashMap<>(16);
        WaterMark waterMark = WaterMarkCache.loadFromCache(formPkId);
        // When nothing is cached for formPkId the empty map is returned rather than null, so
        // callers can read keys without a null check; the preview and download flags use
        // lower-case keys, unlike the camel-case ones.
        if (Objects.nonNull(waterMark)) {
            waterMarkMap.put("textType", waterMark.getTextType());
            waterMarkMap.put("level", waterMark.getLevel());
            waterMarkMap.put("objectId", waterMark.getObjectId());
            waterMarkMap.put("picture", waterMark.getPicture());
            waterMarkMap.put("type", waterMark.getType());
            waterMarkMap.put("visible", waterMark.isVisible());
            waterMarkMap.put("text", waterMark.getText());
            waterMarkMap.put("globalAlpha", waterMark.getGlobalAlpha());
            waterMarkMap.put("color", waterMark.getColor());
            waterMarkMap.put("fontSize", waterMark.getFontSize());
            waterMarkMap.put("addpreviewwatermark", waterMark.isAddPreviewWatermark());
            waterMarkMap.put("adddownloadwatermark", waterMark.isAddDownloadWatermark());
        }

        return waterMarkMap;
    }
}
