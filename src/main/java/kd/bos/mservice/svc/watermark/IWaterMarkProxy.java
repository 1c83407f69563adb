/*
 * Fills in watermark text, loads a form's cached watermark and returns attachment watermark
 * settings.
 */
package kd.bos.mservice.svc.watermark;

import java.util.Map;

import kd.bos.form.watermark.WaterMark;

public interface IWaterMarkProxy {
    WaterMark setWaterMarkText(WaterMark waterMark);

    WaterMark loadFromCache(String formPkId);

    Map<String, Object> getAttachmentWaterMark(String formPkId);
}
