/*
 * Reads early-warning and warn-schedule metadata and returns it either as deploy files or as JSON
 * strings. getEarlyWarnDeployFile reads the design metadata by id and then calls getLocale, which
 * queries the meta database for that id's locale rows. It builds one base file plus one file per
 * locale row. loadEarlyWarn and loadWarnSchedule first look in a shared distributed cache and, on
 * a miss, load the metadata and serialize it with a DcJsonSerializer. The last two methods only
 * construct DAO plugins.
 */
package kd.bos.mservice.svc.earlywarn;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import kd.bos.cache.CacheFactory;
import kd.bos.cache.DistributeCacheHAPolicy;
import kd.bos.cache.DistributeSessionlessCache;
import kd.bos.data.BusinessDataReader;
import kd.bos.dataentity.SqlParameter;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.ISimpleProperty;
import kd.bos.dataentity.serialization.DcJsonSerializer;
import kd.bos.dataentity.utils.OrmUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.db.ResultSetHandler;
import kd.bos.entity.cache.CacheKeyUtil;
import kd.bos.entity.earlywarn.warn.EarlyWarnDcBinder;
import kd.bos.entity.earlywarn.warn.EarlyWarnElement;
import kd.bos.entity.earlywarn.warnschedule.WarnSchedule;
import kd.bos.entity.earlywarn.warnschedule.WarnScheduleDcBinder;
import kd.bos.metadata.DesignMetaL;
import kd.bos.metadata.deploy.DeployMetadata;
import kd.bos.metadata.earlywarn.warn.DesignEarlyWarnMeta;
import kd.bos.metadata.earlywarn.warn.DesignEarlyWarnMetaL;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetaDaoPlugin;
import kd.bos.metadata.earlywarn.warn.EarlyWarnMetadata;
import kd.bos.metadata.earlywarn.warn.EarlyWarnReader;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetaDaoPlugin;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleMetadata;
import kd.bos.metadata.earlywarn.warnschedule.WarnScheduleReader;

/**
 * 预警及预警方案的获取实现
 */
public class EarlyWarnProxyImpl implements IEarlyWarnProxy{

	/**
	 * Each proxy instance holds one cache handle. Entries are stored under a region built from the
	 * account id and a type suffix, and are keyed by the metadata id.
	 */
	private DistributeSessionlessCache cache = CacheFactory.getCommonCacheFactory().getDistributeSessionlessCache("", new DistributeCacheHAPolicy(true, true));
	
