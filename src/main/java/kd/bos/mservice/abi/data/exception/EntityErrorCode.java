package kd.bos.mservice.abi.data.exception;

/**
 * Sub error codes passed to the entity exception constructors. The class is package-private, so
 * only exceptions in this package can reference them.
 */
class EntityErrorCode {

	// 获取有权限的实体(包含字段、表单、基础资料)列表 API异常
	public static final int USABLE_ENTITIES_INFO_API = 1;
	
	// 获取有权限的实体(包含字段、表单、基础资料)列表结果解析异常
	public static final int USABLE_ENTITIES_INFO_PARSE = 2;

	// ABI获取实体对应解析错误
	public static final int ENTITY_PARSE = 4;
	
	// ABI获取实体对应是null
	public static final int ENTITY_NOT_EXIST = 5;
	
	// ABI判断数据库连接是否正常异常
	public static final int DB_CONNECTION_CHECK_EXCEPTION =6;
	
	// 没有定义ERPCLOUDMDDSERVICE时抛出
	public static final int NOT_FOUND_ERPCLOUDMDDSERVICE_EXCEPTION = 7;
	
	// ERPCLOUDMDDSERVICE初始化报错
	public static final int ERPCLOUDMDDSERVICE_INITIAIZE_EXCEPTION = 8;
	
	// ERPCLOUDMDDSERVICE --》API异常
	public static final int ERPCLOUDMDD_API_EXCEPTION = 3;
	
	// ERPCLOUDMDDSERVICE --》Biz异常
	public static final int ERPCLOUDMDD_BIZ_EXCEPTION = 9;
	
	// 调用后处理实例异常
	public static final int ENTITY_POSTPROCESSOR_INSTANCE_EXCEPTION = 10;
	
	// 构造数据中心API异常
	public static final int DATACENTER_APP_EXCEPTION = 11;
}
