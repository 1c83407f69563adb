// Stand-in for the platform's watermark cache: bos_watermark settings, cached once read.
package kd.bos.form.watermark;

import java.time.LocalDate;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class WaterMarkCache {
    private static final DistributeSessionlessCache CACHE = CacheFactory.getCommonCacheFactory()
            .getDistributeSessionlessCache("watermark", new DistributeCacheHAPolicy(true, true));

    public static WaterMark loadFromCache(String formPkId) {
        WaterMark waterMark = (WaterMark) CACHE.get("watermark", formPkId);
        if (waterMark == null) {
            DynamicObjectCollection rows = QueryServiceHelper.query("bos_watermark", "fsetting",
                    new QFilter("fformpkid", "=", formPkId).toArray());
            if (rows.isEmpty()) {
                return null;
            }
            waterMark = SerializationUtils.fromJsonString(rows.get(0).getString("fsetting"), WaterMark.class);
            CACHE.put("watermark", formPkId, waterMark);
        }
        return waterMark;
    }

    /**
     * Unless the text type is custom, the text becomes the current user id and today's date.
     */
    public static WaterMark setWaterMarkText(WaterMark waterMark) {
        if (!"custom".equals(waterMark.getTextType())) {
            waterMark.setText(RequestContext.get().getUserId() + " " + LocalDate.now());
        }
        return waterMark;
    }
}