	@Override
	public List<IDeployFile> getEarlyWarnDeployFile(String id) {
		List<IDeployFile> files = new ArrayList<IDeployFile>(10);
		DesignEarlyWarnMeta designMeta = (DesignEarlyWarnMeta) BusinessDataReader.read(id, OrmUtils.getDataEntityType(DesignEarlyWarnMeta.class), Boolean.FALSE);
		DeployMetadata deploy = new DeployMetadata();
		deploy.getDesignMetas().add(designMeta);
		// For example, number "W01" and id "x9" give a base file "W01_x9.warn", and a locale row
		// with locale id L gives "W01_x9.L.warnx".
		String fileName = String.format("%s_%s", designMeta.getNumber(),id);
		deploy.setId(id);
		files.add(deploy.toDeployFile(fileName + ".warn"));
		List<Object> designFormMetaLs = getLocale(OrmUtils.getDataEntityType(DesignEarlyWarnMetaL.class), id);
		for (Object fm : designFormMetaLs) {
			DesignMetaL fmL = (DesignMetaL) fm;
			// A new DeployMetadata is built for each locale, so every .warnx file holds only its
			// own locale metadata and not the base metadata.
			deploy = new DeployMetadata();
			deploy.setId(id);
			deploy.getDesignMetas().add(fmL);
			files.add(deploy.toDeployFile(fileName + "." + fmL.getLocaleId() + ".warnx"));
		}
		return files;
	}

	
	@Override
	public String loadEarlyWarn(String earlyWarnId) {
		
		String accountId = CacheKeyUtil.getAcctId();
		// The account id is part of the region name, so two accounts never share an entry for the
		// same early-warning id. For example, account "100" reads from region "100_EarlyWarn".
		String cacheType = String.format("%s_%s", accountId,"EarlyWarn");
		String result = (String) cache.get(cacheType, earlyWarnId);
		// A blank cached string counts as a miss, so that case falls through to a fresh load.
		if(StringUtils.isNotBlank(result)){
			return result;
		}
		
		EarlyWarnMetadata metadata =  EarlyWarnReader.loadMeta(earlyWarnId,true);
		EarlyWarnElement earlyWarn = metadata.getWarnElement();
		EarlyWarnDcBinder binder = new EarlyWarnDcBinder();
		DcJsonSerializer serializer = new DcJsonSerializer(binder);
		result = serializer.serializeToString(earlyWarn, null);
		// A null result is not cached, so every later call for that id repeats the load and
		// serialization.
		if(null != result)
			cache.put(cacheType, earlyWarnId, result);
		return result;
	}

	
	@Override
	public String loadWarnSchedule(String warnScheduleId) {
		
		String accountId = CacheKeyUtil.getAcctId();
		// This follows the same scheme as loadEarlyWarn but uses the suffix "WarnSchedule", which
		// keeps its entries apart from early-warning entries that have the same id.
		String cacheType = String.format("%s_%s", accountId,"WarnSchedule");
		String result = (String) cache.get(cacheType, warnScheduleId);
		if(StringUtils.isNotBlank(result)){
			return result;
		}
		
		WarnScheduleMetadata metadata =  WarnScheduleReader.loadMeta(warnScheduleId,true);
		WarnSchedule warnSchedule = metadata.getWarnSchedule();
		WarnScheduleDcBinder binder = new WarnScheduleDcBinder();
		DcJsonSerializer serializer = new DcJsonSerializer(binder);
		result = serializer.serializeToString(warnSchedule, null);
		if(null != result)
			cache.put(cacheType, warnScheduleId, result);
		return result;
	}

	/**
	 * Builds instances of the given metadata type from its table, one per row whose FId equals id.
	 * The table name comes from the type's alias and the columns come from the aliases of its
	 * simple properties. Returns an empty list when no row matches.
	 */
	private static List<Object> getLocale(final IDataEntityType designerMetaType, String id) {
		final String tableName = designerMetaType.getAlias();
		List<String> fieldNames = new ArrayList<String>(10);
		for (ISimpleProperty property : designerMetaType.getProperties().getSimpleProperties(true)) {
			String fieldName = property.getAlias();
			if (StringUtils.isNotBlank(fieldName)) {
				fieldNames.add(fieldName);
			}
		}
		// Properties with a blank alias are left out of the select list. With aliases A and B on
		// table T, this gives "select A,B from T where FId=? ".
		String sql = String.format("select %s from %s where FId=? ", StringUtils.join(fieldNames.toArray(), ","), tableName);
		// The single positional placeholder is bound to id as a VARCHAR.
		SqlParameter[] params = { new SqlParameter(":FId", java.sql.Types.VARCHAR, id) };
		ResultSetHandler<List<Object>> action = new ResultSetHandler<List<Object>>() {
			@Override
			public List<Object> handle(ResultSet rs) throws Exception {
				List<Object> objs = new ArrayList<Object>(10);
				while (rs.next()) {
					Object obj = designerMetaType.createInstance();
					for (ISimpleProperty property : designerMetaType.getProperties().getSimpleProperties(true)) {
						// String-typed properties are read with getString. Every other property
						// type takes the JDBC driver's own object from getObject.
						if (property.getPropertyType() == String.class) {
							property.setValue(obj, rs.getString(property.getAlias()));
						} else {
							property.setValue(obj, rs.getObject(property.getAlias()));
						}
					}
					objs.add(obj);
				}
				return objs;
			}
		};
		return DB.query(DBRoute.meta, sql, params, action);
	}


    @Override
    public Object newEarlyWarnMetaDaoPlugin() {
        return new EarlyWarnMetaDaoPlugin();
    }


    @Override
    public Object newWarnScheduleMetaDaoPlugin() {
        return new WarnScheduleMetaDaoPlugin();
    }

}
